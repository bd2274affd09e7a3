/*
 * Refreshes the shared location string from the GPS and network providers when CommonUtil reports
 * location as enabled. The string starts empty and holds "latitude:longitude" text; this method
 * writes it from last known fixes, and the listener writes it from later updates.
 */
package com.galdarix.uhome.uAnalytics.model;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.galdarix.uhome.uAnalytics.util.CommonUtil;

public class LocationTracker {
	public static String location = "";
	public TelephonyManager telephonyManager = null;
	private LocationManager locationManager = null;
	// one listener for every tracker, so a new request replaces the last one instead of adding one
	private static LocationListener listener = new LocationCallback(null);
	
	public void updateLocation(Context context){
		if(CommonUtil.isLocationEnabled(context)){
			locationManager=(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
			// GPS uses a cached fix when one exists and asks for updates only otherwise, every
			// 10000 ms with no minimum distance.
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			        Location location = locationManager
			                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
			        if(location!=null){
			        	LocationTracker.location =location.getLatitude()+":"+location.getLongitude();
			        }else{
			        	locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 0, listener);
			        }			       
			}
			// Whenever the network provider is enabled, it subscribes first and then reads its
			// cached fix. Because this step runs after the GPS one, a network fix overwrites a GPS
			// value set in the same call.
			if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
		        locationManager
		                        .requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 0, listener);
		        Location location = locationManager
		                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		        if (location != null) {
		        	LocationTracker.location = location.getLatitude()+":"+location.getLongitude();
		        	Log.d("test", "latitude  : "+location.getLatitude()+" longitude: "+location.getLongitude());
		        }
			}
		}
	}
}
