/*
 * Drives the exam settings screen to add, save, reload, reschedule and delete reminders. Each step
 * is checked against the visible rows, the DayNotification table and the alarms recorded by
 * Robolectric's AlarmManager shadow. A second test sends a DayNotification straight to
 * BroadcastNotification and checks the posted notification. Reminder times are compared in whole
 * minutes because the expected instants keep the current seconds.
 */
package com.zalrarix;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalrarix.data.BroadcastNotification;
import com.zalrarix.database.data.DayNotification;
import com.zalrarix.ui.CalendarActivity;
import com.zalrarix.ui.ExamSettingsActivity;
import com.zalrarix.ui.LoaderActivity;
import com.zalrarix.util.UserSettingsSaver;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Reminders and their alarms. */
public class ReminderTest extends AppTest {

    /** Picks a day in the calendar that the settings screen opens, then a time. */
    private static void pickDayAndTime(ExamSettingsActivity settings, int daysFromToday, int hour, int minute) {
        // The intent the settings screen started is the calendar request. Feeding the calendar's
        // result back to that same request with receiveResult triggers the time picker that the
        // rest of this helper drives.
        Intent request = next(settings);
        CalendarActivity calendar = open(request);
        idle();
        tapDay(calendar, daysFromToday);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        shadowOf(settings).receiveResult(request, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Returns minutes since the epoch. Seconds and millis stay at their current values, so callers
     * divide the stored or scheduled millis by 60000 as well before comparing.
     */
    private static long at(int daysFromToday, int hour, int minute) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, daysFromToday);
        date.set(Calendar.HOUR_OF_DAY, hour);
        date.set(Calendar.MINUTE, minute);
        return date.getTimeInMillis() / 60000;
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void remindersAreAddedSavedMovedAndDeleted() throws Exception {
        ExamSettingsActivity settings = setUpExam(0, 30);
        LinearLayout rows = (LinearLayout) settings.findViewById(R.id.ac_exam_settings_container);

        settings.onClickAddNotification(null);
        pickDayAndTime(settings, 1, 15, 45);
        assertEquals(1, rows.getChildCount());
        // The new reminder is scheduled as an alarm at once, before it is saved.
        assertEquals(at(1, 15, 45), alarms().getNextScheduledAlarm().triggerAtTime / 60000);
        ((EditText) rows.getChildAt(0).findViewById(R.id.inflater_notification_item_notification_text)).setText("Read chapter 2");
        // Saving stores the edited text together with the picked time as one DayNotification row.
        rows.getChildAt(0).findViewById(R.id.inflater_notification_item_save).performClick();

        List<DayNotification> stored = HelperFactory.getHelper().getDayNotificationDAO().queryForAll();
        assertEquals(1, stored.size());
        assertEquals("Read chapter 2", stored.get(0).getMessage());
        assertEquals(at(1, 15, 45), stored.get(0).getDate() / 60000);

        // A fresh settings screen for exam 3 must rebuild the row from the database, proving the
        // save persisted text and time.
        settings = open(new Intent(app(), ExamSettingsActivity.class).putExtra("extraExamId", 3));
        rows = (LinearLayout) settings.findViewById(R.id.ac_exam_settings_container);
        assertEquals(1, rows.getChildCount());
        assertEquals("Read chapter 2", ((EditText) rows.getChildAt(0).findViewById(R.id.inflater_notification_item_notification_text)).getText().toString());

        // Tapping the time of an existing row reuses pickDayAndTime. The row count staying at 1
        // shows the reminder moved rather than a second one being added.
        rows.getChildAt(0).findViewById(R.id.inflater_notification_item_time).performClick();
        pickDayAndTime(settings, 2, 9, 5);
        assertEquals(1, rows.getChildCount());
        // The next scheduled alarm now matches the new day and time, so rescheduling replaces the
        // earlier alarm.
        assertEquals(at(2, 9, 5), alarms().getNextScheduledAlarm().triggerAtTime / 60000);
        rows.getChildAt(0).findViewById(R.id.inflater_notification_item_save).performClick();
        stored = HelperFactory.getHelper().getDayNotificationDAO().queryForAll();
        assertEquals(1, stored.size());
        assertEquals("Read chapter 2", stored.get(0).getMessage());
        assertEquals(at(2, 9, 5), stored.get(0).getDate() / 60000);

        // Delete must remove the row, the stored DayNotification and the alarm together.
        rows.getChildAt(0).findViewById(R.id.inflater_notification_item_delete).performClick();
        assertEquals(0, rows.getChildCount());
        assertEquals(0, HelperFactory.getHelper().getDayNotificationDAO().queryForAll().size());
        assertNull(alarms().getNextScheduledAlarm());

        settings.onClickAddNotification(null);
        pickDayAndTime(settings, 1, 8, 0);
        settings.onClickAddNotification(null);
        pickDayAndTime(settings, 2, 8, 0);
        // Two separately added reminders give two pending alarms.
        assertEquals(2, alarms().getScheduledAlarms().size());
        // Called for an exam id with no reminders; the test only requires that it completes
        // without throwing.
        UserSettingsSaver.deleteExamNotifications(app(), 99);
    }

    @Test
    public void firedAlarmPostsNotificationOpeningTheApp() {
        DayNotification reminder = new DayNotification();
        reminder.setMessage("Biology: cell division");

        // The reminder travels as the "notif" extra, the same way an alarm delivers it to
        // BroadcastNotification.
        app().sendBroadcast(new Intent(app(), BroadcastNotification.class).putExtra("notif", reminder));
        idle();

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 0, and its text must be the reminder's message.
        Notification posted = shadowOf(manager).getNotification(0);
        assertEquals("Biology: cell division", shadowOf(posted).getContentText().toString());
        // Tapping the notification starts LoaderActivity, so the app opens through its normal
        // start.
        assertEquals(LoaderActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
