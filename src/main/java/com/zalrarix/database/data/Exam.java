/*
 * Maps an exam to exam_table for ORMLite. The generated inc_id key is held in bookId, next to a
 * separate, non-generated id column that ExamDAO looks up. Four eager foreign collections pull the
 * exam's tests, subjects, notifications and days into memory whenever an exam is read, so loading
 * one exam also reads those four child collections.
 */
package com.zalrarix.database.data;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Collection;

@DatabaseTable(tableName = "exam_table")
public class Exam implements Serializable {

    /**
     * Generated on insert and used as the ORMLite primary key, so foreign fields in child rows
     * point at this value rather than at id.
     */
    @DatabaseField(canBeNull = false, generatedId = true, dataType = DataType.INTEGER, columnName = "inc_id")
    private int bookId;

    /**
     * Not generated; the caller sets it, and ExamDAO.getExamByBookId filters on it.
     */
    @DatabaseField(canBeNull = false, dataType = DataType.INTEGER, columnName = "id")
    private int id;
    @DatabaseField(canBeNull = false, dataType = DataType.STRING, columnName = "name")
    private String name;
    @DatabaseField(canBeNull = false, dataType = DataType.STRING, columnName = "updated")
    private String updated;
    /**
     * The only optional column in this table; it may stay null.
     */
    @DatabaseField(canBeNull = true, dataType = DataType.STRING, columnName = "img")
    private String img;
    /**
     * An Integer object but declared non-null, so inserting an exam with this left unset fails at
     * the database.
     */
    @DatabaseField(canBeNull = false, dataType = DataType.INTEGER_OBJ, columnName = "order_id")
    private Integer order_id;

    @ForeignCollectionField(eager = true)
    private Collection<ExamTest> tests;

    @ForeignCollectionField(eager = true)
    private Collection<ExamSubject> subjects;

    @ForeignCollectionField(eager = true)
    private Collection<DayNotification> notifications;

    @ForeignCollectionField(eager = true)
    private Collection<Day> days;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Integer getOrder_id() {
        return order_id;
    }

    public void setOrder_id(Integer order_id) {
        this.order_id = order_id;
    }

    public Collection<ExamTest> getTests() {
        return tests;
    }

    public void setTests(Collection<ExamTest> tests) {
        this.tests = tests;
    }

    public Collection<ExamSubject> getSubjects() {
        return subjects;
    }

    public void setSubjects(Collection<ExamSubject> subjects) {
        this.subjects = subjects;
    }

    public Collection<DayNotification> getNotifications() {
        return notifications;
    }

    public void setNotifications(Collection<DayNotification> notifications) {
        this.notifications = notifications;
    }

    public Collection<Day> getDays() {
        return days;
    }

    public void setDays(Collection<Day> days) {
        this.days = days;
    }
}
