package com.zalrarix.database.data;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The hash of the last imported server data, sent back to ask whether an update is needed.
 */
@DatabaseTable(tableName = "update_data_table")
public class UpdateData implements Serializable {

    @DatabaseField(canBeNull = false, generatedId = true, dataType = DataType.INTEGER, columnName = "id")
    private int id;

    @DatabaseField(canBeNull = true, dataType = DataType.STRING, columnName = "hash")
    private String hash;

    public String getHash() {
        return hash;
    }
}
