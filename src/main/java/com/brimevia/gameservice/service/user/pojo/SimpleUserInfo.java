/*
 * Request body for UserService.updateUser; its one field is category.
 */
package com.brimevia.gameservice.service.user.pojo;

public class SimpleUserInfo {
    public String category;
}
