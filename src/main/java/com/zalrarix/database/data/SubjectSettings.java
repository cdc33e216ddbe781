/*
 * Maps one row of subject_settings_table through ORMLite, holding a subject's name, an integer
 * progress value and a link to the SavedExamSettings row it belongs to. Because the link is
 * auto-refreshed, querying a SubjectSettings also loads the full SavedExamSettings it points to.
 * The class is Serializable, so a loaded row can be passed around as a Java object.
 */
package com.zalrarix.database.data;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "subject_settings_table")
public class SubjectSettings implements Serializable {
    public static final String SUBJECT_ID = "subject_id";
    public static final String SUBJECT_NAME = "subject_name";
    public static final String SUBJECT_PROGRESS = "subject_progress";

    /**
     * The database assigns this value on insert, so a newly constructed object holds 0 until it
     * has been created through a DAO.
     */
    @DatabaseField(columnName = "id", dataType = DataType.INTEGER, canBeNull = false, generatedId = true)
    private int id;

    @DatabaseField(columnName = "exm_subj_id", dataType = DataType.INTEGER, canBeNull = true)
    private int exm_subj_id;

    @DatabaseField(columnName = "name", dataType = DataType.STRING, canBeNull = false)
    private String name;

    /**
     * Only the referenced row's id is stored here. With no columnName given, ORMLite names the
     * column after the field plus "_id". foreignAutoRefresh runs an extra query on each load to
     * fill in the whole SavedExamSettings object.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private SavedExamSettings savedExamSettings;

    /**
     * The column rejects null, and an object that never had its progress set writes 0.
     */
    @DatabaseField(columnName = "progress", dataType = DataType.INTEGER, canBeNull = false)
    private int progress;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getExm_subj_id() {
        return exm_subj_id;
    }

    public void setExm_subj_id(int exm_subj_id) {
        this.exm_subj_id = exm_subj_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public SavedExamSettings getSavedExamSettings() {
        return savedExamSettings;
    }

    public void setSavedExamSettings(SavedExamSettings savedExamSettings) {
        this.savedExamSettings = savedExamSettings;
    }
}
