/*
 * Adds a per-exam lookup to ORMLite's generic DAO for saved exam settings rows.
 */
package com.zalrarix.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.zalrarix.database.data.SavedExamSettings;

import java.sql.SQLException;
import java.util.List;

public class SavedExamSettingsDAO extends BaseDaoImpl<SavedExamSettings, Integer> {
    public SavedExamSettingsDAO(ConnectionSource connectionSource, Class<SavedExamSettings> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Starts from null and replaces it with the first row whose exm_id equals examId, so callers
     * get null when no settings were saved. If several rows share the exam id, the rest are
     * ignored.
     */
    public SavedExamSettings getSavedExamSettingByExamId(int examId) throws SQLException{
        SavedExamSettings savedExamSettings = null;
        QueryBuilder<SavedExamSettings, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("exm_id", examId);
        PreparedQuery<SavedExamSettings> preparedQuery = queryBuilder.prepare();
        List<SavedExamSettings> settingsList = query(preparedQuery);
        if (settingsList.size() != 0)
            savedExamSettings = settingsList.get(0);
        return savedExamSettings;
    }
}
