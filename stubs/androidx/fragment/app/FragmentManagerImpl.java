// Stand-in for AndroidX's FragmentManagerImpl: the host's fragment manager.
package androidx.fragment.app;

public final class FragmentManagerImpl extends FragmentManager {
    FragmentManagerImpl(FragmentHostCallback host) {
        super(host);
    }
}
