/*
 * Records, per exam, a start time and a close time in StatisticData rows, and later reports each
 * finished session's duration over the network. checkTimeOpen creates a row only when none exists,
 * setTimeClose stamps the close time on an existing row, and sendStatistic sends close minus start
 * for rows with both times set and then deletes them. A deleted row lets the next checkTimeOpen
 * start a fresh session. SQL errors are printed and otherwise ignored.
 */
package com.zalrarix.util;

import android.content.Context;

import com.zalrarix.HelperFactory;
import com.zalrarix.database.data.StatisticData;
import com.zalrarix.network.NetworkCommunicator;

import java.sql.SQLException;
import java.util.List;

public class StatisticCounter {

    /**
     * A row already present keeps its start time, so repeated opens do not reset it.
     */
    public static void checkTimeOpen(int exId) {
        try {
            StatisticData statisticData = HelperFactory.getHelper().getStatisticDAO().getSatisticByExamId(exId);
            if (statisticData == null) {
                setTimeOpen(exId);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Either refreshes an existing row's start and clears its close time, or creates a row with
     * close time 0, which marks the session as still open.
     */
    private static void setTimeOpen(int exId) {

        try {
            StatisticData statisticData = HelperFactory.getHelper().getStatisticDAO().getSatisticByExamId(exId);
            if (statisticData != null) {
                statisticData.setTimeStart(System.currentTimeMillis());
                statisticData.setTimeClose(0L);
                statisticData.setExamId(exId);
                HelperFactory.getHelper().getStatisticDAO().update(statisticData);
            } else {
                StatisticData stData = new StatisticData();
                stData.setExamId(exId);
                stData.setTimeStart(System.currentTimeMillis());
                stData.setTimeClose(0L);
                HelperFactory.getHelper().getStatisticDAO().create(stData);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no row exists, and a later call overwrites an earlier close time, so the
     * duration runs from the stored start to the last close.
     */
    public static void setTimeClose(int exId) {
        try {
            StatisticData statisticData = HelperFactory.getHelper().getStatisticDAO().getSatisticByExamId(exId);
            if (statisticData != null) {
                statisticData.setTimeClose(System.currentTimeMillis());
                statisticData.setExamId(exId);
                HelperFactory.getHelper().getStatisticDAO().update(statisticData);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void sendStatistic(Context context) {
        try {
            List<StatisticData> statisticdatas = HelperFactory.getHelper().getStatisticDAO().queryForAll();
            if (statisticdatas.size() != 0) {
                for (StatisticData statisticData : statisticdatas) {
                    // Rows still open (close time 0) are kept for a later call; e.g. a start of
                    // 1000 and a close of 61000 sends 60000 ms, and the row is then deleted.
                    if (statisticData.getTimeStart() != 0 && statisticData.getTimeClose() != 0) {
                        NetworkCommunicator.sendWorkingTime(context, statisticData.getExamId(), statisticData.getTimeClose() - statisticData.getTimeStart());
                        HelperFactory.getHelper().getStatisticDAO().delete(statisticData);
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
