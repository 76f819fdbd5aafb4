/*
 * Unity player activity that passes null rather than the saved state to its superclass and
 * forwards activity results to UnityUtil.callbackManager.
 */
package com.brimevia.gameservice.service.tbc;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class CustomActivity extends UnityPlayerActivity {
    private final String TAG = "CustomActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are dropped while callbackManager is null.
        if (UnityUtil.callbackManager != null) {
            UnityUtil.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
