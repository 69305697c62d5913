// Stand-in for GMS GoogleApiClient: no Play services here; connect and disconnect do nothing.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

	public void connect() {
	}

	public void disconnect() {
	}

	public static final class Builder {

		public Builder(Context context) {
		}

		public Builder addApi(Object api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}
}
