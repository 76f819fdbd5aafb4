package com.brimevia.gameservice.service.tbc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

/**
 * The start: plays the game's part in place of Unity. Launches the launcher activity beside the
 * game server stand-in, then runs each line of the calls file (system property "calls") as Unity's
 * AndroidJavaClass.CallStatic would: "method arg ...", the last argument taking the rest of the
 * line and "{server}" standing for the server's address; "wait MS" lets MS ms of device time pass.
 * Prints every log line, each notification posted and each activity started.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {
    private int notificationsShown;

    @Test
    public void play() throws Exception {
        // Log lines go to standard output, so a run shows the game's messages.
        ShadowLog.stream = System.out;
        UnityHost host = new UnityHost();
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
                // Limit 2 keeps the rest of the line as one text: "syncDiamond 1 7" gives
                // syncDiamond and "1 7".
                String[] words = line.replace("{server}", host.server.address()).trim().split(" ", 2);
                String text = words.length > 1 ? words[1] : "";
                System.out.println("> " + String.join(" ", words));
                // wait only moves the main looper's clock; it does not sleep.
                if (words[0].equals("wait")) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(text)));
                } else if (!words[0].isEmpty()) {
                    Object result = call(words[0], text);
                    if (result != null) {
                        System.out.println("= " + result);
                    }
                }
                // Settles after every line, waits included, so answers print before the next call.
                settle(host);
            }
        } finally {
            host.server.stop();
        }
    }

    /** Calls UnityUtil's public static method of that name whose parameters the text fills. */
    private static Object call(String name, String text) throws Exception {
        for (Method method : UnityUtil.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // Splits into as many parts as the method has parameters, so the last takes the rest:
            // "a b c" for two gives "a" and "b c".
            String[] args = text.isEmpty() ? new String[0] : text.split(" ", types.length);
            // Overloads are told apart by parameter count, and the first match wins; methods
            // taking a Context are skipped because text cannot supply one.
            if (!method.getName().equals(name) || args.length != types.length
                    || List.of(types).contains(Context.class)) {
                continue;
            }
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = convert(types[i], args[i]);
            }
            return method.invoke(null, values);
        }
        throw new IllegalArgumentException("no UnityUtil." + name + " taking: " + text);
    }

    private static Object convert(Class<?> type, String text) {
        if (type == int.class) {
            return Integer.parseInt(text);
        } else if (type == long.class) {
            return Long.parseLong(text);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(text);
        } else if (type == String[].class) {
            // A String array is one comma-separated word, e.g. a,b,c.
            return text.split(",");
        }
        // Any other type gets the text unchanged, so beyond these types only String parameters can
        // be filled.
        return text;
    }

    /** Lets the device and the background answers go on until no log line comes for 300 ms, 10 s at most. */
    private void settle(UnityHost host) throws Exception {
        // -1 equals no log count, so the loop runs at least once.
        int seen = -1;
        for (long end = System.currentTimeMillis() + 10000;
                seen != ShadowLog.getLogs().size() && System.currentTimeMillis() < end; Thread.sleep(300)) {
            seen = ShadowLog.getLogs().size();
            host.pump();
            // Drains the started activities so that each one prints once.
            for (Intent intent; (intent = shadowOf(host.activity).getNextStartedActivity()) != null; ) {
                System.out.println("activity started: " + intent.getAction() + " " + intent.getData());
            }
        }
        List<Notification> posted = shadowOf((NotificationManager) host.activity
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // notificationsShown carries across lines, so each notification prints only once.
        for (; notificationsShown < posted.size(); notificationsShown++) {
            Notification notification = posted.get(notificationsShown);
            System.out.println("notification posted: " + notification.extras.getString(Notification.EXTRA_TITLE)
                    + " / " + notification.extras.getString(Notification.EXTRA_TEXT));
        }
    }
}
