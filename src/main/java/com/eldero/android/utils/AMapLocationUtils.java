/*
 * Looks up the phone's city once. startLocation picks the network provider, else GPS. It then
 * either geocodes the last known position at once, or registers for updates until the first fix
 * arrives; the listener then unregisters itself and geocodes that fix. The started flag is shared
 * by start and stop, so updates are removed only while they are registered. Every outcome reaches
 * the caller only as a message on the given handler.
 */
package com.eldero.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenghj.android.utilslibrary.UtilsInit;

import java.util.List;
import java.util.Locale;

/**
 * Finds the city the phone is in, through the framework's location service (network, else GPS)
 * and its geocoder, and tells the handler: message {@link #MSG_LOCATED} with the city under
 * "city" in its data, or {@link #MSG_FAILED} when no position or city can be had.
 */
public class AMapLocationUtils {

    public static final int MSG_FAILED = 123;
    public static final int MSG_LOCATED = 456;

    private final Handler handler;
    private final LocationManager locationManager;
    /**
     * Handles only the first fix: updates are removed before the city is looked up.
     */
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            stopLocation();
            sendCity(location);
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
    /**
     * True only between requestLocationUpdates and their removal, so stopLocation and
     * destroyLocation may be called any number of times.
     */
    private boolean started = false;

    public AMapLocationUtils(Handler handler) {
        this.handler = handler;
        this.locationManager = (LocationManager) UtilsInit.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Starts looking: a recent known position is used at once, else one update is awaited.
     */
    @SuppressLint("MissingPermission")
    public void startLocation() {
        String provider = pickProvider();
        // pickProvider already returns null for a null manager. That case, like both providers
        // being off, ends in MSG_FAILED at once.
        if (locationManager == null || provider == null) {
            handler.sendEmptyMessage(MSG_FAILED);
            return;
        }
        try {
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                sendCity(last);
                return;
            }
            // Set before the request so the catch can clear it when the request throws, for
            // example without location permission.
            started = true;
            // Zero time and zero distance ask for the next fix as soon as it comes. Callbacks run
            // on the main looper, so sendCity then runs on the main thread.
            locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            started = false;
            handler.sendEmptyMessage(MSG_FAILED);
        }
    }

    /**
     * Stops waiting for a position.
     */
    public void stopLocation() {
        if (locationManager != null && started) {
            started = false;
            locationManager.removeUpdates(listener);
        }
    }

    /**
     * Stops for good; the object is not used afterwards.
     */
    public void destroyLocation() {
        stopLocation();
    }

    private String pickProvider() {
        if (locationManager == null) {
            return null;
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        return null;
    }

    private void sendCity(Location location) {
        String city = null;
        try {
            // getFromLocation asks for at most one address and blocks the calling thread. Any
            // exception is logged and leaves city null.
            List<Address> addresses = new Geocoder(UtilsInit.getContext(), Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                city = addresses.get(0).getLocality();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No address, an address without a locality, or a failed lookup all report MSG_FAILED.
        if (city == null) {
            handler.sendEmptyMessage(MSG_FAILED);
            return;
        }
        Message msg = handler.obtainMessage(MSG_LOCATED);
        Bundle data = new Bundle();
        data.putString("city", city);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
