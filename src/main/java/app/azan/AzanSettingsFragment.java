/*
 * Builds the settings screen: onCreateView inflates the layout, creates the PreferenceStore and
 * AzanScheduler from the fragment's context, and attaches a listener object to each button. Those
 * listeners get this fragment and read or write its public fields, such as prefs, selectedIndex,
 * soundName and mediaPlayer, so onCreateView must run before any of them fires. Prayer times are
 * recomputed on demand from the stored calculation method, Asr choice, high-latitude rule and
 * coordinates, and resetAlarms reschedules alarms only while notifications are on.
 */
package app.azan;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorvovio.azantime.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import listeners.OptionClickListener;
import util.TimeParser;

public class AzanSettingsFragment extends Fragment {
    /**
     * Created in onCreateView and used by resetAlarms to cancel and reschedule alarms.
     */
    public AzanScheduler azanScheduler;
    /**
     * Set in onCreateView; isBatteryOptimizationIgnored, showLocationDialog and several listeners
     * read it, so it is null until the view is created.
     */
    public Context context;
    public PreferenceStore prefs;


    /**
     * Six slots, matching the six-entry offset arrays built in formatPrayerTime and
     * getPrayerTimes.
     */
    public final int[] prayerOffsets = {0, 0, 0, 0, 0, 0};

    /**
     * SaveOffsetClickListener stores this value under "hjrVal", which HijriDateHelper adds to
     * today's date in days.
     */
    public int selectedIndex;
    /**
     * Cleared each time the sound list dialog opens.
     */
    public String soundName = "";
    /**
     * SoundListClickListener inflates one row per entry, in this order, and passes each row's
     * index to that row's listeners.
     */
    public final String[] soundNames = new String[]{"اذان حرم المكي1",
            "اذان حرم المكي2", "شيخ العفاسي", "اذان القدس",
            "اذان العراق", "اسلام صبحي", "اذان",
            "اذان المصر", "اذان تركيا", "اذان جامع الراجحي",
            "اذان حمد الدغيري", "اذان شيخ عبدالباسط",
            "اذان مدينة المنورة", "رنة 1",
            "رنة 2", "رنة 3", "رنة 4",
            "رنة 5", "رنة 6"};
    public final String[] dhikrTexts = new String[]{"اللهُ أكبرْ , اللهُ أكبرْ1",
            "اللهُ أكبرْ , اللهُ أكبر2ْ", "أشهد أن لا إلهَ إلا الله1",
            "أشهد أن لا إلهَ إلا الله2", "أشهد أن محمداً رسولُ الله1",
            "أشهد أن محمداً رسولُ الله2", "حيِّ على الصلاة1",
            "حيِّ على الصلاة2", "حيِّ على الفلاح1",
            "حيِّ على الفلاح2", "اللهُ أكبرْ , اللهُ أكبرْ",
            "لا إله إلا الله"};
    /**
     * Held here so MediaStopOnDismissListener can reset, release and null it when the sound dialog
     * closes.
     */
    public MediaPlayer mediaPlayer;
    public int adjustment = 5;
    public TextView currentLocationView;

