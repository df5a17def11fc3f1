// Stand-in for AndroidX's BackStackRecord (shrunk name a_2): a transaction that adds one fragment.
package androidx.fragment.app;

public final class a_2 {
    public final a0_2 manager;
    /** Enter, exit, pop enter and pop exit animations. */
    public int b, c, d, e;
    /** Whether the transaction may join the back stack, and whether it does. */
    public boolean h = true;
    public boolean g;
    public String i;
    public int containerId;
    public n fragment;

    public a_2(a0_2 manager) {
        this.manager = manager;
    }

    /** Records an add (op 1) of fragment into the view containerId. */
    public final void e(int containerId, n fragment, String tag, int op) {
        this.containerId = containerId;
        this.fragment = fragment;
    }

    /** Commits: shows the fragment and, when asked, puts the transaction on the back stack. */
    public final void d(boolean allowStateLoss) {
        manager.add(containerId, fragment, b);
        if (g) {
            manager.backStack.add(this);
        }
    }
}
