/*
 * Open route; answers preset keys whatever the uid and parameters.
 */
package standin;

import java.util.Map;

/** The enterprise's server config (system/v2/getSystemConfig), asked before anyone signs in. */
final class NavRoutes {
    private NavRoutes() {
    }

    static void install(HttpApiServer s) {
        s.openRoute("/biz/system/v2/getSystemConfig", (uid, p) -> Map.of("projectName", "Stand-in Enterprise",
                "tenantCode", "standin", "loginMethod", 1, "registerMethod", 1, "enableAudioAndVideoCalls", 1,
                "messageRecallTime", 2, "sys_uploadlog_domain", "",
                "oss_config_type", "2", "oss_config_end_point", MediaRoutes.of(s).storage.url(), "oss_config_bucket_name", MediaRoutes.BUCKET));
    }
}
