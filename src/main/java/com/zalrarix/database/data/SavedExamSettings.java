/*
 * Maps the saved plan for one exam to saved_exam_settings_table for ORMLite. It holds the exam id,
 * an exam date and a study date as longs, plus an eager collection of per-subject settings. The
 * string constants are key names kept alongside the columns.
 */
package com.zalrarix.database.data;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Collection;

@DatabaseTable(tableName = "saved_exam_settings_table")
public class SavedExamSettings implements Serializable {
    @DatabaseField(canBeNull = false, generatedId = true, dataType = DataType.INTEGER, columnName = "id")
    private int id;

    /**
     * Stored as exm_id, the column that SavedExamSettingsDAO filters on.
     */
    @DatabaseField(canBeNull = false, dataType = DataType.INTEGER, columnName = "exm_id")
    private int examId;

    @DatabaseField(canBeNull = false, dataType = DataType.LONG, columnName = "exm_date")
    private long examDate;

    @DatabaseField(canBeNull = false, dataType = DataType.LONG, columnName = "study_date")
    private long studyDate;

    /**
     * Eager, so each settings row that is read also reads its SubjectSettings children.
     */
    @ForeignCollectionField(eager = true)
    private Collection<SubjectSettings> midternResult;


    /**
     * Key strings that differ from the column names: EXAM_DATE is "exam_date" while the column is
     * exm_date, so one cannot be used in place of the other.
     */
    public static final String EXAMS = "exams";
    public static final String EXAM_ID = "exam_id";
    public static final String EXAM_DATE = "exam_date";
    public static final String EXAM_STUDY_DATE = "study_date";
    public static final String EXAM_MIDTERN_RESULT = "midtern_result";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public long getExamDate() {
        return examDate;
    }

    public void setExamDate(long examDate) {
        this.examDate = examDate;
    }

    public long getStudyDate() {
        return studyDate;
    }

    public void setStudyDate(long studyDate) {
        this.studyDate = studyDate;
    }

    public Collection<SubjectSettings> getMidternResult() {
        return midternResult;
    }

    public void setMidternResult(Collection<SubjectSettings> midternResult) {
        this.midternResult = midternResult;
    }


}
