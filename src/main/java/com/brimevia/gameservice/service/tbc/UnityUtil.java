/*
 * Static bridge methods that Unity game code calls on Android. Each method takes the current
 * activity from UnityPlayer and passes the work to MobileSDK services or Android intents. Results
 * go back through UnitySendMessage to the "Platform_oc" game object, with most payloads turned
 * into JSON by handleMsg. init has to run first: it sets up MobileSDK, resubmits the purchase
 * requests saved as a JSON string set in the "unity" preferences, and starts NotificationService.
 * SaveFailedRequest adds to that set and RemoveFailRequest deletes from it by exact JSON text. The
 * static state changed at run time is the start timestamp and the lazily created Facebook
 * CallbackManager.
 */
package com.brimevia.gameservice.service.tbc;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brimevia.gameservice.base.Callback;
import com.brimevia.gameservice.base.MobileSDK;
import com.brimevia.gameservice.common.cache.MobileSDKInitalCache;
import com.brimevia.gameservice.common.util.DeviceHelper;
import com.brimevia.gameservice.common.util.GooglePlayAdvertiseIdListener;
import com.brimevia.gameservice.common.util.GooglePlayServiceHelper;
import com.brimevia.gameservice.common.util.ThreadUtils;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.service.tbc.pojo.GameDeviceInfo;
import com.brimevia.gameservice.service.tbc.request.TbcDiamondSyncReq;
import com.brimevia.gameservice.service.tbc.request.TbcDiamondUpdateReq;
import com.brimevia.gameservice.service.tbc.request.TbcPurchaseReq;
import com.brimevia.gameservice.service.tbc.response.ReportFailRequestService;
import com.brimevia.gameservice.service.tbc.response.SyncTimeResp;
import com.brimevia.gameservice.service.tbc.response.TbcDiamondResp;
import com.brimevia.gameservice.service.tbc.response.TbcLoginResp;
import com.brimevia.gameservice.service.tbc.response.TbcPurchaseResp;
import com.brimevia.gameservice.service.user.UserService;
import com.brimevia.gameservice.service.user.pojo.AppInitParam;
import com.brimevia.gameservice.service.user.pojo.SimpleUserInfo;
import com.brimevia.gameservice.service.user.response.UpdateUserResponse;
import com.unity3d.player.UnityPlayer;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class UnityUtil {
    /**
     * Intent extra keys under which startNotificationService stores the title, content, id and
     * absolute fire time of a notification.
     */
    public static final String NOTIFY_TITLE = "notify_title";
    public static final String NOTIFY_CONTENT = "notify_content";
    public static final String NOTIFY_ID = "notify_id";
    public static final String NOTIFY_TIME = "notify_time";
    /**
     * Preference file name and key that getGoogleInstallKey reads the install key from.
     */
    public static String INSTALL = "install";
    public static String INSTALL_KEY = "key_install";
    /**
     * Wall-clock milliseconds recorded by ApplicationBegin. It stays 0 until then, so getBeginTime
     * returns its 90-second cap.
     */
    private static long mApplicationBegin = 0;
    /**
     * Key in the "unity" preferences for the set of failed purchase requests, each stored as Gson
     * JSON.
     */
    private static String KEY_FAIL_PURCHASE = "fail_purchase";

    /**
     * UnityPlayer.currentActivity must already be set, because it is the context for MobileSDK,
     * the preferences and the service start. If the package lookup throws, the version name stays
     * "1.0".
     */
    public static void init(String clientName, String serverAddress) {
        Context context = UnityPlayer.currentActivity;
        AppInitParam appInitParam = new AppInitParam();
        appInitParam.setClientName(clientName);
        appInitParam.setContext(context);
        appInitParam.setServerAddress(serverAddress);
        String versionName = "1.0";
        try {
            versionName = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        Log.d("ymym ", "init  :  " + versionName);
        appInitParam.setVersionName(versionName);
        MobileSDK.initWithAppAuth(appInitParam);
        // Resending happens only after MobileSDK is initialized. Entries are not removed here;
        // they stay stored until RemoveFailRequest deletes them by their JSON.
        Set<String> set = LoadFailedRequest(context);
        if (set != null && !set.isEmpty()) {
            Log.e("Unity", "retryRequestLength: " + set.size());
            for (String s : set) {
                Log.e("Unity", "retryRequest " + handleMsg(s));
                ReportFailRequest(context, s);
            }

        }
        // Uses the same extra key as startNotificationService, but the value "start_report"
        // selects a different command.
        Intent startIntent = new Intent(context, NotificationService.class);
        startIntent.putExtra("command_start_report", "start_report");
        context.startService(startIntent);
    }

    /**
     * Returns the user id saved in the "default" preferences, or "" when none is saved.
     * ResendFailPurchaseRequest uses it as the purchasing user.
     */
    private static String getUserId(Context context) {
        return context.getSharedPreferences("default", Context.MODE_PRIVATE)
                .getString("user_id", "");
    }

    /**
     * Records the start instant that getBeginTime measures from; call it once when the app starts.
     */
    public static void ApplicationBegin() {
        mApplicationBegin = System.currentTimeMillis();
    }

    //获取启动时间
    public static int getBeginTime() {
        // Elapsed whole seconds, capped at 90. For example, 125,400 ms gives 125, returned as 90;
        // 42,900 ms gives 42.
        long time = (System.currentTimeMillis() - mApplicationBegin) / 1000;
        return (int) (time > 90 ? 90 : time);
    }

    /**
     * Runs on a ThreadUtils worker and first asks GooglePlayServiceHelper for the advertising id.
     * Sign-up goes ahead on success and on failure alike, and the id value is not used here.
     */
    public static void signUp() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                GooglePlayServiceHelper.getInstance()
                        .getAdvertisingId(UnityPlayer.currentActivity, new GooglePlayAdvertiseIdListener() {
                            @Override
                            public void onGooglePlayAdvertiseIdGet(String advertisingId, boolean limitAdTracking) {
                                SyncSignUp();
                            }

                            @Override
                            public void onFailed() {
                                SyncSignUp();
                            }
                        });
            }
        });

    }

    /**
     * Builds a new TbcService rather than using MobileSDK.getService. The response or error goes
     * to signUpCallback or signErrorCallback as JSON.
     */
    private static void SyncSignUp() {
        new TbcService().signUp(new Callback<TbcLoginResp>() {
            @Override
            public void handle(TbcLoginResp o) {
                UnityPlayer.UnitySendMessage(
                        "Platform_oc",
                        "signUpCallback",
                        handleMsg(o));
            }

            @Override
            public void exception(ActionException e) {
                UnityPlayer.UnitySendMessage(
                        "Platform_oc",
                        "signErrorCallback",
                        handleMsg(e));
            }
        });
    }

    /**
     * Results reach Unity through the same signUpCallback and signErrorCallback as sign-up, so the
     * game handles a new user and an existing one in one place.
     */
    private static void SyncLogin(final String userId ) {
        MobileSDK.getService(TbcService.class)
                .loginWithExsitUser(userId, new Callback<TbcLoginResp>() {
                    @Override
                    public void handle(TbcLoginResp o) {
                        UnityPlayer.UnitySendMessage(
                                "Platform_oc",
                                "signUpCallback",
                                handleMsg(o));
                    }

                    @Override
                    public void exception(ActionException e) {
                        UnityPlayer.UnitySendMessage(
                                "Platform_oc",
                                "signErrorCallback",
                                handleMsg(e));
                    }
                });
    }
    /**
     * Same flow as signUp: the advertising id lookup runs on a worker thread, and login proceeds
     * whatever its outcome.
     */
    public static void loginWithExsitUser( final String userId) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                GooglePlayServiceHelper.getInstance()
                        .getAdvertisingId(UnityPlayer.currentActivity, new GooglePlayAdvertiseIdListener() {
                            @Override
                            public void onGooglePlayAdvertiseIdGet(String advertisingId, boolean limitAdTracking) {
                                SyncLogin(userId);
                            }

                            @Override
                            public void onFailed() {
                                SyncLogin(userId);
                            }
                        });
            }
        });
    }
    //跳转到Google Play商店
    public static void goToGooglePlayStore() {
        Activity context = UnityPlayer.currentActivity;
        String packageName = context.getPackageName();
        String storeUrl = "market://details?id=" + packageName;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(storeUrl));
        // resolveActivity returns null when no installed app handles the market: scheme; the web
        // store page for the same package id is then used instead.
        if (i.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(i);
        } else {
            storeUrl = "https://play.google.com/store/apps/details?id=" + packageName;
            i.setData(Uri.parse(storeUrl));
            context.startActivity(i);
        }
    }

    //意见反馈
    public static void feedback() {
        // Opens whichever link form getFacebookPageURL picks, through an ACTION_VIEW intent.
        Activity context = UnityPlayer.currentActivity;
        String url = getFacebookPageURL(context);
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
        facebookIntent.setData(Uri.parse(url));
        context.startActivity(facebookIntent);
    }

    /**
     * The form of link depends on the installed Facebook app. A missing package raises
     * NameNotFoundException and gives the plain web URL; otherwise the version code picks one of
     * two deep-link forms.
     */
    private static String getFacebookPageURL(Context context) {
        String FACEBOOK_URL = "https://www.facebook.com/" + "Example-Game-Page-000000000000000/";
        String FACEBOOK_PAGE_ID = "Example-Game-Page-000000000000000/";
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            // For example, version code 3002850 or above returns the facewebmodal link wrapping
            // the web URL; anything lower returns the page link.
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }

    /**
     * Calls the service on the caller's thread, with no ThreadUtils hop, and forwards the response
     * or error as JSON.
     */
    public static void syncTime(String userId) {
        MobileSDK.getService(TbcService.class)
                .syncTime(userId, new Callback<SyncTimeResp>() {
                    @Override
                    public void handle(SyncTimeResp o) {
                        UnityPlayer.UnitySendMessage(
                                "Platform_oc",
                                "syncTimeCallback",
                                handleMsg(o));
                    }

                    @Override
                    public void exception(ActionException e) {
                        UnityPlayer.UnitySendMessage(
                                "Platform_oc",
                                "syncTimeErrorCallback",
                                handleMsg(e));
                    }
                });
    }

    /**
     * json is the game's update body. A parse failure is reported to updateDiamondErrorCallback as
     * a serialized ActionException carrying the parser message, so the game gets the same error
     * shape as for a server failure.
     */
    public static void updateDiamond(String userId, String json) {
        Log.e("Unity", "updateDiamond " + json);
        Gson gson = new Gson();
        try {
            TbcDiamondUpdateReq tbcDiamondReq;
            // Fields from the game JSON are kept, but action, client name, version and timestamp
            // are always overwritten below. fromJson returns null for empty input, which is reported
            // like JSON that does not parse.
            tbcDiamondReq = gson.fromJson(json, TbcDiamondUpdateReq.class);
            if (tbcDiamondReq == null) {
                throw new JsonSyntaxException("empty json");
            }
            tbcDiamondReq.action = "update_diamond_count";
            // Client name and version come from MobileSDKInitalCache, not from the game JSON.
            tbcDiamondReq.clientName = MobileSDKInitalCache.getInstance().getClientName();
            tbcDiamondReq.clientVersion = MobileSDKInitalCache.getInstance().getVersionName();
            tbcDiamondReq.timestamp = System.currentTimeMillis();
            MobileSDK.getService(TbcService.class)
                    .updateDiamond(userId, tbcDiamondReq, new Callback<TbcDiamondResp>() {
                        @Override
                        public void handle(TbcDiamondResp o) {
                            String diamond = handleMsg(o);
                            Log.e("Unity", "update Diamond success"+diamond);
                            UnityPlayer.UnitySendMessage(
                                    "Platform_oc",
                                    "updateDiamondCallback",
                                    diamond);
                        }

                        @Override
                        public void exception(ActionException e) {
                            String msg = handleMsg(e);
                            Log.e("Unity", "update Diamond fail"+msg);
                            UnityPlayer.UnitySendMessage(
                                    "Platform_oc",
                                    "updateDiamondErrorCallback",
                                    msg
                            );
                        }
                    });
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Log.e("Unity", "JsonSyntaxException ", e);
            UnityPlayer.UnitySendMessage(
                    "Platform_oc",
                    "updateDiamondErrorCallback",
                    handleMsg(new ActionException(e.getMessage())));
        }
    }

    /**
     * Sends the absolute diamond count as a sync_diamond_count request. Unlike updateDiamond it
     * sets no client name, version or timestamp.
     */
    public static void syncDiamond(String userId, int count) {
        Log.e("Unity", "syncDiamond " + userId + " count: " + count);

        TbcDiamondSyncReq tbcDiamondSyncReq = new TbcDiamondSyncReq();
        tbcDiamondSyncReq.action = "sync_diamond_count";
        tbcDiamondSyncReq.count = count;
        MobileSDK.getService(TbcService.class)
                .syncDiamond(userId, tbcDiamondSyncReq, new Callback<TbcDiamondResp>() {
                    @Override
                    public void handle(TbcDiamondResp o) {
                        String diamond = handleMsg(o);
                        Log.e("Unity", "syncDiamond success"+diamond);
                        UnityPlayer.UnitySendMessage(
                                "Platform_oc",
                                "syncDiamondCallback",
                                diamond);
                    }

                    @Override
                    public void exception(ActionException e) {
                        String msg = handleMsg(e);
                        Log.e("Unity", "syncDiamond fail"+msg);
                        UnityPlayer.UnitySendMessage(
                                "Platform_oc",
                                "syncDiamondErrorCallback",
                                msg
                        );
                    }
                });

    }

    /**
     * time is a delay in milliseconds from now; NOTIFY_TIME holds the absolute wall-clock instant.
     * For example, time 3,600,000 with now 1,000,000 stores 4,600,000.
     */
    public static void startNotificationService(String title, String content, int id, long time) {
        Activity context = UnityPlayer.currentActivity;
        Intent intent = new Intent(context, NotificationService.class);
        intent.putExtra("command_start_report", "command_start_notification");
        intent.putExtra(NOTIFY_TITLE, title);
        intent.putExtra(NOTIFY_CONTENT, content);
        intent.putExtra(NOTIFY_ID, id);
        long now = System.currentTimeMillis();
        Log.d("ymym", "startNotificationService  111   " + time);
        Log.d("ymym", "startNotificationService  222   " + (time + now));
        intent.putExtra(NOTIFY_TIME, now + time);
        context.startService(intent);
    }
    /**
     * Same as the overload above, but the caller supplies the context, so it works without a
     * current Unity activity.
     */
    public static void startNotificationService(Context context, String title, String content, int id, long time) {
        Intent intent = new Intent(context, NotificationService.class);
        intent.putExtra("command_start_report", "command_start_notification");
        intent.putExtra(NOTIFY_TITLE, title);
        intent.putExtra(NOTIFY_CONTENT, content);
        intent.putExtra(NOTIFY_ID, id);
        long now = System.currentTimeMillis();
        Log.d("ymym", "startNotificationService  111   " + time);
        Log.d("ymym", "startNotificationService  222   " + (time + now));
        intent.putExtra(NOTIFY_TIME, now + time);
        context.startService(intent);
    }

    /**
     * Checks at most 50 running services reported by ActivityManager, matching NotificationService
     * by fully qualified class name. Returns false when the manager is missing, the list is empty
     * or nothing matches.
     */
    public static boolean isRunning(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(50);
            if (runningServices.isEmpty()) {
                return false;
            } else {
                int size = runningServices.size();
                for (int j = 0; j < size; ++j) {
                    if (runningServices.get(j).service.getClassName()
                            .equals("com.brimevia.gameservice.service.tbc.NotificationService")) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    //关闭推送
    public static void stopNotificationService() {
        // Sends stopService only when isRunning finds the service.
        Activity context = UnityPlayer.currentActivity;
        boolean running = isRunning(context);
        if (running) {
            Intent intent = new Intent(context, NotificationService.class);
            context.stopService(intent);
        }
    }
    
    public  static String getGoogleInstallKey() {
        // MODE_MULTI_PROCESS makes the file reload if another process of the app changed it. An
        // absent key gives "".
        SharedPreferences sharedPreferences = UnityPlayer.currentActivity.getSharedPreferences(INSTALL, Context.MODE_MULTI_PROCESS);
        Log.d("pChannel", "pChannel getGoogleInstallKey "+sharedPreferences.getString(INSTALL_KEY, ""));
        return sharedPreferences.getString(INSTALL_KEY, "");
    }

    /**
     * Updates only the category field of the user's profile through UserService. Results are only
     * logged; nothing is sent to Unity.
     */
    public static void reportAppFlyerHelper(String userId, String category){
        SimpleUserInfo simpleUserInfo = new SimpleUserInfo();
        simpleUserInfo.category = category;
        MobileSDK.getService(UserService.class).updateUser(userId, simpleUserInfo, new Callback<UpdateUserResponse>() {
            @Override
            public void handle(UpdateUserResponse o) {
                Log.d("ymym", handleMsg(o));
            }

            @Override
            public void exception(ActionException e) {
                Log.d("ymym", " reportAppFlyerHelper  exception : "+ e.getMessage());
            }
        });
    }

    // 保存上传失败值
    public static void SaveFailedRequest(Context context, TbcPurchaseReq tbcPurchaseReq) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("unity", Context.MODE_PRIVATE);
        // 复制一份，直接修改返回的集合不会被保存
        Set<String> failList = new HashSet<String>(sharedPreferences.getStringSet(KEY_FAIL_PURCHASE, new HashSet<String>(1)));
        // Entries are keyed by their full JSON. Saving a request with identical fields twice keeps
        // one entry, while any field that differs makes a separate entry.
        failList.add(new Gson().toJson(tbcPurchaseReq));
        sharedPreferences.edit().putStringSet(KEY_FAIL_PURCHASE, failList).apply();
    }

    //请求完成后，移除请求
    public static void RemoveFailRequest(Context context, TbcPurchaseReq tbcPurchaseReq) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("unity", Context.MODE_PRIVATE);
        Set<String> failList = new HashSet<String>(sharedPreferences.getStringSet(KEY_FAIL_PURCHASE, new HashSet<String>(1)));
        // Matching is on exact JSON text, so the request must serialize to the same string it had
        // when saved.
        String tbcPurchaseReqJson = new Gson().toJson(tbcPurchaseReq);
        Iterator<String> iterator = failList.iterator();
        while (iterator.hasNext()) {
            String savedJson = iterator.next();
            if (TextUtils.equals(savedJson, tbcPurchaseReqJson)) {
                iterator.remove();
                // At most one entry is removed, and the set is written back even when nothing
                // matched.
                break;
            }
        }
        sharedPreferences.edit().putStringSet(KEY_FAIL_PURCHASE, failList).apply();
    }

    //加载上传失败的请求
    public static Set<String> LoadFailedRequest(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("unity", Context.MODE_PRIVATE);
        // Returns the set held by SharedPreferences itself, or a new empty set. A caller that
        // needs to change it must copy it first, as the save and remove methods do.
        Set<String> failList = sharedPreferences.getStringSet(KEY_FAIL_PURCHASE, new HashSet<String>(1));
        return failList;
    }


    //通知U3D同步失败
    public static void NotifyPurchaseSyncFail(TbcPurchaseReq tbcPurchaseReq) {
        // Serializes the request twice: once for the log and once as the message to
        // PurchaseSyncErrorCallback.
        Log.d("ymym", "NotifyPurchaseSyncFail: " + handleMsg(tbcPurchaseReq));
        UnityPlayer.UnitySendMessage(
                "Platform_oc",
                "PurchaseSyncErrorCallback",
                handleMsg(tbcPurchaseReq));
    }

    private static void ReportFailRequest(Context context, String tbcPurchaseReqJson) {
        Log.d("ymym ReportFailRequest", tbcPurchaseReqJson);
        // Hands one stored JSON string to ReportFailRequestService, which resends it; init calls
        // this for each saved entry.
        ReportFailRequestService.startResendService(context, tbcPurchaseReqJson);
    }

    /**
     * Resends the purchase for the user id in the "default" preferences. The given callback
     * receives the result, and this method does not remove the saved entry.
     */
    public static void ResendFailPurchaseRequest(Context context, final TbcPurchaseReq request, final Callback<TbcPurchaseResp> callback) {
        Log.d("ymym ResendFailRequest", handleMsg(request));
        MobileSDK.getService(TbcService.class)
                .purchase(getUserId(context), request, callback);
    }
    
    public static String getDeviceInfo() {
        // DeviceHelper is initialized with the application before any query is made.
        DeviceHelper.init(UnityPlayer.currentActivity.getApplication());
        GameDeviceInfo deviceInfo = new GameDeviceInfo();
        // Gson leaves null fields out by default, so the JSON has no AdvertiseId member.
        deviceInfo.AdvertiseId = null;
        deviceInfo.DeviceId = DeviceHelper.currentAndroidID();
        deviceInfo.IsDeviceOutOfControl = DeviceHelper.isRooted();
        deviceInfo.OSTypeVersion = DeviceHelper.systemType() + " " + DeviceHelper.systemVersion();
        deviceInfo.DeviceModel = DeviceHelper.currentDeviceModel();
        deviceInfo.LocalizedModel = DeviceHelper.currentProduct();
        deviceInfo.Carrier = DeviceHelper.currentCarrierName();
        deviceInfo.NewtworkConfig = DeviceHelper.currentNetworkConfig();
        deviceInfo.CountryCode = DeviceHelper.currentCountry();
        // The saved user name is the Android id followed by a fixed package-based suffix.
        deviceInfo.DeviceSavedUserName = DeviceHelper.currentAndroidID() + "_com.brimevia.gameservice";
        deviceInfo.TimeZone = DeviceHelper.currentIntTimeZone();
        deviceInfo.Platform = "Android";
        return new Gson().toJson(deviceInfo);
    }


    /**
     * Created on the first ShareImage call and reused by every later share dialog.
     */
    public static CallbackManager callbackManager;

    /**
     * Only filePath[0] is shared. Without the Facebook app, or with an empty or null first path,
     * path is opened in a browser chooser and ShareImgFailCallback is sent instead.
     */
    public static void ShareImage(final String[] filePath, final String path) {
        Log.d("ymym ShareImage", filePath.length > 0 ? String.valueOf(filePath[0]) : "");
        if (IsFacebookInstalled() && filePath.length > 0 && filePath[0] != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // decodeFile returns null when the file cannot be decoded. Options are left at their
            // defaults, so the full-size bitmap is loaded.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath[0],options);
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bitmap)
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            if (callbackManager == null) {
                callbackManager = CallbackManager.Factory.create();
            }

            ShareDialog shareDialog = new ShareDialog(UnityPlayer.currentActivity);
            // Success reports ShareImgSuccessCallback. Cancel reports ShareImgFailCallback with
            // "cancel". An error opens path in a browser before reporting.
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    UnityPlayer.UnitySendMessage(
                            "Platform_oc",
                            "ShareImgSuccessCallback",
                            "success");
                }

                @Override
                public void onCancel() {
                    UnityPlayer.UnitySendMessage(
                            "Platform_oc",
                            "ShareImgFailCallback",
                            "cancel");

                }

                @Override
                public void onError(FacebookException error) {

                    OpenUrl(path);
                    UnityPlayer.UnitySendMessage(
                            "Platform_oc",
                            "ShareImgFailCallback",
                            "success");
                }
            });
            shareDialog.show(content);
        } else {
            OpenUrl(path);
            UnityPlayer.UnitySendMessage(
                    "Platform_oc",
                    "ShareImgFailCallback",
                    "success");
        }
    }

    //其实就是打开一个浏览器
    private static void OpenUrl(String url) {
        // Wraps the view intent in a chooser titled "Choose Browser", so the user picks the
        // handling app each time.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        UnityPlayer.currentActivity.startActivity(Intent.createChooser(intent, "Choose Browser"));
    }

    //判断是否安装了Facebook
    private static boolean IsFacebookInstalled() {
        try {
            // Only the package lookup matters here; NameNotFoundException means the app is not
            // installed.
            UnityPlayer.currentActivity.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }
    
    /**
     * Makes a new Gson for each call. Used for the responses, errors and requests passed to Unity
     * and to the logs; a null argument gives the string "null".
     */
    public static <T> String handleMsg(T t) {
        return new Gson().toJson(t);
    }


}
