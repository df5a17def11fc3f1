// Stand-in for AndroidX's Fragment: a piece of screen made by onCreateView(...) and shown by its host.
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment implements View.OnCreateContextMenuListener {
    /** The host while attached, else null. */
    public FragmentHostCallback mHost;
    /** The inflater, cached by callers. */
    public LayoutInflater mLayoutInflater;
    /** The view onCreateView(...) made, while shown. */
    public View mView;

    /** Makes the fragment's view; a fragment with no view returns null. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public final Context requireContext() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return mHost.mContext;
    }

    public final FragmentActivity getActivity() {
        return mHost == null ? null : mHost.mActivity;
    }

    public final FragmentManager getParentFragmentManager() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        }
        return mHost.mFragmentManager;
    }

    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Returns the activity's inflater as is; AndroidX asks the host for a cloned inflater and
        // sets the child manager's factory on it.
        return mHost.mActivity.getLayoutInflater();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }
}
