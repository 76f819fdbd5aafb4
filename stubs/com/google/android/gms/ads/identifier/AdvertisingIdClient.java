// Stand-in for Google Play services' advertising id client (an ad service, not rebuilt here): a
// new random id, ad tracking not limited.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient {
    /**
     * A new id on every call, unlike Play services' device-wide id.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(UUID.randomUUID().toString(), false);
    }

    public static class Info {
        private final String id;
        private final boolean limitAdTracking;

        Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
