// Stand-in for AndroidX's BackStackRecord: a transaction that adds one fragment.
package androidx.fragment.app;

public final class BackStackRecord {
    public final FragmentManagerImpl mManager;
    /** Enter, exit, pop enter and pop exit animations. */
    public int mEnterAnim, mExitAnim, mPopEnterAnim, mPopExitAnim;
    /** Whether the transaction may join the back stack, and whether it does. */
    public boolean mAllowAddToBackStack = true;
    public boolean mAddToBackStack;
    public String mName;
    public int containerId;
    public Fragment fragment;

    public BackStackRecord(FragmentManagerImpl manager) {
        this.mManager = manager;
    }

    /** Records an add (op 1) of fragment into the view containerId. */
    public final void doAddOp(int containerId, Fragment fragment, String tag, int op) {
        // Ignores tag and op and keeps only the last fragment; AndroidX appends an op per call.
        this.containerId = containerId;
        this.fragment = fragment;
    }

    /** Commits: shows the fragment and, when asked, puts the transaction on the back stack. */
    public final void commitInternal(boolean allowStateLoss) {
        // Shows the fragment at once and ignores allowStateLoss; AndroidX queues the commit.
        mManager.add(containerId, fragment, mEnterAnim);
        if (mAddToBackStack) {
            mManager.backStack.add(this);
        }
    }
}
