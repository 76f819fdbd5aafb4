// Stand-in for the Facebook SDK's share dialog (a social service, not rebuilt here): it starts the
// Facebook app's share activity for a result, which the registered CallbackManager answers.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    private static final int REQUEST_CODE = 4201;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback);
    }

    /**
     * Ignores the content, unlike the SDK's dialog, which shares it.
     */
    public void show(SharePhotoContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.facebook.katana").setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
