/*
 * Shows the stored exams in a grid ordered by order_id and handles the choice of an exam. The list
 * is read from the database in onCreate, and onResume reads it again only if that read failed, so
 * a grid built once keeps its contents while the activity lives. A click saves the exam as
 * current, sends a 0 or 1 flag through sendFirstSecondRun, and opens the calendar for an existing
 * exam or the date screen otherwise.
 */
package com.zalrarix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;

import com.zalrarix.HelperFactory;
import com.zalrarix.R;
import com.zalrarix.adapter.ExamGridAdapter;
import com.zalrarix.database.data.Exam;
import com.zalrarix.network.NetworkCommunicator;
import com.zalrarix.util.IExamPagerSelectListener;
import com.zalrarix.util.StatisticCounter;
import com.zalrarix.util.UserSettingsSaver;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Activity launched when downloading data ends or when program starts
 */
public class MainActivity extends Activity implements IExamPagerSelectListener{

	/**
	 * LoaderActivity uses the same key literally when it opens ExamSettingsActivity.
	 */
	public static final String EXTRA_EXAM_ID = "extraExamId";
	private GridView grid;
    private ExamGridAdapter gridAdapter;
    private List<Exam> examList = null;

    private final String TAG = "MainActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadExamList();
        initUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (examList == null) {
            loadExamList();
            initUi();
            Log.i(TAG, "examlist is null");
        } else {
            Log.i(TAG, "examlist not null. Size: " + examList.size());
        }
    }

    private void initUi() {
        grid = (GridView) findViewById(R.id.ac_main_grid);
        // Without a list the grid stays empty, until onResume loads one.
        if (examList == null) {
            return;
        }

        // Sorting reorders examList itself, the same list the adapter receives; compareTo is
        // called on getOrder_id, so that value must not be null.
        Collections.sort(examList, new Comparator<Exam>() {
            @Override
            public int compare(Exam lhs, Exam rhs) {
                return lhs.getOrder_id().compareTo(rhs.getOrder_id());
            }
        });

        gridAdapter = new ExamGridAdapter(this, this.examList, this);
        grid.setAdapter(this.gridAdapter);
    }

	private void loadExamList() {
        try {
            this.examList = HelperFactory.getHelper().getExamDAO().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onExamClickListener(int examId) {
		UserSettingsSaver.saveCurrentExam(this, examId);
		Intent intent;

		// Only this branch also sends statistics, and the flag passed is 1 here and 0 in the other
		// branch.
		if (UserSettingsSaver.currentExamExist(examId)) {
			NetworkCommunicator.sendFirstSecondRun(this, examId, 1);
			StatisticCounter.sendStatistic(getApplicationContext());
			intent = new Intent(this, CalendarActivity.class);
		} else {
			NetworkCommunicator.sendFirstSecondRun(this, examId, 0);
			intent = new Intent(this, ExamDateActivity.class);
		}
		intent.putExtra(EXTRA_EXAM_ID, examId);
		startActivity(intent);
	}
}
