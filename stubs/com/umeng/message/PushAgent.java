// Stand-in for Umeng's PushAgent: keeps the app's handlers; deliver() hands them a message as a push would.
package com.umeng.message;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

public class PushAgent {

	private static PushAgent instance;

	/** Where the on/off state lives, as the SDK keeps it on the device across starts. */
	private SharedPreferences state;
	private UmengMessageHandler messageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		instance.state = context.getApplicationContext().getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
		return instance;
	}

	public void setDebugMode(boolean debug) {
	}

	/** The notifications shown here make no sound, light or vibration whatever these say. */
	public void setNotificationPlaySound(int mode) {
	}

	public void setNotificationPlayLights(int mode) {
	}

	public void setNotificationPlayVibrate(int mode) {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	/** No push service here: the device gets a token of its own making. */
	public void register(final IUmengRegisterCallback callback) {
		final String token = UUID.randomUUID().toString().replace("-", "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(token);
			}
		});
	}

	public void onAppStart() {
	}

	public void removeAlias(String alias, String type, final UTrack.ICallBack callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMessage(true, "");
			}
		});
	}

	public void disable(final IUmengCallback callback) {
		state.edit().putBoolean("enabled", false).apply();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}

	/**
	 * Hands msg to the handlers as an arriving push and a click on it would: the message handler
	 * shows it, then the click handler opens what msg.after_open names. Nothing happens while
	 * pushes are disabled.
	 */
	public void deliver(Context context, UMessage msg) {
		if (!state.getBoolean("enabled", true)) {
			return;
		}
		messageHandler.dealWithNotificationMessage(context, msg);
		if (UMessage.NOTIFICATION_GO_CUSTOM.equals(msg.after_open)) {
			clickHandler.dealWithCustomAction(context, msg);
		} else {
			clickHandler.launchApp(context, msg);
		}
	}
}
