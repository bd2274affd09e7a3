/*
 * A location listener whose only effect is to store each non-null fix as "latitude:longitude" text
 * in the static LocationTracker.location; for example, 31.2 and 121.5 give "31.2:121.5". The
 * status and provider callbacks do nothing or only log.
 */
package com.galdarix.uhome.uAnalytics.model;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

class LocationCallback implements LocationListener{
	final LocationTracker tracker;
	LocationCallback(LocationTracker tracker){
		this.tracker=tracker;
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.d("test", "onProviderEnabled");
	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.d("test", "onProviderEnabled");
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			LocationTracker.location = location.getLatitude()+":"+location.getLongitude();
		}
	}
}
