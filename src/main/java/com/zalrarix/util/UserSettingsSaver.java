/*
 * Persists a study planner's per-exam state. Small progress flags go into the "userSettings"
 * SettingPreferences store, while exam dates, midterm results, weekly days, calendar days, subject
 * tasks and notifications go through DAOs from HelperFactory.getHelper(). Every database method
 * catches SQLException, prints the stack trace and carries on, so callers see a failure only as
 * null, an empty list, a default boolean, or -1 from saveDayNotification. Default weekly days are
 * created by saveDefaultDays only when an exam has none, and loadDay and loadDaysList read them
 * back through the exam's days collection. Stored notifications are matched to incoming ones by
 * date, and deleteExamNotifications cancels their alarms using alarmRequestCode.
 */
package com.zalrarix.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.util.Log;

import com.zalrarix.HelperFactory;
import com.zalrarix.data.BroadcastNotification;
import com.zalrarix.database.data.CalendarDay;
import com.zalrarix.database.data.Day;
import com.zalrarix.database.data.DayNotification;
import com.zalrarix.database.data.Exam;
import com.zalrarix.database.data.ExamSubjectTask;
import com.zalrarix.database.data.SavedExamSettings;
import com.zalrarix.database.data.SubjectSettings;
import com.zalrarix.storage.SettingPreferences;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members; each preference method opens the same "userSettings" store by name,
 * so a flag written by one method is the one the matching contains or delete call sees.
 */
public class UserSettingsSaver {

    public static final String SETTINGS_EXAM = "settings_exam";
    public static final String SETTINGS_SCHEDULE = "settings_schedule";
    public static final String SETTINGS_CALENDAR_SCHEDULE = "settings_calendar_schedule";

    /**
     * The boolean flags below are only ever written as true here, and isCalendarMessageShowed
     * tests the key's presence rather than its value, so the remove methods are the way to clear a
     * flag.
     */
    public static final String USER_SETTINGS_CURRENT_EXAM = "current_settings_current_exam";
    public static final String USER_SETTINGS_EXAM_DATE_SET = "current_settings_exam_date_set";
    public static final String USER_SETTINGS_EXAM_RESULT_SET = "current_settings_exam_result_set";

    public static final String USER_SETTINGS_CALENDAR_MESSAGE_SHOWED = "current_settings_calendar_message_showed";
    public static final String USER_SETTINGS_CALENDAR_CALCULATION = "current_settings_calendar_calculation";

    public static final int TEST_TYPE_DIAGNOSTIC = 0;
    public static final int TEST_TYPE_MIDTERM = 1;
    public static final int TEST_TYPE_FINAL = 2;

    private static final String TAG = "SettingsSaver";

    /**
     * Overwrites any earlier current exam id; no method here removes it.
     */
    public static void saveCurrentExam(Context context, int examId) {
        SettingPreferences.getInstance("userSettings", context).putInt(USER_SETTINGS_CURRENT_EXAM, examId);
    }

    public static void saveExamDateStep(Context context) {
        SettingPreferences.getInstance("userSettings", context).putBoolean(USER_SETTINGS_EXAM_DATE_SET, true);
    }

    public static void saveExamResultStep(Context context) {
        SettingPreferences.getInstance("userSettings", context).putBoolean(USER_SETTINGS_EXAM_RESULT_SET, true);
    }

    public static void saveCalendarCalculation(Context context) {
        SettingPreferences.getInstance("userSettings", context).putBoolean(USER_SETTINGS_CALENDAR_CALCULATION, true);
    }

