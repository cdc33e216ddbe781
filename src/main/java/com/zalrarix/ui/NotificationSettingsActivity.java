/*
 * Lets the user edit one day of an exam's plan: its lesson count through LessonsController, a
 * day-off flag, and the notifications carried in the stored Day. loadDay reads the Day by dayId
 * and examId into the controllers and isDayOff, initUi shows them, and saveDay writes them back on
 * pause and on back, calling removeCalendarCalculation after each save. onResume and onPause also
 * report to StatisticCounter with the exam id.
 */
package com.zalrarix.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.zalrarix.HelperFactory;
import com.zalrarix.R;
import com.zalrarix.controller.LessonsController;
import com.zalrarix.controller.NotificationController;
import com.zalrarix.database.data.Day;
import com.zalrarix.database.data.DayNotification;
import com.zalrarix.database.data.Exam;
import com.zalrarix.util.AppUtil;
import com.zalrarix.util.StatisticCounter;
import com.zalrarix.util.UserSettingsSaver;

import java.sql.SQLException;
import java.util.ArrayList;

public class NotificationSettingsActivity extends SherlockActivity {

	private final String TAG = "NotifSettings";
	
    private CheckBox dayOff;
    private TextView txtLessonsAmount, txtDayTitle;
    
    private boolean isDayOff;
    
    /**
     * Both come from the intent and stay 0 without extras; the exam key is the same literal as
     * MidtermExamResultActivity.EXTRA_EXAM_ID.
     */
    private int examId, dayId;
    
    /* Day which is using at current moment */
    private Day day;
    
    private LessonsController lessonsController;
    private NotificationController notificationController;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.ac_notification_settings);
        
        // getExtras runs first because the title lookup and loadDay need the ids; loadDay must
        // precede initUi, which reads the controllers and isDayOff.
        getExtras();
        setupActionBar();
        loadDay();
        initUi();
    }
    
    private void setupActionBar() {
		getSupportActionBar().setIcon(R.drawable.bar_icon_home);
		Exam exam = null;
		try {
			exam = HelperFactory.getHelper().getExamDAO().getExamByBookId(examId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// On a query failure or a missing exam the bar keeps its default title.
		if (exam != null) {
			getSupportActionBar().setTitle(exam.getName());
		}
	}

    @Override
	protected void onResume() {
		super.onResume();
		StatisticCounter.checkTimeOpen(examId);
	}

	@Override
    public void onPause() {
        super.onPause();
        saveDay();
        StatisticCounter.setTimeClose(examId);
    }

    @Override
    public void onBackPressed() {
        // finish leads Android into onPause, which calls saveDay again, so the day is written
        // twice on this path.
        saveDay();
        finish();
    }

    /**
     * Getting data from previous activity
     */
    private void getExtras() {
    	Bundle extras = getIntent().getExtras();
    	
    	if (extras != null) {
    		examId = extras.getInt("extraExamId");
    		dayId = extras.getInt("extraDayId");
    		Log.i(TAG, "Day id: " + dayId);
    	}
    }
    
    private void initUi() {
        dayOff = (CheckBox) findViewById(R.id.ac_notification_settings_dayoff_check);
        txtLessonsAmount = (TextView) findViewById(R.id.ac_notification_settings_lessons_amount);
        txtDayTitle = (TextView) findViewById(R.id.ac_notification_settings_day);

        txtLessonsAmount.setText(String.valueOf(lessonsController.getCurrentLessonsCount()));
        txtDayTitle.setText(AppUtil.getDayNameById(this, dayId));
        
        // The flag is applied before the listener is attached, so showing the loaded value does
        // not call removeCalendarCalculation.
        dayOff.setChecked(isDayOff);
        
        dayOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// saveDay is the only place that reads isDayOff back into the Day.
				isDayOff = isChecked;
				UserSettingsSaver.removeCalendarCalculation(NotificationSettingsActivity.this);
			}
        	
        });

        loadNotifications();
    }

    private void loadNotifications() {
    	notificationController.clearNotifications();
    }

    public void onClickLessonsDecrease(View view) {
        lessonsController.decreaseLessons();
        txtLessonsAmount.setText(String.valueOf(lessonsController.getCurrentLessonsCount()));
        UserSettingsSaver.removeCalendarCalculation(NotificationSettingsActivity.this);
    }

    public void onClickLessonsIncrease(View view) {
        lessonsController.increaseLessons();
        txtLessonsAmount.setText(String.valueOf(lessonsController.getCurrentLessonsCount()));
        UserSettingsSaver.removeCalendarCalculation(NotificationSettingsActivity.this);
    }
    
    private void loadDay() {
    	lessonsController = new LessonsController();
    	notificationController = new NotificationController();
    	
    	day = UserSettingsSaver.loadDay(this, dayId, examId);
    	if (day != null) {
    		// If no Day is stored, the controllers keep their initial state and isDayOff stays
    		// false.
    		lessonsController.setCurrentLessonsCount(day.getLessonsCount());
    		isDayOff = day.isDayOff();
    		notificationController.addNotificationsFromResource(new ArrayList<DayNotification>(day.getNotifList()));
    	} else {
    		Log.e(TAG, "Current day is null");
    	}
    }
    
    private void saveDay() {
    	// After a failed load a new Day is built from the screen's current values and dayId, so
    	// saving still happens.
    	if (day == null) {
    		day = new Day();
    	}
    	
    	day.setNotifList(notificationController.getNotifications());
    	day.setDayOff(isDayOff);
    	day.setDayId(dayId);
    	day.setLessonsCount(lessonsController.getCurrentLessonsCount());
    	
    	UserSettingsSaver.saveDay(this, day);
    	
    	UserSettingsSaver.removeCalendarCalculation(examId);
    }
}
