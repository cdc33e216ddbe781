/*
 * Gives UpdateData rows the stock ORMLite persistence operations with an Integer key and no custom
 * queries.
 */
package com.zalrarix.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.zalrarix.database.data.UpdateData;

import java.sql.SQLException;

public class UpdateDataDAO extends BaseDaoImpl<UpdateData, Integer> {
    public UpdateDataDAO(ConnectionSource connectionSource, Class<UpdateData> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }
}
