/*
 * Feeds a ListView from the caller's list of DayNotification records. Each record is bound to the
 * platform's two-line row: the top line is the reminder's time in 12-hour English form, and the
 * bottom line is its message. The adapter keeps the caller's list itself, so changes to it reach
 * the rows the next time the list view asks for them.
 */
package com.zalrarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrarix.database.data.DayNotification;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Lists the reminders of one calendar day, one row each with its time and message.
 */
public class DayNotificationAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<DayNotification> notificationList;

	public DayNotificationAdapter(Context context, ArrayList<DayNotification> notificationList) {
		this.context = context;
		this.notificationList = notificationList;
	}

	@Override
	public int getCount() {
		return notificationList.size();
	}

	@Override
	public DayNotification getItem(int i) {
		return notificationList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is the record's database id, not its position, so an item keeps its id if the
		// list is reordered.
		return notificationList.get(i).getId();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// A row is inflated only when the list has no recycled row to offer; a reused row has
			// both of its texts overwritten below.
			view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		DayNotification notification = notificationList.get(position);
		// The stored date is in epoch milliseconds, so a reminder at 14:05 local time shows as
		// "2:05 PM". Locale.ENGLISH keeps the AM/PM marker in English whatever the device
		// language.
		SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
		((TextView) view.findViewById(android.R.id.text1)).setText(timeFormat.format(new Date(notification.getDate())));
		((TextView) view.findViewById(android.R.id.text2)).setText(notification.getMessage());
		return view;
	}
}
