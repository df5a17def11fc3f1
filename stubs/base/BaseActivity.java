// Stand-in for the app's base activity library class: a fragment-hosting activity.
package base;

import androidx.fragment.app.q_2;

public class BaseActivity extends q_2 {
}
