package unnamed;

import com.dalletor.imsdk.http.api.UserProfileGetApi;

/** Receives a user's profile, or the server's code and message. */
public interface UserProfileCallback {
    void onSuccess(UserProfileGetApi.Profile profile);

    void onFail(int code, String msg);
}
