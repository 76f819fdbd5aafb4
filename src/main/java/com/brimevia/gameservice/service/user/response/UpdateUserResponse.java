/*
 * Server answer to updateUser, giving back the user's category.
 */
package com.brimevia.gameservice.service.user.response;

public class UpdateUserResponse {
    public String category;
}
