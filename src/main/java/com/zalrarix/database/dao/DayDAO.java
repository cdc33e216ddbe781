package com.zalrarix.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.zalrarix.database.data.Day;

import java.sql.SQLException;

/**
 * Plain BaseDaoImpl for day_table; days are reached through Exam.days or by id.
 */
public class DayDAO extends BaseDaoImpl<Day, Integer> {
    public DayDAO(ConnectionSource connectionSource, Class<Day> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }
}
