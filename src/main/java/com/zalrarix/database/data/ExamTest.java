/*
 * ORMLite entity for one row of exam_test_table. Apart from setExam, it is only read. The
 * generated inc_id is the key, so exm_id and order_id are plain required integer columns that the
 * database does not match against any other table.
 */
package com.zalrarix.database.data;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One test of an exam. exm_id holds Exam.id as the server sends it; the exam foreign field fills
 * Exam.tests.
 */
@DatabaseTable(tableName = "exam_test_table")
public class ExamTest implements Serializable {

    /**
     * Generated on insert, so two rows that share exm_id and order_id are still stored as separate
     * tests.
     */
    @DatabaseField(canBeNull = false, generatedId = true, dataType = DataType.INTEGER, columnName = "inc_id")
    private int incId;

    /**
     * A plain int, separate from the exam foreign field below; the two are set independently and
     * nothing here keeps them equal.
     */
    @DatabaseField(canBeNull = false, dataType = DataType.INTEGER, columnName = "exm_id")
    private int exam_id;

    @DatabaseField(canBeNull = false, dataType = DataType.STRING, columnName = "name")
    private String name;

    @DatabaseField(canBeNull = true, dataType = DataType.STRING, columnName = "page")
    private String page;

    @DatabaseField(canBeNull = true, dataType = DataType.STRING, columnName = "assignment")
    private String assignment;

    /**
     * Required and a primitive int, so it never reads as null; a test that never had it set is
     * stored with 0.
     */
    @DatabaseField(canBeNull = false, dataType = DataType.INTEGER, columnName = "order_id")
    private int order_id;

    @DatabaseField(canBeNull = true, dataType = DataType.STRING, columnName = "updated")
    private String updated;

    @DatabaseField(foreign = true)
    private Exam exam;

    public int getExam_id() {
        return exam_id;
    }

    public String getName() {
        return name;
    }

    public String getPage() {
        return page;
    }

    public String getAssignment() {
        return assignment;
    }

    public int getOrder_id() {
        return order_id;
    }

    public String getUpdated() {
        return updated;
    }

    public void setExam(Exam exam) {
        this.exam = exam;
    }
}
