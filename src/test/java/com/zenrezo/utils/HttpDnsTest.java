package com.zenrezo.utils;

import static org.junit.Assert.assertEquals;

import com.zenrezo.sdkbox.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * HTTPDNS: a query for a url's host, with or without its scheme, delivers the host's IP at
 * native; a malformed url delivers nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpDnsTest {

    @Test
    public void queriedHostIpReachesNativeAndMalformedUrlDeliversNothing() throws UnknownHostException {
        TestSupport.loadNatives();
        HttpDNSUtil dns = HttpDNSUtil.getInstance();
        dns.initDns(RuntimeEnvironment.getApplication());
        dns.init(new ArrayList<>(Collections.singletonList("localhost")));

        // One worker thread answers in order: once the second query is answered, the first is done.
        dns.beginQuery("http://[bad");
        dns.beginQuery("localhost:80/x");
        dns.beginQuery("https://localhost/x");
        TestSupport.await("the HTTPDNS answers", () -> results().size() == 2);

        String ip = InetAddress.getByName("localhost").getHostAddress();
        assertEquals(Arrays.asList("onHttpDnsResult " + ip, "onHttpDnsResult " + ip), results());
    }

    private static List<String> results() {
        List<String> results = new ArrayList<>();
        for (String message : TestSupport.nativeLog("HttpDNSUtil")) {
            if (message.startsWith("onHttpDnsResult")) {
                results.add(message);
            }
        }
        return results;
    }
}
