/*
 * Server answer to a purchase call, carrying an order id.
 */
package com.brimevia.gameservice.service.tbc.response;

public class TbcPurchaseResp {
    public String orderId;
}
