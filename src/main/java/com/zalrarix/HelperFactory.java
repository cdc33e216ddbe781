package com.zalrarix;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalrarix.database.DBHelper;

/**
 * Holds the one DBHelper of the process. TestPlannerApplication sets it before anything else runs.
 */
public class HelperFactory {

    private static DBHelper databaseHelper;

    public static DBHelper getHelper() {
        return databaseHelper;
    }

    public static void setHelper(Context context) {
        databaseHelper = OpenHelperManager.getHelper(context, DBHelper.class);
    }
}
