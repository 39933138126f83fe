// Stand-in for the Agora voice SDK base class IRtcEngineEventHandler for this project, with only
// the callbacks and nested types the project's subclass uses. Every callback does nothing.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;

        public AudioVolumeInfo() {
        }
    }

    public static class RtcStats {
        public int totalDuration;
        public int txBytes;
        public int rxBytes;
        public int txAudioKBitRate;
        public int rxAudioKBitRate;
        public int txVideoKBitRate;
        public int rxVideoKBitRate;
        public int users;

        public RtcStats() {
        }
    }

    public static class LocalVideoStats {
        public int sentBitrate;
        public int sentFrameRate;

        public LocalVideoStats() {
        }
    }

    public static class RemoteVideoStats {
        public int uid;
        public int delay;
        public int width;
        public int height;
        public int receivedBitrate;
        public int receivedFrameRate;
        public int rxStreamType;

        public RemoteVideoStats() {
        }
    }

    public void onApiCallExecuted(String api, int error) {
    }

    public void onMediaEngineLoadSuccess() {
    }

    public void onMediaEngineStartCallSuccess() {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onAudioQuality(int uid, int quality, short delay, short lost) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onCameraReady() {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionLost() {
    }

    public void onError(int err) {
    }

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
    }

    public void onLastmileQuality(int quality) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onLocalVideoStats(LocalVideoStats stats) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    public void onRequestChannelKey() {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onStreamMessage(int uid, int streamId, byte[] data) {
    }

    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
    }

    public void onUserEnableVideo(int uid, boolean enabled) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }

    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
    }

    public void onVideoStopped() {
    }

    public void onWarning(int warn) {
    }

    public void onAudioMixingFinished() {
    }

    public void onAudioRouteChanged(int routing) {
    }

    public void onClientRoleChanged(int oldRole, int newRole) {
    }

    public void onRefreshRecordingServiceStatus(int status) {
    }
}
