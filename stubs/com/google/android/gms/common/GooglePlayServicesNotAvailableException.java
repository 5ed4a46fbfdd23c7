/*
 * Stand-in of Google Play services' exception (com.google.android.gms.common): Play services are
 * not on the device.
 */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(String message) {
        super(message);
    }
}
