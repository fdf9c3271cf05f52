// Stand-in for Play services' GooglePlayServicesUtil: the device's Play services can't be had
// here. The stand-in device has Play services.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
