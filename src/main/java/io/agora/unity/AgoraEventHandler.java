/*
 * Forwards RTC engine callbacks to native code as flat text messages. Each overridden callback
 * builds one string and hands it to the native sendMessage method. The string starts with an event
 * tag, followed by that callback's arguments in a fixed order, all separated by tab characters.
 * The tag is not always the callback's own name, so the receiving side has to match on the tag
 * strings written here. Booleans are sent as 1 or 0, and numbers and strings use Java's default
 * string conversion.
 */
package io.agora.unity;

import io.agora.rtc.IRtcEngineEventHandler;

public class AgoraEventHandler extends IRtcEngineEventHandler {
    public static final String TAG = "AgoraEventHandler";

    /**
     * Implemented in native code bound to this class. It receives each finished message string.
     * Fields are not escaped, so a tab inside a string argument would shift every field after it.
     */
    private native void sendMessage(String data);

    /**
     * Maps a quality score to a descending digit string. For example, score 1 gives "5", 3 gives
     * "3" and 6 gives "0". Any value outside 1 to 6, including 0 and negatives, gives "unknown".
     */
    static String getQualityDesc(int score) {
        String p;
        switch (score) {
        case 1:
            p = "5";
            break;
        case 2:
            p = "4";
            break;
        case 3:
            p = "3";
            break;
        case 4:
            p = "2";
            break;
        case 5:
            p = "1";
            break;
        case 6:
            p = "0";
            break;
        default:
            p = "unknown";
            break;
        }

        return p;
    }

    private int networkQuality = 0;

    @Override
    public void onApiCallExecuted(String api, int error) {

        // Produces the tag, the API name and then the error code, for example
        // "onApiExecuted\tsomeApi\t0" for a call that returned 0.
        String str = new String();
        str += "onApiExecuted";
        str += "\t";
        str += api;
        str += "\t";
        str += error;

        sendMessage(str);
    }

    @Override
    public void onMediaEngineLoadSuccess() {
        String str = new String();
        // The tag is onMediaEngineLoaded rather than the callback name, and the message carries no
        // fields.
        str += "onMediaEngineLoaded";

        sendMessage(str);
    }

    @Override
    public void onMediaEngineStartCallSuccess() {
        String str = new String();
        str += "onMediaEngineStartCallSuccess";

        sendMessage(str);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        String str = new String();
        // Fields follow the order channel, uid, elapsed. onRejoinChannelSuccess sends the same
        // three fields under a different tag.
        str += "onJoinChannelSuccess";
        str += "\t";
        str += channel;
        str += "\t";
        str += uid;
        str += "\t";
        str += elapsed;

        sendMessage(str);
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        String str = new String();
        // The tag here is onRejoinedChannel, not the callback name. The field layout is identical
        // to the join message.
        str += "onRejoinedChannel";
        str += "\t";
        str += channel;
        str += "\t";
        str += uid;
        str += "\t";
        str += elapsed;

        sendMessage(str);
    }

    @Override
    public void onAudioQuality(int uid, int quality, short delay, short lost) {
        String str = new String();
        // Fields are uid, quality, delay, lost. The two short arguments are appended as plain
        // decimal numbers.
        str += "onAudioQualityOfPeer";
        str += "\t";
        str += uid;
        str += "\t";
        str += quality;
        str += "\t";
        str += delay;
        str += "\t";
        str += lost;

        sendMessage(str);
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        String str = new String();

        // A null array throws here, before anything is sent. An empty array yields just the tag, a
        // count of 0 and the total volume.
        int count = speakers.length;

        str += "onReportAudioVolumeIndications";
        str += "\t";
        str += count;

        // Each speaker adds a uid/volume pair after the count. For example, two speakers produce
        // tag, 2, uid1, vol1, uid2, vol2 and then the total. The receiver can size the list from
        // the count field.
        for (int i = 0; i < count; i++)
        {
            AudioVolumeInfo info = speakers[i];
            str += "\t";
            str += info.uid;
            str += "\t";
            str += info.volume;
        }

        // The total volume always comes last, after every speaker pair, so its position depends on
        // the count.
        str += "\t";
        str += totalVolume;

        sendMessage(str);
    }

