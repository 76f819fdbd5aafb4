package com.brimevia.gameservice.service.tbc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import server.GameServer;

/**
 * Does for the tests and the example what the device and Unity would: launches the launcher
 * activity beside the game server stand-in, starts and stops the services that calls ask for and
 * lists them as running, and waits for what reaches Unity.
 */
class UnityHost {
    final GameServer server = new GameServer(0);
    final Activity activity;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Keyed by identity, so two log lines with the same text still count as two messages, and each
     * is handed out once.
     */
    private final Set<ShadowLog.LogItem> taken = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Grows by one for every start command, so start ids stay unique across all services,
     * beginning at 1.
     */
    private int startId;

    UnityHost() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest has no launcher activity, which makes type() throw a
        // NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start and resume before any test calls in.
        activity = Robolectric.buildActivity(type(launch, Activity.class), launch).setup().get();
    }

    private static <T> Class<? extends T> type(Intent intent, Class<T> kind) throws ClassNotFoundException {
        // asSubclass throws ClassCastException when the named class is not of the given kind.
        return Class.forName(intent.getComponent().getClassName()).asSubclass(kind);
    }

    /** Runs the main thread's due work, then the service starts and stops that were asked for. */
    void pump() throws ClassNotFoundException {
        // Idle first, so services started from posted main-thread work are among those drained
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent intent; (intent = application.getNextStartedService()) != null; ) {
            // Keyed by class name, so a repeated start reuses the created service and only runs
            // onStartCommand again.
            ServiceController<? extends Service> service = services.get(intent.getComponent().getClassName());
            if (service == null) {
                service = Robolectric.buildService(type(intent, Service.class), intent).create();
                services.put(intent.getComponent().getClassName(), service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        for (Intent intent; (intent = application.getNextStoppedService()) != null; ) {
            // A stop of a service that was never started is ignored.
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        // Services that stopped themselves are destroyed; the rest become the list that
        // getRunningServices reports.
        for (Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext(); ) {
            ServiceController<? extends Service> service = it.next();
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                it.remove();
            } else {
                ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                info.service = new ComponentName(activity, service.get().getClass());
                running.add(info);
            }
        }
        // Replaces the whole list on every pump.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    /** Pumps until the condition holds, ten seconds at most. */
    boolean await(BooleanSupplier condition) throws Exception {
        // The condition is checked at least once; on timeout this gives false rather than
        // throwing.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            pump();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** The next log line of the tag that starts with the prefix and was not taken before, or null. */
    String awaitLog(String tag, String prefix) throws Exception {
        // An array, because the lambda cannot assign a local.
        String[] found = new String[1];
        await(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                // add() runs only for matching lines and fails for taken ones, so each line is
                // returned once, oldest first.
                if (item.msg.startsWith(prefix) && taken.add(item)) {
                    found[0] = item.msg;
                    return true;
                }
            }
            return false;
        });
        // Null when nothing matched within the wait.
        return found[0];
    }

    /** The payload of the next message sent to the game's method. */
    String awaitMessage(String method) throws Exception {
        // Matches the stub's "object method payload" form: "Platform_oc ShareImgFailCallback
        // success" gives "success".
        String prefix = "Platform_oc " + method + " ";
        String message = awaitLog("UnitySendMessage", prefix);
        return message == null ? null : message.substring(prefix.length());
    }
}
