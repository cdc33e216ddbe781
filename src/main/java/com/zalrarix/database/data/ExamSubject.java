/*
 * ORMLite entity for exam_subject_table. Its fields are filled when rows are read. The only setter
 * is setExam, which attaches the subject to its exam before the subject is saved.
 */
package com.zalrarix.database.data;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Collection;

/**
 * Subject of an exam. The exam foreign field fills Exam.subjects, and ExamSubjectTask.examSubject
 * fills tasks.
 */
@DatabaseTable(tableName = "exam_subject_table")
public class ExamSubject implements Serializable {

    @DatabaseField(canBeNull = false, generatedId = true, dataType = DataType.INTEGER, columnName = "id")
    private int id;

    @DatabaseField(canBeNull = false, dataType = DataType.STRING, columnName = "name")
    private String name;

    @DatabaseField(foreign = true)
    private Exam exam;

    /**
     * With eager = true, every task row pointing at this subject is loaded whenever the subject
     * itself is loaded, so getTasks needs no further query.
     */
    @ForeignCollectionField(eager = true)
    private Collection<ExamSubjectTask> tasks;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setExam(Exam exam) {
        this.exam = exam;
    }

    public Collection<ExamSubjectTask> getTasks() {
        return tasks;
    }
}
