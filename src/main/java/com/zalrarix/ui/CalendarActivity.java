/*
 * Shows a month grid of an exam's study calendar and routes taps on its days. CalendarLoader
 * recalculates the schedule when UserSettingsSaver says it is needed, loads the stored CalendarDay
 * list into dayItemsList, then createNewCalendar rebuilds the number grid for calendarController's
 * month. A tapped date is matched to a loaded day. Depending on the mode, it then opens
 * CalendarDayActivity, hands the day back as a notification date, or receives a task being moved
 * there. Moving starts when CalendarDayActivity returns RESULT_DAY_CHANGE_DATE, which sets
 * mChooseDate and mChangeDateTask until a tap lands on a loaded day.
 */
package com.zalrarix.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.zalrarix.HelperFactory;
import com.zalrarix.R;
import com.zalrarix.adapter.CalendarNumbersAdapter;
import com.zalrarix.controller.CalendarDaysController;
import com.zalrarix.controller.CalendarMonthController;
import com.zalrarix.database.data.CalendarDay;
import com.zalrarix.database.data.DayNotification;
import com.zalrarix.database.data.Exam;
import com.zalrarix.database.data.ExamSubjectTask;
import com.zalrarix.storage.SettingPreferences;
import com.zalrarix.util.LessonsCalculatorNew;
import com.zalrarix.util.StatisticCounter;
import com.zalrarix.util.UserSettingsSaver;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CalendarActivity extends SherlockActivity {

    /**
     * Intent extra keys shared with CalendarDayActivity, which reads the day type, the task list
     * and the day's time in milliseconds under these names.
     */
    public static final String CALENDAR_DAY_TYPE        = "calendar_day_type";
    public static final String CALENDAR_SUBJECTS        = "calendar_subjects";
    public static final String CALENDAR_DAY_DATE        = "calendar_day_date";
    /**
     * Result and request codes exchanged with CalendarDayActivity; in onActivityResult only
     * RESULT_DAY_CHANGE_DATE, and RESULT_CANCELED for REQUEST_DAY_TASKS, change this screen.
     */
    public static final int RESULT_DAY_TASKS            = 201;
    public static final int RESULT_DAY_CHANGE_DATE      = 301;
    public static final int REQUEST_DAY_TASKS           = 101;
    private final String            TAG                 = "CalendarActivity";

    /**
     * Month names indexed 0 to 11, filled in fillDaysOfWeeks; the array is static, so every
     * instance shares and refills the same names.
     */
    static final String[] months = new String[12];
    /**
     * Weekday names for the header grid, with Sunday at index 0.
     */
    private       String[] daysOfWeek = new String[7];

    /**
     * Filled by CalendarLoader on its background thread; it stays null until the first load
     * finishes, and the number grid is only built after that.
     */
    private ArrayList<CalendarDay>      dayItemsList    = null;
    private CalendarMonthController     calendarController;
    private CalendarDaysController      daysController;
    private CalendarNumbersAdapter      adapter;
    private GridView                    gv;
    private int                         examId;
    /**
     * When true, the next tap on a loaded day moves mChangeDateTask to that day instead of opening
     * it.
     */
    private boolean                     mChooseDate     = false;
    /**
     * Set from the launching intent; when true, a tapped day is handed back to the caller as the
     * date for dayNotification.
     */
    private boolean                     mSetNotification= false;
    private ExamSubjectTask             mChangeDateTask;
    private CalendarDay                 currentCalendarDay;
    private DayNotification             dayNotification;

    @Override
    public void onCreate(Bundle savedState){
        super.onCreate(savedState);
        setContentView(R.layout.ac_calendar);
        // fillDaysOfWeeks also creates calendarController and daysController, so it has to run
        // before the loader whose onPostExecute reads the controller.
        getExtras();
        setupActionBar();
        fillDaysOfWeeks();
        // This first load clears dialog after dismissing it. It shows the hint toast only if the
        // progress dialog was actually shown, which onPreExecute skips while the activity is
        // finishing.
        new CalendarLoader() {
            @Override
            public void onPostExecute(Void result){
                createNewCalendar(calendarController.getCurrentMonth(), calendarController.getCurrentYear());
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                    dialog = null;
                    if (mSetNotification)
                        Toast.makeText(CalendarActivity.this, "Select the day", Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
        // Runs after setupActionBar so the exam name, when found, replaces the fixed Calendar
        // title.
        initTitleExam();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // checkTimeOpen here and setTimeClose in onPause bracket each period this screen is in the
        // foreground for the exam.
        StatisticCounter.checkTimeOpen(examId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticCounter.setTimeClose(examId);
    }

    /**
     * On SQLException or when no exam matches examId, the action bar keeps the title it already
     * has.
     */
    private void initTitleExam() {
        Exam exam = null;
        try {
            exam = HelperFactory.getHelper().getExamDAO().getExamByBookId(examId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (exam != null) {
            getSupportActionBar().setTitle(exam.getName());
        }
    }

    private void getExtras() {
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            // Missing keys give examId 0 and mSetNotification false; dayNotification may be null,
            // and the notification result then leaves that extra out.
            examId = extras.getInt("extraExamId");
            mSetNotification = extras.getBoolean("setNotification");
            dayNotification = (DayNotification) extras.get("notification");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.inflater_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        boolean result = true;
        switch (item.getItemId()){
            case R.id.bar_help:{
                openHelp();
                break;
            }
            case R.id.bar_other_books:{
                openOtherBooks();
                break;
            }
            case R.id.bar_settings: {
                openExamSettings();
                break;
            }
            default:{
                result = super.onOptionsItemSelected(item);
            }
        }
        return result;
    }

    private void openExamSettings() {
        Intent intent = new Intent(this, ExamSettingsActivity.class);
        // The exam id comes from the stored settings key, not from examId, and this screen
        // finishes so the settings screen replaces it.
        intent.putExtra("extraExamId", SettingPreferences.getInstance("userSettings",
                this).getInt("current_settings_current_exam"));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void openOtherBooks() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Other Books");
        builder.setMessage("Do you really want to change the book?");
        // Only Yes leaves: MainActivity is brought up with CLEAR_TOP and this screen finishes; No
        // just closes the dialog.
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(CalendarActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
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

    private void openHelp() {
        Intent i = new Intent(this, HelpActivity.class);
        startActivity(i);
    }

    private void setupActionBar() {
        getSupportActionBar().setTitle("Calendar");
        getSupportActionBar().setIcon(R.drawable.bar_icon_home);
    }

    /**
     * Builds the listener the number adapter calls on a day tap; each createNewCalendar call makes
     * a new one.
     */
    private CalendarNumbersAdapter.ICalendarSelectionListener createCalendarAdapterListener(){
        return new CalendarNumbersAdapter.ICalendarSelectionListener(){
            @Override
            public void onDaySelected(Calendar selectedDay) {
                // Normal mode matches the tapped date against every loaded day by year, month and
                // day of month in the default time zone, so the time inside a stored value does
                // not matter. A stored midnight value and a tapped noon value on the same date
                // match. The loop does not stop at the first match, and a date with no loaded day
                // does nothing.
                if (!mChooseDate) {
                    for (int i = 0; i < dayItemsList.size(); i++) {
                        final CalendarDay day = dayItemsList.get(i);
                        Calendar dayDate = Calendar.getInstance();
                        dayDate.setTimeInMillis(day.getDate());
                        if (selectedDay.get(Calendar.YEAR) == dayDate.get(Calendar.YEAR)
                                && selectedDay.get(Calendar.MONTH) == dayDate.get(Calendar.MONTH)
                                && selectedDay.get(Calendar.DAY_OF_MONTH) == dayDate.get(Calendar.DAY_OF_MONTH)) {
                            // Notification mode: Ok returns result code 401 with the day under
                            // calendarDay, plus dayNotification when one was passed in; Cancel
                            // finishes without setting a result.
                            if (mSetNotification){
                                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
                                AlertDialog.Builder builder = new AlertDialog.Builder(CalendarActivity.this);
                                builder.setMessage("Your notification will be sent on "
                                        + format.format(dayDate.getTime()));
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent intent = new Intent();
                                        if (dayNotification != null)
                                            intent.putExtra("notification", dayNotification);
                                        intent.putExtra("calendarDay", day);
                                        setResult(401, intent);
                                        finish();
                                    }
                                });
                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finish();
                                    }
                                });
                                builder.create().show();
                            }
                            else
                                startDayActivity(day);
                        }
                    }
                } else {
                    // Move mode needs a task from onActivityResult; a tap on a date without a
                    // loaded day leaves the mode on.
                    if (mChangeDateTask != null) {
                        for (int i = 0; i < dayItemsList.size(); i++) {
                            final CalendarDay day = dayItemsList.get(i);
                            Calendar dayDate = Calendar.getInstance();
                            dayDate.setTimeInMillis(day.getDate());
                            if (selectedDay.get(Calendar.YEAR) == dayDate.get(Calendar.YEAR)
                                    && selectedDay.get(Calendar.MONTH) == dayDate.get(Calendar.MONTH)
                                    && selectedDay.get(Calendar.DAY_OF_MONTH) == dayDate.get(Calendar.DAY_OF_MONTH)) {
                                // The task is pointed at the tapped day, flagged as moved and
                                // saved before the reload, so the reloaded days already contain
                                // it.
                                mChangeDateTask.setCalendarDay(day);
                                mChangeDateTask.setMoved(true);
                                UserSettingsSaver.saveExamSubjectTask(mChangeDateTask);
                                // The reload runs only once a grid exists, since the adapter and
                                // gv fields are set only by createNewCalendar.
                                if (adapter != null && gv != null) {
                                    new CalendarLoader() {
                                        @Override
                                        public void onPostExecute(Void result) {
                                            createNewCalendar(calendarController.getCurrentMonth(), calendarController.getCurrentYear());
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            // mChooseDate is still true here because it is cleared
                                            // only below or on Ok, so the moved message appears
                                            // after the grid is rebuilt; Ok then opens the day the
                                            // task was moved to.
                                            if (mChooseDate){
                                                AlertDialog.Builder builder = new AlertDialog.Builder(CalendarActivity.this);
                                                builder.setMessage("Your Lesson Was Moved!");
                                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        mChooseDate = false;
                                                        startDayActivity(day);
                                                    }
                                                });
                                                builder.create().show();
                                            }
                                            mChooseDate = false;
                                        }
                                    }.execute();
                                }
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Passes the day's type, a copy of its task list as an ArrayList for the intent, its time in
     * milliseconds and examId, and waits for REQUEST_DAY_TASKS.
     */
    private void startDayActivity(CalendarDay day){
        currentCalendarDay = day;
        Log.i(TAG, "Current day task size: " + currentCalendarDay.getSubjectTasks().size());
        Intent intent = new Intent(this, CalendarDayActivity.class);
        intent.putExtra(CALENDAR_DAY_TYPE, day.getDayType());
        intent.putExtra(CALENDAR_SUBJECTS, new ArrayList<ExamSubjectTask>(day.getSubjectTasks()));
        intent.putExtra(CALENDAR_DAY_DATE, day.getDate());
        intent.putExtra("examId", examId);
        startActivityForResult(intent, REQUEST_DAY_TASKS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "RETURNED! Result code: " + resultCode);
        // If the day tasks were changed and user returns back to Calendar, then we need to update UI
        if (requestCode == REQUEST_DAY_TASKS && resultCode == RESULT_CANCELED) {
            // A grid must already exist; the reload runs the full loader, including any schedule
            // recalculation, and redraws the month the controller currently shows.
            if (adapter != null && gv != null){
                new CalendarLoader() {
                    @Override
                    public void onPostExecute(Void aVoid) {
                        createNewCalendar(calendarController.getCurrentMonth(),calendarController.getCurrentYear());
                        if (dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }
                }.execute();
            }
        } else if (resultCode == RESULT_DAY_CHANGE_DATE){
            mChooseDate = true;
            mChangeDateTask = (ExamSubjectTask) (data.getExtras().get("task"));
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Select the day!");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            builder.create().show();
        } else {
            Log.e(TAG, "Something goes wrong! RequestCode: " + requestCode + ", ResultCode: " + resultCode);
        }

    }

    /**
     * Fills both name arrays from string resources, creates the two controllers and binds the
     * weekday header grid. The local gv and adapter shadow the fields, which keep pointing at the
     * number grid.
     */
    private void fillDaysOfWeeks(){
        Resources res = getResources();
        // Index 0 is Sunday through 6 for Saturday, the order the header grid shows.
        for (int i = 0; i < daysOfWeek.length; i++){
            switch(i){
                case 0:{
                    daysOfWeek[i] = res.getString(R.string.day_sun);
                    break;
                }
                case 1:{
                    daysOfWeek[i] = res.getString(R.string.day_mon);
                    break;
                }
                case 2:{
                    daysOfWeek[i] = res.getString(R.string.day_tue);
                    break;
                }
                case 3:{
                    daysOfWeek[i] = res.getString(R.string.day_wed);
                    break;
                }
                case 4:{
                    daysOfWeek[i] = res.getString(R.string.day_thu);
                    break;
                }
                case 5:{
                    daysOfWeek[i] = res.getString(R.string.day_fri);
                    break;
                }
                case 6:{
                    daysOfWeek[i] = res.getString(R.string.day_sat);
                }
            }
        }
        // Index 0 is January; createNewCalendar looks names up by month number, so months are
        // counted from 0.
        for (int i = 0; i < months.length; i++){
            switch(i){
                case 0:{
                    months[i] = res.getString(R.string.month_january);
                    break;
                }
                case 1:{
                    months[i] = res.getString(R.string.month_febriary);
                    break;
                }
                case 2:{
                    months[i] = res.getString(R.string.month_march);
                    break;
                }
                case 3:{
                    months[i] = res.getString(R.string.month_april);
                    break;
                }
                case 4:{
                    months[i] = res.getString(R.string.month_may);
                    break;
                }
                case 5:{
                    months[i] = res.getString(R.string.month_june);
                    break;
                }
                case 6:{
                    months[i] = res.getString(R.string.month_july);
                    break;
                }
                case 7:{
                    months[i] = res.getString(R.string.month_august);
                    break;
                }
                case 8:{
                    months[i] = res.getString(R.string.month_september);
                    break;
                }
                case 9:{
                    months[i] = res.getString(R.string.month_october);
                    break;
                }
                case 10:{
                    months[i] = res.getString(R.string.month_november);
                    break;
                }
                case 11:{
                    months[i] = res.getString(R.string.month_december);
                    break;
                }
            }
        }
        calendarController = new CalendarMonthController();
        daysController = new CalendarDaysController();
        GridView gv = (GridView) findViewById(R.id.uc_calendar_month_year_grid_daysofweeks);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.cell_day_of_week,
                R.id.cell_day_of_week_value, daysOfWeek);
        gv.setAdapter(adapter);
    }

    /**
     * Takes a View so it can serve as a click handler. It steps the controller and reruns the full
     * loader, whose onPostExecute draws the new month.
     */
    public void onClickNextMonth(View view){
        calendarController.nextMonth();
        new CalendarLoader().execute();
    }

    public void onClickPreviousMonth(View view){
        calendarController.previousMonth();
        new CalendarLoader().execute();
    }

    /**
     * month indexes months, so it must be 0 to 11. A new adapter and listener replace the old ones
     * on the number grid, built from the controller's day cells for that month and the current
     * dayItemsList.
     */
    public void createNewCalendar(int month, int year){
        adapter = new CalendarNumbersAdapter(daysController.updateDays(month, year), dayItemsList, this,
                createCalendarAdapterListener());
        gv = (GridView) findViewById(R.id.uc_calendar_month_year_grid_numbers);
        gv.setAdapter(adapter);
        TextView tvMonth = (TextView) findViewById(R.id.uc_calendar_month_year_panel_text_month);
        tvMonth.setText(months[month] + " ");
        TextView tvYear = (TextView) findViewById(R.id.uc_calendar_month_year_panel_text_year);
        tvYear.setText(" " + Integer.toString(year));
    }

    /**
     * One progress dialog, background load and grid rebuild; callers override onPostExecute to add
     * steps after the rebuild.
     */
    public class CalendarLoader extends AsyncTask<Void, Void, Void>{

        /**
         * Created with the task so onPreExecute can show it and onPostExecute can dismiss it.
         */
        public ProgressDialog dialog = new ProgressDialog(CalendarActivity.this);

        @Override
        public void onPreExecute(){
            if(!CalendarActivity.this.isFinishing() && dialog != null) {
                dialog.setMessage("Loading...");
                dialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Recalculation runs only when UserSettingsSaver reports it is needed. A failure is
            // logged and the stored days are still loaded, so the grid shows whatever
            // loadCalendarDays returns.
            if(UserSettingsSaver.isCalendarCalculationNeeded(examId)){
                try {
                    LessonsCalculatorNew.calculateUserSchedule(CalendarActivity.this, examId);
                } catch (Exception e){
                    Log.e(TAG, "Schedule calculation failed", e);
                    dialog.dismiss();
                }
            }
            // Replaces dayItemsList off the main thread; the tap listener reads it only after
            // onPostExecute has rebuilt the grid.
            dayItemsList = UserSettingsSaver.loadCalendarDays(CalendarActivity.this, examId);
            if (dayItemsList != null)
                Log.i(TAG, "Loaded calendar days size: " + dayItemsList.size());
            else
                Log.e(TAG, "Loaded calendar days are null");
            return null;
        }

        @Override
        public void onPostExecute(Void result){
            createNewCalendar(calendarController.getCurrentMonth(), calendarController.getCurrentYear());
            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }
}
