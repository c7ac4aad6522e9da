/*
 * Resolves, races and caches the IM connection settings for one appId by trying a chain of
 * server-list sources until one list wins both races. The sources run in order: a caller-supplied
 * list, concurrent DNS lookups, navigation nodes plus the IM server list, and finally a config
 * file fetched from OSS. Every source feeds the same raceImServers step, which picks an HTTP URL
 * from the active endpoints and then runs a TCP race. On success, buildConnectConfig pushes out
 * the log and error-report URLs and writes the result as JSON into a lazily opened MMKV store
 * keyed by appId. One ConnectErrorEntity per fetch travels through every step, collecting failure
 * records, the error type and the sub-module code. It ends up attached either to the returned
 * config or to the thrown ConnectException.
 */
package unnamed;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.dradario.network.entity.ConnectConfigEntity;
import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.entity.NavConfigEntity;
import com.dradario.network.entity.NavigationNodeEntity;
import com.dradario.network.entity.RaceHttpResultEntity;
import com.dradario.network.entity.RaceTcpResultEntity;
import com.dradario.network.exception.ConnectException;
import com.dradario.network.https.HttpsManager;
import com.dradario.network.quality.NetworkQualityDetectorImpl;
import com.dradario.network.race.base.RaceFailure;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 连接配置管理器
 *
 * 配置获取流程：
 * 优先级1：使用传入的IMServerList（如二维码扫描结果）进行竞速（跳过DNS策略）
 * 优先级2：5种并发DNS解析 → HTTP/TCP竞速 → 返回结果
 * 兜底方案：旧逻辑（导航节点 → IM服务器列表） → IM服务器竞速 → 返回结果
 * 最后兜底：oss下载配置 → IM服务器竞速 → 返回结果
 *
 * 区域判断：
 * - IP判断结果 → 语言判断 → 默认
 */
public class ConnectConfigManager {

    private static final String TAG = "NetWork->ConnectConfigManager";

    /**
     * Shared instance created lazily by getInstance; it is public and non-final, so other code can
     * also read or replace it directly.
     */
    public static ConnectConfigManager instance;
    /**
     * Stays null until getKvStore opens it, so always reach the store through that method rather
     * than this field.
     */
    public MMKV kvStore;
    /**
     * One gate for the whole singleton; fetchConnectConfig calls begin() on it at the start of
     * every fetch, before any strategy runs.
     */
    public final RaceGate raceGate = new RaceGate();

    /**
     * Double-checked creation: the unlocked null test skips locking after the first call, and the
     * second test inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static ConnectConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConnectConfigManager.class) {
                if (instance == null) {
                    instance = new ConnectConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 竞速结果（包含TCP和HTTP结果及是否成功）
     */
    public static class RaceResult {
        /**
         * Holds both race outcomes together with a separate success flag, because a failed TCP
         * race still returns the chosen HTTP URL and whatever TCP entity was produced; callers
         * must check isSuccess rather than the fields being null.
         */
        public final RaceTcpResultEntity tcpResult;
        public final RaceHttpResultEntity httpResult;
        public final boolean success;

        public RaceResult(RaceTcpResultEntity tcpResult, RaceHttpResultEntity httpResult, boolean success) {
            this.tcpResult = tcpResult;
            this.httpResult = httpResult;
            this.success = success;
        }

        public RaceHttpResultEntity getHttpResult() {
            return httpResult;
        }

