package com.brimevia.gameservice.service.tbc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Stores the install referrer that the store broadcasts, where getGoogleInstallKey reads it. */
public class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Each broadcast overwrites the previous referrer; apply writes to disk in the background
        // and returns at once.
        context.getSharedPreferences(UnityUtil.INSTALL, Context.MODE_MULTI_PROCESS).edit()
                .putString(UnityUtil.INSTALL_KEY, intent.getStringExtra("referrer")).apply();
    }
}
