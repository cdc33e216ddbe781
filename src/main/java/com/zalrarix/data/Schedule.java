/*
 * Pairs an exam id with its list of Day entries, with key constants for the exam id, the days list
 * and a schedule key.
 */
package com.zalrarix.data;

import com.zalrarix.database.data.Day;

import java.util.ArrayList;

public class Schedule {

	public static final String SCHEDULE_EXAM_ID = "exam_id";
	public static final String SCHEDULE_DAYS = "days";
	public static final String SCHEDULE_SCHEDULE = "schedule";
	
	private int examId;
	private ArrayList<Day> days;
	
	public void setExamId(int id){
		this.examId = id;
	}
	
	public void setDays(ArrayList<Day> days){
		this.days = days;
	}
	
	public int getExamId(){
		return examId;
	}
	
	public ArrayList<Day> getDays(){
		return days;
	}
}
