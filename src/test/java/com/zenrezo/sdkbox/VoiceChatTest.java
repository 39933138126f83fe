/*
 * Drives AgoraEventHandler with a join, two volume reports, two mute changes and a leave. It then
 * compares the messages logged under the handler's tag by the native side. Each message is the
 * event name followed by its fields, separated by tabs, in a fixed order.
 */
package com.zenrezo.sdkbox;

import static org.junit.Assert.assertEquals;

import io.agora.rtc.IRtcEngineEventHandler.AudioVolumeInfo;
import io.agora.rtc.IRtcEngineEventHandler.RtcStats;
import io.agora.unity.AgoraEventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Voice chat: the engine's callbacks on AgoraEventHandler reach native sendMessage as
 * tab-separated messages, read by position.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceChatTest {

    @Test
    public void voiceSessionEventsReachNativeAsTabSeparatedMessages() {
        TestSupport.loadNatives();
        AgoraEventHandler handler = new AgoraEventHandler();

        handler.onJoinChannelSuccess("guild-7", 1001, 350);
        // Two speakers and a total volume of 95 give the count 2, each uid and volume in turn,
        // then the total: 2, 1001, 80, 2002, 15, 95.
        handler.onAudioVolumeIndication(new AudioVolumeInfo[] {speaker(1001, 80), speaker(2002, 15)}, 95);
        // An empty speaker array gives the count 0 followed only by the total.
        handler.onAudioVolumeIndication(new AudioVolumeInfo[0], 0);
        // The mute flag reaches native code as 1 for true and 0 for false.
        handler.onUserMuteAudio(2002, true);
        handler.onUserMuteAudio(2002, false);
        // The leave message lists these fields in this order: duration, sent bytes, received
        // bytes, sent and received audio rates, sent and received video rates, users.
        RtcStats stats = new RtcStats();
        stats.totalDuration = 60;
        stats.txBytes = 1000;
        stats.rxBytes = 2000;
        stats.txAudioKBitRate = 24;
        stats.rxAudioKBitRate = 32;
        stats.txVideoKBitRate = 0;
        stats.rxVideoKBitRate = 1;
        stats.users = 2;
        handler.onLeaveChannel(stats);

        assertEquals(Arrays.asList(
                "onJoinChannelSuccess\tguild-7\t1001\t350",
                "onReportAudioVolumeIndications\t2\t1001\t80\t2002\t15\t95",
                "onReportAudioVolumeIndications\t0\t0",
                "onAudioMutedByPeer\t2002\t1",
                "onAudioMutedByPeer\t2002\t0",
                "onLeftChannel\t60\t1000\t2000\t24\t32\t0\t1\t2"),
                TestSupport.nativeLog(AgoraEventHandler.TAG));
    }

    private static AudioVolumeInfo speaker(int uid, int volume) {
        AudioVolumeInfo info = new AudioVolumeInfo();
        info.uid = uid;
        info.volume = volume;
        return info;
    }
}
