/*
 * Shows one slider row per exam subject so the user can rate each at 0, 25, 50, 75 or 100 percent,
 * and stores those ratings with the exam's saved settings. configureResultHolder builds
 * midtermResultOrigin from the exam's subjects at 100 and overlays progress stored earlier, and
 * each row's listener writes slider moves into those same SubjectSettings objects. saveProgress
 * persists midtermResultOrigin on pause, on back and from the save button, so edits are kept
 * without an explicit save. The test named in the header is picked by how far today lies into the
 * study period.
 */
package com.zalrarix.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.zalrarix.HelperFactory;
import com.zalrarix.R;
import com.zalrarix.data.DialogLessonCalculation;
import com.zalrarix.database.data.Exam;
import com.zalrarix.database.data.ExamSubject;
import com.zalrarix.database.data.ExamTest;
import com.zalrarix.database.data.SavedExamSettings;
import com.zalrarix.database.data.SubjectSettings;
import com.zalrarix.storage.SettingPreferences;
import com.zalrarix.util.AppUtil;
import com.zalrarix.util.LessonsCalculatorNew;
import com.zalrarix.util.UserSettingsSaver;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;

public class MidtermExamResultActivity extends SherlockActivity {

	/**
	 * Intent key for the exam id; read in getExtras and passed on to the calendar and exam
	 * settings screens.
	 */
	public static final String EXTRA_EXAM_ID = "extraExamId";
	private final String TAG = "MidtermResult";
	
	private LinearLayout resultHolder;
	
	private TextView examInfo;
	
	/**
	 * The object the rows edit and every save writes; when it is null no rows are built and saves
	 * only log.
	 */
	private SavedExamSettings midtermResultOrigin;
	private SavedExamSettings midtermResultSaved;
	
	private int examId;
	private ActionBar bar;
	
	private Button btnSaveChanges;
	
	/**
	 * The five values a slider snaps to, indexed 0 to 4 by the listener in getSubjectSettingsView.
	 */
	private int[] progressPositions = new int[]{0, 25, 50, 75, 100};
	
