/*
 * The user id from sign-up or login, which TbcService saves.
 */
package com.brimevia.gameservice.service.tbc.response;

public class TbcLoginResp {
    public String userId;
}
