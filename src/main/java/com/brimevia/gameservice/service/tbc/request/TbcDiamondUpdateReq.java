package com.brimevia.gameservice.service.tbc.request;

/**
 * Gson posts it as JSON, with each public field name as a key.
 */
public class TbcDiamondUpdateReq {
    public String action;
    public String clientName;
    public String clientVersion;
    public long timestamp;
    /** The change in diamonds that the game's JSON gives. */
    public int count;
}
