/*
 * Takes a broadcast that carries a serialized DayNotification under the extra "notif" and posts it
 * as a system notification showing its message. Tapping the notification opens LoaderActivity. It
 * also clears itself when tapped, plays the default notification sound and vibrates.
 */
package com.zalrarix.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.zalrarix.R;
import com.zalrarix.database.data.DayNotification;
import com.zalrarix.ui.LoaderActivity;

public class BroadcastNotification extends BroadcastReceiver {

	NotificationManager notifManager;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		notifManager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Вытаскиваем из intent'а данные и создаем уведомление
		DayNotification dayNotif = (DayNotification) intent.getExtras().getSerializable("notif");
		// A missing extra gives a placeholder with an empty message, so a notification is still
		// posted.
		if(dayNotif == null){
			dayNotif = new DayNotification();
			dayNotif.setMessage("");
		}
		Intent loaderIntent = new Intent(context, LoaderActivity.class);
		PendingIntent loaderNotif= PendingIntent.getActivity(context, 0, loaderIntent, 0);
		Notification notif = new NotificationCompat.Builder(context)
		.setContentTitle("Test Planner")
		.setContentText(dayNotif.getMessage())
		.setContentIntent(loaderNotif)
		.setSmallIcon(R.drawable.ic_launcher).build();
		notif.flags |= Notification.FLAG_AUTO_CANCEL;
		Uri ringURI = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		notif.sound = ringURI;
		// Android reads this array as alternating wait and vibrate times in milliseconds, starting
		// with a wait.
		long vibrate[] = {1000,1000,1000,1000,1000,1000,1000};
		notif.vibrate = vibrate;
		// Because the id is always 0, each new notification replaces the last one posted here.
		notifManager.notify(0,notif);
		Toast.makeText(context, "", Toast.LENGTH_LONG).show();
	}
	
}