    @Override
    public void onCameraReady() {
        String str = new String();
        str += "onCameraReady";

        sendMessage(str);
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        String str = new String();
        // Transmit quality comes before receive quality, after the uid.
        str += "onNetworkQualityOfPeer";
        str += "\t";
        str += uid;
        str += "\t";
        str += txQuality;
        str += "\t";
        str += rxQuality;

        sendMessage(str);
    }

    @Override
    public void onConnectionInterrupted() {
        String str = new String();
        str += "onConnectionInterrupted";

        sendMessage(str);
    }

    @Override
    public void onConnectionLost() {
        String str = new String();
        str += "onConnectionLost";

        sendMessage(str);
    }

    @Override
    public void onError(int err) {
        String str = new String();
        str += "onError";
        str += "\t";
        str += err;

        sendMessage(str);
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        String str = new String();
        str += "onFirstLocalVideoFrame";
        str += "\t";
        str += width;
        str += "\t";
        str += height;
        str += "\t";
        str += elapsed;

        sendMessage(str);
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        String str = new String();
        // Tagged as decoded, to tell it apart from the rendered message sent by
        // onFirstRemoteVideoFrame. The two carry the same four fields.
        str += "onFirstRemoteVideoFrameDecoded";
        str += "\t";
        str += uid;
        str += "\t";
        str += width;
        str += "\t";
        str += height;
        str += "\t";
        str += elapsed;

        sendMessage(str);
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        String str = new String();
        // Same uid, width, height, elapsed layout as the decoded message, but under the tag
        // onFirstRemoteVideoFrameRendered.
        str += "onFirstRemoteVideoFrameRendered";
        str += "\t";
        str += uid;
        str += "\t";
        str += width;
        str += "\t";
        str += height;
        str += "\t";
        str += elapsed;

        sendMessage(str);
    }

    @Override
    public void onLastmileQuality(int quality) {
        String str = new String();
        str += "onLastMileQuality";
        str += "\t";
        str += quality;

        sendMessage(str);
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        String str = new String();
        // Sends eight stats fields: duration, tx bytes, rx bytes, audio tx/rx kbit rate, video
        // tx/rx kbit rate, then users. onRtcStats sends the same eight fields in the same order
        // under a different tag.
        str += "onLeftChannel";
        str += "\t";
        str += stats.totalDuration;
        str += "\t";
        str += stats.txBytes;
        str += "\t";
        str += stats.rxBytes;
        str += "\t";
        str += stats.txAudioKBitRate;
        str += "\t";
        str += stats.rxAudioKBitRate;
        str += "\t";
        str += stats.txVideoKBitRate;
        str += "\t";
        str += stats.rxVideoKBitRate;
        str += "\t";
        str += stats.users;

        sendMessage(str);
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
        String str = new String();
        // Only the sent bitrate and sent frame rate are forwarded from the local stats.
        str += "onLocalVideoStats";
        str += "\t";
        str += stats.sentBitrate;
        str += "\t";
        str += stats.sentFrameRate;

        sendMessage(str);
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        String str = new String();
        // Fields are uid, delay, width, height, received bitrate, received frame rate, then stream
        // type, in that order.
        str += "onRemoteVideoStats";
        str += "\t";
        str += stats.uid;
        str += "\t";
        str += stats.delay;
        str += "\t";
        str += stats.width;
        str += "\t";
        str += stats.height;
        str += "\t";
        str += stats.receivedBitrate;
        str += "\t";
        str += stats.receivedFrameRate;
        str += "\t";
        str += stats.rxStreamType;

        sendMessage(str);
    }

