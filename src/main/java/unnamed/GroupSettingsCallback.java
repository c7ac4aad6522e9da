package unnamed;

import com.dalletor.imsdk.http.api.GroupSettingApi;

/** The end of loading a group's settings (switches, muted members, own remark), or the server's code and message. */
public interface GroupSettingsCallback {
    void onSuccess(GroupSettingApi.Result settings);

    /**
     * code is the server's, or 0 when the server was not reached.
     */
    void onFail(int code, String msg);
}
