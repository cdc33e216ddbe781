/*
 * Plain holder for one test of an exam: its id, exam id, name, pages, assignment, order position,
 * active value and update time. String constants name the keys for these fields.
 */
package com.zalrarix.data;

public class ExamTest{
	
	public static final String TEST_ID = "id";
	public static final String TEST_EXAM_ID = "exam_id";
	public static final String TEST_NAME = "name";
	public static final String TEST_ORDER = "order";
	public static final String TEST_ORDER_ID = "order_id";
	public static final String TEST_PAGE = "page";
	public static final String TEST_ASSIGNMENT = "assignment";
	public static final String TEST_UPDATED = "updated";
	public static final String TEST_ACTIVE = "active";
	
	private int id;
	private int examId;
	private String name;
	private String pages;
	private String assignment;
	/**
	 * order is a plain int with no range check, so its meaning is left to the callers.
	 */
	private int order;
	/**
	 * active is kept as an int rather than a boolean, and the class puts no limit on its values.
	 */
	private int active;
	private long updated;
	
	public void setId(int id){
		this.id = id;
	}
	
	public void setExamId(int examId){
		this.examId = examId;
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
	
	public void setOrder(int order){
		this.order = order;
	}
	
	public void setActive(int active){
		this.active = active;
	}
	
	public void setUpdateTime(long updateTime){
		this.updated = updateTime;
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
	
	public String getPages(){
		return pages;
	}
	
	public String getAssignment(){
		return assignment;
	}
	
	public int getOrder(){
		return order;
	}
	
	public int getActive(){
		return active;
	}
	
	public long getUpdateTime(){
		return updated;
	}
}
