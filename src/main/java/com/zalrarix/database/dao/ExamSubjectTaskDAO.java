/*
 * Exposes the stock ORMLite operations for exam_subject_task_table rows keyed by the generated
 * integer id, with no custom queries.
 */
package com.zalrarix.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.zalrarix.database.data.ExamSubjectTask;

import java.sql.SQLException;

public class ExamSubjectTaskDAO extends BaseDaoImpl<ExamSubjectTask, Integer> {
    public ExamSubjectTaskDAO(ConnectionSource connectionSource, Class<ExamSubjectTask> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }
}
