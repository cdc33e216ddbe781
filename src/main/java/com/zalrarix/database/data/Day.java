/*
 * Maps a day of an exam's schedule to day_table, holding a day number, a day-off flag, a lesson
 * count and a long date. Its foreign exam field links each row to the Exam whose eager days
 * collection gathers it. Because that field is auto-refreshed, reading a day also loads its exam's
 * columns. Its eager notification collection is loaded whenever the day is read.
 */
package com.zalrarix.database.data;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Collection;

@DatabaseTable(tableName = "day_table")
public class Day implements Serializable {

    @DatabaseField(canBeNull = false, generatedId = true, dataType = DataType.INTEGER, columnName = "id")
    private int id;

    /**
     * Kept apart from the generated id; nothing here keeps it unique.
     */
    @DatabaseField(canBeNull = false, dataType = DataType.INTEGER, columnName = "day_id")
    private int dayId;

    @DatabaseField(canBeNull = false, dataType = DataType.BOOLEAN, columnName = "is_day_off")
    private boolean isDayOff;

    @DatabaseField(canBeNull = false, dataType = DataType.INTEGER, columnName = "lessons_count")
    private int lessonsCount;

    @DatabaseField(canBeNull = false, dataType = DataType.LONG, columnName = "date")
    private long date;

    /**
     * Eager, so every query for a day also reads its notifications.
     */
    @ForeignCollectionField(eager = true)
    private Collection<DayNotification> notifList;

    /* Parent exam of this day. */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Exam exam;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDayId() {
        return dayId;
    }

    public void setDayId(int dayId) {
        this.dayId = dayId;
    }

    public boolean isDayOff() {
        return isDayOff;
    }

    public void setDayOff(boolean dayOff) {
        isDayOff = dayOff;
    }

    public int getLessonsCount() {
        return lessonsCount;
    }

    public void setLessonsCount(int lessonsCount) {
        this.lessonsCount = lessonsCount;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public Collection<DayNotification> getNotifList() {
        return notifList;
    }

    public void setNotifList(Collection<DayNotification> notifList) {
        this.notifList = notifList;
    }

    public Exam getExam() {
        return exam;
    }

    public void setExam(Exam exam) {
        this.exam = exam;
    }
}
