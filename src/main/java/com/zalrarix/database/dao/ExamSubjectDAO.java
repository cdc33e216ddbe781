/*
 * Gives ExamSubject rows the stock ORMLite create, read, update and delete operations with an
 * Integer key, and adds no queries of its own.
 */
package com.zalrarix.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.zalrarix.database.data.ExamSubject;

import java.sql.SQLException;

public class ExamSubjectDAO extends BaseDaoImpl<ExamSubject, Integer> {
    public ExamSubjectDAO(ConnectionSource connectionSource, Class<ExamSubject> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }
}
