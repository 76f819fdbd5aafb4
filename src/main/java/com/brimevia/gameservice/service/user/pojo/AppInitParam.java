/*
 * Plain holder for the values MobileSDK is initialized with; MobileSDKInitalCache keeps one and
 * reads each field from it, and every field stays null until set.
 */
package com.brimevia.gameservice.service.user.pojo;

import android.content.Context;

public class AppInitParam {
    private String clientName;
    private Context context;
    /**
     * Base that request paths are appended to, so it must end with a slash.
     */
    private String serverAddress;
    private String versionName;

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
