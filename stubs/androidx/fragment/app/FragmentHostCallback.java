// Stand-in for AndroidX's FragmentHostCallback: the activity that fragments live in.
package androidx.fragment.app;

import android.content.Context;

public final class FragmentHostCallback {
    public final FragmentActivity mActivity;
    public final Context mContext;
    public final FragmentManagerImpl mFragmentManager;

    public FragmentHostCallback(FragmentActivity activity) {
        this.mActivity = activity;
        this.mContext = activity;
        this.mFragmentManager = new FragmentManagerImpl(this);
    }
}
