/*
 * Checks the notification service's timing and stopping, and the store and resend of failed
 * purchases, with UnityHost's activity as the context. Device time moves only when passDeviceTime
 * idles the main looper, which is where NotificationService's handler runs delayed posts.
 */
package com.brimevia.gameservice.service.tbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.brimevia.gameservice.service.tbc.request.TbcPurchaseReq;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final TbcPurchaseReq purchase = new TbcPurchaseReq();
    private UnityHost host;

    @Before
    public void launch() throws Exception {
        host = new UnityHost();
        purchase.orderId = "order-1";
        purchase.productId = "gems";
    }

    @After
    public void stop() {
        host.server.stop();
    }

    private Notification posted(int id) {
        // Reads Robolectric's record of what was posted under that id; null means nothing was.
        return shadowOf((NotificationManager) host.activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private static void passDeviceTime(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void notificationIsPostedOnceItsTimeComes() throws Exception {
        UnityUtil.startNotificationService("t", "c", 7, 60000);
        host.pump();
        passDeviceTime(Duration.ofSeconds(59));
        assertNull(posted(7));
        // The notification comes due between 59 and 60 seconds after the start, so one more second
        // posts it.
        passDeviceTime(Duration.ofSeconds(1));
        assertEquals("t", posted(7).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("c", posted(7).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void stoppingTheServiceDropsItsPendingNotification() throws Exception {
        UnityUtil.startNotificationService("t", "c", 7, 60000);
        host.pump();
        assertTrue(UnityUtil.isRunning(host.activity));
        UnityUtil.stopNotificationService();
        host.pump();
        assertFalse(UnityUtil.isRunning(host.activity));
        // Two minutes is well past the 60 s mark, so a post still pending would have appeared;
        // onDestroy's handler clearing keeps it away.
        passDeviceTime(Duration.ofMinutes(2));
        assertNull(posted(7));
    }

    @Test
    public void failedRequestIsStoredOnceAndRemoved() {
        UnityUtil.SaveFailedRequest(host.activity, purchase);
        // Saving the same purchase twice must keep one entry.
        UnityUtil.SaveFailedRequest(host.activity, purchase);
        assertEquals(1, UnityUtil.LoadFailedRequest(host.activity).size());
        UnityUtil.RemoveFailRequest(host.activity, purchase);
        assertTrue(UnityUtil.LoadFailedRequest(host.activity).isEmpty());
    }

    @Test
    public void initResendsStoredPurchaseAndDropsIt() throws Exception {
        UnityUtil.init("game", host.server.address());
        // Sign-up first gives the resend a user to report the purchase for.
        UnityUtil.signUp();
        host.awaitMessage("signUpCallback");
        UnityUtil.SaveFailedRequest(host.activity, purchase);
        // The second init finds the stored entry and resends it; success removes it, so the test
        // polls until the list is empty.
        UnityUtil.init("game", host.server.address());
        assertTrue(host.await(() -> UnityUtil.LoadFailedRequest(host.activity).isEmpty()));
    }

    @Test
    public void failedResendTellsTheGameAndKeepsTheEntry() throws Exception {
        UnityUtil.SaveFailedRequest(host.activity, purchase);
        UnityUtil.init("game", host.server.address());
        // With no user signed up the resend fails, and the game gets the purchase itself as JSON.
        assertEquals("{\"orderId\":\"order-1\",\"productId\":\"gems\"}", host.awaitMessage("PurchaseSyncErrorCallback"));
        // The failure path keeps the entry for the next init.
        assertEquals(1, UnityUtil.LoadFailedRequest(host.activity).size());
    }
}
