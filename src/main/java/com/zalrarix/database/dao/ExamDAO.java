/*
 * Adds a lookup for a single exam to ORMLite's generic DAO for exam_table.
 */
package com.zalrarix.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.zalrarix.database.data.Exam;

import java.sql.SQLException;
import java.util.List;

public class ExamDAO extends BaseDaoImpl<Exam, Integer> {
    public ExamDAO(ConnectionSource connectionSource, Class<Exam> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Filters on the non-generated id column, not on the generated inc_id key held in bookId.
     * Returns the first match, or null when none exists.
     */
    public Exam getExamByBookId(int examId) throws SQLException{
        QueryBuilder<Exam, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("id", examId);
        PreparedQuery<Exam> preparedQuery = queryBuilder.prepare();
        List<Exam> examsList = query(preparedQuery);
        if (examsList.size() != 0)
            return examsList.get(0);
        else return null;
    }
}
