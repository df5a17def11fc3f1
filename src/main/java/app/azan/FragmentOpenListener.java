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
        androidx.fragment.app.q_2 fragmentActivity = activity;
        // A fresh settings fragment is created on every click; no earlier instance is reused.
        AzanSettingsFragment settingsFragment = new AzanSettingsFragment();

        // Adds the settings fragment with animations and puts it on the back stack
        androidx.fragment.app.a0_2 fragmentManager = fragmentActivity.v.a.j;
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
        transaction.b = R.anim.maker_enter;
        transaction.c = 0;
        transaction.d = 0;
        transaction.e = R.anim.maker_ex;
        transaction.e(R.id.mn_act, settingsFragment, null, 1);
        // Checked before the back-stack flag below is set, so a transaction that forbids the back
        // stack fails here instead of being committed.
        if (!transaction.h)
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");

        transaction.g = true;
        transaction.i = null;
        transaction.d(false);
    }


}
