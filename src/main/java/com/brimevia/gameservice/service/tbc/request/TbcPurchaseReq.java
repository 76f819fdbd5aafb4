/*
 * Purchase body; also what is kept and resent when the purchase call failed.
 */
package com.brimevia.gameservice.service.tbc.request;

public class TbcPurchaseReq {
    public String orderId;
    public String productId;
}
