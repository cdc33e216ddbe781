/*
 * Plain holder for one subject of an exam: its own id, the id of its exam, a name, an update time,
 * its task list and an exam result.
 */
package com.zalrarix.data;

import java.util.ArrayList;

/**
 * Main info about subject, without data
 * */
public class ExamSubject {

	public static final String SUBJECT_ID = "id";
	public static final String SUBJECT_EXAM_ID = "exam_id";
	public static final String SUBJECT_NAME = "name";
	public static final String SUBJECT_UPDATED = "updated";

	public static final String SUBJECT_TASKS = "tasks";
	
	
	private int id;
	private int examId;
	private String name;
	private long updated;
	
	private ArrayList<ExamSubjectTask> tasks;
	
	/**
	 * Unlike the other fields, examResult has no matching key constant, and it stays 0 until set.
	 */
	private int examResult;
	
	public void setId(int id){
		this.id = id;
	}
	
	public void setExamId(int examId){
		this.examId = examId;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public void setUpdateTime(long updateTime){
		this.updated = updateTime;
	}
	
	/**
	 * Stores the list by reference for getTaskList, and the list stays null until this is called.
	 */
	public void setTastList(ArrayList<ExamSubjectTask> taskList){
		this.tasks = taskList;
	}
	
	public void setExamResult(int examResult){
		this.examResult = examResult;
	}
	
	public int getId(){
		return id;
	}
	
	public int getExamId(){
		return examId;
	}
	
	public String getName(){
		return name;
	}
	
	public long getUpdateTime(){
		return updated;
	}
	
	public ArrayList<ExamSubjectTask> getTaskList(){
		return tasks;
	}
	
	public int getExamResult(){
		return examResult;
	}
}