        public RaceTcpResultEntity getTcpResult() {
            return tcpResult;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    /**
     *
     * 构建ConnectConfigEntity（提取公共逻辑）
     *
     * @param imServerListEntity IM服务器列表实体
     * @param raceResult 竞速结果（包含TCP和HTTP）
     * @param connectErrorEntity 连接错误实体
     * @param appId 企业号
     * @return ConnectConfigEntity
     */
    public final ConnectConfigEntity buildConnectConfig(IMServerListEntity imServerListEntity,
                                                        RaceResult raceResult,
                                                        ConnectErrorEntity connectErrorEntity,
                                                        String appId) {
        // Attaches both race winners, the server list and the error entity (which by now carries
        // the sub-module code set by raceImServers). It then applies the navigation URLs before
        // the cache write, so the cached JSON holds exactly what is returned to the caller.
        ConnectConfigEntity connectConfigEntity = new ConnectConfigEntity();
        connectConfigEntity.setRacTcpResult(raceResult.getTcpResult());
        connectConfigEntity.setRacHttpResult(raceResult.getHttpResult());
        connectConfigEntity.setImServerList(imServerListEntity);
        connectConfigEntity.setConnectError(connectErrorEntity);

        // 配置日志和错误上报的 URL
        applyNavigationUrls(imServerListEntity);

        // 保存缓存
        updateConnectConfigCache(appId, connectConfigEntity);

        return connectConfigEntity;
    }

    /**
     * 清除网络连接缓存
     */
    public void clearConnectCache() {
        // Wipes every key in the MMKV store for all appIds, then the IM server list cache held by
        // ImServerListManager.
        TagLog.debug(TAG, "clearConnectCache");
        clearConnectConfigCache();
        ImServerListManager.getInstance().clearAll(); // 清理IM服务器列表缓存
    }

    /**
     * 清除指定appId的本地缓存
     *
     * @param appId 企业号
     */
    public void clearAppConnectCache(String appId) {
        // Per-app variant: passing null to updateConnectConfigCache removes only this appId's key;
        // an empty appId leaves the config cache untouched but is still handed to
        // ImServerListManager.
        TagLog.debug(TAG, "clearConnectCache, appId=" + appId);
        updateConnectConfigCache(appId, null);
        ImServerListManager.getInstance().clearAppCache(appId); // 清理指定appId的IM服务器列表缓存
    }

    /**
     * 清理连接配置缓存
     */
    public final synchronized void clearConnectConfigCache() {
        // clearAll drops every key under this MMKV ID, not only connect configs, and
        // clearMemoryCache then drops the in-memory copy. Exceptions are logged and swallowed, so
        // callers cannot tell whether the clear worked.
        try {
            getKvStore().clearAll();
            getKvStore().clearMemoryCache();
            TagLog.info(TAG, "clearConnectConfigCache success");
        } catch (Exception e) {
            TagLog.error(TAG, "clearConnectConfigCache failed, e=" + e);
        }
    }

    /**
     * 检测用户所在地区
     * 默认值判断逻辑：IP判断 -> 语言判断 -> 默认
     *
     * @return 地区编码
     */
    public final String detectRegion() {
        // Tries the IP check, then the system language, then falls back to US. Each stage has its
        // own try, so an exception in one stage moves on to the next instead of escaping to the
        // caller.
        try {
            // 首先尝试通过IP判断
            String region = detectRegionByIp();
            if (region != null) {
                TagLog.info(TAG, "detectRegion by IP: " + region);
                return region;
            }
        } catch (Exception e) {
            TagLog.error(TAG, "detectRegion by IP failed, e=" + e);
        }

        try {
            // IP判断失败，尝试通过语言判断
            String region = detectRegionByLanguage();
            if (region != null) {
                TagLog.info(TAG, "detectRegion by language: " + region);
                return region;
            }
        } catch (Exception e) {
            TagLog.error(TAG, "detectRegion by language failed, e=" + e);
        }

        // 都失败了，使用默认值
        String defaultRegion = "US";
        TagLog.info(TAG, "detectRegion default: " + defaultRegion);
        return defaultRegion;
    }

    /**
     * 通过IP判断用户所在地区
     * 1. 中国区： IP在中国则返回"CN"
     * 2. 非中国区或判断失败： 返回"US"
     *
     * @return 地区编码，如"CN", "US"
     */
    public final String detectRegionByIp() {
        // 通过ip判断地区
        try {
            // Answers only CN or US: an exception from the China check is logged and yields US,
            // the same as a non-China result.
            if (NetUtils.isInChina()) {
                return "CN";
            }
        } catch (Exception e) {
            TagLog.error(TAG, "detectRegion by ip failed, e=" + e);
        }
        return "US";
    }

    /**
     * 通过语言判断用户所在地区
     * 基于系统语言设置判断（备选方案）
     *
     * @return 地区编码，如"US", "EU", "CN", "AP"，无法判断返回null
     */
    public final String detectRegionByLanguage() {
        // Maps the default Locale to a region using the language, and for English also the
        // country. For example, zh_TW gives CN because only the language is checked, and en_GB
        // gives EU. en_IN matches no branch and returns null, which makes the caller use its
        // default.
        try {
            String language = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();

            // 中国用户
            if ("zh".equals(language)) {
                return "CN";
            }

            // 美国用户
            if ("en".equals(language) && "US".equals(country)) {
                return "US";
            }

            // 欧洲用户
            if ("en".equals(language) && ("GB".equals(country) || "AU".equals(country) || "CA".equals(country))) {
                return "EU";
            }
            // These languages map to EU whatever the country, so de_CH and es_MX both give EU.
            if ("de".equals(language) || "fr".equals(language) || "es".equals(language) || "it".equals(language)
                    || "ru".equals(language)) {
                return "EU";
            }

            // 亚太地区
            if ("ja".equals(language) || "ko".equals(language) || "th".equals(language) || "vi".equals(language) || "id".equals(language)) {
                // Any language not listed here, or English with a country other than US, GB, AU or
                // CA, falls through to null.
                return "AP";
            }

        } catch (Exception e) {
            TagLog.error(TAG, "detectRegionByLanguage failed, e=" + e);
        }

        return null;
    }

    /**
     * 计算子模块后缀（第4位）
     *
     * Logic:
     * - 如果 TCP结果或IM服务器列表为空则为 0
     * - 否则：
     *   - 如果没有用上区域兜底数据（即从配置中获取）：1或3
     *   - 如果从区域兜底数据中获取 且区域为 CN：8
     *   - 如果从区域兜底数据中获取 且区域为 其他：9
     *
     * @param tcpResult 连接结果
     * @param imServerListEntity IM服务器列表
     * @param region 地区编码
     * @param connectErrorEntity 错误实体
     * @return 子模块后缀
     */
    public final String computeSubModuleSuffix(RaceTcpResultEntity tcpResult,
                                               IMServerListEntity imServerListEntity,
                                               String region,
                                               ConnectErrorEntity connectErrorEntity) {
        // A missing TCP result or server list, or a TCP winner with an empty URL, gives 0 before
        // any fallback endpoint lookup is made.
        if (tcpResult == null || imServerListEntity == null) {
            return "0";
        }

        // 检查是否使用兜底数据
        String connectedUrl = tcpResult.getUrl();
        if (TextUtils.isEmpty(connectedUrl)) {
            return "0";
        }

        // 判断连接URL是否来自区域兜底数据
        boolean isFromFallback = isFromFallbackEndpoints(connectedUrl, region);
        // A winner not taken from fallback endpoints gets 3 only when the current sub-module
        // starts with 6; a first character of 5, 4 or anything else gives 1. For example, code 62
        // gives first char 6 and suffix 3.
        if (!isFromFallback) {
            // 从配置中获取：1或3（取决于子模块首位）
            String firstChar = getSubModuleFirstChar(connectErrorEntity);
            if ("5".equals(firstChar)) {
                return "1";
            } else if ("6".equals(firstChar)) {
                return "3";
            } else if ("4".equals(firstChar)) {
                return "1";
            }
            return "1";
        }

        // 从区域兜底数据中获取：8（CN）或9（其他）
        if ("CN".equalsIgnoreCase(region)) {
            // A fallback winner's suffix depends only on region, compared case-insensitively, so
            // cn and CN both give 8 and any other region, including null, gives 9.
            return "8";
        } else {
            return "9";
        }
    }

    /**
     * 获取KV存储
     */
    public final synchronized MMKV getKvStore() {
        // getKvStore and the cache update and clear methods are all synchronized on the manager,
        // so within this class opening the store never overlaps a write or clear. MMKV itself must
        // already be initialised before the first call.
        if (kvStore == null) {
            synchronized (MMKV.class) {
                kvStore = MMKV.mmkvWithID("KV_Network_V3");
            }
        }
        return kvStore;
    }

    /**
     * 获取连接配置（支持传入IM服务器列表）
     *
     * @param appId 企业号
     * @param imServerListEntity 二维码扫描结果（可选）
     * @param forceFresh 是否强制刷新
     * @return ConnectConfigEntity
     */
    public ConnectConfigEntity getConnectConfig(String appId, IMServerListEntity imServerListEntity, boolean forceFresh) {
        // Region is detected again on every call rather than cached, so a change in locale or
        // network takes effect on the next fetch.
        String region = detectRegion();
        return fetchConnectConfig(appId, region, imServerListEntity, forceFresh);
    }

    /**
     * 获取连接配置（简化版本，不传入IM服务器列表）
     *
     * @param appId 企业号
     * @param forceFresh 是否强制刷新
     * @return ConnectConfigEntity
     */
    public ConnectConfigEntity getConnectConfig(String appId, boolean forceFresh) {
        // Same as the three-argument form with no supplied list, so the chain starts at the DNS
        // strategies.
        String region = detectRegion();
        return fetchConnectConfig(appId, region, null, forceFresh);
    }

    /**
     * 获取连接配置（核心逻辑）
     *
     * 配置获取流程：
     * 优先级1：使用传入的IMServerList二维码扫描结果进行竞速（跳过DNS策略）
     * 优先级2：5种并发DNS解析
     * 兜底方案：旧逻辑（导航节点 → IM服务器列表）
     * 最后兜底：oss下载配置
     *
     * @param appId 企业号
     * @param region 地区编码
     * @param imServerListEntity 二维码扫描结果（可选）
     * @param forceFresh 是否强制刷新
     * @return ConnectConfigEntity
     */
    public ConnectConfigEntity fetchConnectConfig(String appId, String region, IMServerListEntity imServerListEntity, boolean forceFresh) {
        // Each strategy catches its own exceptions and returns null on failure, so control falls
        // through to the next strategy and the method returns the first config that gets built.
        TagLog.info(TAG, "=== V3 ConnectConfig Start ===");
        TagLog.debug(TAG, "AppId: " + appId + ", Region: " + region + ", ImServerList: " + imServerListEntity + ", ForceFresh: " + forceFresh);

        // begin() runs before any strategy. A fresh ConnectErrorEntity per fetch keeps one fetch's
        // failure records out of the next.
        raceGate.begin();
        ConnectErrorEntity connectErrorEntity = new ConnectErrorEntity();

        ConnectConfigEntity result = null;
        try {
            // Step 0: 如果传入了IMServerList（例如二维码扫描结果），优先使用它竞速，跳过 navigation/DNS 策略
            if (imServerListEntity != null && imServerListEntity.getImServers() != null && !imServerListEntity.getImServers().isEmpty()) {
                // A supplied list counts only when it has at least one server; a null or empty
                // list goes straight to the DNS strategies.
                TagLog.info(TAG, ">>> Step 0: 使用传入的IMServerList进行竞速（如二维码扫描结果）");
                TagLog.info(TAG, "传入的IMServerList包含 " + imServerListEntity.getImServers().size() + " 个IM服务器");

                // 直接使用传入的IMServerList进行竞速
                RaceResult directRaceResult = raceImServers(appId, imServerListEntity, region, connectErrorEntity);

                // The supplied list goes through the same raceImServers and buildConnectConfig as
                // any other source, so a win here is cached just like a DNS result.
                if (directRaceResult != null && directRaceResult.isSuccess()) {
                    TagLog.info(TAG, "使用传入的IMServerList竞速成功");
                    result = buildConnectConfig(imServerListEntity, directRaceResult, connectErrorEntity, appId);
                    TagLog.debug(TAG, "=== V3 ConnectConfig SUCCESS (传入的IMServerList) ===");
                    TagLog.debug(TAG, "TCP: " + (result.getRacTcpResult() != null ? result.getRacTcpResult().getUrl() : "null"));
                    TagLog.debug(TAG, "HTTP: " + (result.getRacHttpResult() != null ? result.getRacHttpResult().getUrl() : "null"));
                    return result;
                } else {
                    // Nothing from the failed race is reset, so its failure records and error type
                    // stay on connectErrorEntity while the DNS strategies continue.
                    TagLog.info(TAG, "使用传入的IMServerList竞速失败，将重新走完整的DNS策略流程");
                    // 清空imServerListEntity，走完整流程
                    imServerListEntity = null;
                }
            }

            // Step 1: 独立配置DNS解析（独立配置为空字符串，当前不会执行）
            if (imServerListEntity == null && !TextUtils.isEmpty("")) {
                TagLog.info(TAG, ">>> Step 1: 尝试独立配置DNS解析");
                result = runIndependentDnsStrategy(appId, region, forceFresh, connectErrorEntity);
                if (result != null) {
                    TagLog.debug(TAG, "=== V3 ConnectConfig SUCCESS (独立配置) ===");
                    TagLog.debug(TAG, "TCP: " + (result.getRacTcpResult() != null ? result.getRacTcpResult().getUrl() : "null"));
                    TagLog.debug(TAG, "HTTP: " + (result.getRacHttpResult() != null ? result.getRacHttpResult().getUrl() : "null"));
                    return result;
                }
                TagLog.info(TAG, "独立配置DNS解析失败或IM服务器竞速失败，降级到5种并发DNS解析");
            }

            // Step 2: 尝试5种并发DNS解析
            if (result == null) {
                TagLog.info(TAG, ">>> Step 2: 尝试5种并发DNS解析");
                // forceFresh is passed unchanged to each strategy; how it is used is decided
                // inside NavTcpConfigManager and ImServerListManager.
                result = runStandardDnsStrategy(appId, region, forceFresh, connectErrorEntity);
                if (result != null) {
                    TagLog.debug(TAG, "=== V3 ConnectConfig SUCCESS (5种并发DNS) ===");
                    TagLog.debug(TAG, "TCP: " + (result.getRacTcpResult() != null ? result.getRacTcpResult().getUrl() : "null"));
                    TagLog.debug(TAG, "HTTP: " + (result.getRacHttpResult() != null ? result.getRacHttpResult().getUrl() : "null"));
                    return result;
                }
                TagLog.info(TAG, "5种并发DNS解析失败或IM服务器竞速失败，降级到兜底方案");
            }

            // Step 3: 兜底方案
            if (result == null) {
                TagLog.info(TAG, ">>> Step 3: 执行兜底方案");
                // Reached when the DNS strategy returned null, whether because no server list came
                // back or because its list lost the race.
                result = runFallbackStrategy(appId, region, forceFresh, connectErrorEntity);
                if (result != null) {
                    TagLog.debug(TAG, "=== V3 ConnectConfig SUCCESS (兜底方案) ===");
                    TagLog.debug(TAG, "TCP: " + (result.getRacTcpResult() != null ? result.getRacTcpResult().getUrl() : "null"));
                    TagLog.debug(TAG, "HTTP: " + (result.getRacHttpResult() != null ? result.getRacHttpResult().getUrl() : "null"));
                    return result;
                }
            }

            // Step 4: 最后兜底
            if (result == null) {
                TagLog.info(TAG, ">>> Step 4: 执行oss下载配置方案");
                // Last source; if it also returns null, control reaches the throw below.
                result = runOssConfigStrategy(appId, region, forceFresh, connectErrorEntity);
                if (result != null) {
                    TagLog.debug(TAG, "=== V3 ConnectConfig SUCCESS (oss下载配置文件方案) ===");
                    TagLog.debug(TAG, "TCP: " + (result.getRacTcpResult() != null ? result.getRacTcpResult().getUrl() : "null"));
                    TagLog.debug(TAG, "HTTP: " + (result.getRacHttpResult() != null ? result.getRacHttpResult().getUrl() : "null"));
                    return result;
                }
            }

            // 所有策略都失败，抛出异常
            TagLog.error(TAG, "V3 ConnectConfig FAILED: 所有DNS策略都失败，ErrorCode: " + connectErrorEntity.getErrorCodeBuilder().build());
            // This ConnectException is caught by the first catch below, so it is logged a second
            // time with the built error code and then rethrown unchanged.
            throw new ConnectException("All DNS strategies failed", connectErrorEntity);

        } catch (ConnectException e) {
            TagLog.error(TAG, "V3 ConnectConfig FAILED，ErrorCode: " + connectErrorEntity.getErrorCodeBuilder().build() + ", Message: " + e);
            throw e;
        } catch (Exception e) {
            TagLog.error(TAG, "V3 ConnectConfig FAILED，EXCEPTION: " + e);
            // Any other exception gets error type 00 and is wrapped, so it reaches callers as a
            // ConnectException carrying the collected error entity.
            connectErrorEntity.getErrorCodeBuilder().withInitializationErrorType("00");
            throw new ConnectException("Unexpected error: " + e, connectErrorEntity);
        }
    }

    /**
     * Takes the first character of the sub-module code already on the error builder. A null code
     * or one only one character long gives 0: for example, 52 gives 5 but 5 gives 0.
     */
    public final String getSubModuleFirstChar(ConnectErrorEntity connectErrorEntity) {
        String subModuleCode = connectErrorEntity.getErrorCodeBuilder().getSubModuleCode();
        if (subModuleCode != null && subModuleCode.length() > 1) {
            return subModuleCode.substring(0, 1);
        }
        return "0";
    }

    /**
     * 获取导航节点
     *
     * @param region 地区
     * @return 导航节点列表
     */
    public final List<NavigationNodeEntity> getNavigationNodes(String dnsType, String region, ConnectErrorEntity connectErrorEntity) {
        // dnsType only labels log and failure messages; the lookup depends on region alone. A null
        // or empty node list and an exception both record type 00 and return null, but only the
        // exception adds an entry to the OSS failure list.
        TagLog.info(TAG, "getNavigationNodes, dnsType=" + dnsType + ", region=" + region);

        try {
            List<NavigationNodeEntity> navigationNodes = NavTcpConfigManager.getInstance().getNavigationNodes(region, connectErrorEntity);
            if (navigationNodes != null && !navigationNodes.isEmpty()) {
                TagLog.info(TAG, "getNavigationNodes success, nodes count=" + navigationNodes.size());
                return navigationNodes;
            } else {
                TagLog.error(TAG, "getNavigationNodes failed, no nodes returned, dnsType=" + dnsType);
                connectErrorEntity.getErrorCodeBuilder().withInitializationErrorType("00");
            }
        } catch (Exception e) {
            TagLog.error(TAG, "getNavigationNodes exception, dnsType=" + dnsType + ", e=" + e);
            connectErrorEntity.getOssFailure().add(new RaceFailure(TAG, new RuntimeException("getNavigationNodes exception, dnsType=" + dnsType + ", e=" + e)));
            connectErrorEntity.getErrorCodeBuilder().withInitializationErrorType("00");
        }

        return null;
    }

    /**
     * 获取或刷新IM服务器列表
     *
     * @param appId 企业号
     * @param navigationNodes 导航节点
     * @param region 地区
     * @param forceFresh 是否强制刷新
     * @return IMServerListEntity
     */
    public final IMServerListEntity getOrFreshImServerList(String appId, List<NavigationNodeEntity> navigationNodes,
                                                           String region, boolean forceFresh,
                                                           ConnectErrorEntity connectErrorEntity) {
        // Returns the manager's list only when it holds servers; otherwise it records type 00 and
        // returns null, adding a failure entry only when an exception was thrown. The list is
        // accepted without checking whether any endpoint is active.
        TagLog.info(TAG, "getOrFreshIMServerList, appId=" + appId + ", forceFresh=" + forceFresh);

        try {
            IMServerListEntity imServerListEntity = ImServerListManager.getInstance()
                    .getOrFreshImServerList(appId, navigationNodes, region, forceFresh, connectErrorEntity);
            if (imServerListEntity != null && imServerListEntity.getImServers() != null
                    && !imServerListEntity.getImServers().isEmpty()) {
                TagLog.info(TAG, "getOrFreshIMServerList success, servers count=" + imServerListEntity.getImServers().size());
                return imServerListEntity;
            } else {
                TagLog.error(TAG, "getOrFreshIMServerList failed, empty server list");
                connectErrorEntity.getErrorCodeBuilder().withInitializationErrorType("00");
            }
        } catch (Exception e) {
            TagLog.error(TAG, "getOrFreshIMServerList exception, e=" + e);
            connectErrorEntity.getOssFailure().add(new RaceFailure(TAG, new RuntimeException("getOrFreshIMServerList exception, e=" + e)));
            connectErrorEntity.getErrorCodeBuilder().withInitializationErrorType("00");
        }

        return null;
    }

    /**
     * 判断连接URL是否来自区域兜底数据
     *
     * @param connectedUrl 连接成功的URL
     * @param region 地区编码
     * @return 是否来自区域兜底数据
     */
    public final boolean isFromFallbackEndpoints(String connectedUrl, String region) {
        if (TextUtils.isEmpty(connectedUrl)) {
            return false;
        }

        // 检查URL是否包含区域兜底端点的特征
        try {
            List<String> fallbackEndpoints = NavTcpConfigManager.getInstance().getFallbackEndpointsByRegion(region);
            if (fallbackEndpoints == null || fallbackEndpoints.isEmpty()) {
                return false;
            }

            // 检查连接URL是否匹配任何区域兜底端点
            for (String fallbackEndpoint : fallbackEndpoints) {
                if (!TextUtils.isEmpty(fallbackEndpoint) && connectedUrl.contains(fallbackEndpoint)) {
                    TagLog.info(TAG, "isFromFallbackEndpoints, url=" + connectedUrl + " matches fallback=" + fallbackEndpoint);
                    return true;
                }
            }
        } catch (Exception e) {
            TagLog.error(TAG, "isFromFallbackEndpoints failed, url=" + connectedUrl + ", region=" + region + ", e=" + e);
        }

        return false;
    }

    /**
     * 最终竞速流程
     * step1: http竞速（使用IP:port组装URLs）
     * step2: tcp竞速（使用IP:port）
     *
     * @param appId 企业号
     * @param imServerListEntity IM服务器列表
     * @param connectErrorEntity 错误实体
     * @return RaceResult（包含TCP和HTTP竞速结果）
     */
    public final RaceResult raceImServers(String appId, IMServerListEntity imServerListEntity,
                                          String region,
                                          ConnectErrorEntity connectErrorEntity) {
        // Two stages share one error entity, with type 10 marking an HTTP failure and 20 a TCP
        // failure. TCP runs only after an HTTP URL has been chosen.
        TagLog.info(TAG, "raceIMServers start, appId=" + appId + ", region=" + region);

        // step1: HTTP竞速
        TagLog.info(TAG, "raceIMServers step1: HTTP racing");
        RaceHttpResultEntity raceHttpResultEntity = null;
        try {
            // 确保初始化证书，失败时继续
            HttpsManager.getInstance().initRemoteCertificate();
            TagLog.info(TAG, "HTTP racing, initRemoteCertificate success");
        } catch (Exception e) {
            TagLog.error(TAG, "HTTP racing exception, initRemoteCertificate failed, e=" + e);
        }
        // A failed certificate setup above is only logged, and URL selection still proceeds.
        try {
            // 使用IP:port组装URLs
            raceHttpResultEntity = new RaceHttpResultEntity();
            // No network race happens at this stage. Each active endpoint becomes an ip:port
            // string passed through normalizeUrl and addDefaultPort, kept in list order, and the
            // first one becomes the HTTP result. For example, active endpoints A then B give url A
            // and urlList [A, B].
            List<String> urlList = new ArrayList<>();
            List<IMServerListEntity.IMServerEndpoint> httpEndpoints = imServerListEntity.getHttpEndpoints();
            // A null endpoint list throws NullPointerException here. If no endpoint is active the
            // list stays empty and get(0) below throws IndexOutOfBoundsException. Both are caught
            // and leave the HTTP result null.
            for (IMServerListEntity.IMServerEndpoint endpoint : httpEndpoints) {
                if (endpoint != null && endpoint.isActive()) {
                    String urlOriginal = endpoint.getIp() + ":" + endpoint.getPort();
                    urlList.add(NetUtils.addDefaultPort(NetUtils.normalizeUrl(urlOriginal, false)));
                }
            }
            // 取第一个作为HTTP结果
            raceHttpResultEntity.setUrl(urlList.get(0));
            raceHttpResultEntity.setUrlList(urlList);
        } catch (Exception e) {
            TagLog.error(TAG, "HTTP racing exception, e=" + e);
            connectErrorEntity.getHttpFailure().add(new RaceFailure(TAG, new RuntimeException("HTTP racing exception, e=" + e)));
            raceHttpResultEntity = null;
        }

        // A null result or an empty URL ends the race early with type 10 and a failed RaceResult
        // that holds neither entity.
        if (raceHttpResultEntity == null || TextUtils.isEmpty(raceHttpResultEntity.getUrl())) {
            TagLog.warn(TAG, "raceIMServers failed, HTTP racing failed, httpResult=" + (raceHttpResultEntity != null ? raceHttpResultEntity.getUrl() : "null"));
            connectErrorEntity.getErrorCodeBuilder().withInitializationErrorType("10");
            return new RaceResult(null, null, false);
        }

        // step2: TCP竞速
        TagLog.info(TAG, "raceIMServers step2: TCP racing");
        RaceTcpResultEntity raceTcpResultEntity = null;
        try {
            // 使用RaceTcpManager进行TCP竞速（使用IP:port）
            RaceTcpManager raceTcpManager = new RaceTcpManager(appId, imServerListEntity, connectErrorEntity);
            raceTcpResultEntity = raceTcpManager.race();
        } catch (Exception e) {
            // Exceptions from TCP racing are recorded and leave the result null, which the check
            // below turns into type 20.
            TagLog.error(TAG, "TCP racing exception, e=" + e);
            connectErrorEntity.getTcpFailure().add(new RaceFailure(TAG, new RuntimeException("TCP racing exception, e=" + e)));
        }

        // A TCP failure keeps the chosen HTTP result and any partial TCP entity in the returned
        // RaceResult, but success is false, so no caller builds a config from it.
        if (raceTcpResultEntity == null || TextUtils.isEmpty(raceTcpResultEntity.getUrl())) {
            TagLog.warn(TAG, "raceIMServers failed, TCP racing failed, tcpResult=" + (raceTcpResultEntity != null ? raceTcpResultEntity.getUrl() : "null"));
            connectErrorEntity.getErrorCodeBuilder().withInitializationErrorType("20");
            return new RaceResult(raceTcpResultEntity, raceHttpResultEntity, false);
        }

        TagLog.info(TAG, "raceIMServers success, httpWinner=" + raceHttpResultEntity.getUrl() + ", tcpWinner=" + raceTcpResultEntity.getUrl());
        // The sub-module code is the existing first character followed by the computed suffix. For
        // example, code 62 with a non-fallback winner gives 6 + 3 = 63, and a one-character code
        // with a CN fallback winner gives 0 + 8 = 08. Clearing the error type afterwards stops a
        // success from carrying a type set by an earlier failed step of the same fetch.
        String INITIALIZATION_SUB_MODULE = getSubModuleFirstChar(connectErrorEntity) + computeSubModuleSuffix(raceTcpResultEntity, imServerListEntity, region, connectErrorEntity);
        // 设置subModule（成功时）
        connectErrorEntity.getErrorCodeBuilder().withInitializationSubModule(INITIALIZATION_SUB_MODULE).clearInitializationErrorType();

        return new RaceResult(raceTcpResultEntity, raceHttpResultEntity, true);
    }

    /**
     * 启动网络质量检测
     *
     * @param imServerListEntity IM服务器列表
     */
    public void startNetworkQualityDetection(IMServerListEntity imServerListEntity) {
        // Each call builds a new detector from the application context and registers it with
        // ImServerListManager before starting it on the given list. Any exception, including one
        // from construction or start, is logged and swallowed.
        try {
            TagLog.info(TAG, ">>> Start NetworkQualityDetector");
            NetworkQualityDetectorImpl detector = new NetworkQualityDetectorImpl(Utils.getApp().getApplicationContext());
            ImServerListManager.getInstance().setNetworkQualityDetector(detector);
            // Start is called through the manager's getter, so it acts on whatever detector the
            // manager holds after the set above.
            if (ImServerListManager.getInstance().getNetworkQualityDetector() != null) {
                ImServerListManager.getInstance().getNetworkQualityDetector().startDetection(imServerListEntity);
            }
        } catch (Exception e) {
            TagLog.error(TAG, "startNetworkQualityDetection exception, e=" + e);
        }
    }

    /**
     * 停止网络质量检测
     */
    public void stopNetworkQualityDetection() {
        // Stops the detector and detaches its listener only when one is registered; the slot is
        // set to null in every case.
        if( ImServerListManager.getInstance().getNetworkQualityDetector() != null ) {
            ImServerListManager.getInstance().getNetworkQualityDetector().stopDetection();
            ImServerListManager.getInstance().getNetworkQualityDetector().setDetectionListener(null);
        }
        ImServerListManager.getInstance().setNetworkQualityDetector(null);
    }

    /**
     * 兜底方案（旧逻辑）
     * step1: getNavigationNodes - 获取导航节点
     * step2: getOrFreshIMServerList - 解析IM服务器列表取IP和port
     * step3: raceIMServers（先HTTP，再TCP）
     *
     * @param appId 企业号
     * @param region 地区编码
     * @param forceFresh 是否强制刷新
     * @param connectErrorEntity 错误实体
     * @return ConnectConfigEntity
     */
    public final ConnectConfigEntity runFallbackStrategy(String appId, String region,
                                                         boolean forceFresh,
                                                         ConnectErrorEntity connectErrorEntity) {
        // Navigation route: get nodes, then a server list built from them, then the race; an empty
        // result at any stage returns null without racing. The first record notes in the first-DNS
        // list that the DNS strategy gave no usable result.
        try {
            // 记录各个失败
            connectErrorEntity.getFirstDnsFailure().add(new RaceFailure(TAG, new RuntimeException("使用阿里腾讯CloudFlare解析的DNS都未成功,执行旧逻辑兜底, 企业号=" + appId)));

            // step1: Get Navigation Nodes
            TagLog.info(TAG, "兜底方案：DNS Resolution & Navigation Nodes");
            List<NavigationNodeEntity> navigationNodeEntities = getNavigationNodes("default", region, connectErrorEntity);
            if (navigationNodeEntities == null || navigationNodeEntities.isEmpty()) {
                TagLog.error(TAG, "兜底方案失败: No navigation nodes available, errorCode=" + connectErrorEntity.getErrorCodeBuilder().build());
                return null;
            }
            TagLog.info(TAG, "兜底方案：Got " + navigationNodeEntities.size() + " navigation nodes");

            // step2: Get or Fetch IM Server List
            TagLog.info(TAG, "兜底方案：IM Server List Fetching");
            IMServerListEntity imServerListEntity = getOrFreshImServerList(appId, navigationNodeEntities, region, forceFresh, connectErrorEntity);
            if (imServerListEntity == null || imServerListEntity.getImServers() == null || imServerListEntity.getImServers().isEmpty()) {
                TagLog.error(TAG, "兜底方案失败: No IM server list available, errorCode=" + connectErrorEntity.getErrorCodeBuilder().build());
                connectErrorEntity.getErrorCodeBuilder().withInitializationErrorType("00");
                return null;
            }
            TagLog.info(TAG, "兜底方案：Got " + imServerListEntity.getImServers().size() + " IM servers");

            // step3: Race IM Servers（先HTTP，再TCP）
            RaceResult raceResult = raceImServers(appId, imServerListEntity, region, connectErrorEntity);
            if (raceResult != null && raceResult.isSuccess()) {
                TagLog.info(TAG, "兜底方案：IM服务器竞速成功");
                return buildConnectConfig(imServerListEntity, raceResult, connectErrorEntity, appId);
            }
            TagLog.info(TAG, "兜底方案：IM服务器竞速失败");

        } catch (Exception e) {
            TagLog.error(TAG, "兜底方案失败，ErrorCode: " + connectErrorEntity.getErrorCodeBuilder().build() + ", Message: " + e);
            // Unexpected errors go into the DNS failure list with type 00 and return null, so
            // fetchConnectConfig still moves on to the OSS source.
            connectErrorEntity.getDnsFailure().add(new RaceFailure(TAG, new RuntimeException("兜底方案异常, 企业号=" + appId + ", error=" + e)));
            connectErrorEntity.getErrorCodeBuilder().withInitializationErrorType("00");
        }

        return null;
    }

    /**
     * 独立配置DNS解析策略
     *
     * 流程：
     * 1. 使用独立配置的DNS获取IM服务器列表
     * 2. 使用获取到的IM服务器列表进行raceImServers
     *
     * @param appId 企业号
     * @param region 地区编码
     * @param forceFresh 是否强制刷新
     * @param connectErrorEntity 错误实体
     * @return ConnectConfigEntity
     */
    public final ConnectConfigEntity runIndependentDnsStrategy(String appId, String region,
                                                               boolean forceFresh,
                                                               ConnectErrorEntity connectErrorEntity) {
        // A non-empty list from raceIndependentDns is noted in the independent-DNS list as a
        // success marker before racing, so that list records progress as well as errors.
        // Exceptions are added to the same list but, unlike the navigation and OSS routes, set no
        // error type.
        try {

            // 独立配置DNS，获取新的IMServerList后继续走raceIMServers流程
            IMServerListEntity imServerListEntity = NavTcpConfigManager.getInstance()
                    .raceIndependentDns(appId, connectErrorEntity);

            if (imServerListEntity != null && imServerListEntity.getImServers() != null
                    && !imServerListEntity.getImServers().isEmpty()) {
                TagLog.info(TAG, "独立配置DNS竞速成功，获取到 " + imServerListEntity.getImServers().size() + " 个IM服务器");

                connectErrorEntity.getIndependentlyDnsFailure().add(
                        new RaceFailure(TAG, new RuntimeException("使用阿里CloudFlare解析独立配置的DNS成功获取到IM连接地址列表, 企业号=" + appId)));

                // 进行IM服务器竞速
                RaceResult raceResult = raceImServers(appId, imServerListEntity, region, connectErrorEntity);
                if (raceResult != null && raceResult.isSuccess()) {
                    TagLog.info(TAG, "独立配置策略：IM服务器竞速成功");
                    return buildConnectConfig(imServerListEntity, raceResult, connectErrorEntity, appId);
                }
                TagLog.info(TAG, "独立配置策略：IM服务器竞速失败");
            } else {
                TagLog.info(TAG, "独立配置DNS竞速失败，未获取到有效结果");
            }

        } catch (Exception e) {
            TagLog.error(TAG, "独立配置DNS策略失败，ErrorCode: " + connectErrorEntity.getErrorCodeBuilder().build() + ", Message: " + e);
            connectErrorEntity.getIndependentlyDnsFailure().add(new RaceFailure(TAG, new RuntimeException("独立配置DNS策略异常, 企业号=" + appId + ", error=" + e)));
        }

        return null;
    }

    /**
     * 最终兜底方案
     * step1: 从oss下载配置文件 - getOssConfig
     * step2: 使用oss下载配置文件进行IM服务器竞速
     *
     * @param appId 企业号
     * @param region 地区编码
     * @param forceFresh 是否强制刷新
     * @param connectErrorEntity 错误实体
     * @return ConnectConfigEntity
     */
    public final ConnectConfigEntity runOssConfigStrategy(String appId, String region,
                                                          boolean forceFresh,
                                                          ConnectErrorEntity connectErrorEntity) {
        // The first record notes that the navigation route did not succeed. The OSS config must
        // load before raceOssConfig can derive a server list from it; a null config records type
        // 00 and stops here.
        try {
            connectErrorEntity.getDnsFailure().add(new RaceFailure(TAG, new RuntimeException("使用旧逻辑兜底未成功,执行oss下载配置, 企业号=" + appId)));

            // step1: getOssConfig - 从OSS获取配置文件
            NavConfigEntity navConfigEntity = NavTcpConfigManager.getInstance()
                    .getOssConfig(appId, connectErrorEntity);
            if (navConfigEntity == null) {
                TagLog.error(TAG, "使用oss下载配置失败， get ossConfig failed");
                connectErrorEntity.getOssFailure().add(new RaceFailure(TAG, new RuntimeException("使用oss下载配置失败， get ossConfig failed, 企业号=" + appId)));
                connectErrorEntity.getErrorCodeBuilder().withInitializationErrorType("00");
                return null;
            }

            // step2: 使用oss下载配置进行IM服务器竞速
            IMServerListEntity imServerListEntity = NavTcpConfigManager.getInstance()
                    .raceOssConfig(appId, region, forceFresh, navConfigEntity, connectErrorEntity);
            if (imServerListEntity != null && imServerListEntity.getImServers() != null
                    && !imServerListEntity.getImServers().isEmpty()) {
                TagLog.info(TAG, "oss下载配置成功，获取到 " + imServerListEntity.getImServers().size() + " 个IM服务器");

                // This marker is added before the race, so it appears even when the race that
                // follows fails.
                connectErrorEntity.getOssFailure().add(new RaceFailure(TAG, new RuntimeException("使用oss下载配置获取到加速节点列表, 企业号=" + appId)));

                // 使用oss获取的IMServerList进行竞速
                RaceResult raceResult = raceImServers(appId, imServerListEntity, region, connectErrorEntity);
                if (raceResult != null && raceResult.isSuccess()) {
                    TagLog.info(TAG, "oss下载配置策略：IM服务器竞速成功");
                    return buildConnectConfig(imServerListEntity, raceResult, connectErrorEntity, appId);
                }
                TagLog.info(TAG, "oss下载配置策略：IM服务器竞速失败");
            } else {
                TagLog.info(TAG, "oss下载配置失败，未获取到有效结果");
            }

        } catch (Exception e) {
            TagLog.error(TAG, "oss下载配置策略失败，ErrorCode: " + connectErrorEntity.getErrorCodeBuilder().build() + ", Message: " + e);
            connectErrorEntity.getOssFailure().add(new RaceFailure(TAG, new RuntimeException("oss下载配置策略异常, 企业号=" + appId + ", error=" + e)));
            connectErrorEntity.getErrorCodeBuilder().withInitializationErrorType("00");
        }

        return null;
    }

    /**
     * 标准DNS解析策略（5种并发解析）
     *
     * 流程：
     * 1. 使用5种并发DNS解析，获取IM服务器列表
     * 2. HTTP竞速 → TCP竞速
     *
     * @param appId 企业号
     * @param region 地区编码
     * @param forceFresh 是否强制刷新
     * @param connectErrorEntity 错误实体
     * @return ConnectConfigEntity
     */
    public final ConnectConfigEntity runStandardDnsStrategy(String appId, String region,
                                                            boolean forceFresh,
                                                            ConnectErrorEntity connectErrorEntity) {
        // Same shape as the independent route but through raceStandardDns with region and
        // forceFresh. A success marker goes into the first-DNS list before racing, and exceptions
        // add a record without setting an error type.
        try {
            // 5种并发DNS解析，获取新的IMServerList后继续走raceIMServers流程
            IMServerListEntity imServerListEntity = NavTcpConfigManager.getInstance()
                    .raceStandardDns(appId, region, forceFresh, connectErrorEntity);

            if (imServerListEntity != null && imServerListEntity.getImServers() != null
                    && !imServerListEntity.getImServers().isEmpty()) {
                TagLog.info(TAG, "标准DNS竞速成功，获取到 " + imServerListEntity.getImServers().size() + " 个IM服务器");

                connectErrorEntity.getFirstDnsFailure().add(
                        new RaceFailure(TAG, new RuntimeException("使用阿里腾讯CloudFlare解析的DNS成功获取到加速节点列表, 企业号=" + appId)));

                // 使用标准DNS获取的IMServerList进行竞速
                RaceResult raceResult = raceImServers(appId, imServerListEntity, region, connectErrorEntity);
                if (raceResult != null && raceResult.isSuccess()) {
                    TagLog.info(TAG, "标准DNS策略：IM服务器竞速成功");
                    return buildConnectConfig(imServerListEntity, raceResult, connectErrorEntity, appId);
                }
                TagLog.info(TAG, "标准DNS策略：IM服务器竞速失败");
            } else {
                TagLog.info(TAG, "标准DNS竞速失败，未获取到有效结果");
            }

        } catch (Exception e) {
            TagLog.error(TAG, "标准DNS策略失败，ErrorCode: " + connectErrorEntity.getErrorCodeBuilder().build() + ", Message: " + e);
            connectErrorEntity.getFirstDnsFailure().add(new RaceFailure(TAG, new RuntimeException("标准DNS策略异常, 企业号=" + appId + ", error=" + e)));
        }

        return null;
    }

    /**
     * 更新连接配置缓存，传入null时删除缓存
     *
     * @param appId 企业号
     * @param connectConfigEntity 连接配置
     */
    public final synchronized void updateConnectConfigCache(String appId, ConnectConfigEntity connectConfigEntity) {
        // A null or empty appId is ignored for both save and remove. The key is the prefix joined
        // directly to appId, so appId 1001 gives connect_config_v31001. The entity is stored as a
        // Gson JSON string, and any failure is logged without reaching the caller.
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        // 存储缓存
        try {
            String key = "connect_config_v3" + appId;
            if (connectConfigEntity == null) {
                getKvStore().remove(key);
                TagLog.info(TAG, "updateConnectConfigCache, remove cache, appId=" + appId);
            } else {
                getKvStore().putString(key, GsonUtils.toJson(connectConfigEntity));
                TagLog.info(TAG, "updateConnectConfigCache, save cache, appId=" + appId);
            }
        } catch (Exception e) {
            TagLog.error(TAG, "updateConnectConfigCache failed, appId=" + appId + ", e=" + e);
        }
    }

    /**
     * Apply navigation URLs from IMServerList to log and error reporting
     */
    public final void applyNavigationUrls(IMServerListEntity imServerListEntity) {
        // Returns quietly when the list, its navigation meta or that meta's config is missing.
        // Only the first entry of each URL list is used; if that entry is empty, later entries are
        // not tried. Each update has its own try, so a failing log URL update still lets the
        // error-report DSN update run.
        if (imServerListEntity == null || imServerListEntity.getNavigationMeta() == null
                || imServerListEntity.getNavigationMeta().getConfig() == null) {
            return;
        }

        IMServerListEntity.NavigationConfig navConfig = imServerListEntity.getNavigationMeta().getConfig();
        String firstLoganUrl = null;
        String firstSentryUrl = null;

        // Extract first Logan URL
        if (navConfig.getLoganUrls() != null && !navConfig.getLoganUrls().isEmpty()) {
            firstLoganUrl = navConfig.getLoganUrls().get(0);
        }

        // Extract first Sentry URL
        if (navConfig.getSentryUrls() != null && !navConfig.getSentryUrls().isEmpty()) {
            firstSentryUrl = navConfig.getSentryUrls().get(0);
        }

        // Update Logan URL
        if (!TextUtils.isEmpty(firstLoganUrl)) {
            try {
                LoganManager.updateUrl(firstLoganUrl);
                TagLog.info(TAG, "Logan URL updated: " + firstLoganUrl);
            } catch (Exception e) {
                TagLog.warn(TAG, "Failed to update Logan config: " + e);
            }
        }

        // Update Sentry (Record) URL
        if (!TextUtils.isEmpty(firstSentryUrl)) {
            try {
                RecordManager.updateDsn(firstSentryUrl);
                TagLog.info(TAG, "Sentry DSN updated: " + firstSentryUrl);
            } catch (Exception e) {
                TagLog.warn(TAG, "Failed to update Record config: " + e);
            }
        }
    }
}
