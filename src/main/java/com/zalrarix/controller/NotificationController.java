/*
 * Keeps an in-memory list of DayNotification objects that callers add to singly or in bulk, remove
 * from, clear or read, and logs each single add under the class tag.
 */
package com.zalrarix.controller;

import android.util.Log;

import com.zalrarix.database.data.DayNotification;

import java.util.ArrayList;

public class NotificationController {

    private final String TAG = "NotificationController";

    private ArrayList<DayNotification> notificationsList;

    public NotificationController() {
        notificationsList = new ArrayList<>();
    }

    public void addNotification(DayNotification notification) {
        notificationsList.add(notification);
        Log.d(TAG, "Notification added");
    }

    public void removeNotification(DayNotification notification) {

        // Stops at the first entry with a matching date; breaking right after the remove keeps the
        // for-each loop from advancing its iterator again, which would throw
        // ConcurrentModificationException.
        for(DayNotification dayNotification : notificationsList) {

            if(dayNotification.getDate() == notification.getDate()) {
                notificationsList.remove(dayNotification);
                break;
            }
        }
    }

    public void editNotification(DayNotification notification) {

        for(DayNotification dayNotification : notificationsList) {
            if(dayNotification.getId() == notification.getId()){
                notificationsList.remove(dayNotification);
                break;
            }
        }
    }

    public void clearNotifications() {notificationsList.clear();}

    public void addNotificationsFromResource(ArrayList<DayNotification> notificationsList) {
        this.notificationsList.addAll(notificationsList);
    }

    /**
     * Returns the live list, so callers that change it change this controller's contents.
     */
    public ArrayList<DayNotification> getNotifications() {return notificationsList;}
}
