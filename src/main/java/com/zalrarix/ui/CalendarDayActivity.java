/*
 * Shows one calendar day's tasks and notifications and reports task changes back to
 * CalendarActivity. The day's time in milliseconds picks the source: a positive value loads the
 * stored CalendarDay, otherwise the passed task list is shown. Check changes are saved at once
 * through UserSettingsSaver, and the loaded day is saved again on every pause. A confirmed
 * re-schedule returns the task with RESULT_DAY_CHANGE_DATE so the month screen can place it on
 * another day.
 */
package com.zalrarix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarix.HelperFactory;
import com.zalrarix.R;
import com.zalrarix.adapter.DayNotificationAdapter;
import com.zalrarix.adapter.DaySubjectAdapter;
import com.zalrarix.database.data.CalendarDay;
import com.zalrarix.database.data.DayNotification;
import com.zalrarix.database.data.Exam;
import com.zalrarix.database.data.ExamSubjectTask;
import com.zalrarix.util.IDayTaskChangeDate;
import com.zalrarix.util.IDayTaskCheckListener;
import com.zalrarix.util.StatisticCounter;
import com.zalrarix.util.UserSettingsSaver;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CalendarDayActivity extends Activity implements IDayTaskCheckListener, IDayTaskChangeDate {

    private final String                        TAG         = "CalendarDayActivity";

    /**
     * Defaults that stay in place when the intent has no extras.
     */
    private int                                 dayType     = CalendarDay.NORMAL_DAY;
    private long                                dayDate     = 0;
    private int                                 examId;
    /**
     * Task list passed by the month screen, used only when no positive day time was given.
     */
    private ArrayList<ExamSubjectTask>          subjectList = null;
    private ListView                            list;
    private ListView                            notificationsList;
    /**
     * Loaded from storage only when dayDate is positive; otherwise it stays null.
     */
    private CalendarDay                         calendarDay;

    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        setContentView(R.layout.ac_calendar_day);
        getExtra();
        initUi();
        initTitleExam();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticCounter.checkTimeOpen(examId);
    }

    @Override
    public void onPause(){
        super.onPause();
        // Saves the loaded day on every pause, before the statistics close call.
        UserSettingsSaver.saveCalendarDay(this, calendarDay);
        StatisticCounter.setTimeClose(examId);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // A result intent is built only when a non-empty list was passed in. It carries the loaded
        // day's tasks when there is one, else the passed list, and goes to the parent activity
        // when this one is embedded.
        if (subjectList != null && subjectList.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra(CalendarActivity.CALENDAR_SUBJECTS, new ArrayList<ExamSubjectTask>(
                    calendarDay != null ? calendarDay.getSubjectTasks() : subjectList));
            if (getParent() != null)
                getParent().setResult(CalendarActivity.RESULT_DAY_TASKS, intent);
            else
                setResult(CalendarActivity.RESULT_DAY_TASKS, intent);
        }
        Log.i(TAG, "Returning to Calendar..! Result Code: " + CalendarActivity.RESULT_DAY_TASKS);

        finish();
    }

    private void getExtra(){
        Bundle container = getIntent().getExtras();
        if (container != null){
            subjectList = (ArrayList<ExamSubjectTask>) container.getSerializable(CalendarActivity.CALENDAR_SUBJECTS);
            dayType = container.getInt(CalendarActivity.CALENDAR_DAY_TYPE, CalendarDay.NORMAL_DAY);
            dayDate = container.getLong(CalendarActivity.CALENDAR_DAY_DATE, 0);
            // examId defaults to 1 here when the key is missing, while the month screen falls back
            // to 0.
            examId = container.getInt("examId", 1);
        }
    }

    private void initUi() {
        list = (ListView) findViewById(R.id.ac_calendar_day_list);
        notificationsList = (ListView) findViewById(R.id.ac_calendar_day_notifications);
        TextView textDate = (TextView) findViewById(R.id.ac_calendar_day_date);
        SimpleDateFormat format = new SimpleDateFormat("dd MMMM y", Locale.ENGLISH);
        textDate.setText(format.format(new Date(dayDate)));
        // A positive date loads the day from storage and lists its tasks instead of the passed
        // copy, so the list shows what was last saved.
        if (dayDate > 0) {
            calendarDay = UserSettingsSaver.loadCalendarDay(this, dayDate);
            DaySubjectAdapter adapter = new DaySubjectAdapter(CalendarDayActivity.this, new ArrayList<ExamSubjectTask>(
                    calendarDay.getSubjectTasks()), this, CalendarDayActivity.this);
            adapter.setDayType(dayType);
            list.setAdapter(adapter);
            Log.i(TAG, "Loaded day type: " + calendarDay.getDayType());
        }
        else if (subjectList != null){
            DaySubjectAdapter adapter = new DaySubjectAdapter(this, subjectList, this, CalendarDayActivity.this);
            adapter.setDayType(dayType);
            list.setAdapter(adapter);
        }

        // No day is loaded when only the subject list was passed
        if (calendarDay != null && calendarDay.getDayNotifications().size() != 0){
            DayNotificationAdapter dayNotificationAdapter = new DayNotificationAdapter(this,
                    new ArrayList<DayNotification>(calendarDay.getDayNotifications()));
            notificationsList.setAdapter(dayNotificationAdapter);
        }

        getActionBar().hide();
    }

    private void initTitleExam(){
        TextView title = (TextView) this.findViewById(R.id.title_exam);
        Exam exam = null;
        try {
            exam = HelperFactory.getHelper().getExamDAO().getExamByBookId(examId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (exam != null) {
            title.setText(exam.getName());
        }
    }

    @Override
    public void onTaskCheckChanged(ExamSubjectTask task) {
        // Each check change is written at once, separately from the day save in onPause.
        UserSettingsSaver.saveExamSubjectTask(task);
    }

    @Override
    public void onDateChangeClick(final ExamSubjectTask task) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Re-shedule");
        builder.setMessage("Would you like to re-shedule this lesson?");
        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.putExtra("task", task);
                setResult(CalendarActivity.RESULT_DAY_CHANGE_DATE, intent);
                finish();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }
}
