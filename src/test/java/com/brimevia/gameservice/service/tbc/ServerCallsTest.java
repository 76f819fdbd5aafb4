/*
 * Drives the sign-up, login, time, diamond and user calls through UnityUtil against host.server,
 * reading each answer from host.awaitMessage under the name of the callback the game receives it
 * on.
 */
package com.brimevia.gameservice.service.tbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brimevia.gameservice.common.cache.MobileSDKInitalCache;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
    private UnityHost host;

    @Before
    public void init() throws Exception {
        host = new UnityHost();
        // Each test begins from init with client name game and the host server's address.
        UnityUtil.init("game", host.server.address());
    }

    @After
    public void stop() {
        host.server.stop();
    }

    private String signUp() throws Exception {
        UnityUtil.signUp();
        // Sign-up answers the JSON of the login response, from which the user id is taken.
        return JsonParser.parseString(host.awaitMessage("signUpCallback")).getAsJsonObject().get("userId").getAsString();
    }

    @Test
    public void initKeepsClientNameAndManifestVersion() {
        assertEquals("game", MobileSDKInitalCache.getInstance().getClientName());
        // init is given no version, so 2.3.1 must come from the app manifest.
        assertEquals("2.3.1", MobileSDKInitalCache.getInstance().getVersionName());
    }

    @Test
    public void signUpThenLoginAnswerTheUserId() throws Exception {
        // A fresh server numbers its first user 1; logging in as that user answers on the same
        // callback as sign-up.
        assertEquals("1", signUp());
        UnityUtil.loginWithExsitUser("1");
        assertEquals("{\"userId\":\"1\"}", host.awaitMessage("signUpCallback"));
        UnityUtil.loginWithExsitUser("99");
        // An unknown user reaches the game as the ActionException serialized to JSON, where
        // Throwable keeps the message in detailMessage.
        assertTrue(host.awaitMessage("signErrorCallback").contains("\"detailMessage\":\"unknown user\""));
    }

    @Test
    public void syncTimeAnswersServerTime() throws Exception {
        String userId = signUp();
        long before = System.currentTimeMillis();
        UnityUtil.syncTime(userId);
        long timestamp = JsonParser.parseString(host.awaitMessage("syncTimeCallback"))
                .getAsJsonObject().get("timestamp").getAsLong();
        assertTrue(timestamp >= before && timestamp <= System.currentTimeMillis());
    }

    @Test
    public void updateDiamondAddsTheCount() throws Exception {
        String userId = signUp();
        UnityUtil.updateDiamond(userId, "{\"count\":5}");
        assertEquals("{\"count\":5}", host.awaitMessage("updateDiamondCallback"));
        UnityUtil.updateDiamond(userId, "{\"count\":5}");
        // The second update adds to the first, 5 plus 5 giving 10.
        assertEquals("{\"count\":10}", host.awaitMessage("updateDiamondCallback"));
        // Malformed game JSON answers on the error callback rather than throwing into the caller.
        UnityUtil.updateDiamond(userId, "{count");
        assertNotNull(host.awaitMessage("updateDiamondErrorCallback"));
        UnityUtil.updateDiamond("99", "{\"count\":5}");
        assertTrue(host.awaitMessage("updateDiamondErrorCallback").contains("unknown user"));
        // sign-up, two updates and the two errors
        assertEquals(5, ShadowLog.getLogsForTag("UnitySendMessage").size());
    }

    @Test
    public void syncDiamondSetsTheCount() throws Exception {
        String userId = signUp();
        UnityUtil.updateDiamond(userId, "{\"count\":5}");
        host.awaitMessage("updateDiamondCallback");
        UnityUtil.syncDiamond(userId, 7);
        // Sync replaces the count: 5 followed by a sync to 7 gives 7, not 12.
        assertEquals("{\"count\":7}", host.awaitMessage("syncDiamondCallback"));
    }

    @Test
    public void reportAppFlyerHelperKeepsTheCategory() throws Exception {
        UnityUtil.reportAppFlyerHelper(signUp(), "organic");
        assertEquals("{\"category\":\"organic\"}", host.awaitLog("ymym", "{"));
    }
}
