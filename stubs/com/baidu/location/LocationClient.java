// Stand-in for Baidu's LocationClient, on Android's LocationManager (last known fix, else updates) and Geocoder for the city.
package com.baidu.location;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private final Context context;
	private final LocationManager manager;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			report(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started || manager == null) {
			return;
		}
		started = true;
		Location best = null;
		for (String provider : providers()) {
			try {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (best == null || last.getTime() > best.getTime())) {
					best = last;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// no permission or no such provider: try the next one
			}
		}
		if (best != null) {
			report(best);
			if (option.scanSpan < 1000) {
				return;
			}
		}
		// With no last known fix, updates are requested even for a scanSpan under 1000, so fixes
		// arrive about every second until stop; Baidu's client locates only once for such a span.
		for (String provider : providers()) {
			try {
				manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 1000), 0, updates, Looper.getMainLooper());
			} catch (SecurityException | IllegalArgumentException e) {
				// no permission or no such provider: try the next one
			}
		}
	}

	public void stop() {
		started = false;
		if (manager != null) {
			manager.removeUpdates(updates);
		}
	}

	private List<String> providers() {
		List<String> providers = new ArrayList<String>();
		if (option.openGps) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		providers.add(LocationManager.NETWORK_PROVIDER);
		providers.add(LocationManager.PASSIVE_PROVIDER);
		List<String> present = manager.getAllProviders();
		providers.retainAll(present);
		return providers;
	}

	/** Looks the city up away from the main thread, then hands the fix to the listeners on it. */
	private void report(final Location location) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String city = null;
				if (Geocoder.isPresent()) {
					try {
						List<Address> addresses = new Geocoder(context, Locale.getDefault())
								.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
						if (addresses != null && !addresses.isEmpty()) {
							city = addresses.get(0).getLocality();
						}
					} catch (IOException e) {
						// no geocoder service: the fix goes out without a city
					}
				}
				final BDLocation bdLocation = new BDLocation(city);
				main.post(new Runnable() {
					@Override
					public void run() {
						// A fix whose geocoding finishes after stop is dropped.
						if (!started) {
							return;
						}
						for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
							listener.onReceiveLocation(bdLocation);
						}
					}
				});
			}
		}, "LocationClient").start();
	}
}
