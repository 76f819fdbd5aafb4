/*
 * Body for syncDiamond, which sets the stored diamond count to count.
 */
package com.brimevia.gameservice.service.tbc.request;

public class TbcDiamondSyncReq {
    public String action;
    public int count;
}
