/*
 * Shows one exam's settings screen: its title, its exam date, a label for each weekday with the
 * first reminder time or a day-off mark, and a list of editable one-off notification rows, all
 * keyed by the exam id from the launching intent. onCreate builds the views and fills the
 * notification rows once from the exam record. onResume reloads the date and weekday labels each
 * time the screen becomes visible again. Adding a notification or changing its date goes through
 * CalendarActivity under request code 401, and onActivityResult then builds a row. A time picker
 * stamps the time, registers the notification with the controller and schedules an alarm; deleting
 * or re-dating cancels the alarm and the stored record.
 */
package com.zalrarix.ui;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.zalrarix.HelperFactory;
import com.zalrarix.R;
import com.zalrarix.controller.NotificationController;
import com.zalrarix.data.BroadcastNotification;
import com.zalrarix.database.data.CalendarDay;
import com.zalrarix.database.data.Day;
import com.zalrarix.database.data.DayNotification;
import com.zalrarix.database.data.Exam;
import com.zalrarix.database.data.SavedExamSettings;
import com.zalrarix.util.AppUtil;
import com.zalrarix.util.StatisticCounter;
import com.zalrarix.util.UserSettingsSaver;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ExamSettingsActivity extends SherlockActivity{
	
	private final String TAG = ExamSettingsActivity.class.getSimpleName();
	private TextView examDate;
	private TextView daySunday;
	private TextView dayMonday;
	private TextView dayTuesday;
	private TextView dayWednesday;
	private TextView dayThursday;
	private TextView dayFriday;
	private TextView daySaturday;
	private TextView midtermResults;
	private TextView examSubjects;
	private ImageView midtermUnderline;
	private LinearLayout notifContainer;
	private int examId;
	private NotificationController notificationController;
	private ArrayList<DayNotification> listNotifications;
	/**
	 * Date button of the row whose re-date was last started by changeNotificationDate;
	 * onActivityResult removes that button's parent row, and a picked time resets it to null.
	 */
	private View tempView;
	/**
	 * Set only by a re-date result, so that rebuilding a row for a saved notification opens the
	 * time picker; rows built in loadNotifications leave it false and open no picker.
	 */
	private boolean isEdit = false;
	/**
	 * onActivityResult closes this screen as well when ExamDateActivity answers REQUEST_EXAM_DATE
	 * with RESULT_EXAM_DATE.
	 */
	public static final int REQUEST_EXAM_DATE = 100;
	public static final int RESULT_EXAM_DATE = 200;
	/**
	 * Weekday ids run Monday 1 to Sunday 7, unlike Calendar.DAY_OF_WEEK where Sunday is 1;
	 * loadExamSettings matches Day.getDayId against them and goToDay passes them on.
	 */
	public static final int DAY_SUNDAY 		= 7;
	public static final int DAY_MONDAY 		= 1;
	public static final int DAY_TUESDAY		= 2;
	public static final int DAY_WEDNESDAY 	= 3;
	public static final int DAY_THURSDAY 	= 4;
	public static final int DAY_FRIDAY 		= 5;
	public static final int DAY_SATURDAY 	= 6;
	
	/**
	 * Key under which goToDay passes one of the DAY_ ids to NotificationSettingsActivity.
	 */
	public static final String EXTRA_DAY_ID = "extraDayId";
	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		
		setContentView(R.layout.ac_exam_settings);
		
		listNotifications = new ArrayList<DayNotification>();
		
		setupActionBar();
		// Order matters: getExtra must set examId before the two exam lookups, and initUi must
		// create notifContainer and notificationController before loadNotifications fills them.
		getExtra();
		initUi();
		initTitleExam();
		loadNotifications();
	}
	
	private void setupActionBar(){
		ActionBar bar = getSupportActionBar();
		bar.setDisplayShowHomeEnabled(false);
		bar.setTitle("Settings");
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Runs on every return to the screen, not just in onCreate, so the date and weekday labels
		// show the stored values again.
		loadExamSettings();
		loadExamDate();
		//Touching counter
		StatisticCounter.checkTimeOpen(examId);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with checkTimeOpen in onResume for the same exam id.
		StatisticCounter.setTimeClose(examId);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.inflater_settings, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The three items handled here report true; any other id goes to the superclass and
		// returns its answer.
		boolean returner = true;
		switch (item.getItemId()) {
		case R.id.bar_calendar:
			openCalendar();
			break;
		case R.id.bar_help:
			openHelp();
			break;
		case R.id.bar_other_books:
			openOtherBooks();
			break;
		default:
			returner = super.onOptionsItemSelected(item);
			break;
		}
		return returner;
	}


	
	private void openOtherBooks() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ExamSettingsActivity.this);
		builder.setTitle("Other Books");
		builder.setMessage("Do you really want to change the book?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(ExamSettingsActivity.this, MainActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and closes the
				// activities above it, and finish() closes this one as well.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder.create().show();
	}

	private void openCalendar() {
		Intent i = new Intent(ExamSettingsActivity.this, CalendarActivity.class);
		i.putExtra("extraExamId", examId);
		startActivity(i);
	}
	
	private void openHelp() {
		final Intent i = new Intent(ExamSettingsActivity.this, HelpActivity.class);
		startActivity(i);
	}
	
	private void getExtra() {
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// A missing key gives 0, and with no extras at all examId keeps its default 0.
			examId = b.getInt("extraExamId", 0);
		}
	}
	
	private void initUi() {
		midtermResults = (TextView) findViewById(R.id.ac_exam_settings_midtern_results);
		examSubjects = (TextView) findViewById(R.id.ac_exam_settings_subjects);
		examDate = (TextView) findViewById(R.id.ac_exam_settings_date);
		midtermUnderline = (ImageView) findViewById(R.id.ac_exam_settings_midterm_result_underline);
		
		daySunday = (TextView) findViewById(R.id.ac_exam_settings_date_sunday);
		dayMonday = (TextView) findViewById(R.id.ac_exam_settings_date_monday);
		dayTuesday = (TextView) findViewById(R.id.ac_exam_settings_date_tuesday);
		dayWednesday = (TextView) findViewById(R.id.ac_exam_settings_date_wednesday);
		dayThursday = (TextView) findViewById(R.id.ac_exam_settings_date_thursday);
		dayFriday = (TextView) findViewById(R.id.ac_exam_settings_date_friday);
		daySaturday = (TextView) findViewById(R.id.ac_exam_settings_date_saturday);
		
		midtermResults.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ExamSettingsActivity.this, MidtermExamResultActivity.class);
				i.putExtra("extraExamId", examId);
				startActivity(i);
			}
		});
		
		examSubjects.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ExamSettingsActivity.this, ExamSubjectsActivity.class);
				i.putExtra("extraExamId", examId);
				startActivity(i);
			}
		});
		
		//Initialize notification container
		notifContainer = (LinearLayout) findViewById(R.id.ac_exam_settings_container);
		//Initialize notification controller
		notificationController = new NotificationController();
	}
	
	private void initTitleExam(){
		TextView title = (TextView) findViewById(R.id.title_exam);
		Exam exam = null;
		try {
			// A SQLException is only printed, and if no exam is found the title keeps the layout's
			// text.
			exam = HelperFactory.getHelper().getExamDAO().getExamByBookId(examId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(exam!=null){
			title.setText(exam.getName());
		}
	}
	
	private void loadNotifications(){
		try {
			Exam exam = HelperFactory.getHelper().getExamDAO().getExamByBookId(examId);
			if(exam != null){//If exam is not null
				//Initialize notification list
				notificationController.addNotificationsFromResource(new ArrayList<DayNotification>(exam.getNotifications()));
				//For every notification in our scheduled notification list we create notification chunk
				for (DayNotification notification: exam.getNotifications()) {
					// A null CalendarDay makes the row take its date from the stored notification,
					// and because isEdit is false here no time picker opens.
					notifContainer.addView(constructNotification(notification, null));
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_EXAM_DATE && resultCode == RESULT_EXAM_DATE) {
			finish();
		} else if(requestCode == 401 && resultCode == 401){
			CalendarDay day = (CalendarDay) data.getExtras().get("calendarDay");
			DayNotification editedNotif = (DayNotification) data.getExtras().get("notification");
			if(editedNotif != null){
				// isEdit must be set before constructNotification runs so that the rebuilt row
				// opens the time picker for the edited notification.
				isEdit = true;
				// The old row, its controller entry, its stored record and its alarm are removed
				// before the new row is built, and the new row is appended at the end of the
				// container, so an edited notification moves to the bottom.
				RelativeLayout relLayout = (RelativeLayout) tempView.getParent();
				notifContainer.removeView(relLayout);
				notificationController.editNotification(editedNotif);
				UserSettingsSaver.deleteDayNotification(editedNotif);
				deleteNotificationFromAlarm(editedNotif);
				notifContainer.addView(constructNotification(editedNotif, day));
			} else {
				notifContainer.addView(constructNotification(null, day));
			}
		}
	}
	
	private void loadExamDate() {
		SavedExamSettings settings = UserSettingsSaver.loadExamDate(ExamSettingsActivity.this, examId);
		if (settings != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(settings.getExamDate());
			Log.i(TAG, "ExamDate: "+settings.getExamDate());
			// Calendar.MONTH counts from 0, so March comes back as 2 and is passed as 3.
			examDate.setText(AppUtil.formatDate(this,
					calendar.get(Calendar.DAY_OF_MONTH), 
					calendar.get(Calendar.MONTH)+1, 
					calendar.get(Calendar.YEAR)));
		}
	}
	
	private void loadExamSettings() {
		// Weekdays that are missing from the list, or a null list, leave the label text as it was.
		List<Day> daysList = UserSettingsSaver.loadDaysList(ExamSettingsActivity.this, examId);

		
		if (daysList != null) {
			for (int i = 0; i < daysList.size(); i++) {
				Day d = daysList.get(i);
				switch (d.getDayId()) {
				case DAY_SUNDAY:
					daySunday.setText(setDayStatus(d));
					break;
				case DAY_MONDAY:
					dayMonday.setText(setDayStatus(d));
					break;
				case DAY_TUESDAY:
					dayTuesday.setText(setDayStatus(d));
					break;
				case DAY_WEDNESDAY:
					dayWednesday.setText(setDayStatus(d));
					break;
				case DAY_THURSDAY:
					dayThursday.setText(setDayStatus(d));
					break;
				case DAY_FRIDAY:
					dayFriday.setText(setDayStatus(d));
					break;
				case DAY_SATURDAY:
					daySaturday.setText(setDayStatus(d));
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Builds the weekday label: the day-off string, otherwise the time of the first notification
	 * in the list in 12-hour form, and an empty string when the list is empty.
	 */
	private String setDayStatus(Day day) {
		String status = "";
		
		if (!day.isDayOff()) {
			ArrayList<DayNotification> tempList = new ArrayList<DayNotification>(day.getNotifList());
			if (tempList != null && tempList.size() > 0) {
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(tempList.get(0).getDate());
				
				String am_pm = "AM";
				if (cal.get(Calendar.AM_PM) == Calendar.PM) {
					am_pm = "PM";						
				}
				
				// Calendar.HOUR is 0 for midnight and noon, so it is shown as 12; for example
				// 14:30 gives HOUR 2 and PM, and 00:30 gives 12 and AM.
				int hoursFormatted = cal.get(Calendar.HOUR);
				if (hoursFormatted == 0) {
					hoursFormatted = 12;
				}
				
				status = hoursFormatted+":"
						+AppUtil.formatMinutes(cal.get(Calendar.MINUTE))+" "
						+am_pm;
			}
		} else {
			status = getResources().getString(R.string.ac_exam_settings_day_off);
		}
		
		return status;
	}
	
	/**
	 * Cancel only closes the dialog; Continue starts ExamDateActivity for a result so
	 * onActivityResult can close this screen afterwards.
	 */
	public void onClickChooseExamDate(View v) {		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("Changing exam date");
		dialog.setMessage("Changing these dates will alter your schedule.\n\nWould you like to proceed?");
		dialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(ExamSettingsActivity.this, ExamDateActivity.class);
				i.putExtra("extraExamId", examId);
				startActivityForResult(i, REQUEST_EXAM_DATE);	
			}
		});
		dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		dialog.show();
		
	}
	
	public void onClickSunday(View v) {
		goToDay(DAY_SUNDAY);
	}
		
	public void onClickMonday(View v) {
		goToDay(DAY_MONDAY);
	}
	
	public void onClickTuesday(View v) {
		goToDay(DAY_TUESDAY);
	}
	
	public void onClickWednesday(View v) {
		goToDay(DAY_WEDNESDAY);
	}
	
	public void onClickThursday(View v) {
		goToDay(DAY_THURSDAY);
	}
	
	public void onClickFriday(View v) {
		goToDay(DAY_FRIDAY);
	}
	
	public void onClickSaturday(View v) {
		goToDay(DAY_SATURDAY);
	}

	/**
	 * Opens the weekly reminder settings for one weekday of this exam; the weekday label picks up
	 * any change in onResume.
	 */
	private void goToDay(int dayId) {
		Intent i = new Intent(ExamSettingsActivity.this, NotificationSettingsActivity.class);
		i.putExtra("extraExamId", examId);
		i.putExtra(EXTRA_DAY_ID, dayId);
		startActivity(i);
	}
	
	/**
	 * No "notification" extra is sent, so the result from CalendarActivity takes the new-row
	 * branch in onActivityResult.
	 */
	public void onClickAddNotification(View v) {
		Intent intent = new Intent(ExamSettingsActivity.this, CalendarActivity.class);
		intent.putExtra("setNotification", true);
		intent.putExtra("extraExamId", examId);
		startActivityForResult(intent, 401);
	}
	
	/**
	 * Method for construct the new notification chunk
	 * @param notification Saved notification from database
	 * @return View new created notification chunk
	 */
	private View constructNotification(final DayNotification notification, final CalendarDay calendayDay){
		LayoutInflater layoutInflater
		   = LayoutInflater.from(ExamSettingsActivity.this);  
		
		final View view = layoutInflater.inflate(R.layout.inflater_notification_item, null);
		final Button chooseDate = (Button) view.findViewById(R.id.inflater_notification_item_time);
		final Button delNotif = (Button) view.findViewById(R.id.inflater_notification_item_delete);
		final Button saveNotif = (Button) view.findViewById(R.id.inflater_notification_item_save);
		
		final EditText editMessage = (EditText) view.findViewById(R.id.inflater_notification_item_notification_text);
		
		// Without a CalendarDay the row starts at the current time. dayNotif is built on every
		// call: it is the object the row edits when no saved notification is given, and when one
		// is given every edit goes to that notification instead.
		Calendar calendar = Calendar.getInstance();
		if(calendayDay != null){
			calendar.setTimeInMillis(calendayDay.getDate());
		}
		final DayNotification dayNotif = new DayNotification();
		dayNotif.setMessage(editMessage.getText().toString());
		dayNotif.setDate(calendar.getTimeInMillis());
		// Formats the day, the full English month name, the year and a 12-hour time with AM or PM;
		// the time picker uses the same pattern.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM y h:mm a", Locale.ENGLISH);
		chooseDate.setText(dateFormat.format(calendar.getTime()));
		
		//Change notification date
		chooseDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button re-dates whichever object this row edits, and changeNotificationDate
				// records the button in tempView.
				if(notification != null){
					changeNotificationDate(v, notification);
				} else {
					changeNotificationDate(v, dayNotif);
				}
			}
		});
		//Delete notification
		delNotif.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//Delete notification chunk from the container
				LinearLayout parentLayout = (LinearLayout) view.getParent();
				parentLayout.removeView(view);
				//Remove this notification from notification list and delete from a database
				if(notification != null){
					notificationController.removeNotification(notification);
					UserSettingsSaver.deleteDayNotification(notification);
					deleteNotificationFromAlarm(notification);
				} else {
					notificationController.removeNotification(dayNotif);
					UserSettingsSaver.deleteDayNotification(dayNotif);
					deleteNotificationFromAlarm(dayNotif);
				}
			}
		});
		//Save notification
		saveNotif.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int res;
				if(notification != null){
					res = UserSettingsSaver.saveDayNotification(notification, examId);
				} else {
					res = UserSettingsSaver.saveDayNotification(dayNotif, examId);
				}
				// A result of -1 counts as a failed save and shows nothing; any other value shows
				// the toast.
				if(res != -1){
					Toast toast = Toast.makeText(ExamSettingsActivity.this, "Notification Saved", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
		//Set message of the notification
		editMessage.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke copies the whole text into the object this row edits; nothing is
				// stored until Save is pressed.
				if(s!=null){
					if(notification != null){
						notification.setMessage(s.toString());
					} else {
						dayNotif.setMessage(s.toString());
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		//If notification message and date exists insert it to the fields
		if(notification != null){
			// The watcher is already registered, so this setText also writes the same message back
			// into the notification.
			editMessage.setText(notification.getMessage());
			//Set the time to the button
			calendar.setTimeInMillis(notification.getDate());
			chooseDate.setText(dateFormat.format(calendar.getTime()));
			dayNotif.setDate(notification.getDate());
			dayNotif.setMessage(notification.getMessage());
			
			// isEdit is a one-shot flag set in onActivityResult; it is reset before the picker is
			// shown. The picked time goes to the notification itself, which Save stores.
			if(isEdit){
				isEdit = false;
				showTimePickerdialog(chooseDate, notification, calendayDay);
			}
		} else {
			// A new row opens the time picker at once, so its time is chosen before it is saved.
			showTimePickerdialog(chooseDate, dayNotif, calendayDay);
		}
		
		return view;
	}
	
	/**
	 * Opens a 12-hour picker that starts at the time held by the CalendarDay. The chosen hour and
	 * minute replace those of that date, while the seconds and milliseconds stay; for example,
	 * choosing 9:15 PM sets HOUR_OF_DAY 21 and MINUTE 15.
	 */
	private void showTimePickerdialog(final Button listenerCallerView, final DayNotification dayNotif, final CalendarDay day){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(day.getDate());
		TimePickerDialog dialog = new TimePickerDialog(ExamSettingsActivity.this,new TimePickerDialog.OnTimeSetListener() {
			// Only the first onTimeSet call for this dialog takes effect, so the notification is
			// not added or scheduled twice.
			boolean fired = false;
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				if(!fired){
					fired = true;
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(day.getDate());
					
					calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
					calendar.set(Calendar.MINUTE, minute);
					
					dayNotif.setDate(calendar.getTimeInMillis());
					dayNotif.setCalendarDay(day);
					
					
					SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM y h:mm a", Locale.ENGLISH);
					listenerCallerView.setText(dateFormat.format(calendar.getTime()));
					// The notification is added to the controller and scheduled here; nothing in
					// this handler writes it to storage, because the row's Save button does that.
					notificationController.addNotification(dayNotif);
					
					sendNotificationWithAlarm(dayNotif);
				
					// Ends the re-date begun by changeNotificationDate, so the next result cannot
					// remove this row by mistake.
					tempView = null;
				}
			}
		}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
		dialog.show();
		
	}
	
	/**
	 * Schedules a broadcast to BroadcastNotification with the notification as the "notif" extra.
	 * Each notification time has its own request code, so one alarm does not replace another, and
	 * FLAG_UPDATE_CURRENT puts this notification's extra in it.
	 */
	private void sendNotificationWithAlarm(DayNotification notif) {
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(this, BroadcastNotification.class);
		intent.putExtra("notif", notif);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, UserSettingsSaver.alarmRequestCode(notif), intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// These two calendars are used only for the log lines; the alarm uses the notification's
		// stored time directly.
		Calendar calendar = Calendar.getInstance();
		Calendar calendarNotif = Calendar.getInstance();
		calendarNotif.setTimeInMillis(notif.getDate());
		
		// RTC_WAKEUP takes wall-clock milliseconds and wakes the device, and a time already in the
		// past fires right away.
		am.set(AlarmManager.RTC_WAKEUP, notif.getDate(), pendingIntent);
		Log.i(TAG,"Current date: "+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE));
		Log.i(TAG,"Notification date: "+calendarNotif.get(Calendar.HOUR_OF_DAY)+":"+calendarNotif.get(Calendar.MINUTE));
	}
	/**
	 * PendingIntent matching ignores extras, so rebuilding the same component and the request code
	 * of the notification's time finds the scheduled intent to cancel.
	 */
	private void deleteNotificationFromAlarm(DayNotification notif) {
		// Cancel old alarm
	    AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
	    Intent intent = new Intent(this, BroadcastNotification.class);
	    intent.putExtra("notif", notif);
	    PendingIntent pendingIntent = PendingIntent.getBroadcast(this, UserSettingsSaver.alarmRequestCode(notif), intent, 0);
	    am.cancel(pendingIntent);
	}
	
	/**
	 * tempView is set before the calendar opens so that onActivityResult can find and remove this
	 * row when the new date comes back.
	 */
	private void changeNotificationDate(View v, DayNotification notification){
		tempView = v;
		Intent intent = new Intent(ExamSettingsActivity.this, CalendarActivity.class);
		intent.putExtra("setNotification", true);
		intent.putExtra("extraExamId", examId);
		intent.putExtra("notification", notification);
		startActivityForResult(intent, 401);
	}
	
}
