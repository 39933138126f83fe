/*
 * Resolves host names to IP addresses through the HttpDns SDK, falls back to the system resolver,
 * and hands each result to native code on the GL thread. initDns() must run first because it
 * creates the service object that init() and beginQuery() use. init() registers hosts for
 * pre-resolution and probing, and beginQuery() performs one lookup on a background thread.
 */
package com.zenrezo.utils;

import android.content.Context;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.alibaba.sdk.android.httpdns.probe.IPProbeItem;
import com.zenrezo.sdkbox.AvalonSDK;
import com.zenrezo.sdkbox.SDKTools;
import com.zenrezo.sdkbox.plugin.AvalonUser;

import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 对接阿里HTTPDNS 服务，优化网络请求。
 */
public class HttpDNSUtil {

    public static final String HOST_PREFIX = "http://";
    /**
     * The port given to every IP probe item built in init().
     */
    public static final int PORT = 10002;

    private static final HttpDNSUtil ourInstance = new HttpDNSUtil();

    private HttpDNSUtil() {
    }

    public static HttpDNSUtil getInstance() {
        return ourInstance;
    }

    private HttpDnsService httpdns = null;
    /**
     * A single worker thread, so lookups run one at a time in the order they were submitted.
     */
    private static ExecutorService pool = Executors.newSingleThreadExecutor();
    private static String accountID = "HTTPDNS_ACCOUNT_ID_B";

    /**
     * httpdns初始化一次就行，也不必对应用每次启动都去触发请求，每次无论请求哪个域名前，
     * 调用httpdns.setPreResolveHosts方法将域名进行设置一下即可。
     *
     * @param context context
     */
    public void initDns(Context context) {
        int targetVersion = AvalonUser.getInstance().getTargetVersion();
        // The dev and global targets and any unmatched value pick the first account id; only the
        // CN target picks the second. Without AvalonUser's plugin, getTargetVersion() returns 0.
        switch (targetVersion) {
            case Versions.VERSION_TARGET_DEV:
                accountID = "HTTPDNS_ACCOUNT_ID_A";
                break;
            case Versions.VERSION_TARGET_GLOBAL:
                accountID = "HTTPDNS_ACCOUNT_ID_A";
                break;
            case Versions.VERSION_TARGET_CN:
                accountID = "HTTPDNS_ACCOUNT_ID_B";
                break;
            default:
                accountID = "HTTPDNS_ACCOUNT_ID_A";
                break;
        }
        /**
         * 初始化HttpDns
         */
        httpdns = HttpDns.getService(context, accountID); // 即Account_ID
        /**
         * 允许返回过期的IP
         */
        httpdns.setExpiredIPEnabled(true);
    }

    /**
     * 使用httpdns.setPreResolveHosts方法进行域名设置。
     */
    public void init(ArrayList<String> hosts) {

        SDKTools.logD("HttpDNSUtil","预解析开始  "+hosts);

        // Requires initDns() to have set httpdns. The same host list feeds both pre-resolution and
        // the probe list.
        httpdns.setPreResolveHosts(hosts);
        List<IPProbeItem> ipProbeItemList = new ArrayList<>();
        for (int i = 0;i < hosts.size();i++){
            IPProbeItem ip = new IPProbeItem(hosts.get(i), PORT);
            ipProbeItemList.add(ip);
        }
        httpdns.setIPProbeList(ipProbeItemList);
    }

    /**
     * Moves the result from the pool thread to the GL thread before the native call.
     */
    private void callBack(final String ip) {
        AvalonSDK.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onHttpDnsResult(ip);
            }
        });
    }

    /**
     * 发起请求前，根据url，通过异步解析请求的ip。
     */
    public void beginQuery(final String sourceUrl) {
        SDKTools.logD("HttpDNSUtil","beginQuery  url = " + sourceUrl);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String originalUrl = sourceUrl;
                    if (!originalUrl.startsWith(HOST_PREFIX) && !originalUrl.startsWith("https://")){
                        originalUrl = HOST_PREFIX + originalUrl;
                    }
                    SDKTools.logD("HttpDNSUtil","beginQuery  originalUrl = " + sourceUrl);
                    URL url = new URL(originalUrl);
                    // When HTTPDNS gives null, the system resolver is tried; if that also fails,
                    // null is still passed to callBack().
                    String ip = httpdns.getIpByHostAsync(url.getHost());
                    if (ip != null) {
                        SDKTools.logD("HttpDNSUtil", "Get IP: " + ip + " for host: " + url.getHost() + " from HTTPDNS successfully!");
                    } else {
                        ip = getIPWithHostName(url.getHost());
                    }
                    callBack(ip);
                } catch (Throwable throwable) {
                    SDKTools.logD("HttpDNSUtil","normal request failed." + throwable.toString());
                }
            }
        });
    }

    /**
     * 根据域名解析IP
     *
     * @param hostName 域名
     * @return IP
     */
    public String getIPWithHostName(String hostName) {
        try {
            // Blocking lookup; returns the address as text, or null after logging when the host
            // cannot be resolved.
            InetAddress inetAddress = InetAddress.getByName(hostName);
            String ip = inetAddress.getHostAddress();
            SDKTools.logD("HttpDNSUtil","本地解析地址为：" + ip);
            return ip;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            SDKTools.logD("HttpDNSUtil","域名解析出错");
        }
        return null;
    }

    /**
     * Receives the resolved IP, or null, on the GL thread.
     */
    private static native void onHttpDnsResult(String ip);
}
