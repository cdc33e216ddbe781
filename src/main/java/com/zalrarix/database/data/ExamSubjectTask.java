/*
 * Maps one study task of an exam subject to exam_subject_task_table for ORMLite. A task stores its
 * text fields, a priority and an order value, completion, selection and moved flags, and two
 * nullable foreign links. One link points to its ExamSubject, and the other to the CalendarDay it
 * is scheduled on, which fills that day's lazy subjectTasks collection. The exam and subject are
 * also kept as plain integer columns beside the foreign links.
 */
package com.zalrarix.database.data;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "exam_subject_task_table")
public class ExamSubjectTask implements Serializable {

    @DatabaseField(canBeNull = false, generatedId = true, dataType = DataType.INTEGER, columnName = "id")
    private int id;

    /**
     * A copied integer, not a foreign key; code that needs the exam has to look it up by this
     * value.
     */
    @DatabaseField(canBeNull = false, dataType = DataType.INTEGER, columnName = "exm_id")
    private int exam_id;

    /**
     * Declared nullable but held in a primitive int, so the field itself can never be null in
     * Java.
     */
    @DatabaseField(canBeNull = true, dataType = DataType.INTEGER, columnName = "subj_id")
    private int subj_id;

    @DatabaseField(canBeNull = false, dataType = DataType.STRING, columnName = "name")
    private String name;

    @DatabaseField(canBeNull = false, dataType = DataType.STRING, columnName = "page")
    private String page;

    @DatabaseField(canBeNull = false, dataType = DataType.STRING, columnName = "assignment")
    private String assignment;

    @DatabaseField(canBeNull = false, dataType = DataType.INTEGER, columnName = "priority")
    private int priority;

    @DatabaseField(canBeNull = true, dataType = DataType.STRING, columnName = "updated")
    private String updated;

    /**
     * A plain int ordering value stored as order_id; no uniqueness or range is checked here.
     */
    @DatabaseField(canBeNull = false, dataType = DataType.INTEGER, columnName = "order_id")
    private int order_id;

    @DatabaseField(canBeNull = false, dataType = DataType.BOOLEAN, columnName = "complete")
    private boolean complete;

    @DatabaseField(canBeNull = false, dataType = DataType.BOOLEAN, columnName = "selected")
    private boolean selected;

    /**
     * A nullable column backed by a primitive boolean, which is false in a newly built object.
     */
    @DatabaseField(canBeNull = true, dataType = DataType.BOOLEAN, columnName = "moved")
    private boolean moved;

    /**
     * Auto-refreshed, so reading a task also loads its subject's columns with an extra query. It
     * is null when the task has no subject.
     */
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true)
    private ExamSubject examSubject;

    /**
     * Links the task to a calendar day. CalendarDay.subjectTasks is gathered from this column, so
     * setting it and updating the row moves the task into another day's collection.
     */
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true)
    private CalendarDay calendarDay;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getExam_id() {
        return exam_id;
    }

    public void setExam_id(int exam_id) {
        this.exam_id = exam_id;
    }

    public int getSubj_id() {
        return subj_id;
    }

    public void setSubj_id(int subj_id) {
        this.subj_id = subj_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getAssignment() {
        return assignment;
    }

    public void setAssignment(String assignment) {
        this.assignment = assignment;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isMoved() {
        return moved;
    }

    public void setMoved(boolean moved) {
        this.moved = moved;
    }

    public ExamSubject getExamSubject() {
        return examSubject;
    }

    public void setExamSubject(ExamSubject examSubject) {
        this.examSubject = examSubject;
    }

    public CalendarDay getCalendarDay() {
        return calendarDay;
    }

    public void setCalendarDay(CalendarDay calendarDay) {
        this.calendarDay = calendarDay;
    }
}
