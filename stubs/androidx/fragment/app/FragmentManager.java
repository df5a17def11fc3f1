// Stand-in for AndroidX's FragmentManager: shows fragments and keeps the back stack.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

public abstract class FragmentManager {
    public final FragmentHostCallback host;
    public final ArrayList<BackStackRecord> backStack = new ArrayList<>();

    FragmentManager(FragmentHostCallback host) {
        this.host = host;
    }

    /** A request to pop the back stack: id -1 pops the top entry. */
    public final class PopBackStackState {
        public final int id;
        public final int flags;

        public PopBackStackState(int id, int flags) {
            this.id = id;
            this.flags = flags;
        }

        final void run() {
            if (backStack.isEmpty()) {
                return;
            }
            // Ignores id and flags and pops only the top entry; AndroidX can pop down to a given
            // id.
            BackStackRecord transaction = backStack.remove(backStack.size() - 1);
            remove(transaction.fragment, transaction.mPopExitAnim);
        }
    }

    public final void enqueueAction(PopBackStackState action, boolean allowStateLoss) {
        // Runs the pop at once, ignoring allowStateLoss; AndroidX queues it for the host's
        // handler.
        action.run();
    }

    final void add(int containerId, Fragment fragment, int enterAnim) {
        fragment.mHost = host;
        ViewGroup container = host.mActivity.findViewById(containerId);
        fragment.mView = fragment.onCreateView(fragment.onGetLayoutInflater(null), container, null);
        if (fragment.mView != null) {
            container.addView(fragment.mView);
            if (enterAnim != 0) {
                fragment.mView.startAnimation(AnimationUtils.loadAnimation(host.mContext, enterAnim));
            }
        }
    }

    final void remove(Fragment fragment, int exitAnim) {
        final View view = fragment.mView;
        if (view != null) {
            final ViewGroup container = (ViewGroup) view.getParent();
            if (exitAnim != 0) {
                // The view is drawn until its exit animation ends, though it has left the container.
                Animation animation = AnimationUtils.loadAnimation(host.mContext, exitAnim);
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
        fragment.mView = null;
        fragment.mHost = null;
    }
}
