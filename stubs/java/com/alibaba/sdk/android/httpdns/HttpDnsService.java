// Stand-in for the Alibaba HTTPDNS service for this project, with only the members the project calls.
// Hosts are resolved with the system resolver on a small background executor and cached with a
// fixed time to live.
package com.alibaba.sdk.android.httpdns;

import com.alibaba.sdk.android.httpdns.probe.IPProbeItem;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpDnsService {
    private static final long TTL_MS = 60 * 1000L;

    private static class Entry {
        final String ip;
        final long expiresAt;

        Entry(String ip, long expiresAt) {
            this.ip = ip;
            this.expiresAt = expiresAt;
        }
    }

    private final ConcurrentHashMap<String, Entry> cache = new ConcurrentHashMap<String, Entry>();
    private final Set<String> resolving =
            Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "httpdns-resolve");
            t.setDaemon(true);
            return t;
        }
    });
    private volatile boolean expiredIPEnabled = false;
    private volatile List<IPProbeItem> probeList = new ArrayList<IPProbeItem>();

    HttpDnsService() {
    }

    public void setExpiredIPEnabled(boolean enabled) {
        this.expiredIPEnabled = enabled;
    }

    public void setPreResolveHosts(ArrayList<String> hosts) {
        if (hosts == null) {
            return;
        }
        for (String host : hosts) {
            resolveInBackground(host);
        }
    }

    public void setIPProbeList(List<IPProbeItem> list) {
        // The list is only stored here and no IP is ever probed, unlike the Alibaba SDK, which
        // connects to each host's IPs on the given port to rank them.
        this.probeList = list;
    }

    public String getIpByHostAsync(String host) {
        if (host == null) {
            return null;
        }
        Entry entry = cache.get(host);
        if (entry != null) {
            if (System.currentTimeMillis() < entry.expiresAt) {
                return entry.ip;
            }
            resolveInBackground(host);
            return expiredIPEnabled ? entry.ip : null;
        }
        resolveInBackground(host);
        return null;
    }

    private void resolveInBackground(final String host) {
        if (host == null || !resolving.add(host)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the system resolver, whereas the Alibaba service asks its HTTPDNS
                    // servers over HTTP and keeps the TTL they return instead of a fixed minute.
                    String ip = InetAddress.getByName(host).getHostAddress();
                    cache.put(host, new Entry(ip, System.currentTimeMillis() + TTL_MS));
                } catch (Exception e) {
                    // Left unresolved; a later lookup tries again.
                } finally {
                    resolving.remove(host);
                }
            }
        });
    }
}
