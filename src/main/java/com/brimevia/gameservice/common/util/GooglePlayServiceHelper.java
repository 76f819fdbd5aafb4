package com.brimevia.gameservice.common.util;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class GooglePlayServiceHelper {
    private static final GooglePlayServiceHelper INSTANCE = new GooglePlayServiceHelper();

    public static GooglePlayServiceHelper getInstance() {
        return INSTANCE;
    }

    /** Blocks while Google Play services looks the id up, so it is called off the main thread. */
    public void getAdvertisingId(Context context, GooglePlayAdvertiseIdListener listener) {
        AdvertisingIdClient.Info info;
        try {
            info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            listener.onFailed();
            return;
        }
        // Outside the try, so an exception thrown by the listener itself propagates instead of
        // also calling onFailed.
        listener.onGooglePlayAdvertiseIdGet(info.getId(), info.isLimitAdTrackingEnabled());
    }
}
