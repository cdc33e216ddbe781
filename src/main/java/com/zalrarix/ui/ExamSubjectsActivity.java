/*
 * Lists the subjects of one exam, found by the exam id in the launching intent, as one inflated
 * row per subject with the name in upper case and labels for tests and lessons. Tapping the
 * lessons label opens LessonsActivity for a result, passing the subject's name and a list of its
 * tasks. If the lookup fails or finds no exam, the holder stays empty.
 */
package com.zalrarix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.zalrarix.HelperFactory;
import com.zalrarix.R;
import com.zalrarix.database.data.Exam;
import com.zalrarix.database.data.ExamSubject;
import com.zalrarix.database.data.ExamSubjectTask;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * This class is a subjects list
 *
 */
public class ExamSubjectsActivity extends SherlockActivity {
	/**
	 * Extras
	 */
	public static final String EXTRA_SUBJECT_NAME = "subject_name";
	/**
	 * Carries an ArrayList copy of the subject's tasks, built in the lessons click handler.
	 */
	public static final String EXTRA_SUBJECT_TASKS = "subject_tasks";
	
	/**
	 * Request and response codes
	 */
	public static final int REQUEST_CHOOSE_LESSONS = 101;
	/**
	 * Only REQUEST_CHOOSE_LESSONS is passed to startActivityForResult here.
	 */
	public static final int RESPONSE_CHOOSE_LESSONS_OK = 201;
	public static final int REQUEST_CHOOSE_TESTS = 102;
	public static final int RESPONSE_CHOOSE_TESTS_OK = 202;
	
	private int examId;
	private Exam exam;
	private LinearLayout layoutHolder;
	
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		
		setContentView(R.layout.ac_exam_subjects);
		
		getExtra();
		
		initUi();
	}

	private void getExtra() {
		Bundle b = getIntent().getExtras();
		if (b != null) {
			examId = b.getInt("extraExamId", 0);
		}
	}
	
	private void initUi(){
		layoutHolder = (LinearLayout) findViewById(R.id.ac_exam_subjects_holder);
		
		constructSubjects(layoutHolder);
	}
	
	private void constructSubjects(LinearLayout subjectsHolder){
		//Get exam from a database
		try {
			// A SQLException is only printed and exam stays null, so no rows are added.
			exam = HelperFactory.getHelper().getExamDAO().getExamByBookId(examId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(exam != null){
			//Get a list of subjects
			ArrayList<ExamSubject> subjectList = new ArrayList<ExamSubject>(exam.getSubjects());
			if(subjectList != null){
				for(int i = 0; i < subjectList.size(); i++){
					//Initializing new view
					LayoutInflater layoutInflater
					   = LayoutInflater.from(ExamSubjectsActivity.this);
					//Binding data to this view
					View view = layoutInflater.inflate(R.layout.inflater_exam_subjects_item, null);
					TextView subjectTitle = (TextView) view.findViewById(R.id.inflater_exam_subjects_item_name);
					TextView subjectTests = (TextView) view.findViewById(R.id.inflater_exam_subjects_item_tests);
					TextView subjectLessons = (TextView) view.findViewById(R.id.inflater_exam_subjects_item_lessons);
					
					final ExamSubject subject = subjectList.get(i);
					// toUpperCase uses the device's default locale.
					subjectTitle.setText(subject.getName().toUpperCase());
					subjectTests.setText(R.string.ac_exam_subjects_tests);
					subjectLessons.setText(R.string.ac_exam_subjects_lessons);
					subjectLessons.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(ExamSubjectsActivity.this, LessonsActivity.class);
							i.putExtra(EXTRA_SUBJECT_NAME, subject.getName());
							// A new ArrayList is put in the extra, so LessonsActivity receives its
							// own list and not the subject's collection.
							i.putExtra(EXTRA_SUBJECT_TASKS, new ArrayList<ExamSubjectTask>(subject.getTasks()));
							startActivityForResult(i, REQUEST_CHOOSE_LESSONS);
						}
					});
					
					//Adding view to a layout
					subjectsHolder.addView(view);
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	

}
