// Stand-in for AndroidX's FragmentController: the activity's handle on its fragment host.
package androidx.fragment.app;

public final class FragmentController {
    public final w_2 a;

    public FragmentController(w_2 host) {
        this.a = host;
    }
}
