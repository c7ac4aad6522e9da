/*
 * Requests a group's settings by group id and passes the answer's GroupSettingApi.Result to the
 * callback unchanged; the switches are changed through GroupSwitchTask subclasses.
 */
package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.http.api.GroupSettingApi;

/**
 * Loads a group's settings switches and muted members.
 */
public class GroupSettingsTask extends GroupTask {
    private final String groupId;
    private final GroupSettingsCallback callback;

    public GroupSettingsTask(String groupId, GroupSettingsCallback callback) {
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void run() {
        send(new GroupSettingApi().setGroupId(groupId), new Answer<HttpData<GroupSettingApi.Result>>(callback::onFail) {
            @Override
            public void onSucceed(HttpData<GroupSettingApi.Result> result) {
                // The result is not stored on the device.
                callback.onSuccess(result.getData());
            }
        });
    }
}
