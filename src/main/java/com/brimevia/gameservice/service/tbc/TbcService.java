/*
 * Maps each game action to one server path under tbc/, with the user id as a path segment, and
 * forwards the answer to the caller's callback through ActionClient. Sign-up and login pass a
 * wrapper that first saves the returned user id; the other calls hand the callback straight
 * through, so the caller must already know the user id.
 */
package com.brimevia.gameservice.service.tbc;

import android.content.Context;

import com.brimevia.gameservice.base.Callback;
import com.brimevia.gameservice.common.cache.MobileSDKInitalCache;
import com.brimevia.gameservice.network.ActionClient;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.service.tbc.request.TbcDiamondSyncReq;
import com.brimevia.gameservice.service.tbc.request.TbcDiamondUpdateReq;
import com.brimevia.gameservice.service.tbc.request.TbcPurchaseReq;
import com.brimevia.gameservice.service.tbc.response.SyncTimeResp;
import com.brimevia.gameservice.service.tbc.response.TbcDiamondResp;
import com.brimevia.gameservice.service.tbc.response.TbcLoginResp;
import com.brimevia.gameservice.service.tbc.response.TbcPurchaseResp;

public class TbcService {

    public void signUp(Callback<TbcLoginResp> callback) {
        // No body: the server assigns the id, which the wrapper stores.
        ActionClient.post("tbc/signup", null, TbcLoginResp.class, storingUserId(callback));
    }

    public void loginWithExsitUser(String userId, Callback<TbcLoginResp> callback) {
        ActionClient.post("tbc/" + userId + "/login", null, TbcLoginResp.class, storingUserId(callback));
    }

    public void syncTime(String userId, Callback<SyncTimeResp> callback) {
        ActionClient.post("tbc/" + userId + "/time", null, SyncTimeResp.class, callback);
    }

    public void updateDiamond(String userId, TbcDiamondUpdateReq request, Callback<TbcDiamondResp> callback) {
        // Shares the diamond path with syncDiamond; only the request body differs, this one
        // carrying client name, version and timestamp beside the count.
        ActionClient.post("tbc/" + userId + "/diamond", request, TbcDiamondResp.class, callback);
    }

    public void syncDiamond(String userId, TbcDiamondSyncReq request, Callback<TbcDiamondResp> callback) {
        ActionClient.post("tbc/" + userId + "/diamond", request, TbcDiamondResp.class, callback);
    }

    public void purchase(String userId, TbcPurchaseReq request, Callback<TbcPurchaseResp> callback) {
        ActionClient.post("tbc/" + userId + "/purchase", request, TbcPurchaseResp.class, callback);
    }

    /** Stores the signed-in user's id in the "default" preferences, where UnityUtil reads it. */
    private static Callback<TbcLoginResp> storingUserId(final Callback<TbcLoginResp> callback) {
        return new Callback<TbcLoginResp>() {
            @Override
            public void handle(TbcLoginResp o) {
                // Saved before the game's handler runs, so anything it reads from the default
                // preferences already sees the new id; apply writes to disk in the background.
                MobileSDKInitalCache.getInstance().getContext().getSharedPreferences("default", Context.MODE_PRIVATE)
                        .edit().putString("user_id", o.userId).apply();
                callback.handle(o);
            }

            @Override
            public void exception(ActionException e) {
                // Failures pass through unchanged and leave any stored id as it was.
                callback.exception(e);
            }
        };
    }
}
