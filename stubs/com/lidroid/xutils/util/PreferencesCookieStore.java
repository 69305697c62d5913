// Replacement for xUtils 2 PreferencesCookieStore: an httpclient CookieStore kept in SharedPreferences.
package com.lidroid.xutils.util;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Cookies are saved as JSON under cookie_ plus name plus domain; xUtils' store saves hex-encoded
 * serialized cookies, so values it wrote fail decode and are skipped on load.
 */
public class PreferencesCookieStore implements CookieStore {

	private static final String COOKIE_PREFS = "CookiePrefsFile";
	private static final String COOKIE_PREFIX = "cookie_";

	private final SharedPreferences prefs;
	private final Map<String, Cookie> cookies = new ConcurrentHashMap<String, Cookie>();

	public PreferencesCookieStore(Context context) {
		prefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			if (!entry.getKey().startsWith(COOKIE_PREFIX)) {
				continue;
			}
			Cookie cookie = decode(String.valueOf(entry.getValue()));
			if (cookie != null) {
				cookies.put(entry.getKey().substring(COOKIE_PREFIX.length()), cookie);
			}
		}
		clearExpired(new Date());
	}

	@Override
	public void addCookie(Cookie cookie) {
		String key = cookie.getName() + cookie.getDomain();
		if (cookie.isExpired(new Date())) {
			cookies.remove(key);
			prefs.edit().remove(COOKIE_PREFIX + key).commit();
		} else {
			cookies.put(key, cookie);
			prefs.edit().putString(COOKIE_PREFIX + key, encode(cookie)).commit();
		}
	}

	@Override
	public List<Cookie> getCookies() {
		return new ArrayList<Cookie>(cookies.values());
	}

	@Override
	public boolean clearExpired(Date date) {
		boolean cleared = false;
		SharedPreferences.Editor editor = prefs.edit();
		for (Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Cookie> entry = it.next();
			if (entry.getValue().isExpired(date)) {
				editor.remove(COOKIE_PREFIX + entry.getKey());
				it.remove();
				cleared = true;
			}
		}
		editor.commit();
		return cleared;
	}

	@Override
	public void clear() {
		SharedPreferences.Editor editor = prefs.edit();
		for (String key : cookies.keySet()) {
			editor.remove(COOKIE_PREFIX + key);
		}
		editor.commit();
		cookies.clear();
	}

	/**
	 * The cookie's comment is not saved, unlike xUtils' serialized form, so a decoded cookie has
	 * none.
	 */
	private static String encode(Cookie cookie) {
		try {
			JSONObject json = new JSONObject();
			json.put("name", cookie.getName());
			json.put("value", cookie.getValue());
			json.put("domain", cookie.getDomain());
			json.put("path", cookie.getPath());
			json.put("version", cookie.getVersion());
			json.put("secure", cookie.isSecure());
			if (cookie.getExpiryDate() != null) {
				json.put("expiry", cookie.getExpiryDate().getTime());
			}
			return json.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Cookie decode(String text) {
		try {
			JSONObject json = new JSONObject(text);
			BasicClientCookie cookie = new BasicClientCookie(json.getString("name"), json.optString("value", null));
			cookie.setDomain(json.optString("domain", null));
			cookie.setPath(json.optString("path", null));
			cookie.setVersion(json.optInt("version"));
			cookie.setSecure(json.optBoolean("secure"));
			if (json.has("expiry")) {
				cookie.setExpiryDate(new Date(json.getLong("expiry")));
			}
			return cookie;
		} catch (JSONException e) {
			return null;
		}
	}
}
