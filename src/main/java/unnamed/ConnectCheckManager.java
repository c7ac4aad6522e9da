/*
 * Runs four diagnostics (device network, DNS and node lookup, navigation node reachability, TCP
 * server reachability), each as a background task on ThreadUtils' cached pool that builds a result
 * entity. Each step is reported through listener.onProgress as it finishes, and the finished
 * entity goes to onComplete from the task's onSuccess. The types line up so one check can feed the
 * next: the DNS entity holds merged NavigationNodeEntity lists like those startNavCheck takes, and
 * the nav race result is the IMServerListEntity that startServerCheck takes. Each kind has its own
 * busy flag, so a repeated start is ignored until onDone clears it. Started tasks and the shared
 * one-slot raceCancellables array let cancelChecks stop work, and setListener always calls it.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dradario.network.entity.CheckBaseEntity;
import com.dradario.network.entity.CheckDNSEntity;
import com.dradario.network.entity.CheckNavEntity;
import com.dradario.network.entity.CheckNetworkEntity;
import com.dradario.network.entity.CheckServerEntity;
import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.entity.NavConfigEntity;
import com.dradario.network.entity.NavigationNodeEntity;
import com.dradario.network.entity.RaceTcpResultEntity;
import com.dradario.network.race.base.EnhancedRaceResult;
import com.dradario.network.race.base.RaceExecutor;
import com.dradario.network.race.base.RaceTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 连接检测：网络、DNS、导航节点及服务器 TCP 连接检查，结果通过 {@link CheckListener} 回调。
 */
public class ConnectCheckManager {

    /**
     * Lazily created by getInstance; every caller shares this one instance, so the listener, flags
     * and task lists below are shared too.
     */
    private static ConnectCheckManager instance;
    /**
     * Read at each report point rather than captured once, so a listener swapped during a check
     * receives the later callbacks; null means steps run but nothing is reported.
     */
    private CheckListener listener;
    /**
     * One busy flag per check kind (this and the next three): set before the task is queued and
     * cleared only in that task's onDone, so a second start of the same kind while one runs is
     * silently dropped.
     */
    private boolean networkChecking = false;
    private boolean dnsChecking = false;
    private boolean navChecking = false;
    private boolean serverChecking = false;
    /**
     * Every started SimpleTask is appended here so cancelChecks can cancel them as a group;
     * entries are removed only by cancelChecks clearing the whole list.
     */
    private List<ThreadUtils.Task> tasks = new ArrayList<>();
    private List<RaceExecutor.Cancellable> cancellables = new ArrayList<>();
    // 长度为 1 的数组，用于将 Cancellable 传给 RaceExecutor
    private RaceExecutor.Cancellable[] raceCancellables = new RaceExecutor.Cancellable[1];

    /**
     * The outer null test avoids taking the class lock once the instance exists; the inner test
     * stops two threads that both saw null from each creating an instance.
     */
    public static ConnectCheckManager getInstance() {
        if (instance == null) {
            synchronized (ConnectCheckManager.class) {
                if (instance == null) {
                    instance = new ConnectCheckManager();
                }
            }
        }
        return instance;
    }

    // 开启DNS相关检测
    public void startDnsCheck(String customDns) {
        // 兼容旧方法，app 传空字符串
        startDnsCheckFor("", customDns);
    }

