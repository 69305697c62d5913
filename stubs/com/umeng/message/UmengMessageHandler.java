// Stand-in for Umeng push's UmengMessageHandler: shows a pushed message as a notification.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Unlike Umeng's handler, this stub has no overridable getNotification and always builds a plain
 * title-and-text notification.
 */
public class UmengMessageHandler {

	private static final String CHANNEL = "umeng_push";
	private static int nextId = 1;

	public void dealWithNotificationMessage(Context context, UMessage msg) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager == null) {
			return;
		}
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
		Notification notification = new Notification.Builder(context, CHANNEL)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(msg.title)
				.setContentText(msg.text)
				.setAutoCancel(true)
				.build();
		manager.notify(nextId++, notification);
	}
}
