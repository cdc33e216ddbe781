/*
 * Adds a lookup of one exam test out of those stored for an exam.
 */
package com.zalrarix.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.zalrarix.database.data.ExamTest;

import java.sql.SQLException;
import java.util.List;

public class ExamTestDAO extends BaseDaoImpl<ExamTest, Integer> {
    public ExamTestDAO(ConnectionSource connectionSource, Class<ExamTest> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Loads every test whose exm_id matches, then returns the one at position examType in that
     * list, so examType 1 gives the second row. No ordering is set on the query. An index past the
     * end throws IndexOutOfBoundsException, while an empty result gives null.
     */
    public ExamTest getExamTestByExamId(int examId, int examType) throws SQLException{
        QueryBuilder<ExamTest, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("exm_id", examId);
        PreparedQuery<ExamTest> preparedQuery = queryBuilder.prepare();
        List<ExamTest> examTestList = query(preparedQuery);
        if (examTestList.size() != 0)
        return examTestList.get(examType);
        else return null;
    }

}
