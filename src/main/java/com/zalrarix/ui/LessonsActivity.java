/*
 * Shows one subject's tasks in a list, headed by an extra row named All, from the subject name and
 * task list passed in the launching intent's extras. onCreate reads the extras before setting the
 * title and building the list, so both use the passed values. The confirm button only closes the
 * screen.
 */
package com.zalrarix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zalrarix.R;
import com.zalrarix.adapter.SubjectLessonsAdapter;
import com.zalrarix.database.data.ExamSubjectTask;

import java.util.ArrayList;

public class LessonsActivity extends Activity {
    private String subjectName = "";
    private ListView lessonsList;
    private ArrayList<ExamSubjectTask> taskList;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.ac_lessons);
        getExtra();
        setTitle(subjectName);
        initUi();
    }

    private void getExtra() {
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            subjectName = extra.getString("subject_name");
            taskList = (ArrayList<ExamSubjectTask>) extra.getSerializable("subject_tasks");
        }
    }

    private void initUi() {
        this.lessonsList = (ListView) findViewById(R.id.ac_lessons_list);
        ArrayList<ExamSubjectTask> completeTaskList = new ArrayList<>();
        // A placeholder task that has only the name All goes first, so the adapter gets one row
        // more than the subject has tasks; for example, 3 tasks give 4 rows.
        ExamSubjectTask taskAll = new ExamSubjectTask();
        taskAll.setName("All");
        completeTaskList.add(taskAll);
        completeTaskList.addAll(taskList);
        SubjectLessonsAdapter adapter = new SubjectLessonsAdapter(this, completeTaskList);
        lessonsList.setAdapter(adapter);
    }

    public void onClickConfirm(View view) {
        finish();
    }
}