    /**
     * Returns true when the exam has no stored calendar days, and also when the query throws and
     * calendarDays stays null, so a database error is treated as a calculation still being needed.
     */
    public static boolean isCalendarCalculationNeeded(int examId) {
        List<CalendarDay> calendarDays = null;
        try {
            calendarDays = HelperFactory.getHelper().getCalendarDayDAO().getDaysByExamId(examId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (calendarDays != null && calendarDays.size() != 0) {
            return false;
        } else {
            return true;
        }

    }

    public static void saveCalendarMessageShowed(Context context) {
        SettingPreferences.getInstance("userSettings", context).putBoolean(USER_SETTINGS_CALENDAR_MESSAGE_SHOWED, true);
    }

    public static void removeCalendarMessageShowed(Context context) {
        SettingPreferences pref = SettingPreferences.getInstance("userSettings", context);
        if (pref.contains(USER_SETTINGS_CALENDAR_MESSAGE_SHOWED)) {
            pref.delete(USER_SETTINGS_CALENDAR_MESSAGE_SHOWED);
        }
    }

    public static boolean isCalendarMessageShowed(Context context) {
        return SettingPreferences.getInstance("userSettings", context).contains(USER_SETTINGS_CALENDAR_MESSAGE_SHOWED);
    }

    public static void removeCalendarCalculation(Context context) {
        SettingPreferences pref = SettingPreferences.getInstance("userSettings", context);
        if (pref.contains(USER_SETTINGS_CALENDAR_CALCULATION)) {
            pref.delete(USER_SETTINGS_CALENDAR_CALCULATION);
        }
    }

    /**
     * Unlike the Context overload, which clears a preference flag, this deletes the exam's stored
     * calendar days, after which isCalendarCalculationNeeded returns true for the same id.
     */
    public static void removeCalendarCalculation(int examId) {
        List<CalendarDay> calendarDays;
        try {
            calendarDays = HelperFactory.getHelper().getCalendarDayDAO().getDaysByExamId(examId);
            if (calendarDays != null && calendarDays.size() != 0) {
                HelperFactory.getHelper().getCalendarDayDAO().delete(calendarDays);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void deleteExamNotifications(Context context, int examId) {
        try {
            //notifications:
            Exam exam = HelperFactory.getHelper().getExamDAO().getExamByBookId(examId);
            if (exam != null && exam.getNotifications() != null) {
                for (DayNotification notif : exam.getNotifications()) {
                    // The row is deleted before its alarm is cancelled; a SQLException on one
                    // notification leaves the loop, so later rows and their alarms stay in place.
                    HelperFactory.getHelper().getDayNotificationDAO().delete(notif);
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    Intent intent = new Intent(context, BroadcastNotification.class);
                    intent.putExtra("notif", notif);
                    // AlarmManager.cancel matches alarms by Intent.filterEquals, which ignores
                    // extras, so the "notif" extra does not tell one alarm from another; the
                    // request code of the notification's time does.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmRequestCode(notif), intent, 0);
                    alarmManager.cancel(pendingIntent);
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The request code of a notification's alarm: its time in minutes, so that each notification
     * time has an alarm of its own.
     */
    public static int alarmRequestCode(DayNotification notification) {
        // Integer division truncates to whole minutes: a date of 90,000 ms gives 1, and so does
        // 119,999 ms, so two notifications within the same minute share one request code and one
        // alarm.
        return (int) (notification.getDate() / DateUtils.MINUTE_IN_MILLIS);
    }

    /**
     * Upsert keyed by exam id: with no stored row the passed object itself is created; otherwise
     * only its exam date and study date are copied onto the stored row, and any other field of the
     * argument is ignored. The context argument is not used.
     */
    public static void saveExamDate(Context context, SavedExamSettings examSettings) {
        try {
            SavedExamSettings tempExamSettings = HelperFactory.getHelper().getSavedExamSettingsDAO().getSavedExamSettingByExamId(examSettings.getExamId());
            if (tempExamSettings == null) {
                HelperFactory.getHelper().getSavedExamSettingsDAO().create(examSettings);
            } else {
                tempExamSettings.setExamDate(examSettings.getExamDate());
                tempExamSettings.setStudyDate(examSettings.getStudyDate());
                HelperFactory.getHelper().getSavedExamSettingsDAO().update(tempExamSettings);
            }
            Log.i(TAG, "saveExamDate - success");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the whole stored settings row for the exam, or null when none exists or the query
     * throws; loadMidtermResult and getCurrentExamSettings run the same query.
     */
    public static SavedExamSettings loadExamDate(Context context, int examId) {
        SavedExamSettings examSettings = null;
        try {
            examSettings = HelperFactory.getHelper().getSavedExamSettingsDAO().getSavedExamSettingByExamId(examId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return examSettings;
    }

    //we ignore context param of this method:
    public static void saveMidtermResult(Context context, SavedExamSettings examSettings) {

        try { //saving midterm result progress into subjectSettings table:
            // Each subject result is upserted by its exam-subject id: an existing row gets only
            // its progress replaced, while a new one is first linked to the passed settings object
            // and then created.
            for (SubjectSettings subSet : examSettings.getMidternResult()) {
                SubjectSettings tmpSubSet = HelperFactory.getHelper().getSubjectSettingsDAO().getSubjectSettingByExamSubjId(subSet.getExm_subj_id());
                if (tmpSubSet != null) {
                    tmpSubSet.setProgress(subSet.getProgress());
                    HelperFactory.getHelper().getSubjectSettingsDAO().update(tmpSubSet);
                } else {
                    subSet.setSavedExamSettings(examSettings);
                    HelperFactory.getHelper().getSubjectSettingsDAO().create(subSet);
                }
            }

            // After the subjects, the exam's settings row is updated with the new result list, or
            // the passed object is created when no row exists yet.
            SavedExamSettings examSett = HelperFactory.getHelper().getSavedExamSettingsDAO().getSavedExamSettingByExamId(examSettings.getExamId());
            if (examSett != null) {
                examSett.setMidternResult(examSettings.getMidternResult());
                HelperFactory.getHelper().getSavedExamSettingsDAO().update(examSett);
            } else {
                HelperFactory.getHelper().getSavedExamSettingsDAO().create(examSettings);
            }

            Log.i(TAG, "saveMidtermResult(Context context, SavedExamSettings examSettings) - success");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one JSON object per subject holding its id, name and progress. A null list gives an
     * empty array, and a JSONException leaves that entry partly filled but still appended.
     */
    private static JSONArray createMidternJsonArray(ArrayList<SubjectSettings> middleResult) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;

        if (middleResult != null) {
            for (int i = 0; i < middleResult.size(); i++) {
                SubjectSettings subSett = middleResult.get(i);
                jsonObject = new JSONObject();
                try {
                    jsonObject.put("subject_id", subSett.getId());
                    jsonObject.put("subject_name", subSett.getName());
                    jsonObject.put("subject_progress", subSett.getProgress());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(jsonObject);
            }
        }
        return jsonArray;
    }

    public static SavedExamSettings loadMidtermResult(Context context, int examId) {
        SavedExamSettings midtermResult = null;
        try {
            midtermResult = HelperFactory.getHelper().getSavedExamSettingsDAO().getSavedExamSettingByExamId(examId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return midtermResult;
    }

    /**
     * Creates seven days with ids 1 to 7: ids 6 and 7 become days off with 0 lessons, the other
     * five get 2 lessons each, and all start with an empty notification list. A failed create is
     * logged and the loop moves on to the next day.
     */
    private static void createDefaultDays(Exam exam) {
        for (int i = 1; i < 8; i++) {
            Day tmpDay = new Day();
            tmpDay.setDayId(i);
            tmpDay.setNotifList(new ArrayList<DayNotification>());
            if (i == 6 || i == 7) {
                tmpDay.setLessonsCount(0);
                tmpDay.setDayOff(true);
            } else {
                tmpDay.setLessonsCount(2);
                tmpDay.setDayOff(false);
            }
            // Every default day gets the current time when it is created rather than a date within
            // its week.
            Calendar calendar = Calendar.getInstance();
            tmpDay.setDate(calendar.getTimeInMillis());

            tmpDay.setExam(exam);
            try {
                HelperFactory.getHelper().getDayDAO().create(tmpDay);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveDay(Context context, Day dayToSave) {
        try {
            //saving notifications
            for (DayNotification tmpNotif : dayToSave.getNotifList()) {
                // Matching is by date alone across all stored notifications, so an existing
                // notification at the same time is overwritten in place whatever day it belongs
                // to; the setDate that follows writes back the date it was matched on.
                DayNotification tempNotif = HelperFactory.getHelper().getDayNotificationDAO().getDayNotificationByDate(tmpNotif.getDate());
                if (tempNotif != null) {
                    tempNotif.setMessage(tmpNotif.getMessage());
                    tempNotif.setDate(tmpNotif.getDate());
                    HelperFactory.getHelper().getDayNotificationDAO().update(tempNotif);
                } else {
                    // Only new notifications are linked to dayToSave; matched ones keep their
                    // existing day.
                    tmpNotif.setDay(dayToSave);
                    HelperFactory.getHelper().getDayNotificationDAO().create(tmpNotif);
                }
            }

            //saving day
            Day tmpDay = HelperFactory.getHelper().getDayDAO().queryForId(dayToSave.getId());
            if (tmpDay != null) {
                HelperFactory.getHelper().getDayDAO().update(dayToSave);
            } else {
                HelperFactory.getHelper().getDayDAO().create(dayToSave);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void removeDayNotification(DayNotification notif) {
        try {
            Day tmpDay = notif.getDay();
            // Deleting by id removes the row, and the refresh that follows reloads the owning day
            // so its notification collection no longer holds the removed entry.
            HelperFactory.getHelper().getDayNotificationDAO().deleteById(notif.getId());
            HelperFactory.getHelper().getDayDAO().refresh(tmpDay);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static List<Day> loadDaysList(Context context, int examId) {
        ArrayList<Day> daysList = null;
        try {
            Exam exam = HelperFactory.getHelper().getExamDAO().getExamByBookId(examId);
            // Copies the exam's days into a new list, empty when no exam has that id; returns null
            // if the query throws.
            daysList = exam != null ? new ArrayList<>(exam.getDays()) : new ArrayList<Day>();
            Log.i(TAG, "days list size = " + daysList.size());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return daysList;
    }

    public static void saveDefaultDays(Context context, int examId) {
        try {
            Exam exam = HelperFactory.getHelper().getExamDAO().getExamByBookId(examId);
            // The empty-days check keeps repeated calls from adding a second set of seven default
            // days; nothing happens when no exam has the id.
            if (exam != null && exam.getDays().size() == 0) {
                createDefaultDays(exam);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static Day loadDay(Context context, int dayID, int examId) {
        Day tmpDay = null;
        try {
            Exam exam = HelperFactory.getHelper().getExamDAO().getExamByBookId(examId);
            for (Day day : exam != null ? exam.getDays() : new ArrayList<Day>()) {
                // No early exit, so if several days share dayID the last one wins; null when none
                // matches, no exam has examId or the query throws.
                if (day.getDayId() == dayID) {
                    tmpDay = day;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return tmpDay;
    }

    //saving all days for calendar schedule:
    public static void saveCalendarDays(Context context, ArrayList<CalendarDay> calendarDayList) {
        try {
            // A SQLException stops the whole batch, leaving the days already created in the
            // database.
            for (CalendarDay day : calendarDayList) {
                // Each day is created before its tasks are linked to it with setCalendarDay.
                HelperFactory.getHelper().getCalendarDayDAO().create(day);
                for (ExamSubjectTask est : day.getSubjectTasks()) {
                    est.setCalendarDay(day);
                    // midterm and final exam days carry new tasks, the others reuse existing ones
                    if (day.getDayType() == CalendarDay.MIDTERM_EXAM || day.getDayType() == CalendarDay.FINAL_EXAM) {
                        HelperFactory.getHelper().getExamSubjectTaskDAO().create(est);
                    } else {
                        HelperFactory.getHelper().getExamSubjectTaskDAO().update(est);
                    }
                    // The refresh runs once per task, reloading the day's fields from the database
                    // after each task is written.
                    HelperFactory.getHelper().getCalendarDayDAO().refresh(day);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void saveCalendarDay(Context context, CalendarDay calDay) {
        try {
            // createOrUpdate decides by the day's id whether to insert or update, so callers can
            // pass new or loaded days alike.
            HelperFactory.getHelper().getCalendarDayDAO().createOrUpdate(calDay);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static CalendarDay loadCalendarDay(Context context, long date) {
        CalendarDay calendar = null;
        try {
            // Lookup is by exact date value; the result is null when no day matches or the query
            // throws.
            calendar = HelperFactory.getHelper().getCalendarDayDAO().getDayByDate(date);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public static ArrayList<CalendarDay> loadCalendarDays(Context context, int examId) {
        ArrayList<CalendarDay> calendarDayList;
        try {
            // On a SQLException an empty list is returned, but a null from the DAO is passed
            // through to the caller, which the log branch below reports.
            calendarDayList = (ArrayList<CalendarDay>) HelperFactory.getHelper().getCalendarDayDAO().getDaysByExamId(examId);
        } catch (SQLException e) {
            calendarDayList = new ArrayList<>();
            e.printStackTrace();
        }

        if (calendarDayList != null) {
            Log.i(TAG, "Calendar day schedule succesfully loaded! Size: " + calendarDayList.size());
        } else {
            Log.i(TAG, "Calendar day is null");
        }

        return calendarDayList;
    }

    public static void saveExamSubjectTask(ExamSubjectTask examSubjTask) {
        try {
            // Update only: a task with no stored row is not created here.
            HelperFactory.getHelper().getExamSubjectTaskDAO().update(examSubjTask);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only when the query succeeds and finds no settings row; when the query throws
     * it falls through and returns true.
     */
    public static boolean currentExamExist(int examId) {
        try {
            SavedExamSettings savedExamSettings = HelperFactory.getHelper().getSavedExamSettingsDAO().getSavedExamSettingByExamId(examId);
            if (savedExamSettings == null) {
                return false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return true;
    }

    public static SavedExamSettings getCurrentExamSettings(int examId) {
        SavedExamSettings savedExamSettings = null;
        try {
            savedExamSettings = HelperFactory.getHelper().getSavedExamSettingsDAO().getSavedExamSettingByExamId(examId);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return savedExamSettings;
    }

    /**
     * Returns 1 whenever no SQLException occurs, including when nothing is saved because no exam
     * has examId; returns -1 on a SQLException.
     */
    public static int saveDayNotification(DayNotification notification, int examId) {
        try {
            Exam exam = HelperFactory.getHelper().getExamDAO().getExamByBookId(examId);
            // The match is by date alone, so a stored notification at the same time has its date,
            // message and calendar day replaced and keeps its original exam link.
            DayNotification tempNotification = HelperFactory.getHelper().getDayNotificationDAO().getDayNotificationByDate(notification.getDate());
            if (tempNotification != null) {
                tempNotification.setDate(notification.getDate());
                tempNotification.setMessage(notification.getMessage());
                tempNotification.setCalendarDay(notification.getCalendarDay());
                HelperFactory.getHelper().getDayNotificationDAO().update(tempNotification);
                // Refreshing the calendar day reloads it so its notifications reflect the write.
                HelperFactory.getHelper().getCalendarDayDAO().refresh(tempNotification.getCalendarDay());
            } else {
                if (exam != null) {
                    notification.setExam(exam);
                    HelperFactory.getHelper().getDayNotificationDAO().create(notification);
                    HelperFactory.getHelper().getCalendarDayDAO().refresh(notification.getCalendarDay());
                }
            }
            return 1;
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static void deleteDayNotification(DayNotification notification) {
        try {
            HelperFactory.getHelper().getDayNotificationDAO().delete(notification);
            // After the delete, the exam and, when set, the calendar day are reloaded so the
            // collections they hold no longer list the removed notification.
            HelperFactory.getHelper().getExamDAO().refresh(notification.getExam());
            if (notification.getCalendarDay() != null) {
                HelperFactory.getHelper().getCalendarDayDAO().refresh(notification.getCalendarDay());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
