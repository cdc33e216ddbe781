package com.zalrarix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zalrarix.database.dao.CalendarDayDAO;
import com.zalrarix.database.dao.DayDAO;
import com.zalrarix.database.dao.DayNotificationDAO;
import com.zalrarix.database.dao.ExamDAO;
import com.zalrarix.database.dao.ExamSubjectDAO;
import com.zalrarix.database.dao.ExamSubjectTaskDAO;
import com.zalrarix.database.dao.ExamTestDAO;
import com.zalrarix.database.dao.SavedExamSettingsDAO;
import com.zalrarix.database.dao.StatisticDAO;
import com.zalrarix.database.dao.SubjectSettingsDAO;
import com.zalrarix.database.dao.UpdateDataDAO;
import com.zalrarix.database.data.CalendarDay;
import com.zalrarix.database.data.Day;
import com.zalrarix.database.data.DayNotification;
import com.zalrarix.database.data.Exam;
import com.zalrarix.database.data.ExamSubject;
import com.zalrarix.database.data.ExamSubjectTask;
import com.zalrarix.database.data.ExamTest;
import com.zalrarix.database.data.SavedExamSettings;
import com.zalrarix.database.data.StatisticData;
import com.zalrarix.database.data.SubjectSettings;
import com.zalrarix.database.data.UpdateData;

import java.sql.SQLException;

