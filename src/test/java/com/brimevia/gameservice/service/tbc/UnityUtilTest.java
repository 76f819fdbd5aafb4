/*
 * Robolectric tests that call UnityUtil's static methods inside a fresh UnityHost for each test,
 * so each test gets the app's launcher activity and a GameServer on a port the system picks. Most
 * tests make one call and then check the intent it started, which they take from the shadow
 * activity's queue of started intents. Share tests instead wait on the host for the payload logged
 * for a Unity callback. Facebook is made present by installing a package with a chosen version
 * code, and share outcomes are fed back with receiveResult.
 */
package com.brimevia.gameservice.service.tbc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UnityUtilTest {
    /**
     * The page that feedback opens on the web; the newest Facebook case puts this same URL after
     * href=.
     */
    private static final String PAGE = "https://www.facebook.com/Example-Game-Page-000000000000000/";
    private UnityHost host;

    @Before
    public void launch() throws Exception {
        host = new UnityHost();
    }

    @After
    public void stop() {
        // Each test builds its own host and server, so the listener is closed here at once (delay
        // 0).
        host.server.stop();
    }

    private Intent nextActivity() {
        // Removes and returns the oldest intent the activity started, or null when there is none,
        // so each call checks exactly one launch.
        return shadowOf(host.activity).getNextStartedActivity();
    }

    /**
     * The version code decides which link feedback opens; the feedback test installs twice to
     * cross that boundary.
     */
    private void installFacebook(int versionCode) {
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = versionCode;
        shadowOf(host.activity.getPackageManager()).installPackage(facebook);
    }

    @Test
    public void shareImageWithoutFacebookOpensFallbackUrl() throws Exception {
        // No com.facebook.katana package is installed and the path does not exist, so a chooser
        // around a view of the fallback URL is expected.
        UnityUtil.ShareImage(new String[]{"/missing.png"}, "https://example.com/share");
        Intent chooser = nextActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://example.com/share",
                chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getDataString());
        // awaitMessage gives null after ten seconds with no matching log, which fails this
        // equality instead of hanging.
        assertEquals("success", host.awaitMessage("ShareImgFailCallback"));
    }

    @Test
    public void shareImageThroughFacebookReportsItsResult() throws Exception {
        installFacebook(1);
        File image = new File(host.activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 4x4 PNG, so the shared path names an image that can be decoded.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String[] paths = {image.getPath()};
        UnityUtil.ShareImage(paths, "https://example.com/share");
        Intent share = nextActivity();
        assertEquals("com.facebook.katana", share.getPackage());
        // Acts as if the started share activity finished with OK; the result is expected to reach
        // ShareImgSuccessCallback as "success".
        shadowOf(host.activity).receiveResult(share, Activity.RESULT_OK, null);
        assertEquals("success", host.awaitMessage("ShareImgSuccessCallback"));

        // A second share of the same file starts its own intent, and its cancel is expected as
        // "cancel" on the fail callback.
        UnityUtil.ShareImage(paths, "https://example.com/share");
        shadowOf(host.activity).receiveResult(nextActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("cancel", host.awaitMessage("ShareImgFailCallback"));
    }

    @Test
    public void storeOpensMarketWhenAStoreResolvesItElseTheWeb() {
        String packageName = host.activity.getPackageName();
        // Nothing resolves a market: link yet, so the Play web URL for this package is expected.
        UnityUtil.goToGooglePlayStore();
        assertEquals("https://play.google.com/store/apps/details?id=" + packageName, nextActivity().getDataString());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "Store";
        // Once a store activity answers the market intent, the same call is expected to open the
        // market: URI.
        shadowOf(host.activity.getPackageManager()).addResolveInfoForIntent(market, store);
        UnityUtil.goToGooglePlayStore();
        assertEquals(market.getDataString(), nextActivity().getDataString());
    }

    @Test
    public void feedbackOpensPageByFacebookVersion() {
        UnityUtil.feedback();
        assertEquals(PAGE, nextActivity().getDataString());
        installFacebook(3002849);
        UnityUtil.feedback();
        assertEquals("fb://page/Example-Game-Page-000000000000000/", nextActivity().getDataString());
        installFacebook(3002850);
        UnityUtil.feedback();
        assertEquals("fb://facewebmodal/f?href=" + PAGE, nextActivity().getDataString());
    }

    @Test
    public void beginTimeCountsFromApplicationBegin() {
        // The begin time is measured from ApplicationBegin, so reading it at once is expected to
        // give 0.
        UnityUtil.ApplicationBegin();
        assertEquals(0, UnityUtil.getBeginTime());
    }

    @Test
    public void deviceInfoNamesDeviceByAndroidId() {
        // With ANDROID_ID "a1b2", DeviceSavedUserName is expected to be "a1b2" + "_" + package
        // name, that is "a1b2_com.brimevia.gameservice".
        Settings.Secure.putString(host.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        JsonObject info = JsonParser.parseString(UnityUtil.getDeviceInfo()).getAsJsonObject();
        assertEquals("Android", info.get("Platform").getAsString());
        assertEquals("a1b2", info.get("DeviceId").getAsString());
        assertEquals("a1b2_com.brimevia.gameservice", info.get("DeviceSavedUserName").getAsString());
    }

    @Test
    public void installKeyIsTheBroadcastReferrer() throws Exception {
        // Before any referrer broadcast the key is the empty string, not null.
        assertEquals("", UnityUtil.getGoogleInstallKey());
        host.activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(host.activity.getPackageName()).putExtra("referrer", "utm_source=store"));
        // The broadcast is only delivered when the main looper runs, which pump does before the
        // key is read again.
        host.pump();
        assertEquals("utm_source=store", UnityUtil.getGoogleInstallKey());
    }
}
