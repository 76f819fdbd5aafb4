package com.brimevia.gameservice.service.tbc.response;

/**
 * Gson fills timestamp from the key of that name; when the key is absent it stays 0.
 */
public class SyncTimeResp {
    /** The server's time in milliseconds. */
    public long timestamp;
}
