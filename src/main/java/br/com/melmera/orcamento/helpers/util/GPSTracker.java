package br.com.melmera.orcamento.helpers.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import br.com.melmera.orcamento.R;

/**
 * Reads the device's last known position from the GPS or the network provider. Latitude and
 * longitude are 0 when location is off or no position is known yet.
 */
public class GPSTracker {

    private final Context mContext;
    private final boolean canGetLocation;
    private Location location;

    @SuppressLint("MissingPermission") // Util.checkGPS reports a missing permission as a failure.
    public GPSTracker(Context context) {
        mContext = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        canGetLocation = gps || network;
        if (gps) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (location == null && network) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
    }

    /** True when the GPS or the network location provider is on. */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    /** Asks the user to turn location on; yes opens the system location settings. */
    public void showSettingsGPSAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.label_alert))
                .setMessage(mContext.getString(R.string.msg_gps_disabled))
                .setPositiveButton(mContext.getString(R.string.btn_yes), (dialog, which) ->
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(mContext.getString(R.string.btn_no), null)
                .show();
    }
}
