/*
 * Serializable holder for one study task. It keeps the task's own id, the exam and subject ids it
 * belongs to, and its name, pages, assignment, priority, update time and completion flag. It also
 * keeps a selection flag and a subject name. Key constants name the stored fields, but selected
 * and subjectName have none.
 */
package com.zalrarix.data;

import java.io.Serializable;

/**
 * Info about task, including exam and subject ids, and completion state
 * */
public class ExamSubjectTask implements Serializable{
	
	public static final String TASK_ID = "id";
	public static final String TASK_EXAM_ID = "exam_id";
	public static final String TASK_SUBJECT_ID = "subject_id";
	public static final String TASK_NAME = "name";
	public static final String TASK_PAGES = "page";
	public static final String TASK_ASSIGNMENT = "assignment";
	public static final String TASK_PRIORITY = "priority";
	public static final String TASK_UPDATED = "updated";
	public static final String TASK_COMPLETE = "is_complete";
	
	
	
	/**
	 * A fixed serial version keeps serialized copies loadable after compatible edits to the class,
	 * and changing it makes older serialized forms fail to load.
	 */
	private static final long serialVersionUID = 1L;
	
	private int id;
	private int examId;
	private int subjectId;
	private String name;
	private String pages;
	private String assignment;
	private int priority;
	private long updated;
	/**
	 * Selection starts false and has no key constant.
	 */
	private boolean selected = false;
	/**
	 * With no initializer this is false until setComplete is called, and it pairs with the key
	 * "is_complete".
	 */
	private boolean isComplete;
	/**
	 * Starts empty rather than null, so getSubjectName returns a string even when it was never
	 * set.
	 */
	private String subjectName = "";
	
	
	public void setId(int id){
		this.id = id;
	}
	
	public void setExamId(int examId){
		this.examId = examId;
	}
	
	public void setSubjectId(int subjectId){
		this.subjectId = subjectId;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public void setPages(String pages){
		this.pages = pages;
	}
	
	public void setAssignment(String assignment){
		this.assignment = assignment;
	}
	
	public void setPriority(int priority){
		this.priority = priority;
	}
	
	public void setUpdateTime(long updateTime){
		this.updated = updateTime;
	}
	
	public void setSelected(boolean selected){
		this.selected = selected;
	}
	
	public void setComplete(boolean isComplete){
		this.isComplete = isComplete;
	}
	
	public void setSubjectName(String subjectName){
		this.subjectName = subjectName;
	}
	
	public int getId(){
		return id;
	}
	
	public int getExamId(){
		return examId;
	}
	
	public int getSubjectId(){
		return subjectId;
	}
	
	public String getName(){
		return name;
	}
	
	public String getPages(){
		return pages;
	}
	
	public String getAssignment(){
		return assignment;
	}
	
	public int getPriority(){
		return priority;
	}
	
	public long getUpdateTime(){
		return updated;
	}
	
	public boolean isSelected(){
		return selected;
	}
	
	public boolean isComplete(){
		return isComplete;
	}
	
	public String getSubjectName(){
		return subjectName;
	}
}