/**
 * Database helper class used to manage the creation and upgrading of your database. This class
 * also provides the DAOs used by the other classes.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

    // name of the database file
    private static final String DATABASE_NAME = "testplanner.db";

    // any time you make changes to your database objects, you may have to increase the database version
    private static final int DATABASE_VERSION = 1;

    // cached DAO objects, created on first use
    private ExamDAO			examDAO					 				= null;
    private ExamTestDAO		examTestDAO				 				= null;
    private ExamSubjectDAO	examSubjectDAO			 				= null;
    private ExamSubjectTaskDAO	examSubjectTaskDAO			 		= null;
    private UpdateDataDAO	updateDataDAO		 					= null;
    private CalendarDayDAO	calendarDayDAO						 	= null;
    private DayDAO			dayDAO								 	= null;
    private DayNotificationDAO dayNotificationDAO				 	= null;
    private SavedExamSettingsDAO savedExamSettingsDAO			 	= null;
    private SubjectSettingsDAO subjectSettingsDAO				 	= null;
    private StatisticDAO statisticDAO							 	= null;
    
    public DBHelper(Context context) {
        // Passing null uses the default cursor factory. Raising DATABASE_VERSION makes onUpgrade
        // run, and onUpgrade drops every table.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.i(getClass().getName(), "DBHelper(Context context) "+DATABASE_NAME);
	}

    /**
     * This is called when the database is first created. Usually you should call createTable
     * statements here to create the tables that will store your data.
     */
    @Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // All tables are created in one try block. If one fails, the error is thrown on, so no
        // caller goes on with a partial schema; a first open is then retried on the next one.
        try {
        	TableUtils.createTable(connectionSource, Exam.class);
        	TableUtils.createTable(connectionSource, ExamTest.class);
        	TableUtils.createTable(connectionSource, ExamSubject.class);
        	TableUtils.createTable(connectionSource, ExamSubjectTask.class);
            TableUtils.createTable(connectionSource, UpdateData.class);
            TableUtils.createTable(connectionSource, CalendarDay.class);
            TableUtils.createTable(connectionSource, Day.class);
            TableUtils.createTable(connectionSource, DayNotification.class);
            TableUtils.createTable(connectionSource, SavedExamSettings.class);
            TableUtils.createTable(connectionSource, SubjectSettings.class);
            TableUtils.createTable(connectionSource, StatisticData.class);
        } catch (SQLException e) {
            Log.e(getClass().getName(), "Error creating DB: "+DATABASE_NAME);
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

	/**
     * This is called when your application is upgraded and it has a higher version number. This allows you to adjust
     * the various data to match the new version number.
     */
    @Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not consulted. Every table is dropped and recreated, so
        // all stored data is lost on any version change.
        try {
        	// The true argument ignores errors, so a missing table does not stop the remaining
        	// drops.
        	TableUtils.dropTable(connectionSource, Exam.class, true);
        	TableUtils.dropTable(connectionSource, ExamTest.class, true);
        	TableUtils.dropTable(connectionSource, ExamSubject.class, true);
        	TableUtils.dropTable(connectionSource, ExamSubjectTask.class, true);
            TableUtils.dropTable(connectionSource, UpdateData.class, true);
            TableUtils.dropTable(connectionSource, CalendarDay.class, true);
            TableUtils.dropTable(connectionSource, Day.class, true);
            TableUtils.dropTable(connectionSource, DayNotification.class, true);
            TableUtils.dropTable(connectionSource, SavedExamSettings.class, true);
            TableUtils.dropTable(connectionSource, SubjectSettings.class, true);
            TableUtils.dropTable(connectionSource, StatisticData.class, true);
            // after we drop the old tables, we create the new ones
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            // A failure skips the remaining drops and the onCreate call. Because the exception is
            // caught, SQLiteOpenHelper still records the new version, and the upgrade is not
            // retried.
            Log.e(getClass().getName(), "Error upgrading DB "+DATABASE_NAME+" from ver " + oldVersion);
            e.printStackTrace();
        }
    }

    /**
     * Each DAO is built on first call and reused until close() clears it. The other getters follow
     * the same pattern.
     */
    public ExamDAO getExamDAO() throws SQLException {
		if(examDAO == null){
			examDAO = new ExamDAO(getConnectionSource(), Exam.class);
		}
		return examDAO;
	}
    
    public ExamTestDAO getExamTestDAO() throws SQLException {
		if(examTestDAO == null){
			examTestDAO = new ExamTestDAO(getConnectionSource(), ExamTest.class);
		}
		return examTestDAO;
	}
    
    public ExamSubjectDAO getExamSubjectDAO() throws SQLException {
		if(examSubjectDAO == null){
			examSubjectDAO = new ExamSubjectDAO(getConnectionSource(), ExamSubject.class);
		}
		return examSubjectDAO;
	}
    
    public ExamSubjectTaskDAO getExamSubjectTaskDAO() throws SQLException {
		if(examSubjectTaskDAO == null){
			examSubjectTaskDAO = new ExamSubjectTaskDAO(getConnectionSource(), ExamSubjectTask.class);
		}
		return examSubjectTaskDAO;
	}
    
    public UpdateDataDAO getUpdateDataDAO() throws SQLException {
    	if(updateDataDAO == null){
    		updateDataDAO = new UpdateDataDAO(getConnectionSource(), UpdateData.class);
    	}
    	return updateDataDAO;
    }
    
    public CalendarDayDAO getCalendarDayDAO() throws SQLException {
    	if(calendarDayDAO == null){
    		calendarDayDAO = new CalendarDayDAO(getConnectionSource(), CalendarDay.class);
    	}
    	return calendarDayDAO;
    }
    
    public DayDAO getDayDAO() throws SQLException {
    	if(dayDAO == null){
    		dayDAO = new DayDAO(getConnectionSource(), Day.class);
    	}
    	return dayDAO;
    }
    
    public DayNotificationDAO getDayNotificationDAO() throws SQLException {
    	if(dayNotificationDAO == null){
    		dayNotificationDAO = new DayNotificationDAO(getConnectionSource(), DayNotification.class);
    	}
    	return dayNotificationDAO;
    }
    
    public SavedExamSettingsDAO getSavedExamSettingsDAO() throws SQLException {
    	if(savedExamSettingsDAO == null){
    		savedExamSettingsDAO = new SavedExamSettingsDAO(getConnectionSource(), SavedExamSettings.class);
    	}
    	return savedExamSettingsDAO;
    }
    
    public SubjectSettingsDAO getSubjectSettingsDAO() throws SQLException {
    	if(subjectSettingsDAO == null){
    		subjectSettingsDAO = new SubjectSettingsDAO(getConnectionSource(), SubjectSettings.class);
    	}
    	return subjectSettingsDAO;
    }
    
    public StatisticDAO getStatisticDAO() throws SQLException {
    	if(statisticDAO == null){
    		statisticDAO = new StatisticDAO(getConnectionSource(), StatisticData.class);
    	}
    	return statisticDAO;
    }
    
	/**
     * Close the database connections and clear any cached DAOs.
     */
    @Override
    public void close() {
        // The connections close first. The cached DAOs are then cleared, so later getters build
        // new ones instead of reusing DAOs bound to the closed source.
        super.close();
        examDAO = null;
        examTestDAO = null;
        examSubjectDAO = null;
        examSubjectTaskDAO = null;
        updateDataDAO = null;
        calendarDayDAO = null;
        dayDAO = null;
        dayNotificationDAO = null;
        subjectSettingsDAO = null;
        savedExamSettingsDAO = null;
        statisticDAO = null;
    }
    
    /**
     * Wipes all data by dropping every table and recreating it. Unlike onUpgrade, a drop failure
     * is thrown to the caller, and a failure inside onCreate is thrown as a RuntimeException.
     * onCreate uses only the connection source, so a null database is accepted there.
     */
    public void clearAllTables() throws SQLException{
    	// A new entity class has to be added here, in onCreate, in onUpgrade and as a cached field
    	// cleared in close().
    	TableUtils.dropTable(getConnectionSource(), Exam.class, true);
    	TableUtils.dropTable(getConnectionSource(), ExamTest.class, true);
    	TableUtils.dropTable(getConnectionSource(), ExamSubject.class, true);
    	TableUtils.dropTable(getConnectionSource(), ExamSubjectTask.class, true);
        TableUtils.dropTable(getConnectionSource(), UpdateData.class, true);
        TableUtils.dropTable(getConnectionSource(), CalendarDay.class, true);
        TableUtils.dropTable(getConnectionSource(), Day.class, true);
        TableUtils.dropTable(getConnectionSource(), DayNotification.class, true);
        TableUtils.dropTable(getConnectionSource(), SavedExamSettings.class, true);
        TableUtils.dropTable(getConnectionSource(), SubjectSettings.class, true);
        TableUtils.dropTable(getConnectionSource(), StatisticData.class, true);
        // after we drop the old tables, we create the new ones
        onCreate(null, getConnectionSource());
    }
}
