// Stand-in for AndroidX's FragmentActivity (shrunk name q_2): an Activity that hosts fragments.
package androidx.fragment.app;

import android.app.Activity;

public class q_2 extends Activity {
    public final FragmentController v = new FragmentController(new w_2(this));

    @Override
    public void onBackPressed() {
        // Back closes the top fragment first, as the fragment library does.
        if (v.a.j.backStack.isEmpty()) {
            super.onBackPressed();
        } else {
            v.a.j.v(v.a.j.new m_2(-1, 0), false);
        }
    }
}