    /**
     * Battery optimization exists only from API 23 (M); on older devices this returns true, so the
     * prompt is never shown there. It reads context, so it needs onCreateView to have run.
     */
    public final boolean isBatteryOptimizationIgnored() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            return pm.isIgnoringBatteryOptimizations(context.getPackageName());
        }
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fr_setting, container, false);

        // The context must be set before PreferenceStore and AzanScheduler are built, since both
        // take it.
        context = requireContext();
        prefs = new PreferenceStore(context);
        azanScheduler = new AzanScheduler(context);

        TextView updateLocationBtn = rootView.findViewById(R.id.set_update_loc);
        currentLocationView = rootView.findViewById(R.id.set_crnt_loc) ;

        // When no "cntryNm" is stored, the default location text is shown instead.
        currentLocationView.setText(prefs.preferences.getString("cntryNm", "السعودية، مكة المكرمة"));
        updateLocationBtn.setOnClickListener(new ActionClickListener(this, 0));

        rootView.findViewById(R.id.set_bt_asr_meth).setOnClickListener(new DialogActionListener(this, 0));

        rootView.findViewById(R.id.set_bt_asr_fqh).setOnClickListener(new SecondModeClickListener(this));

        rootView.findViewById(R.id.set_bt_asr_night).setOnClickListener(new ThirdModeClickListener(this));

        rootView.findViewById(R.id.set_bt_lat).setOnClickListener(new OptionClickListener(2, this));

        TextView soundSelectionBtn = rootView.findViewById(R.id.stn_bt_slctazan);
        Switch notificationSwitch = rootView.findViewById(R.id.set_sund_ntfy);

        // The sound button follows the notification setting: disabled and dimmed when
        // notifications are off. CheckedChangeListener gets the same button so it can toggle it
        // when the switch changes.
        setViewEnabled(soundSelectionBtn, prefs.isNotificationEnabled());

        notificationSwitch.setChecked(prefs.isNotificationEnabled());
        notificationSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, soundSelectionBtn));

        soundSelectionBtn.setOnClickListener(new ClickListener(this, 0));

        rootView.findViewById(R.id.hr_bt_chng).setOnClickListener(new HijriOrSeekClickListener(this, 0));

        rootView.findViewById(R.id.stn_back).setOnClickListener(new SeekBackClickListener(this, 0));

        // The battery prompt is considered only when notifications are on, since only then do
        // alarms need to fire reliably.
        if (prefs.isNotificationEnabled()) {
            final boolean isBatteryOptimizationIgnored = isBatteryOptimizationIgnored();
            if (!isBatteryOptimizationIgnored) {
                // Posted one second later instead of being shown during view creation.
                new Handler().postDelayed(this::showLocationDialog, 1000);
            }
        }

        rootView.findViewById(R.id.abut_bt).setOnClickListener(new AboutDialogListener(this));

        return rootView;
    }

    /**
     * Disabled views are drawn at half opacity so they look inactive while still visible.
     */
    public static void setViewEnabled(TextView view, boolean isChecked) {
        if (isChecked) {
            view.setEnabled(true);
            view.setAlpha(1F);
        } else {
            view.setEnabled(false);
            view.setAlpha(0.5F);
        }
    }

    /**
     * Uses the location alert layout with its own text and button label to ask that battery limits
     * be removed; the confirm button opens the system exemption screen through
     * BatteryOptimizationClickListener.
     */
    public final void showLocationDialog() {
        Dialog dialog = new Dialog(context, R.style.dlg_bg_fit);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.location_alert);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        TextView dialogTextView = dialog.findViewById(R.id.textView);
        dialogTextView.setText("لضمان إشعارك بوقت الاذان بشكل صحيح يرجى ازالة القيود تحسين البطارية الخاصة بالتطبيق");

        TextView cancelBtn = dialog.findViewById(R.id.bt_loc_cncl);
        cancelBtn.setOnClickListener(new DialogCancelClickListener(dialog));

        TextView myLocationBtn = dialog.findViewById(R.id.bt_loc_my_loc);
        myLocationBtn.setText("ازالة القيد الان");
        myLocationBtn.setOnClickListener(new BatteryOptimizationClickListener(this, dialog));

        dialog.show();
    }

    /**
     * type 1 shows the calculation method group, 2 the Asr group, and any other value the
     * high-latitude group; the other two groups are hidden. The stored preference is used as a
     * child index, so it must be a valid position in that group for getChildAt to return a button.
     */
    public final void showMethodDialog(int type) {
        Dialog dialog = new Dialog(requireContext(), R.style.dlg_bg_fit);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.stn_dilog_chos);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);

        RadioButton rb;
        RadioGroup methodGroup = dialog.findViewById(R.id.set_rdio_meth);
        RadioGroup asrFqhGroup = dialog.findViewById(R.id.set_grp_fqh);
        RadioGroup asrLatGroup = dialog.findViewById(R.id.set_grp_nght);

        if (type == 1) {
            asrFqhGroup.setVisibility(View.GONE);
            asrLatGroup.setVisibility(View.GONE);

            rb = (RadioButton) methodGroup.getChildAt(prefs.getMethod());
            rb.setChecked(true);
        } else if (type == 2) {
            methodGroup.setVisibility(View.GONE);
            asrLatGroup.setVisibility(View.GONE);

            rb = (RadioButton) asrFqhGroup.getChildAt(prefs.getFqh());
            rb.setChecked(true);
        } else {
            methodGroup.setVisibility(View.GONE);
            asrFqhGroup.setVisibility(View.GONE);

            rb = (RadioButton) asrLatGroup.getChildAt(prefs.getLtas());
            rb.setChecked(true);
        }

        // All three groups and the type are passed so the save listener can read whichever group
        // is visible.
        dialog.findViewById(R.id.set_dilog_ok).setOnClickListener(
                new RadioSaveClickListener(this, type, methodGroup, asrFqhGroup, asrLatGroup, dialog));

        dialog.findViewById(R.id.set_dilog_cncl).setOnClickListener(new DismissClickListener(dialog));
        dialog.show();
    }

    /**
     * Computes today's times with a single offset in slot offsetIndex and returns only that
     * prayer, formatted. For example offsetIndex 2 and offset 5 give offsets {0,0,5,0,0,0};
     * offsetIndex must be 0 to 5.
     */
    public final String formatPrayerTime(int offsetIndex, int offset) {
        int asrM = prefs.getFqh();
        int prayerMethod = prefs.getMethod();
        int highLat = prefs.getLtas();
        // Hours from the zone's current offset, daylight saving included. For example 10800000 ms
        // gives 3, and 19800000 ms gives 5.5.
        double timeZone = TimeZone.getDefault().getOffset(new Date().getTime()) / 3600000.0;
        PrayerTimes prayerTimes = new PrayerTimes(prayerMethod, asrM, highLat);
        prayerTimes.timeFormat = 0;
        prayerTimes.method = prayerMethod;
        prayerTimes.asrMethod = asrM;
        prayerTimes.highLatMethod = highLat;

        // A fresh array, so earlier offsets do not carry over between calls.
        int[] prayerOffset = {0, 0, 0, 0, 0, 0};
        prayerOffset[offsetIndex] = offset;
        prayerTimes.setOffsets(prayerOffset);

        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        return TimeParser.format(prayerTimes.getPrayerTimes(cal, prefs.getLatitude(), prefs.getLongitude(), timeZone).get(offsetIndex));
    }

    /**
     * offsetIndex 0 means no offsets at all; any other value applies all six stored offsets.
     */
    public final ArrayList<String> getPrayerTimes(int offsetIndex) {
        int asrM = prefs.getFqh();
        int prayerMethod = prefs.getMethod();
        int highLat = prefs.getLtas();
        double timeZone = TimeZone.getDefault().getOffset(new Date().getTime()) / 3600000.0;

        PrayerTimes prayerTimes = new PrayerTimes(prayerMethod, asrM, highLat);
        prayerTimes.timeFormat = 0;
        prayerTimes.method = prayerMethod;
        prayerTimes.asrMethod = asrM;
        prayerTimes.highLatMethod = highLat;

        String offsetString = prefs.getLateVal();
        // The stored value holds six "#"-separated integers, e.g. "0#2#0#-3#0#1" gives
        // {0,2,0,-3,0,1}; fewer than six fields or a non-number throws.
        String[] offsetArray = offsetString.split("#");

        int[] prayerOffset;
        if (offsetIndex == 0) {
            prayerOffset = new int[]{0, 0, 0, 0, 0, 0};
        } else {
            prayerOffset = new int[]{
                    Integer.parseInt(offsetArray[0]), Integer.parseInt(offsetArray[1]), Integer.parseInt(offsetArray[2]),
                    Integer.parseInt(offsetArray[3]), Integer.parseInt(offsetArray[4]), Integer.parseInt(offsetArray[5])
            };
        }

        prayerTimes.setOffsets(prayerOffset);

        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        return prayerTimes.getPrayerTimes(cal, prefs.getLatitude(), prefs.getLongitude(), timeZone);
    }

    /**
     * Does nothing while notifications are off. Otherwise it cancels existing alarms, clears the
     * stored alarm date by setting null, then schedules today's alarms.
     */
    public final void resetAlarms() {
        if (prefs.isNotificationEnabled()) {
            azanScheduler.cancelAlarms();
            prefs.setDateAlarm(null);
            azanScheduler.scheduleToday();
        }
    }


}
