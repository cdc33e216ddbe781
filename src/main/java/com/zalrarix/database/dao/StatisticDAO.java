/*
 * Adds a per-exam lookup to ORMLite's generic DAO for StatisticData rows, matching on the exm_id
 * column.
 */
package com.zalrarix.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.zalrarix.database.data.StatisticData;

import java.sql.SQLException;
import java.util.List;

public class StatisticDAO extends BaseDaoImpl<StatisticData, Integer> {
    public StatisticDAO(ConnectionSource connectionSource, Class<StatisticData> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Returns the first statistic row for the exam id, or null when the query finds none. Further
     * rows for the same exam are not looked at.
     */
    public StatisticData getSatisticByExamId(int examId) throws SQLException{
        QueryBuilder<StatisticData, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("exm_id", examId);
        PreparedQuery<StatisticData> preparedQuery = queryBuilder.prepare();
        List<StatisticData> statistics = query(preparedQuery);
        if (statistics.size() != 0)
            return statistics.get(0);
        else return null;
    }

}
