/*
 * Refreshes the displayed prayer times on the PrayerLoadTask's activity and, when notifications
 * are enabled, cancels existing alarms and schedules today's again.
 */
package com.dorvovio.azantime;

import app.azan.AzanScheduler;

public final class AlarmRefreshTask implements Runnable {
    public final MainActivity.PrayerLoadTask refreshTask;

    public AlarmRefreshTask(MainActivity.PrayerLoadTask task) {
        this.refreshTask = task;
    }

    @Override
    public final void run() {
        MainActivity.PrayerLoadTask task = this.refreshTask;
        task.activity.updatePrayerTimes();

        if (task.activity.settings.isNotificationEnabled()) {
            AzanScheduler prayerTime = new AzanScheduler(task.activity);
            prayerTime.cancelAlarms();
            // Clearing dateAlrm lets the next MyBroadcastReceiver run schedule tomorrow's alarms
            // again.
            task.activity.settings.setDateAlarm(null);
            prayerTime.scheduleToday();
        }
    }
}