    /**
     * DNS 检测：依次检测独立 DNS、公共 DNS、主/备 HttpDNS，并汇总解析出的导航节点。
     */
    public void startDnsCheckFor(String customApp, String customDns) {
        // Guard against overlapping DNS checks: the flag is set on the calling thread before the
        // task is queued, so an immediate second call returns here.
        if (dnsChecking) return;
        dnsChecking = true;
        // doInBackground runs on a pooled worker; onSuccess and onDone are the SimpleTask hooks
        // that hand the result back and release the busy flag.
        ThreadUtils.SimpleTask<CheckDNSEntity> task = new ThreadUtils.SimpleTask<CheckDNSEntity>() {
            @Override
            public CheckDNSEntity doInBackground() {
                CheckDNSEntity dnsEntity = new CheckDNSEntity();
                // Collects one result entry per reported step, in the same order the steps send
                // them to onProgress.
                List<CheckBaseEntity.ConnectCheckResultEntity> resultList = new ArrayList<>();
                // 兜底gateway
                List<NavigationNodeEntity> results = new ArrayList<>();

                // 1. 优先内置测试app独立验证配置的自定义DNSIP
                boolean dnsSuccess1 = false;
                if (!TextUtils.isEmpty(customApp) && !TextUtils.isEmpty("")) {
                    try {
                        ConnectErrorEntity error = new ConnectErrorEntity();
                        IMServerListEntity entity = NavTcpConfigManager.getInstance().getIndependentServerList(customApp, error);
                        if (entity != null) {
                            dnsEntity.setIndependentlyDnsResult(entity);
                            dnsSuccess1 = true;
                        }
                    } catch (Exception ignored) {
                    }
                    // gateway结果(1次/次失败)
                    CheckBaseEntity.ConnectCheckResultEntity result1 = new CheckBaseEntity.ConnectCheckResultEntity(dnsSuccess1,
                            dnsSuccess1 ? CheckBaseEntity.ConnectCheckResultEntity.TYPE_DNS_SUCCESS_INDEPENDENT
                                    : CheckBaseEntity.ConnectCheckResultEntity.TYPE_DNS_FAIL_INDEPENDENT);
                    resultList.add(result1);
                    if (listener != null) {
                        listener.onProgress(result1);
                    }
                }

                // 2. 优先配置的原生DNS&DOH
                boolean dnsSuccess2 = false;
                // Nodes from the primary lookups are buffered here and moved into results only if
                // at least one key succeeded.
                List<NavigationNodeEntity> dnsResult2 = new ArrayList<>();
                try {
                    String[] primaryDns = new String[]{
                            // 阿里云
                            "dns_ali_4a", "dns_ali_txt",
                            // 腾讯云
                            "dns_tenc_4a",
                            // CF
                            "dns_cf_txt", "dns_cf_4a"
                    };
                    // Each key is tried even after an earlier one succeeds, so nodes from every
                    // working lookup are kept; a key that throws or returns null or empty is
                    // skipped without affecting the others.
                    for (String dnsKey : primaryDns) {
                        try {
                            List<NavigationNodeEntity> entity = DnsResolver.resolveNodes(dnsKey, null);
                            if (entity != null && !entity.isEmpty()) {
                                dnsResult2.addAll(entity);
                                dnsSuccess2 = true;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Exception ignored) {
                    // Reached only if building the key array or the loop itself throws; per-key
                    // failures are already caught inside.
                    dnsSuccess2 = false;
                }
                // 汇总数据
                if (dnsSuccess2) {
                    // Primary lookup nodes go first in results, ahead of the HttpDNS and fallback
                    // nodes added below.
                    results.addAll(dnsResult2);
                }
                // gateway结果(1次/次失败)
                CheckBaseEntity.ConnectCheckResultEntity result2 = new CheckBaseEntity.ConnectCheckResultEntity(dnsSuccess2,
                        dnsSuccess2 ? CheckBaseEntity.ConnectCheckResultEntity.TYPE_DNS_SUCCESS_FIRST
                                : CheckBaseEntity.ConnectCheckResultEntity.TYPE_DNS_FAIL_FIRST);
                resultList.add(result2);
                if (listener != null) {
                    listener.onProgress(result2);
                }

                // 3. 默认配置&文件HttpDNS gateway
                boolean dnsSuccess3 = false;
                boolean dnsSuccess4 = false;
                // 构建多级TCP接入ip测试
                try {
                    // The error entity is filled by getHttpDnsNodes and then read for its
                    // sub-module code. A code starting with "4" marks both main and backup as
                    // passed, "5" marks only main, "6" marks only backup, and any other value
                    // leaves both false. For example, "501" gives main true and backup false. If
                    // anything here throws, the catch resets both flags.
                    ConnectErrorEntity error = new ConnectErrorEntity();
                    // Nodes returned are kept even when the error code marks both domains as
                    // failed, so they still reach the merged result.
                    List<NavigationNodeEntity> entity = NavTcpConfigManager.getInstance().getHttpDnsNodes(customDns, error);
                    if (entity != null) {
                        results.addAll(entity);
                    }
                    // 优先主备兜底，如果不存在在尝试默认兜底
                    String errorCode = error.getErrorCodeBuilder().getSubModuleCode();
                    //主域名&备用域名 4000	401 不一定真的就联不通
                    if (errorCode.startsWith("4")) {
                        dnsSuccess3 = true;
                        dnsSuccess4 = true;
                    } else {
                        // 主域名 5000	501
                        if (errorCode.startsWith("5")) {
                            dnsSuccess3 = true;
                        } else
                            // 备用域名 6000  601
                            if (errorCode.startsWith("6")) {
                                dnsSuccess4 = true;
                            }
                    }
                    // Fallback nodes are fetched after the error code has been read, so whatever
                    // this call records in error cannot change the main or backup flags. If
                    // getHttpDnsNodes or the code check throws, this call is skipped.
                    entity = NavTcpConfigManager.getInstance().getFallbackNodes(error);
                    if (entity != null) {
                        results.addAll(entity);
                    }
                } catch (Exception ignored) {
                    // An exception anywhere in the HttpDNS block reports both main and backup as
                    // failed, even if a flag was set before the throw.
                    dnsSuccess3 = false;
                    dnsSuccess4 = false;
                }
                // gateway结果 - 主域名
                CheckBaseEntity.ConnectCheckResultEntity result3 = new CheckBaseEntity.ConnectCheckResultEntity(dnsSuccess3,
                        dnsSuccess3 ? CheckBaseEntity.ConnectCheckResultEntity.TYPE_DNS_SUCCESS_MAIN
                                : CheckBaseEntity.ConnectCheckResultEntity.TYPE_DNS_FAIL_MAIN);
                // Main and backup are always reported as two separate progress entries, main
                // first, whatever the error code was.
                resultList.add(result3);
                if (listener != null) {
                    listener.onProgress(result3);
                }
                // gateway结果 - 备用域名
                CheckBaseEntity.ConnectCheckResultEntity result4 = new CheckBaseEntity.ConnectCheckResultEntity(dnsSuccess4,
                        dnsSuccess4 ? CheckBaseEntity.ConnectCheckResultEntity.TYPE_DNS_SUCCESS_BACKUP
                                : CheckBaseEntity.ConnectCheckResultEntity.TYPE_DNS_FAIL_BACKUP);
                resultList.add(result4);
                if (listener != null) {
                    listener.onProgress(result4);
                }

                // 加入数据如果存在
                dnsEntity.setDnsResult(DnsResolver.mergeNodes(results, null));

                // 4. 返回解析结果gateway
                // 只要存在一个成功代表没问题
                dnsEntity.setSuccess(
                        dnsSuccess1
                                || dnsSuccess2
                                || dnsSuccess3
                                || dnsSuccess4
                );
                // By this point the merged node list and the overall flag are set:
                // DnsResolver.mergeNodes combines primary, HttpDNS and fallback nodes in that
                // order, and success is true if any one step passed.
                dnsEntity.setResultList(resultList);

                return dnsEntity;
            }

            @Override
            public void onSuccess(CheckDNSEntity checkEntity) {
                // onComplete is skipped when no listener is set; the progress entries sent earlier
                // are not repeated here.
                if (listener != null && checkEntity != null) {
                    listener.onComplete(checkEntity);
                }
            }

            @Override
            public void onDone() {
                super.onDone();
                // Cleared in onDone rather than onSuccess so the next startDnsCheckFor is accepted
                // once this task is finished.
                dnsChecking = false;
            }
        };
        // Stored before execution so that a cancelChecks call arriving right away can still reach
        // this task.
        tasks.add(task);
        ThreadUtils.executeByCached(task);
    }

    /**
     * 导航节点 + OSS 节点 全部 RaceExecutor
     *
     * @param customApp 自定义app
     * @param countryCode 国家区域码
     * @param server 导航节点
     */
    public void startNavCheck(String customApp, String countryCode, List<NavigationNodeEntity> server) {
        // Same busy-flag guard as the DNS check; a nav check that is already running makes this
        // call return with nothing reported.
        if (navChecking) return;
        navChecking = true;
        ThreadUtils.SimpleTask<CheckNavEntity> task = new ThreadUtils.SimpleTask<CheckNavEntity>() {
            @Override
            public CheckNavEntity doInBackground() {
                CheckNavEntity navEntity = new CheckNavEntity();
                // One-element array because the race callbacks are anonymous classes and cannot
                // assign a captured local; any callback may set it to true.
                List<CheckBaseEntity.ConnectCheckResultEntity> resultList = new ArrayList<>();
                // 加个是否成功判断
                final boolean[] isNavSuccess = new boolean[]{false};
                // 未传 app 时按默认请求处理
                final boolean isDefault = TextUtils.isEmpty(customApp);
                // Everything below runs inside one try: a null server list or a throwing config
                // lookup lands in the catch and yields a failed entity with whatever progress was
                // recorded.
                try {
                    ConnectErrorEntity error = new ConnectErrorEntity();
                    // With no app given, getOsTag(3) supplies the tag passed to each node task;
                    // otherwise the app value is used as is.
                    String osTag = isDefault ? NetUtils.getOsTag(3) : customApp;
                    // 1. 测试navTask
                    List<RaceTask<IMServerListEntity>> tasks = new ArrayList<>();
                    // Node tasks are numbered from 1 by list position, so skipped null or
                    // empty-address nodes leave gaps in the numbering rather than shifting later
                    // nodes.
                    for (int i = 0; i < server.size(); i++) {
                        NavigationNodeEntity node = server.get(i);
                        if (node == null || node.getAddress().isEmpty()) continue;
                        tasks.add(new NavNodeRaceTask(osTag, node, countryCode, false, i + 1, error));
                    }

                    // 2. 测试ossTask
                    if (!TextUtils.isEmpty(customApp)) {
                        NavConfigEntity config = NavTcpConfigManager.getInstance().getNavConfig(customApp, error);
                        if (config != null) {
                            // The OSS tasks get numbers offset from the node task count. With 3
                            // node tasks, index is 3: main buckets get 7, back buckets 6 and inner
                            // buckets 5. The last list gets 4 when countryCode is "CN" in any
                            // case, otherwise 8.
                            int index = tasks.size();
                            // 内置oss
                            for (NavConfigEntity.NavBucket bucket : config.getMainList()) {
                                tasks.add(new OssNavRaceTask(customApp, bucket, false, index + 4, error));
                            }
                            for (NavConfigEntity.NavBucket bucket : config.getBackList()) {
                                tasks.add(new OssNavRaceTask(customApp, bucket, false, index + 3, error));
                            }
                            for (NavConfigEntity.NavBucket bucket : config.getInnerList()) {
                                tasks.add(new OssNavRaceTask(customApp, bucket, false, index + 2, error));
                            }
                            for (NavConfigEntity.NavBucket bucket : config.getAwsList()) {
                                // aws需要根据其他地区进行优先加载
                                tasks.add(new OssNavRaceTask(customApp, bucket, false, index + ("CN".equalsIgnoreCase(countryCode) ? 1 : 5), error));
                            }
                        }
                    }

                    // Node and OSS tasks race together under a 10-second limit, and the same error
                    // entity's OSS failure value is passed in.
                    RaceExecutor<IMServerListEntity> navExecutor = new RaceExecutor<>(
                            "NetWork->ConnectCheckManager",
                            tasks,
                            10L,
                            TimeUnit.SECONDS,
                            error.getOssFailure()
                    );

                    // One callback serves both task kinds and tells them apart by their runtime
                    // class; tasks of any other class are ignored in every callback.
                    navExecutor.executeAllWithCallback(new RaceExecutor.TaskCallback<IMServerListEntity>() {
                        @Override
                        public void onTaskComplete(RaceTask<IMServerListEntity> task, IMServerListEntity result, long timeMs) {
                            // navTask业务
                            if (task instanceof NavNodeRaceTask) {
                                // Any single completed node or OSS task is enough to mark the
                                // whole nav check successful.
                                isNavSuccess[0] = true;
                                NavNodeRaceTask navTask = (NavNodeRaceTask) task;
                                // Fallback nodes and normal nodes report different success types,
                                // so the listener can tell which kind of node answered.
                                int type = navTask.getNode().isFallback()
                                        ? CheckBaseEntity.ConnectCheckResultEntity.TYPE_NAV_SUCCESS_FALLBACK
                                        : CheckBaseEntity.ConnectCheckResultEntity.TYPE_NAV_SUCCESS_NORMAL;
                                CheckBaseEntity.ConnectCheckResultEntity resultEntity = new CheckBaseEntity.ConnectCheckResultEntity(true, type);
                                // Node addresses are masked before reporting; see maskUrl for how
                                // ports and the middle of the host are hidden.
                                resultEntity.setUrl(maskUrl(navTask.getNode().getAddress()));
                                resultEntity.setTimeConsuming(timeMs);
                                resultList.add(resultEntity);
                                if (listener != null) {
                                    listener.onProgress(resultEntity);
                                }
                            }
                            // ossTask业务
                            else if (task instanceof OssNavRaceTask) {
                                isNavSuccess[0] = true;
                                OssNavRaceTask ossTask = (OssNavRaceTask) task;
                                int type = CheckBaseEntity.ConnectCheckResultEntity.TYPE_NAV_SUCCESS_OSS;
                                CheckBaseEntity.ConnectCheckResultEntity resultEntity = new CheckBaseEntity.ConnectCheckResultEntity(true, type);
                                resultEntity.setUrl(maskUrl(ossTask.getBucket().getUrl()));
                                resultEntity.setTimeConsuming(timeMs);
                                resultList.add(resultEntity);
                                if (listener != null) {
                                    listener.onProgress(resultEntity);
                                }
                            }
                        }

                        @Override
                        public void onTaskFailed(RaceTask<IMServerListEntity> task, Exception error, long timeMs) {
                            // navTask业务
                            if (task instanceof NavNodeRaceTask) {
                                NavNodeRaceTask navTask = (NavNodeRaceTask) task;
                                boolean isFallback = navTask.getNode().isFallback();
                                //状态码
                                boolean hasErrorCode = navTask.getStatusCode() > 0;
                                // The executor decides whether this failure counts as a timeout
                                // from the exception and elapsed time; a timeout takes precedence
                                // over any status code.
                                boolean hasTimeout = navExecutor.isTimeout(error, timeMs);
                                boolean hasUnusual = navTask.getStatusCode() == 400002;
                                int type;
                                boolean success = false;
                                // 处理超时部分
                                if (hasTimeout) {
                                    // On a timeout the status code is not used to pick the type,
                                    // but it is still attached to the entry below.
                                    type = isFallback
                                            ? CheckBaseEntity.ConnectCheckResultEntity.TYPE_NAV_FAIL_FALLBACK_TIMEOUT
                                            : CheckBaseEntity.ConnectCheckResultEntity.TYPE_NAV_FAIL_NORMAL_TIMEOUT;
                                } else {
                                    // 默认请求 && 有错误状态码 && 状态码为 400002 时视为节点可用
                                    if (hasErrorCode && isDefault && hasUnusual) {
                                        // Status 400002 counts as reachable only on a default
                                        // request; with an app given it falls through to the
                                        // state-code failure below.
                                        isNavSuccess[0] = true;
                                        success = true;
                                        type = isFallback
                                                ? CheckBaseEntity.ConnectCheckResultEntity.TYPE_NAV_SUCCESS_FALLBACK
                                                : CheckBaseEntity.ConnectCheckResultEntity.TYPE_NAV_SUCCESS_NORMAL;
                                    } else {
                                        // A positive status code gives a state-code failure, and a
                                        // code of zero or less gives a disabled failure. For
                                        // example, 503 on a normal node gives
                                        // TYPE_NAV_FAIL_NORMAL_STATE_CODE, and 0 on a fallback
                                        // node gives TYPE_NAV_FAIL_FALLBACK_DISABLED.
                                        type = hasErrorCode
                                                ? (isFallback ? CheckBaseEntity.ConnectCheckResultEntity.TYPE_NAV_FAIL_FALLBACK_STATE_CODE : CheckBaseEntity.ConnectCheckResultEntity.TYPE_NAV_FAIL_NORMAL_STATE_CODE)
                                                : (isFallback ? CheckBaseEntity.ConnectCheckResultEntity.TYPE_NAV_FAIL_FALLBACK_DISABLED : CheckBaseEntity.ConnectCheckResultEntity.TYPE_NAV_FAIL_NORMAL_DISABLED);
                                    }
                                }

                                // success stays false except in the default-request 400002 case
                                // above, so that entry is reported as a success even though the
                                // task failed.
                                CheckBaseEntity.ConnectCheckResultEntity resultEntity = new CheckBaseEntity.ConnectCheckResultEntity(success, type);
                                resultEntity.setUrl(maskUrl(navTask.getNode().getAddress()));
                                resultEntity.setTimeConsuming(timeMs);
                                // The code is always attached as a string, so a task that got no
                                // status reports whatever getStatusCode returned, such as "0".
                                resultEntity.setStatusCode(navTask.getStatusCode() + "");
                                resultList.add(resultEntity);
                                if (listener != null) {
                                    listener.onProgress(resultEntity);
                                }
                            }
                            // ossTask业务
                            else if (task instanceof OssNavRaceTask) {
                                OssNavRaceTask ossTask = (OssNavRaceTask) task;
                                //状态码
                                boolean hasErrorCode = ossTask.getStatusCode() > 0;
                                // OSS failures use the same timeout-first order as node failures
                                // but have no fallback split and no 400002 exception.
                                boolean hasTimeout = navExecutor.isTimeout(error, timeMs);
                                int type;
                                // 处理超时部分
                                if (hasTimeout) {
                                    type = CheckBaseEntity.ConnectCheckResultEntity.TYPE_NAV_FAIL_OSS_TIMEOUT;
                                } else {
                                    type = hasErrorCode
                                            ? CheckBaseEntity.ConnectCheckResultEntity.TYPE_NAV_FAIL_OSS_STATE_CODE
                                            : CheckBaseEntity.ConnectCheckResultEntity.TYPE_NAV_FAIL_OSS_DISABLED;
                                }
                                // OSS failures are always reported with success false, whatever
                                // the status code.
                                CheckBaseEntity.ConnectCheckResultEntity resultEntity = new CheckBaseEntity.ConnectCheckResultEntity(false, type);
                                resultEntity.setUrl(maskUrl(ossTask.getBucket().getUrl()));
                                resultEntity.setTimeConsuming(timeMs);
                                resultEntity.setStatusCode(ossTask.getStatusCode() + "");
                                resultList.add(resultEntity);
                                if (listener != null) {
                                    listener.onProgress(resultEntity);
                                }
                            }
                        }

                        @Override
                        public void onAllComplete(EnhancedRaceResult<IMServerListEntity> result) {
                            // Only the executor's fastest result is stored as the nav result; the
                            // other results appear only as progress entries.
                            navEntity.setNavResult(result.getFastestResult());
                        }
                    }, raceCancellables);

                } catch (Exception ignored) {
                    // A throw before or during the race clears the flag, even if a callback had
                    // already set it to true.
                    isNavSuccess[0] = false;
                }

                // 只要一个成功代表网络正常
                navEntity.setSuccess(isNavSuccess[0]);
                // The entity is filled from isNavSuccess and resultList after the race call has
                // returned.
                navEntity.setResultList(resultList);
                return navEntity;
            }

            @Override
            public void onSuccess(CheckNavEntity checkEntity) {
                if (listener != null && checkEntity != null) {
                    listener.onComplete(checkEntity);
                }
            }

            @Override
            public void onDone() {
                super.onDone();
                navChecking = false;
            }
        };
        tasks.add(task);
        ThreadUtils.executeByCached(task);
    }

    // 开启网络检测
    public void startNetworkCheck() {
        // Same busy-flag guard; a network check that is already running makes this call return at
        // once.
        if (networkChecking) return;
        networkChecking = true;
        ThreadUtils.SimpleTask<CheckNetworkEntity> task = new ThreadUtils.SimpleTask<CheckNetworkEntity>() {
            @Override
            public CheckNetworkEntity doInBackground() {
                CheckNetworkEntity networkEntity = new CheckNetworkEntity();
                List<CheckBaseEntity.ConnectCheckResultEntity> resultList = new ArrayList<>();
                // 1. 基础的网络启用判断
                boolean networkSuccess1 = false;
                // Only whether Wi-Fi or mobile data is switched on is checked here; an exception
                // from either query leaves the step failed.
                try {
                    // 检测到已启用网络
                    if (NetworkUtils.getWifiEnabled() || NetworkUtils.getMobileDataEnabled()) {
                        networkSuccess1 = true;
                    }
                } catch (Exception ignored) {
                }
                // gateway结果(1次/次失败)
                CheckBaseEntity.ConnectCheckResultEntity result1 = new CheckBaseEntity.ConnectCheckResultEntity(networkSuccess1,
                        networkSuccess1 ? CheckBaseEntity.ConnectCheckResultEntity.TYPE_NETWORK_SUCCESS_INTERNET
                                : CheckBaseEntity.ConnectCheckResultEntity.TYPE_NETWORK_FAIL_INTERNET);
                // With no listener, the task stops after this first step and returns null, which
                // onSuccess skips, so nothing is delivered.
                resultList.add(result1);
                // 无监听时不再继续检测
                if (listener != null) {
                    listener.onProgress(result1);
                } else {
                    // A null return also skips the region step, so no region is set on a check
                    // that runs without a listener.
                    return null;
                }

                // 2. 是否可以获取到服务器的区域判断
                boolean networkSuccess2 = false;
                // 是失败也要知道国内海外标识
                try {
                    // checkRegion returns two flags: first says whether the region lookup worked,
                    // and second picks "CN" when true, otherwise "US".
                    Pair<Boolean, Boolean> re = NetUtils.checkRegion();
                    networkSuccess2 = re.first;
                    networkEntity.setRegion(re.second ? "CN" : "US");
                } catch (Exception e) {
                    // The region still defaults to "US" when the lookup throws, so the entity
                    // always has a region once this step runs.
                    networkEntity.setRegion("US");
                    networkSuccess2 = false;
                }
                CheckBaseEntity.ConnectCheckResultEntity result2 = new CheckBaseEntity.ConnectCheckResultEntity(networkSuccess2,
                        networkSuccess2 ? CheckBaseEntity.ConnectCheckResultEntity.TYPE_NETWORK_SUCCESS_CONNECT
                                : CheckBaseEntity.ConnectCheckResultEntity.TYPE_NETWORK_FAIL_CONNECT);
                resultList.add(result2);
                if (listener != null) {
                    listener.onProgress(result2);
                } else {
                    // This repeats the listener check so a listener cleared between the two steps
                    // also ends the check with null.
                    return null;
                }

                // 3. 返回网络gateway
                // 基础必须成功，剩下不一定和网络有相关性
                networkEntity.setSuccess(networkSuccess1 && networkSuccess2);
                // Overall success needs both steps: network switched on and the region lookup
                // working.
                networkEntity.setResultList(resultList);

                return networkEntity;
            }

            @Override
            public void onSuccess(CheckNetworkEntity checkEntity) {
                if (listener != null && checkEntity != null) {
                    listener.onComplete(checkEntity);
                }
            }

            @Override
            public void onDone() {
                super.onDone();
                networkChecking = false;
            }
        };
        tasks.add(task);
        ThreadUtils.executeByCached(task);
    }

    // 开启服务器相关检测 - 传递已解析过的数据
    public void startServerCheck(IMServerListEntity server) {
        // Same busy-flag guard; a server check that is already running makes this call return at
        // once.
        if (serverChecking) return;
        serverChecking = true;
        ThreadUtils.SimpleTask<CheckServerEntity> task = new ThreadUtils.SimpleTask<CheckServerEntity>() {
            @Override
            public CheckServerEntity doInBackground() {
                CheckServerEntity serverEntity = new CheckServerEntity();
                List<CheckBaseEntity.ConnectCheckResultEntity> resultList = new ArrayList<>();
                // One error entity is shared by every TCP task and the executor, so all of them
                // record into the same object.
                ConnectErrorEntity error = new ConnectErrorEntity();
                try {
                    // 竞速测试数据
                    if (server != null && server.getTcpEndpoints() != null) {
                        List<RaceTask<RaceTcpResultEntity>> tasks = new ArrayList<>();
                        for (int i = 0; i < server.getTcpEndpoints().size(); i++) {
                            IMServerListEntity.IMServerEndpoint node = server.getTcpEndpoints().get(i);
                            // Null endpoints and endpoints with an empty IP are skipped; if every
                            // endpoint is skipped, the empty-task branch below reports an
                            // unconnected server.
                            if (node == null || node.getIp().isEmpty()) continue;
                            tasks.add(new TcpEndpointRaceTask(server.getAppId(), node.getIp() + ":" + node.getPort(), i + 1, error));
                        }
                        // 默认未配置
                        if (tasks.isEmpty()) {
                            // No usable endpoint counts as unconnected and is reported with an
                            // empty URL, the same as receiving no server at all.
                            CheckBaseEntity.ConnectCheckResultEntity resultEntity = new CheckBaseEntity.ConnectCheckResultEntity(false, CheckBaseEntity.ConnectCheckResultEntity.TYPE_SERVER_UNCONNECT);
                            resultEntity.setUrl("");
                            resultList.add(resultEntity);
                            if (listener != null) {
                                listener.onProgress(resultEntity);
                            }
                            serverEntity.setSuccess(false);
                        }
                        // 有配置情况
                        else {
                            // Same 10-second race setup as the nav check, fed with the shared
                            // error's OSS failure value.
                            RaceExecutor<RaceTcpResultEntity> tcpExecutor = new RaceExecutor<>(
                                    "NetWork->ConnectCheckManager",
                                    tasks,
                                    10L,
                                    TimeUnit.SECONDS,
                                    error.getOssFailure()
                            );

                            // This race writes to the same raceCancellables array as the nav
                            // check, so both races share its single slot.
                            tcpExecutor.executeAllWithCallback(new RaceExecutor.TaskCallback<RaceTcpResultEntity>() {

                                @Override
                                public void onTaskComplete(RaceTask<RaceTcpResultEntity> task, RaceTcpResultEntity result, long timeMs) {
                                    if (task instanceof TcpEndpointRaceTask) {
                                        CheckBaseEntity.ConnectCheckResultEntity resultEntity = new CheckBaseEntity.ConnectCheckResultEntity(true, CheckBaseEntity.ConnectCheckResultEntity.TYPE_SERVER_SUCCESS);
                                        // Success entries mask the URL taken from the task's
                                        // result, while failure entries below mask the task's tag.
                                        resultEntity.setUrl(maskUrl(result.getUrl()));
                                        resultEntity.setTimeConsuming(timeMs);
                                        resultList.add(resultEntity);
                                        if (listener != null) {
                                            listener.onProgress(resultEntity);
                                        }
                                    }
                                }

                                @Override
                                public void onTaskFailed(RaceTask<RaceTcpResultEntity> task, Exception error, long timeMs) {
                                    if (task instanceof TcpEndpointRaceTask) {
                                        TcpEndpointRaceTask tcpTask = (TcpEndpointRaceTask) task;
                                        // A timeout is reported as unconnected; any other failure,
                                        // such as a refused connection or bad reply, is reported
                                        // as TYPE_SERVER_KEY.
                                        int type = tcpExecutor.isTimeout(error, timeMs)
                                                ? CheckBaseEntity.ConnectCheckResultEntity.TYPE_SERVER_UNCONNECT
                                                : CheckBaseEntity.ConnectCheckResultEntity.TYPE_SERVER_KEY;
                                        CheckBaseEntity.ConnectCheckResultEntity resultEntity = new CheckBaseEntity.ConnectCheckResultEntity(false, type);
                                        resultEntity.setUrl(maskUrl(tcpTask.getTag()));
                                        resultEntity.setTimeConsuming(timeMs);
                                        resultList.add(resultEntity);
                                        if (listener != null) {
                                            listener.onProgress(resultEntity);
                                        }
                                    }
                                }

                                // Success is derived by scanning all collected entries; if none
                                // succeeded, setSuccess is never called here and the entity keeps
                                // its default.
                                @Override
                                public void onAllComplete(EnhancedRaceResult<RaceTcpResultEntity> result) {
                                    // 只要一组成功就可以
                                    resultList.forEach(resultEntity -> {
                                        if (resultEntity.isSuccess()) {
                                            serverEntity.setSuccess(true);
                                        }
                                    });
                                }
                            }, raceCancellables);
                        }
                    }
                    // 无传递，直接错误
                    else {
                        // A null server or one without a TCP endpoint list is reported the same
                        // way as a list with no usable endpoint.
                        CheckBaseEntity.ConnectCheckResultEntity resultEntity = new CheckBaseEntity.ConnectCheckResultEntity(false, CheckBaseEntity.ConnectCheckResultEntity.TYPE_SERVER_UNCONNECT);
                        resultEntity.setUrl("");
                        resultList.add(resultEntity);
                        if (listener != null) {
                            listener.onProgress(resultEntity);
                        }
                        serverEntity.setSuccess(false);
                    }

                    // Set on every normal path so the listener gets every progress entry again as
                    // one list with the final entity.
                    serverEntity.setResultList(resultList);
                } catch (Exception ignored) {
                    // Any exception marks the server check failed but keeps the entries collected
                    // before the throw.
                    serverEntity.setSuccess(false);
                    serverEntity.setResultList(resultList);
                }


                // Never null, so unlike the network check, onComplete always fires here when a
                // listener is set.
                return serverEntity;
            }

            @Override
            public void onSuccess(CheckServerEntity checkEntity) {
                if (listener != null && checkEntity != null) {
                    listener.onComplete(checkEntity);
                }
            }

            @Override
            public void onDone() {
                super.onDone();
                serverChecking = false;
            }
        };
        tasks.add(task);
        ThreadUtils.executeByCached(task);
    }

    /**
     * 地址脱敏（保护隐私）：长度超过 6 时只保留前 3 位与后 3 位，
     * 例如 example.com -> exa***com
     */
    public final String maskAddress(String address) {
        if (address != null && address.length() > 6) {
            // Front and back are taken from the whole string, not the host alone, so any scheme or
            // path in the input ends up in the kept characters.
            String sub = address.substring(0, 3); // 前置字符
            String after = address.substring(address.length() - 3); // 后置字符
            return sub + "***" + after;
        }
        return address;
    }

    /**
     * 对URL进行脱敏处理（保护隐私）：
     * - 移除端口号: https://example.com:8080/path -> https://example.com/path
     * - 脱敏域名: example.com -> exa***com
     */
    public String maskUrl(String url) {
        if (url == null || url.isEmpty()) return url;
        // 移除端口号（包括冒号和端口数字，后面可能跟路径或查询参数）
        String result = url.replaceAll(":\\d+", "");
        // 域名脱敏（含ip）
        return maskAddress(result);
    }

    /**
     * 取消检测
     */
    public synchronized void cancelChecks() {
        // 1. 取消所有待执行/进行中的线程任务
        ThreadUtils.cancel(tasks);

        // 2. 取消所有标记的竞速任务 (Cancellable)
        // 从第一个数组中获取唯一的 Cancellable 实例
        RaceExecutor.Cancellable currentCancellable = raceCancellables[0];
        // The slot may still be empty if no race has run yet, so it is checked before cancelling.
        if (currentCancellable != null) {
            currentCancellable.cancel();
        }

        // 3. 清理集合和数组
        tasks.clear();
        // Both lists and the race slot are reset, so tasks and races started later are tracked
        // from scratch; the busy flags are not touched here.
        cancellables.clear();
        // A new array replaces the old one instead of clearing its slot, so a race still holding
        // the old array cannot fill the new one.
        raceCancellables = new RaceExecutor.Cancellable[1];
    }

    /**
     * 绑定监听
     */
    public synchronized void setListener(CheckListener listener) {
        // The listener is set before cancelling, so any callback fired afterwards from a cancelled
        // task goes to the new listener.
        this.listener = listener;
        // Every listener change, including setting null, stops all running checks and races.
        cancelChecks();
    }
}
