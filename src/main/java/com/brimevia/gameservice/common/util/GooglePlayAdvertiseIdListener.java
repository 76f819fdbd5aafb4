/*
 * Receives the advertising id lookup's result, or onFailed when it threw.
 */
package com.brimevia.gameservice.common.util;

public interface GooglePlayAdvertiseIdListener {
    void onGooglePlayAdvertiseIdGet(String advertisingId, boolean limitAdTracking);

    void onFailed();
}
