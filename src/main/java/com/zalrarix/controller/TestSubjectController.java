/*
 * Sorts exam tasks by ascending priority and hands them out one at a time. The constructor sorts,
 * then processTasks records how many tasks lead with priority 0 and where the others begin;
 * getNextTask walks those ranges with currentTaskPosition. Apart from that, iterate uses the rate
 * given to setSubjectRate to decide, call by call, whether a lesson is taken.
 */
package com.zalrarix.controller;

import android.util.Log;

import com.zalrarix.database.data.ExamSubjectTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TestSubjectController {

    private final String TAG = "TestSubjectController";

    private float subjectRate = 0.0f;
    private float currentCounter = 0.0f;
    private int lessonsCountToTake = 0;
    private int tasksBeginsPosition = 0;
    private int currentTaskPosition = 0;
    private ArrayList<ExamSubjectTask> subjectTasks;


    public TestSubjectController(ArrayList<ExamSubjectTask> subjectTasks) {
        // The list is kept, not copied, so the sort below reorders the caller's list too; since
        // the sort is stable, equal priorities keep their given order.
        this.subjectTasks = subjectTasks;

        /* Sort list of tasks */
        Collections.sort(this.subjectTasks, new PriorityComparator());

        processTasks();
    }

    /**
     * For priorities 0, 0, 1, 2 this counts 2 leading zeros and sets tasksBeginsPosition to 2; if
     * every task is 0, it stays 0.
     */
    private void processTasks() {

        for(int i = 0; i < subjectTasks.size(); i++) {
            ExamSubjectTask task = subjectTasks.get(i);
            if(task.getPriority() == 0) {
                lessonsCountToTake++;
            } else {
                tasksBeginsPosition = i;
                break;
            }
        }
    }

    public void setSubjectRate(float rate) {
        this.subjectRate = rate;

        // Each call adds the rate to the counter again, so setting it twice counts it twice.
        currentCounter += subjectRate;
    }

    public void setTasksToTake(int tasksCount) {

        this.lessonsCountToTake = tasksCount;

        if(tasksCount == 0) {
            currentTaskPosition = tasksBeginsPosition;
        }
    }

    public boolean iterate() {

        boolean takeLesson = true;

        // With a rate of 0.5 set once, the counter starts at 0.5 and calls return true, false,
        // then true, true, false over and over.
        if(currentCounter >= 1) {
            takeLesson = false;
            currentCounter -= 1;
        } else {
            currentCounter += subjectRate;
            takeLesson = true;
        }

        return takeLesson;
    }

    /**
     * Returns the task at the current position, then advances. On reaching lessonsCountToTake it
     * jumps ahead to tasksBeginsPosition. The position stops at the last task, which is then
     * returned again with a warning.
     */
    public ExamSubjectTask getNextTask() {
        // An empty task list makes this get throw IndexOutOfBoundsException.
        ExamSubjectTask task = subjectTasks.get(currentTaskPosition);

        if(currentTaskPosition < lessonsCountToTake && currentTaskPosition < subjectTasks.size() - 1) {
            currentTaskPosition++;
        } else if(currentTaskPosition == lessonsCountToTake && currentTaskPosition < tasksBeginsPosition){
            // Reached when setTasksToTake lowered the lesson count: with 2 leading lessons cut to
            // 1, position 1 jumps straight to 2.
            currentTaskPosition = tasksBeginsPosition;
        } else if(currentTaskPosition >= tasksBeginsPosition && currentTaskPosition < subjectTasks.size() - 1) {
            currentTaskPosition++;
        } else {
            Log.e(TAG, "Warning, current position os out of range");
        }

        return task;
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("Tasks: ");

        for(int i = 0; i < subjectTasks.size(); i++) {
            if(subjectTasks.get(i).getPriority() == 0) {
                builder.append("Lesson ");
            } else {
                builder.append("Test ");
            }
        }

        builder.append("... Total tasks: ")
                .append(subjectTasks.size());

        return builder.toString();
    }

    /**
     * Class which compare subjects priority
     */
    class PriorityComparator implements Comparator<ExamSubjectTask> {

        @Override
        public int compare(ExamSubjectTask lhs, ExamSubjectTask rhs) {
                if(lhs.getPriority() > rhs.getPriority()) {
                    return 1;
                } else if(lhs.getPriority() < rhs.getPriority()) {
                    return -1;
                } else {
                    return 0;
                }
        }
    }

}