    @Override
    public void onRequestChannelKey() {
        String str = new String();
        str += "onRequestChannelKey";

        sendMessage(str);
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        String str = new String();
        // Shares its field layout with onLeftChannel, so a single parser can read both after
        // checking the tag.
        str += "onReportRtcStats";
        str += "\t";
        str += stats.totalDuration;
        str += "\t";
        str += stats.txBytes;
        str += "\t";
        str += stats.rxBytes;
        str += "\t";
        str += stats.txAudioKBitRate;
        str += "\t";
        str += stats.rxAudioKBitRate;
        str += "\t";
        str += stats.txVideoKBitRate;
        str += "\t";
        str += stats.rxVideoKBitRate;
        str += "\t";
        str += stats.users;

        sendMessage(str);
    }

    @Override
    public void onStreamMessage(int uid, int streamId, byte[] data) {

    }

    @Override
    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
        String str = new String();
        // Fields are uid, stream id, error, missed and cached counts, in that order.
        str += "onStreamMessageError";
        str += "\t";
        str += uid;
        str += "\t";
        str += streamId;
        str += "\t";
        str += error;
        str += "\t";
        str += missed;
        str += "\t";
        str += cached;

        sendMessage(str);
    }

    @Override
    public void onUserEnableVideo(int uid, boolean enabled) {
        String str = new String();
        // The tag is onVideoEnabledByPeer. The enabled flag is sent as 1 or 0 after the uid.
        str += "onVideoEnabledByPeer";
        str += "\t";
        str += uid;
        str += "\t";
        str += (enabled ? 1 : 0);

        sendMessage(str);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        String str = new String();
        // Fields are uid and elapsed time.
        str += "onUserJoined";
        str += "\t";
        str += uid;
        str += "\t";
        str += elapsed;

        sendMessage(str);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        String str = new String();
        // Fields are uid and the reason code, which is passed through unchanged.
        str += "onUserOffline";
        str += "\t";
        str += uid;
        str += "\t";
        str += reason;

        sendMessage(str);
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        String str = new String();
        // The tag is onAudioMutedByPeer, and muted is encoded as 1, unmuted as 0.
        str += "onAudioMutedByPeer";
        str += "\t";
        str += uid;
        str += "\t";
        str += (muted ? 1 : 0);

        sendMessage(str);
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        String str = new String();
        // The tag is onVideoMutedByPeer, with the same uid and 1/0 mute encoding as the audio
        // variant.
        str += "onVideoMutedByPeer";
        str += "\t";
        str += uid;
        str += "\t";
        str += (muted ? 1 : 0);

        sendMessage(str);
    }

    @Override
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
        String str = new String();
        // Fields are uid, width, height, rotation.
        str += "onVideoSizeChanged";
        str += "\t";
        str += uid;
        str += "\t";
        str += width;
        str += "\t";
        str += height;
        str += "\t";
        str += rotation;

        sendMessage(str);
    }

    @Override
    public void onVideoStopped() {
        String str = new String();
        str += "onVideoStopped";

        sendMessage(str);
    }

    @Override
    public void onWarning(int warn) {
        String str = new String();
        str += "onWarning";
        str += "\t";
        str += warn;

        sendMessage(str);
    }

    @Override
    public void onAudioMixingFinished() {
        String str = new String();
        // The tag is onMediaEngineMixedAudio, not the callback name, and the message has no
        // fields.
        str += "onMediaEngineMixedAudio";

        sendMessage(str);
    }

    @Override
    public void onAudioRouteChanged(int routing) {
        String str = new String();
        // The routing value is forwarded as its raw integer.
        str += "onAudioRouteChanged";
        str += "\t";
        str += routing;

        sendMessage(str);
    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
        String str = new String();
        // The old role is sent before the new role.
        str += "onClientRoleChanged";
        str += "\t";
        str += oldRole;
        str += "\t";
        str += newRole;

        sendMessage(str);
    }

    @Override
    public void onRefreshRecordingServiceStatus(int status) {
        String str = new String();
        // The status integer is forwarded unchanged after the tag.
        str += "onRefreshRecordingServiceStatus";
        str += "\t";
        str += status;

        sendMessage(str);
    }
}
