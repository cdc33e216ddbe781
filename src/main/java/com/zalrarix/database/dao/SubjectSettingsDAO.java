/*
 * Adds a lookup of subject settings by the exam subject they belong to, on top of ORMLite's
 * generic DAO.
 */
package com.zalrarix.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.zalrarix.database.data.SubjectSettings;

import java.sql.SQLException;
import java.util.List;

public class SubjectSettingsDAO extends BaseDaoImpl<SubjectSettings, Integer> {

    public SubjectSettingsDAO(ConnectionSource connectionSource, Class<SubjectSettings> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * The id is matched against the exm_subj_id column, not against the row's own key. The result
     * stays null when nothing matches, and only the first of several matches is returned.
     */
    public SubjectSettings getSubjectSettingByExamSubjId(int id) throws SQLException{
        SubjectSettings subjectSetting = null;
        QueryBuilder<SubjectSettings, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("exm_subj_id", id);
        PreparedQuery<SubjectSettings> preparedQuery = queryBuilder.prepare();
        List<SubjectSettings> subjList = query(preparedQuery);
        if (subjList.size() != 0)
            subjectSetting = subjList.get(0);
        return subjectSetting;
    }
}
