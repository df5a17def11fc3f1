// Stand-in for AndroidX's FragmentHostCallback (shrunk name w_2): the activity that fragments live in.
package androidx.fragment.app;

import android.content.Context;

public final class w_2 {
    public final q_2 activity;
    public final Context h;
    public final a0_2 j;

    public w_2(q_2 activity) {
        this.activity = activity;
        this.h = activity;
        this.j = new a0_2(this);
    }
}
