/*
 * Plain holder for an exam's id, name, update time and its lists of tests and subjects. The string
 * constants hold key names for these fields, and nothing in this class reads them.
 */
package com.zalrarix.data;

import java.util.ArrayList;

/**
 * Main info about exam, without data.
 * */

public class Exam{
	
	public static final String EXAM_ID = "id";
	public static final String EXAM_NAME = "name";
	public static final String EXAM_TESTS = "tests";
	public static final String EXAM_SUBJECTS = "subjects";
	public static final String EXAM_UPDATED = "updated";
	
	
	private int id;
	private String name;
	private long updated;
	private ArrayList<ExamTest> testList;
	private ArrayList<ExamSubject> subjectList;
	
	public void setId(int id){
		this.id = id;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	/**
	 * Stored in updated and read back through getUpdate.
	 */
	public void setUpdate(long update){
		this.updated = update;
	}
	
	/**
	 * The list is kept by reference, so later changes the caller makes to it show through
	 * getTestList.
	 */
	public void setExamTestList(ArrayList<ExamTest> testList){
		this.testList = testList;
	}
	
	public void setExamSubjectsList(ArrayList<ExamSubject> subjectsList){
		this.subjectList = subjectsList;
	}
	
	public int getId(){
		return id;
	}
	
	public String getName(){
		return name;
	}
	
	public long getUpdate(){
		return updated;
	}
	
	public ArrayList<ExamSubject> getSubjectList(){
		return subjectList;
	}
	
	public ArrayList<ExamTest> getTestList(){
		return testList;
	}
}
