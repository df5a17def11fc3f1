// Stand-in for AndroidX's Fragment (shrunk name n): a piece of screen made by x(...) and shown by its host.
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class n implements View.OnCreateContextMenuListener {
    /** The host while attached, else null. */
    public w_2 y;
    /** The inflater, cached by callers. */
    public LayoutInflater P;
    /** The view x(...) made, while shown. */
    public View view;

    /** Makes the fragment's view; a fragment with no view returns null. */
    public View x(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public final Context n() {
        if (y == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return y.h;
    }

    public final q_2 k() {
        return y == null ? null : y.activity;
    }

    public final z p() {
        if (y == null) {
            throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        }
        return y.j;
    }

    public LayoutInflater B(Bundle savedInstanceState) {
        return y.activity.getLayoutInflater();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }
}
