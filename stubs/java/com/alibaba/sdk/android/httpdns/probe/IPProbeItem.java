// Stand-in for the Alibaba HTTPDNS IPProbeItem for this project, with only the members the project calls.
package com.alibaba.sdk.android.httpdns.probe;

public class IPProbeItem {
    final String host;
    final int port;

    public IPProbeItem(String host, int port) {
        this.host = host;
        this.port = port;
    }
}
