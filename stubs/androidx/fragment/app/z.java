// Stand-in for AndroidX's FragmentManager (shrunk name z): shows fragments and keeps the back stack.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

public abstract class z {
    public final w_2 host;
    public final ArrayList<a_2> backStack = new ArrayList<>();

    z(w_2 host) {
        this.host = host;
    }

    /** A request to pop the back stack: id -1 pops the top entry. */
    public final class m_2 {
        public final int id;
        public final int flags;

        public m_2(int id, int flags) {
            this.id = id;
            this.flags = flags;
        }

        final void run() {
            if (backStack.isEmpty()) {
                return;
            }
            a_2 transaction = backStack.remove(backStack.size() - 1);
            remove(transaction.fragment, transaction.e);
        }
    }

    public final void v(m_2 action, boolean allowStateLoss) {
        action.run();
    }

    final void add(int containerId, n fragment, int enterAnim) {
        fragment.y = host;
        ViewGroup container = host.activity.findViewById(containerId);
        fragment.view = fragment.x(fragment.B(null), container, null);
        if (fragment.view != null) {
            container.addView(fragment.view);
            if (enterAnim != 0) {
                fragment.view.startAnimation(AnimationUtils.loadAnimation(host.h, enterAnim));
            }
        }
    }

    final void remove(n fragment, int exitAnim) {
        final View view = fragment.view;
        if (view != null) {
            final ViewGroup container = (ViewGroup) view.getParent();
            if (exitAnim != 0) {
                // The view is drawn until its exit animation ends, though it has left the container.
                Animation animation = AnimationUtils.loadAnimation(host.h, exitAnim);
                container.startViewTransition(view);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation a) {
                    }

                    public void onAnimationRepeat(Animation a) {
                    }

                    public void onAnimationEnd(Animation a) {
                        container.endViewTransition(view);
                    }
                });
                view.startAnimation(animation);
            }
            container.removeView(view);
        }
        fragment.view = null;
        fragment.y = null;
    }
}
