/*
 * ORMLite maps instances to day_notification_table, with only the id and date columns required.
 * The message and the three foreign links may be null. Each foreign field stores the linked row's
 * id, so a loaded reminder holds Day, Exam and CalendarDay objects with only their ids filled
 * unless they are refreshed. No setter exists for the id, so a new instance reads 0 until ORMLite
 * creates the row and writes the generated value back.
 */
package com.zalrarix.database.data;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A reminder at a date and time. Its day, exam and calendarDay fields fill Day.notifList,
 * Exam.notifications and CalendarDay.dayNotifications; any of them may be null.
 */
@DatabaseTable(tableName = "day_notification_table")
public class DayNotification implements Serializable {

    @DatabaseField(canBeNull = false, generatedId = true, dataType = DataType.INTEGER, columnName = "id")
    private int id;

    /**
     * Epoch milliseconds. The adapter formats this value as a Date, so it carries the time of day
     * as well as the day.
     */
    @DatabaseField(canBeNull = false, dataType = DataType.LONG, columnName = "date")
    private long date;

    @DatabaseField(canBeNull = true, dataType = DataType.STRING, columnName = "message")
    private String message;

    /**
     * All three links are optional and independent, so one reminder can belong to a day, an exam
     * and a calendar day at once, or to none of them.
     */
    @DatabaseField(canBeNull = true, foreign = true)
    private Day day;

    @DatabaseField(canBeNull = true, foreign = true)
    private Exam exam;

    @DatabaseField(canBeNull = true, foreign = true)
    private CalendarDay calendarDay;

    public int getId() {
        return id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Day getDay() {
        return day;
    }

    public void setDay(Day day) {
        this.day = day;
    }

    public Exam getExam() {
        return exam;
    }

    public void setExam(Exam exam) {
        this.exam = exam;
    }

    public CalendarDay getCalendarDay() {
        return calendarDay;
    }

    public void setCalendarDay(CalendarDay calendarDay) {
        this.calendarDay = calendarDay;
    }
}
