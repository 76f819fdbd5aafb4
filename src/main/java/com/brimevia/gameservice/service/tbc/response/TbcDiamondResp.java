/*
 * The diamond count the server holds after an update or sync.
 */
package com.brimevia.gameservice.service.tbc.response;

public class TbcDiamondResp {
    public int count;
}
