/*
 * Opens the settings screen by adding a new AzanSettingsFragment into the mn_act container of the
 * activity's fragment manager. The transaction sets an enter animation and a pop-exit animation,
 * and is recorded on the back stack so Back removes the fragment again.
 */
package app.azan;

import android.view.View;

import com.dorvovio.azantime.MainActivity;
import com.dorvovio.azantime.R;

public final class FragmentOpenListener implements View.OnClickListener {
    public final MainActivity activity;

    public FragmentOpenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        androidx.fragment.app.FragmentActivity fragmentActivity = activity;
        AzanSettingsFragment settingsFragment = new AzanSettingsFragment();

        // Adds the settings fragment with animations and puts it on the back stack
        androidx.fragment.app.FragmentManagerImpl fragmentManager = fragmentActivity.mFragments.mHost.mFragmentManager;
        androidx.fragment.app.BackStackRecord transaction = new androidx.fragment.app.BackStackRecord(fragmentManager);
        transaction.mEnterAnim = R.anim.maker_enter;
        transaction.mExitAnim = 0;
        transaction.mPopEnterAnim = 0;
        transaction.mPopExitAnim = R.anim.maker_ex;
        // Op code 1 is an add, so every click adds a fresh fragment instance on top of any earlier
        // one.
        transaction.doAddOp(R.id.mn_act, settingsFragment, null, 1);
        if (!transaction.mAllowAddToBackStack)
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");

        transaction.mAddToBackStack = true;
        transaction.mName = null;
        // false means state loss is not allowed, so committing after the activity has saved its
        // state throws.
        transaction.commitInternal(false);
    }


}
