/*
 * Maps one planned day of an exam to calendar_day_table for ORMLite. Each row holds the day's date
 * as a long, the owning exam id as a plain integer column that CalendarDayDAO filters on, two
 * lesson counts and a numeric day type. Two foreign collections attach the day's tasks and
 * notifications to its generated id. toStringDayType turns the day type into a short label.
 */
package com.zalrarix.database.data;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Collection;

@DatabaseTable(tableName = "calendar_day_table")
public class CalendarDay implements Serializable {

    @DatabaseField(canBeNull = false, generatedId = true, dataType = DataType.INTEGER, columnName = "id")
    private int id;

    @DatabaseField(canBeNull = false, dataType = DataType.LONG, columnName = "date")
    private long date;

    /**
     * A plain integer rather than a foreign reference, so the exam link is kept by value and
     * queried as exm_id.
     */
    @DatabaseField(canBeNull = false, dataType = DataType.INTEGER, columnName = "exm_id")
    private int exam_id;

    @DatabaseField(canBeNull = false, dataType = DataType.INTEGER, columnName = "lessons_count_total")
    private int lessonsCountTotal;

    @DatabaseField(canBeNull = false, dataType = DataType.INTEGER, columnName = "lessons_to_learn")
    private int lessonsToLearn;

    /**
     * Day type codes stored in dayType. They are not final, and toStringDayType compares against
     * the literals 0 to 3 rather than against these fields.
     */
    public static int START_STUDY = 0;
    public static int NORMAL_DAY = 1;
    public static int MIDTERM_EXAM = 2;
    public static int FINAL_EXAM = 3;

    @DatabaseField(canBeNull = false, dataType = DataType.INTEGER, columnName = "date_type")
    private int dayType;

    /**
     * Lazy: filled from ExamSubjectTask rows whose calendarDay foreign field points here, and each
     * iteration reads from the database.
     */
    @ForeignCollectionField(eager = false)
    private Collection<ExamSubjectTask> subjectTasks;

    /**
     * Eager: loaded together with every CalendarDay that is read.
     */
    @ForeignCollectionField(eager = true)
    private Collection<DayNotification> dayNotifications;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getExam_id() {
        return exam_id;
    }

    public void setExam_id(int exam_id) {
        this.exam_id = exam_id;
    }

    public int getLessonsCountTotal() {
        return lessonsCountTotal;
    }

    public void setLessonsCountTotal(int lessonsCountTotal) {
        this.lessonsCountTotal = lessonsCountTotal;
    }

    public int getLessonsToLearn() {
        return lessonsToLearn;
    }

    public void setLessonsToLearn(int lessonsToLearn) {
        this.lessonsToLearn = lessonsToLearn;
    }

    public int getDayType() {
        return dayType;
    }

    public void setDayType(int dayType) {
        this.dayType = dayType;
    }

    public Collection<ExamSubjectTask> getSubjectTasks() {
        return subjectTasks;
    }

    public void setSubjectTasks(Collection<ExamSubjectTask> subjectTasks) {
        this.subjectTasks = subjectTasks;
    }

    public Collection<DayNotification> getDayNotifications() {
        return dayNotifications;
    }

    public void setDayNotifications(Collection<DayNotification> dayNotifications) {
        this.dayNotifications = dayNotifications;
    }

    /**
     * Maps the day type to a label; for example, 2 gives "midterm". Any code outside 0 to 3 gives
     * "default".
     */
    public String toStringDayType(){
        String dayTypeString;
        switch (dayType) {
            case 0:
                dayTypeString = "start study.";
                break;
            case 1:
                dayTypeString = "normal";
                break;
            case 2:
                dayTypeString = "midterm";
                break;
            case 3:
                dayTypeString = "final";
                break;
            default:
                dayTypeString = "default";
                break;
        }

        return dayTypeString;
    }
}
