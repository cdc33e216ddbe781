/*
 * Holds the display state of one calendar cell: its day number, flags for weekend, trailing days
 * and two corner marks, its date and its tasks.
 */
package com.zalrarix.data;

import com.zalrarix.database.data.ExamSubjectTask;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarItem {

	public int NUMBER = 0;
	public boolean IS_WEEKEND = false;
	public boolean IS_TRAIL = false;
	public boolean HAS_TOP_LEFT_MARK = false;
	public boolean HAS_TOP_RIGHT_MARK = false;
	public Calendar CURRENT_DATE = null;
	
	private ArrayList<ExamSubjectTask> taskList = null;
	
	/**
	 * The task list starts empty, not null.
	 */
	public CalendarItem(){
		taskList = new ArrayList<ExamSubjectTask>();
	}

	public ArrayList<ExamSubjectTask> getTaskList() {
		return taskList;
	}

	public void setTaskList(ArrayList<ExamSubjectTask> taskList) {
		this.taskList = taskList;
	}
	
	
}
