/*
 * Holds, for the whole process, the AppInitParam last passed to MobileSDK.initWithAppAuth and
 * answers its fields to the network and service code.
 */
package com.brimevia.gameservice.common.cache;

import android.content.Context;

import com.brimevia.gameservice.service.user.pojo.AppInitParam;

/** Keeps the parameters that MobileSDK was initialized with. */
public class MobileSDKInitalCache {
    private static final MobileSDKInitalCache INSTANCE = new MobileSDKInitalCache();
    /**
     * Starts as an empty AppInitParam, so before init each getter returns null instead of
     * throwing.
     */
    private AppInitParam appInitParam = new AppInitParam();

    public static MobileSDKInitalCache getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the reference itself, not a copy.
     */
    public void setAppInitParam(AppInitParam appInitParam) {
        this.appInitParam = appInitParam;
    }

    public String getClientName() {
        return appInitParam.getClientName();
    }

    public String getVersionName() {
        return appInitParam.getVersionName();
    }

    public String getServerAddress() {
        return appInitParam.getServerAddress();
    }

    public Context getContext() {
        return appInitParam.getContext();
    }
}