	/**
	 * True only when the exam's current settings exist with an empty midterm list; it blocks the
	 * calendar item until the user saves.
	 */
	private boolean isFirstRun = false;
	
	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.ac_midterm_exam_result);
		
		// getExtras must precede initUi because the rows are loaded by examId, initUi must precede
		// checkFirstRun because that toggles the button it finds, and setupActionBar must precede
		// setupMidtermResult because that retitles the bar.
		setupActionBar();
		
		getExtras();
		initUi();
		
		checkFirstRun();
		
		setupMidtermResult();
	}
	
	@Override
    public void onBackPressed() {
		// Saves before any branch, so ratings are stored even while the dialog keeps the screen
		// open.
		saveProgress(midtermResultOrigin);
				
		if (SettingPreferences.getInstance("userSettings", this).
				contains("current_settings_exam_result_set")) {
			if (LessonsCalculatorNew.isUserCanLearnAllLessons(this, examId)) {
				Toast.makeText(this, R.string.lessons_enough_lessons, Toast.LENGTH_LONG).show();
				finish();
			} else {
				// Until the calendar message has been shown, a dialog is shown instead of a toast
				// and the screen closes only from its positive button.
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
					Toast.makeText(MidtermExamResultActivity.this, R.string.lessons_not_enough_lessons, Toast.LENGTH_LONG).show();
					finish();
				}
			}
		} else {
			finish();
		}
    }
	
	@Override
	public void onPause() {
		super.onPause();
		saveProgress(midtermResultOrigin);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		
		if (SettingPreferences.getInstance("userSettings", this).
				contains("current_settings_exam_result_set")) {
			inflater.inflate(R.menu.inflater_calendar, menu);
		}
		
		return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.bar_help:
                openHelp();
                break;
            case R.id.bar_calendar:
            	if (isFirstRun) {
            		Toast.makeText(this, "You must save changes", Toast.LENGTH_SHORT).show();
            	} else {
            		openCalendar();
            	}
            	break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
	
	private void openHelp() {
		Intent i = new Intent(this, HelpActivity.class);
		startActivity(i);
	}
	
	private void setupActionBar() {
		bar = getSupportActionBar();
		bar.setTitle(R.string.ac_midterm_result_title_midterm_lower);
		bar.setIcon(R.drawable.bar_icon_home);
	}
	
	private void openCalendar() {
		Intent i = new Intent(this, CalendarActivity.class);
		i.putExtra(EXTRA_EXAM_ID, examId);
		startActivity(i);
	}
	
	private void getExtras() {
		Bundle extras = getIntent().getExtras();
		
		if (extras != null) {
			examId = extras.getInt(EXTRA_EXAM_ID);
		}
	}
	
	private void initUi() {
		resultHolder = (LinearLayout) findViewById(R.id.ac_midterm_result_holder);
		btnSaveChanges = (Button) findViewById(R.id.ac_midterm_exam_save_changes);
		examInfo = (TextView) findViewById(R.id.ac_midterm_exam_test_information);
		
		configureResultHolder();
	}
	
	private void checkFirstRun() {
		// A non-empty stored midterm list means results were saved before, so the button hides; an
		// empty list marks a first run. With no current settings the button shows but isFirstRun
		// keeps its false default, and a null settings object changes neither.
		if (UserSettingsSaver.currentExamExist(examId)) {
    		SavedExamSettings settings = UserSettingsSaver.getCurrentExamSettings(examId);
    		if (settings != null) {
    			if (settings.getMidternResult().size() != 0) {
    				btnSaveChanges.setVisibility(View.INVISIBLE);
    				isFirstRun = false;
    			} else {
    				btnSaveChanges.setVisibility(View.VISIBLE);
    				isFirstRun = true;
    			}
    		}
    	} else {
    		btnSaveChanges.setVisibility(View.VISIBLE);
    	}
	}
	
	private void setupMidtermResult() {
		{
			SavedExamSettings examSettings = UserSettingsSaver.loadExamDate(this, examId);
			
	        if (examSettings != null) {
	        	final Calendar examDate = Calendar.getInstance(), 
	        			studyStart = Calendar.getInstance(),
	        			currentDate = Calendar.getInstance();
	        	
	        	examDate.setTimeInMillis(examSettings.getExamDate());
	        	studyStart.setTimeInMillis(examSettings.getStudyDate());
	        	
	        	int studyDays = AppUtil.daysBetweenDates(studyStart, examDate);
	        	int daysLeft = AppUtil.daysBetweenDates(currentDate, examDate);
	        	
	        	// Integer half of the study period. With 30 study days studyMiddle is 15: 20 days
	        	// left picks the diagnostic test, 10 picks the midterm, and 1 or fewer picks the
	        	// final.
	        	int studyMiddle = studyDays / 2;
	        	ExamTest test = null;
	        	if (daysLeft > studyMiddle) {

					try {
						test = HelperFactory.getHelper().getExamTestDAO().getExamTestByExamId(examId, UserSettingsSaver.TEST_TYPE_DIAGNOSTIC);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					
	        	} else if (daysLeft <= studyMiddle && daysLeft > 1) {
	        		try {
						test = HelperFactory.getHelper().getExamTestDAO().getExamTestByExamId(examId, UserSettingsSaver.TEST_TYPE_MIDTERM);
					} catch (SQLException e) {
						e.printStackTrace();
					}
	        	} else if (daysLeft <= 1) {
	        		try {
						test = HelperFactory.getHelper().getExamTestDAO().getExamTestByExamId(examId, UserSettingsSaver.TEST_TYPE_FINAL);
					} catch (SQLException e) {
						e.printStackTrace();
					}
	        	}
	        	
	        	// A failed query leaves test null, so the header text and the title from
	        	// setupActionBar stay unchanged.
	        	if (test != null) {
	        		examInfo.setText(test.getAssignment() + " (" + test.getPage() + " pages)");
	        		bar.setTitle(test.getName());
	        	}
	        }
		}
	}
	
	public void onClickSaveChanges(View view) {
		UserSettingsSaver.saveExamResultStep(this);
		saveProgress(midtermResultOrigin);
		UserSettingsSaver.saveDefaultDays(this, examId);
		
		// The three saves run before this check, so it sees the ratings just stored. Every branch
		// opens ExamSettingsActivity for this exam and closes this screen; the dialog branch waits
		// for the positive button.
		if (LessonsCalculatorNew.isUserCanLearnAllLessons(this, examId)) {
			Toast.makeText(this, R.string.lessons_enough_lessons, Toast.LENGTH_LONG).show();
			Intent i = new Intent(this, ExamSettingsActivity.class);
			i.putExtra(EXTRA_EXAM_ID, examId);
			startActivity(i);
			finish();
		} else {
			if (!UserSettingsSaver.isCalendarMessageShowed(this)) {
				DialogLessonCalculation dialog = new DialogLessonCalculation(this);
				dialog.setPositiveButton(R.string.lessons_dialog_continue, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(MidtermExamResultActivity.this, ExamSettingsActivity.class);
						i.putExtra(EXTRA_EXAM_ID, examId);
						startActivity(i);
						finish();
					}
				});
				dialog.create().show();
			} else {
				Toast.makeText(MidtermExamResultActivity.this, R.string.lessons_not_enough_lessons, Toast.LENGTH_LONG).show();
				Intent i = new Intent(this, ExamSettingsActivity.class);
				i.putExtra(EXTRA_EXAM_ID, examId);
				startActivity(i);
				finish();
			}
		}
	}
	
	private void configureResultHolder() {
		// parseFromExam returns the stored result with its list replaced by every exam subject at
		// 100; midtermResultSaved, loaded separately, still carries earlier progress.
		midtermResultOrigin = parseFromExam();
		midtermResultSaved = UserSettingsSaver.loadMidtermResult(this, examId);
		
		ArrayList<SubjectSettings> originSettings = null, savedSettings = null;
		
		if (midtermResultOrigin != null) {
			// The copy holds the same element references as the collection getMidternResult
			// returns, so progress set on these elements below and by the sliders lands in those
			// objects.
			originSettings = new ArrayList<SubjectSettings>(midtermResultOrigin.getMidternResult());
		} else {
			Log.e(TAG, "Original subjects are null");
		}
		
		if (midtermResultSaved != null) {
			savedSettings = new ArrayList<SubjectSettings>(midtermResultSaved.getMidternResult());
		} else {
			Log.e(TAG, "Loaded subjects are null");
		}
		
		if (originSettings != null) {
			/*
			 * Loading progress (if exists) to origin data
			 */
			for (int i = 0; i < originSettings.size(); i++) {
				SubjectSettings originSubjectSetting = originSettings.get(i);
				
				if (savedSettings != null) {
					for (int j = 0; j < savedSettings.size(); j++) {
						SubjectSettings savedSubjectSetting = savedSettings.get(j);
						
						// Matching is by exam subject id; if the saved list holds an id twice the
						// later entry wins, and a subject with no match keeps 100.
						if (originSubjectSetting.getExm_subj_id() == savedSubjectSetting.getExm_subj_id()) {
							originSubjectSetting.setProgress(savedSubjectSetting.getProgress());
						}
					}
				}
				
				resultHolder.addView(getSubjectSettingsView(originSubjectSetting));
			}
		}
	}
	
	private View getSubjectSettingsView(SubjectSettings setting) {
		View view = LayoutInflater.from(this).inflate(R.layout.inflater_midterm_result_item, null);
		
		final TextView txtPercent = (TextView) view.findViewById(R.id.inflater_midterm_percent_edit);
		TextView txtName = (TextView) view.findViewById(R.id.inflater_midterm_subject_name);
		SeekBar seekPercent = (SeekBar) view.findViewById(R.id.inflater_midterm_percent_seek_bar);
		
		txtName.setText(setting.getName());
		txtPercent.setText(String.valueOf(setting.getProgress()));
		// The value is set before the listener is attached, so a loaded value is shown unsnapped
		// and does not call removeCalendarCalculation.
		seekPercent.setProgress(setting.getProgress());
		
		// The listener writes into setting, a shared object, so slider moves reach
		// midtermResultOrigin.
		SeekBar.OnSeekBarChangeListener seekProgressListener = new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Snap the progress to the nearest of the fixed positions
				if (progress > 12 && progress < 37) {
					txtPercent.setText(String.valueOf(progressPositions[1]));
					setting.setProgress(progressPositions[1]);
					seekBar.setProgress(progressPositions[1]);
				} else if (progress <= 12) {
					txtPercent.setText(String.valueOf(progressPositions[0]));
					setting.setProgress(progressPositions[0]);
					seekBar.setProgress(progressPositions[0]);
				} else if (progress >= 37 && progress < 63) {
					txtPercent.setText(String.valueOf(progressPositions[2]));
					setting.setProgress(progressPositions[2]);
					seekBar.setProgress(progressPositions[2]);
				} else if (progress >= 63 && progress < 87) {
					txtPercent.setText(String.valueOf(progressPositions[3]));
					setting.setProgress(progressPositions[3]);
					seekBar.setProgress(progressPositions[3]);
				} else if (progress >= 87){
					txtPercent.setText(String.valueOf(progressPositions[4]));
					setting.setProgress(progressPositions[4]);
					seekBar.setProgress(progressPositions[4]);
				}
				UserSettingsSaver.removeCalendarCalculation(MidtermExamResultActivity.this);
			}
		};
		
		seekPercent.setOnSeekBarChangeListener(seekProgressListener);
		
		return view;
	}
	
	private SavedExamSettings parseFromExam() {
		SavedExamSettings midtermResult = UserSettingsSaver.loadMidtermResult(this, examId);
		
		Exam exam = null;
		
		try {
			exam = HelperFactory.getHelper().getExamDAO().getExamByBookId(examId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		// With stored settings and an exam, the list is rebuilt from the exam's subjects at 100;
		// without the exam the stored settings return unchanged; without stored settings the
		// result is null and no rows appear.
		if (midtermResult != null) {
			if (exam != null) {
				ArrayList<ExamSubject> subjectList = new ArrayList<ExamSubject>(exam.getSubjects());
				ArrayList<SubjectSettings> settingsList = 
						new ArrayList<SubjectSettings>();
				for (int i = 0; i < subjectList.size(); i++) {
					ExamSubject subject = subjectList.get(i);
					SubjectSettings settings = new SubjectSettings();
					
					settings.setExm_subj_id(subject.getId());
					settings.setName(subject.getName());
					settings.setProgress(100);
					
					settingsList.add(settings);
				}
				midtermResult.setMidternResult(settingsList);
			}
		} else {
			Log.i(TAG, "midtermResult is null!!!");
		}
		return midtermResult;
	}
	
	/**
	 * Saving user exam settings
	 * @param subjectSettings settings to save
	 */
	private void saveProgress(SavedExamSettings subjectSettings) {
		// A null argument is only logged, so nothing is written when loading failed.
		if (subjectSettings != null) {
			UserSettingsSaver.removeCalendarCalculation(examId);
			UserSettingsSaver.saveMidtermResult(this, subjectSettings);
		} else {
			Log.e(TAG, "Saving settings are null");
		}
	}
}
