// Stand-in for Unity's UnityPlayer: an empty dark view where the 3D scene would be; messages to the scene reach nothing.
package com.unity3d.player;

import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

	private final Bundle settings = new Bundle();

	public UnityPlayer(ContextWrapper context) {
		super(context);
		setBackgroundColor(Color.BLACK);
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.d("UnityPlayer", gameObject + "." + method + "(" + message + ")");
	}

	public Bundle getSettings() {
		return settings;
	}

	public void init(int glesMode, boolean translucent) {
	}

	public View getView() {
		return this;
	}

	public void windowFocusChanged(boolean hasFocus) {
	}

	public void resume() {
	}

	/** Unity's quit ends the whole process; the stand-in has nothing to end. */
	public void quit() {
	}
}
