// Stand-in for AndroidX's FragmentActivity (shrunk name q_2): an Activity that hosts fragments.
package androidx.fragment.app;

import android.app.Activity;

public class q_2 extends Activity {
    public final FragmentController v = new FragmentController(new w_2(this));
}
