/*
 * Lets the user pick an exam date and a study start date for one exam, checks them against today
 * and against each other, and stores them. The exam id arrives as an intent extra, saved dates are
 * loaded into the year, month and day fields, and each accepted pick updates those fields and the
 * button text. The pick then clears the exam's calendar calculation and notifications and runs
 * SaveThread to store both dates. The save button, back key and menu then move on to the result
 * screen, the calendar, help or the exam list.
 */
package com.zalrarix.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.zalrarix.HelperFactory;
import com.zalrarix.R;
import com.zalrarix.data.DialogLessonCalculation;
import com.zalrarix.database.data.SavedExamSettings;
import com.zalrarix.storage.SettingPreferences;
import com.zalrarix.util.AppUtil;
import com.zalrarix.util.LessonsCalculatorNew;
import com.zalrarix.util.UserSettingsSaver;

import java.sql.SQLException;
import java.util.Calendar;

public class ExamDateActivity extends SherlockActivity {
    /**
     * Log tag used by the date-saving and loading messages.
     */
    public final String TAG = "ExamDate";
    /**
     * Intent extra key that carries the exam id into this screen and on to the result and calendar
     * screens.
     */
    public static final String EXTRA_EXAM_ID = "extraExamId";
    /**
     * Picker codes passed to showDatePicker; the date listener checks them to decide which date
     * fields and button it updates.
     */
    private final int CODE_EXAM = 1;
    private final int CODE_STUDY = 2;
    private int examId;
    /**
     * Today's date as read in onCreate, with the month zero-based as in Calendar.MONTH; it bounds
     * both pickers and is the reset value for the study date.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    /**
     * A year or day of 0 in these fields means that date has not been chosen or loaded yet.
     */
    private int examYear;
    private int examMonth;
    private int examDay;
    private int studyYear;
    private int studyMonth;
    private int studyDay;
    private Button examDate;
    private Button studyDate;
    private Button saveDate;
    /**
     * True while the exam has no saved entry; it blocks opening the calendar until changes are
     * saved.
     */
    private boolean isFirst = false;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.ac_exam_date);

        setupActionBar();
        getCurrentDate();
        getExtras();
        initUi();
    }

    @Override
    public void onBackPressed() {
        if (UserSettingsSaver.currentExamExist(examId)) {
            if (LessonsCalculatorNew.isUserCanLearnAllLessons(this, examId)) {
                Toast.makeText(this, R.string.lessons_enough_lessons, Toast.LENGTH_LONG).show();
                finish();
            } else {
                if (!UserSettingsSaver.isCalendarMessageShowed(this)) {
                    DialogLessonCalculation dialog = new DialogLessonCalculation(this);
                    dialog.setPositiveButton(R.string.lessons_dialog_continue, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    dialog.create().show();
                } else {
                    Toast.makeText(this, R.string.lessons_not_enough_lessons, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        } else {
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.inflater_exam_date, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.bar_calendar:
                openCalendar();
                return true;
            case R.id.bar_help:
                openHelp();
                break;
            case R.id.bar_exams:
                showChangeExamDialog();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Without extras, examId keeps its default of 0.
     */
    public void getExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            examId = extras.getInt(EXTRA_EXAM_ID);
        }
    }

    private void getCurrentDate() {
        Calendar c = Calendar.getInstance();
        currentYear = c.get(Calendar.YEAR);
        currentMonth = c.get(Calendar.MONTH);
        currentDay = c.get(Calendar.DAY_OF_MONTH);
    }

    private void setupActionBar() {
        ActionBar bar = getSupportActionBar();
        bar.setTitle(R.string.ac_exam_settings_exam);
        bar.setIcon(R.drawable.bar_icon_home);
    }

    /**
     * The study button refuses to open until an exam date exists, because the study date is
     * checked against it. loadDate must run after the buttons are found, since it writes their
     * text.
     */
    public void initUi() {
        examDate = (Button) findViewById(R.id.ac_exam_date_exam);
        studyDate = (Button) findViewById(R.id.ac_exam_date_study);
        saveDate = (Button) findViewById(R.id.ac_exam_save_changes);
        examDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(CODE_EXAM);
            }
        });
        studyDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (examYear == 0 || examDay == 0) {
                    Toast.makeText(ExamDateActivity.this, R.string.messages_empty_exam_date, Toast.LENGTH_SHORT).show();
                    animateView(examDate);
                } else {
                    showDatePicker(CODE_STUDY);
                }
            }
        });
        loadDate();
        checkFirstRun();
    }

    /**
     * The save button is shown only for an exam with no saved entry; once saved, date picks are
     * stored straight away by the picker listener.
     */
    private void checkFirstRun() {
        if (UserSettingsSaver.currentExamExist(examId)) {
            saveDate.setVisibility(View.INVISIBLE);
            isFirst = false;
        } else {
            saveDate.setVisibility(View.VISIBLE);
            isFirst = true;
        }
    }

    /**
     * The dialog opens on the date already chosen for that field, or on today when the field's
     * year is still 0.
     */
    private void showDatePicker(int pickerType) {
        int datePickerYear = currentYear;
        int datePickerMonth = currentMonth;
        int datePickerDay = currentDay;

        if (pickerType == CODE_EXAM) {
            if (examYear > 0) {
                datePickerYear = examYear;
                datePickerMonth = examMonth;
                datePickerDay = examDay;
            }
        } else if (pickerType == CODE_STUDY) {
            if (studyYear > 0) {
                datePickerYear = studyYear;
                datePickerMonth = studyMonth;
                datePickerDay = studyDay;
            }
        }

        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (pickerType == CODE_EXAM) {
                    // Arguments follow checkExamDate's day, month, year order.
                    if (checkExamDate(dayOfMonth, monthOfYear, year)) {
                        examDate.setText(AppUtil.formatDate(ExamDateActivity.this, dayOfMonth, monthOfYear + 1, year));
                        examYear = year;
                        examMonth = monthOfYear;
                        examDay = dayOfMonth;

                        // If the new exam date falls before the current study date, the study date
                        // is reset to today so the pair stays ordered.
                        if (isExamdateLowerStudydate()) {
                            studyYear = currentYear;
                            studyMonth = currentMonth;
                            studyDay = currentDay;
                            studyDate.setText(AppUtil.formatDate(ExamDateActivity.this, studyDay, studyMonth + 1, studyYear));

                            Toast.makeText(ExamDateActivity.this, R.string.messages_exam_date_lower_study_date, Toast.LENGTH_LONG).show();
                        }

                        // Any date change makes the stored lesson calculation and the exam's
                        // notifications out of date, so both are removed before saving.
                        UserSettingsSaver.removeCalendarCalculation(examId);
                        UserSettingsSaver.deleteExamNotifications(ExamDateActivity.this, examId);

                        new SaveThread().execute();
                    } else {
                        animateView(examDate);
                    }
                }
                if (pickerType == CODE_STUDY) {
                    // The study date is checked against the exam date in the fields, which the
                    // study button guarantees is set.
                    if (checkStudyDate(dayOfMonth, examDay, monthOfYear, examMonth, year, examYear)) {
                        studyDate.setText(AppUtil.formatDate(ExamDateActivity.this, dayOfMonth, monthOfYear + 1, year));
                        studyYear = year;
                        studyMonth = monthOfYear;
                        studyDay = dayOfMonth;

                        Log.i(TAG, "Saving date: " + studyDay + "." + studyMonth + "." + studyYear);

                        UserSettingsSaver.removeCalendarCalculation(examId);
                        UserSettingsSaver.deleteExamNotifications(ExamDateActivity.this, examId);

                        // The stored settings row, if one exists, gets the new study millis
                        // directly through the DAO. A SQLException is only printed, and the flow
                        // still goes on to SaveThread.
                        SavedExamSettings settings = null;

                        try {
                            settings = HelperFactory.getHelper().getSavedExamSettingsDAO().getSavedExamSettingByExamId(examId);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        if (settings != null) {
                            Calendar studyCalendar = Calendar.getInstance();
                            studyCalendar.set(studyYear, studyMonth, studyDay);
                            settings.setStudyDate(studyCalendar.getTimeInMillis());

                            try {
                                HelperFactory.getHelper().getSavedExamSettingsDAO().update(settings);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }

                        }

                        new SaveThread().execute();
                    } else {
                        animateView(studyDate);
                    }
                }
            }
        }, datePickerYear, datePickerMonth, datePickerDay);

        dialog.show();
    }

    /**
     * Runs saveDate off the main thread while a progress dialog is shown. The dialog is built when
     * the task is constructed, and it is shown in onPreExecute and dismissed in onPostExecute.
     */
    public class SaveThread extends AsyncTask<Void, Void, Void> {
        ProgressDialog dial = new ProgressDialog(ExamDateActivity.this);

        @Override
        public void onPreExecute() {
            dial.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            saveDate();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            if (dial != null && dial.isShowing()) {
                dial.dismiss();
            }
        }
    }

    public void onClickChangeExam(View view) {
        Toast.makeText(this, "Not implemented yet", Toast.LENGTH_SHORT).show();
    }

    /**
     * Both dates must be set before moving on. Otherwise a toast names the missing date and its
     * button is shaken. With both set, the result screen opens for the same exam and this step is
     * recorded as done.
     */
    public void onClickSaveChanges(View view) {
        if (examYear == 0 || examDay == 0) {
            Toast.makeText(this, R.string.messages_empty_exam_date, Toast.LENGTH_LONG).show();
            animateView(examDate);
        } else if (studyYear == 0 || studyDay == 0) {
            Toast.makeText(this, R.string.messages_empty_study_date, Toast.LENGTH_LONG).show();
            animateView(studyDate);
        } else {
            if (examYear == 0 && examDay == 0
                    && studyYear == 0 && studyDay == 0) {
                Toast.makeText(this, R.string.messages_empty_dates, Toast.LENGTH_LONG).show();
                animateView(examDate);
                animateView(studyDate);
            } else {
                Intent i = new Intent(this, MidtermExamResultActivity.class);
                i.putExtra(EXTRA_EXAM_ID, examId);
                startActivity(i);
                UserSettingsSaver.saveExamDateStep(this);
                finish();
            }
        }
    }

    /**
     * The calendar needs saved dates, so it stays closed until the exam has a saved entry.
     */
    private void openCalendar() {
        if (!isFirst) {
            Intent i = new Intent(this, CalendarActivity.class);
            i.putExtra(EXTRA_EXAM_ID, examId);
            startActivity(i);
        } else {
            Toast.makeText(this, "You must save changes", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clears the stored current-exam choice, its date and result steps, the saved exam and
     * schedule data and the calendar-message flag, so the next screen starts without a chosen
     * exam.
     */
    private void openExamMenu() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        // RESULT_EXAM_DATE goes back to whatever started this activity when it finishes.
        setResult(ExamSettingsActivity.RESULT_EXAM_DATE);

        SettingPreferences pref = SettingPreferences.getInstance("userSettings", this);
        pref.delete("current_settings_current_exam");
        pref.delete("current_settings_exam_date_set");
        pref.delete("current_settings_exam_result_set");

        pref = SettingPreferences.getInstance("savedJsons", this);
        pref.delete("settings_exam");
        pref.delete("settings_schedule");

        UserSettingsSaver.removeCalendarMessageShowed(this);

        finish();
    }

    /**
     * The "No" button does nothing, which just closes the dialog.
     */
    private void showChangeExamDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Other Books");
        builder.setMessage("Do you really want to change the book?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openExamMenu();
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

    /**
     * The parameters hide the exam fields, so this checks the picked date and not the stored one.
     * The date must not be before today: years are compared first, then months, then days. For
     * example, same year and month but day one less than today is rejected. If a study date is
     * set, AppUtil.daysBetweenDates from study to exam must be at least 7.
     */
    private boolean checkExamDate(int examDay, int examMonth, int examYear) {
        Calendar examCalendar;
        Calendar studyCalendar;

        boolean result = true;

        if (examYear < currentYear) {
            Toast.makeText(this, R.string.messages_incorrect_exam_date, Toast.LENGTH_SHORT).show();
            result = false;
        } else if (examYear == currentYear) {
            if (examMonth < currentMonth) {
                Toast.makeText(this, R.string.messages_incorrect_exam_date, Toast.LENGTH_SHORT).show();
                result = false;
            } else if (examMonth == currentMonth) {
                if (examDay < currentDay) {
                    Toast.makeText(this, R.string.messages_incorrect_exam_date, Toast.LENGTH_SHORT).show();
                    result = false;
                }
            }
        }

        if (result) {
            if (studyYear != 0 && studyDay != 0) {
                examCalendar = Calendar.getInstance();
                examCalendar.set(examYear, examMonth, examDay);

                studyCalendar = Calendar.getInstance();
                studyCalendar.set(studyYear, studyMonth, studyDay);

                if (AppUtil.daysBetweenDates(studyCalendar, examCalendar) < 7) {
                    Toast.makeText(this, R.string.messages_incorrect_exam_date_week, Toast.LENGTH_SHORT).show();
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * Accepts a study date only if it lies between today and the exam date, and
     * AppUtil.daysBetweenDates from it to the exam gives at least 7. Each failure shows its own
     * toast.
     */
    private boolean checkStudyDate(int studyDay, int examDay, int studyMonth, int examMonth, int studyYear, int examYear) {
        Calendar examCalendar;
        Calendar studyCalendar;
        Calendar currentCalendar;

        boolean result = true;

        // Today is built first: the others keep the time of day at which they are built, so a study
        // date of today is never earlier than today.
        currentCalendar = Calendar.getInstance();
        currentCalendar.set(currentYear, currentMonth, currentDay);

        examCalendar = Calendar.getInstance();
        examCalendar.set(examYear, examMonth, examDay);

        studyCalendar = Calendar.getInstance();
        studyCalendar.set(studyYear, studyMonth, studyDay);

        long examTime = examCalendar.getTimeInMillis();
        long studyTime = studyCalendar.getTimeInMillis();
        long currentTime = currentCalendar.getTimeInMillis();

        if (studyTime >= currentTime && studyTime <= examTime) {
            if (AppUtil.daysBetweenDates(studyCalendar, examCalendar) < 7) {
                Toast.makeText(this, R.string.messages_incorrect_exam_date_week, Toast.LENGTH_SHORT).show();
                result = false;
            }
        } else {
            Toast.makeText(this, R.string.messages_incorrect_study_date, Toast.LENGTH_SHORT).show();
            result = false;

        }

        return result;
    }

    /**
     * Compares full millis, so the two calendars' times of day count as well as their dates.
     */
    private boolean isExamdateLowerStudydate() {
        Calendar examCalendar;
        Calendar studyCalendar;

        examCalendar = Calendar.getInstance();
        examCalendar.set(examYear, examMonth, examDay);
        studyCalendar = Calendar.getInstance();
        studyCalendar.set(studyYear, studyMonth, studyDay);

        return examCalendar.getTimeInMillis() < studyCalendar.getTimeInMillis();
    }

    /**
     * Fades the view from full to 60% alpha and back. One run plus two reversed repeats of 80 ms
     * each makes about 240 ms, used to point the user at a field that needs fixing.
     */
    private void animateView(View view) {
        long animationMillisec = 80;

        Animation alphaAnimation = new AlphaAnimation(1.f, 0.6f);
        alphaAnimation.setDuration(animationMillisec);
        alphaAnimation.setRepeatCount(2);
        alphaAnimation.setRepeatMode(Animation.REVERSE);

        view.startAnimation(alphaAnimation);
    }

    /**
     * Called from SaveThread's background step; it reads the date fields as they stand when the
     * task runs.
     */
    private void saveDate() {
        SavedExamSettings examSettings = new SavedExamSettings();
        // Calendar.set changes only the date, so both stored millis keep one current time of day.
        Calendar studyCalendar = Calendar.getInstance();
        Calendar examCalendar = (Calendar) studyCalendar.clone();

        examCalendar.set(examYear, examMonth, examDay);
        studyCalendar.set(studyYear, studyMonth, studyDay);

        examSettings.setExamId(examId);
        examSettings.setExamDate(examCalendar.getTimeInMillis());
        examSettings.setStudyDate(studyCalendar.getTimeInMillis());

        Log.i(TAG, "Saving milliseconds: " + examCalendar.getTimeInMillis() + " and study " + studyCalendar.getTimeInMillis());

        UserSettingsSaver.saveExamDate(this, examSettings);
    }

    /**
     * Fills the date fields and button text from the stored millis for this exam; with nothing
     * stored, fields stay 0 and only a log line is written.
     */
    private void loadDate() {
        SavedExamSettings examSettings = UserSettingsSaver.loadExamDate(this, examId);
        Calendar examCalendar;
        Calendar studyCalendar;

        if (examSettings != null) {
            examCalendar = Calendar.getInstance();
            examCalendar.setTimeInMillis(examSettings.getExamDate());
            studyCalendar = Calendar.getInstance();
            studyCalendar.setTimeInMillis(examSettings.getStudyDate());

            examYear = examCalendar.get(Calendar.YEAR);
            examMonth = examCalendar.get(Calendar.MONTH);
            examDay = examCalendar.get(Calendar.DAY_OF_MONTH);

            studyYear = studyCalendar.get(Calendar.YEAR);
            studyMonth = studyCalendar.get(Calendar.MONTH);
            studyDay = studyCalendar.get(Calendar.DAY_OF_MONTH);

            Log.i(TAG, "Date: " + studyDay + "." + studyMonth + "." + studyYear);

            examDate.setText(AppUtil.formatDate(this, examDay, examMonth + 1, examYear));
            studyDate.setText(AppUtil.formatDate(this, studyDay, studyMonth + 1, studyYear));

        } else {
            Log.i(TAG, "Exam settings are null! Achtung! Achtung! Achtung!");
        }
    }
}
