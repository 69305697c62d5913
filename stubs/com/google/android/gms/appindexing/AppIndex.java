// Stand-in for GMS app indexing: there is no Google index here, so start/end only log the action.
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {

	public static final String API = "AppIndex.API";
	public static final IndexApi AppIndexApi = new IndexApi();

	public static final class IndexApi {
		public void start(GoogleApiClient client, Action action) {
			Log.d("AppIndex", "start " + action);
		}

		public void end(GoogleApiClient client, Action action) {
			Log.d("AppIndex", "end " + action);
		}
	}
}
