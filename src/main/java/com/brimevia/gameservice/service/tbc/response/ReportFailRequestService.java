/*
 * Runs one resend per start command: the purchase arrives as JSON in an intent extra, UnityUtil
 * sends it, and the answer either removes the stored entry or reports the failure before that
 * start is stopped.
 */
package com.brimevia.gameservice.service.tbc.response;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.brimevia.gameservice.base.Callback;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.service.tbc.UnityUtil;
import com.brimevia.gameservice.service.tbc.request.TbcPurchaseReq;
import com.google.gson.Gson;

/**
 * Resends one failed purchase: on success its stored entry is dropped, on failure the game is told
 * and the entry stays for the next init.
 */
public class ReportFailRequestService extends Service {
    private static final String EXTRA_REQUEST = "request";

    /**
     * Callers pass the purchase already serialized, since the intent carries it as a string.
     */
    public static void startResendService(Context context, String tbcPurchaseReqJson) {
        Intent intent = new Intent(context, ReportFailRequestService.class);
        intent.putExtra(EXTRA_REQUEST, tbcPurchaseReqJson);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final TbcPurchaseReq request = new Gson().fromJson(intent.getStringExtra(EXTRA_REQUEST), TbcPurchaseReq.class);
        UnityUtil.ResendFailPurchaseRequest(this, request, new Callback<TbcPurchaseResp>() {
            @Override
            public void handle(TbcPurchaseResp o) {
                UnityUtil.RemoveFailRequest(ReportFailRequestService.this, request);
                // stopSelf with this start id stops the service only if no later start has
                // arrived, so overlapping resends keep it alive until the newest one is stopped.
                stopSelf(startId);
            }

            @Override
            public void exception(ActionException e) {
                UnityUtil.NotifyPurchaseSyncFail(request);
                stopSelf(startId);
            }
        });
        // Not sticky: a killed resend is not restarted, which also keeps the intent from arriving
        // null here.
        return START_NOT_STICKY;
    }
}
