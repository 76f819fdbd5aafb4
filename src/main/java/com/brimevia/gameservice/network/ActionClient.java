/*
 * Runs each server call as a background task: post hands send to ThreadUtils, send POSTs the
 * request as JSON, reads a 2xx body into the response class and otherwise throws ActionException,
 * which post routes to callback.exception, so both callback methods run on a pool thread.
 */
package com.brimevia.gameservice.network;

import com.brimevia.gameservice.base.Callback;
import com.brimevia.gameservice.common.cache.MobileSDKInitalCache;
import com.brimevia.gameservice.common.util.ThreadUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Sends every server call: the request as JSON, POSTed to the server address plus the path. */
public class ActionClient {

    public static <T> void post(final String path, final Object request, final Class<T> responseClass,
            final Callback<T> callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                T response;
                try {
                    response = send(path, request, responseClass);
                } catch (ActionException e) {
                    callback.exception(e);
                    return;
                }
                callback.handle(response);
            }
        });
    }

    private static <T> T send(String path, Object request, Class<T> responseClass) throws ActionException {
        Gson gson = new Gson();
        try {
            // The path is appended with no separator, so the server address must end in a slash
            // for tbc/signup to become a separate path segment.
            URL url = new URL(MobileSDKInitalCache.getInstance().getServerAddress() + path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            // A null request goes out as the JSON text null, as sign-up and login send.
            out.write(gson.toJson(request).getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            if (status / 100 == 2) {
                return gson.fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), responseClass);
            }
            String message = "HTTP " + status;
            InputStream error = connection.getErrorStream();
            // A message field in the error body replaces HTTP plus the status; without a body the
            // text stays, for example, HTTP 404.
            JsonObject json = error == null ? null
                    : gson.fromJson(new InputStreamReader(error, "UTF-8"), JsonObject.class);
            if (json != null && json.has("message")) {
                message = json.get("message").getAsString();
            }
            throw new ActionException(message);
        } catch (IOException | JsonParseException e) {
            throw new ActionException(e.toString());
        }
    }
}
