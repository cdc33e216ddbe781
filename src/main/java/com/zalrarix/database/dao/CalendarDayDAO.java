/*
 * Provides queries over calendar_day_table on top of ORMLite's generic DAO. One query finds a
 * single day by its exact date value, and the other lists every day that belongs to an exam id.
 */
package com.zalrarix.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.zalrarix.database.data.CalendarDay;

import java.sql.SQLException;
import java.util.List;

public class CalendarDayDAO extends BaseDaoImpl<CalendarDay, Integer> {
    public CalendarDayDAO(ConnectionSource connectionSource, Class<CalendarDay> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Matches the stored long exactly, so a value that is off by even one unit finds nothing. When
     * several rows share the date, the first row the database returns wins, and null means no
     * match.
     */
    public CalendarDay getDayByDate(long date) throws SQLException{
        QueryBuilder<CalendarDay, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("date", date);
        PreparedQuery<CalendarDay> preparedQuery = queryBuilder.prepare();
        List<CalendarDay> days = query(preparedQuery);
        if (days.size() != 0)
            return days.get(0);
        else return null;
    }

    /**
     * Returns an empty list, not null, when the exam has no days.
     */
    public List<CalendarDay> getDaysByExamId(int examId) throws SQLException{
        QueryBuilder<CalendarDay, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("exm_id", examId);
        PreparedQuery<CalendarDay> preparedQuery = queryBuilder.prepare();
        return query(preparedQuery);
    }

}
