// Stand-in for AndroidX's FragmentManagerImpl (shrunk name a0_2): the host's fragment manager.
package androidx.fragment.app;

public final class a0_2 extends z {
    a0_2(w_2 host) {
        super(host);
    }
}
