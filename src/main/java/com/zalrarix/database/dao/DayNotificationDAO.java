/*
 * Adds a date lookup for day notifications to ORMLite's generic DAO, using an equality query on
 * the date column.
 */
package com.zalrarix.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.zalrarix.database.data.DayNotification;

import java.sql.SQLException;
import java.util.List;

public class DayNotificationDAO extends BaseDaoImpl<DayNotification, Integer> {
    public DayNotificationDAO(ConnectionSource connectionSource, Class<DayNotification> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Returns the first row whose date equals the argument exactly, or null when the query comes
     * back empty. When dates are duplicated, the database decides which row comes first.
     */
    public DayNotification getDayNotificationByDate(long date) throws SQLException {
        QueryBuilder<DayNotification, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("date", date);
        PreparedQuery<DayNotification> preparedQuery = queryBuilder.prepare();
        List<DayNotification> notifications = query(preparedQuery);
        if (notifications.size() != 0)
            return notifications.get(0);
        else return null;
    }
}
