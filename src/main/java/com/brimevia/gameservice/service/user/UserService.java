/*
 * Sends the user's category to the path user/ plus the user id; the answer, also carrying a
 * category, goes to the callback on a pool thread.
 */
package com.brimevia.gameservice.service.user;

import com.brimevia.gameservice.base.Callback;
import com.brimevia.gameservice.network.ActionClient;
import com.brimevia.gameservice.service.user.pojo.SimpleUserInfo;
import com.brimevia.gameservice.service.user.response.UpdateUserResponse;

public class UserService {
    public void updateUser(String userId, SimpleUserInfo userInfo, Callback<UpdateUserResponse> callback) {
        ActionClient.post("user/" + userId, userInfo, UpdateUserResponse.class, callback);
    }
}
