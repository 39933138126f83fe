/*
 * Forwards plugin results from Java to native code on the GL thread. Each public on*Result method
 * wraps the result code and payload in a small Runnable and posts it through
 * AvalonSDK.getInstance().runOnGLThread, so the matching native method runs on that thread instead
 * of the caller's. Every wrapper constructor accepts the plugin but keeps only the code and
 * payload, so native code cannot tell which plugin instance reported. Most runnables prepend a
 * fixed tag naming the plugin category; the three translation runnables call natives that take no
 * tag. outputLog alone calls native code directly on the calling thread.
 */
package com.zenrezo.sdkbox;

import java.util.HashMap;

public class NativeInvoker {


    /**
     * Delivers a user-plugin result under the tag "AvalonUser"; the IUser argument is dropped
     * after construction.
     */
    static class NativeInvokerUser implements Runnable {

        private int code;

        /**
         * Stores the caller's map reference, not a copy, so edits made to it before run executes
         * are what native code receives.
         */
        private HashMap<String, String> param;

        NativeInvokerUser(IUser plugin, int code, HashMap<String, String> param) {
            this.code = code;
            this.param = param;
        }

        /**
         * Runs on the GL thread when posted by onUserResult; the code is passed through unchanged,
         * so its meaning is set between the plugin and the native side.
         */
        public final void run() {
            nativeOnUserResult("AvalonUser", code, param);
        }
    }


    /**
     * Same shape as NativeInvokerUser, routed to nativeOnPushResult with tag "AvalonPush".
     */
    static class NativeInvokerPush implements Runnable {

        private int code;

        private HashMap<String, String> param;

        NativeInvokerPush(IPush plugin, int code, HashMap<String, String> param) {
            this.code = code;
            this.param = param;
        }

        public final void run() {
            nativeOnPushResult("AvalonPush", code, param);
        }
    }


    /**
     * Share results carry a single string rather than a map, under tag "AvalonShare".
     */
    static class NativeInvokerShare implements Runnable {

        private int code;

        private String message;

        NativeInvokerShare(IShare plugin, int code, String message) {
            this.code = code;
            this.message = message;
        }

        public final void run() {
            nativeOnShareResult("AvalonShare", code, message);
        }
    }

    /**
     * Payment results go to nativeOnPayResult with tag "AvalonPay"; the map is passed by reference
     * like the user case.
     */
    static class NativeInvokerPay implements Runnable {

        private int code;

        private HashMap<String, String> param;

        NativeInvokerPay(IPay plugin, int code, HashMap<String, String> param) {
            this.code = code;
            this.param = param;
        }

        public final void run() {
            nativeOnPayResult("AvalonPay", code, param);
        }
    }

    /**
     * Load and play ad results share the tag "AvalonADS" and are told apart only by calling
     * different native methods, nativeLoadAdsResult here and nativePlayAdsResult below.
     */
    static class NativeInvokerLoadAds implements Runnable {

        private int code;

        private String message;

        NativeInvokerLoadAds(IADS plugin, int code, String message) {
            this.code = code;
            this.message = message;
        }

        public final void run() {
            nativeLoadAdsResult("AvalonADS", code, message);
        }
    }

    static class NativeInvokerPlayAds implements Runnable {

        private int code;

        private String message;

        NativeInvokerPlayAds(IADS plugin, int code, String message) {
            this.code = code;
            this.message = message;
        }

        public final void run() {
            nativePlayAdsResult("AvalonADS", code, message);
        }
    }

    /**
     * Expansion results reach nativeOnExpansionResult tagged "AvalonExpansion".
     */
    static class NativeInvokerExpansion implements Runnable{

        private int code;

        private HashMap<String,String> params;

        NativeInvokerExpansion(IExpansion plugin, int code, HashMap<String,String> param){
            this.code = code;
            this.params = param;
        }

        public final void run() {
            nativeOnExpansionResult("AvalonExpansion", code, params);
        }
    }

    /**
     * The three translation runnables pass no tag, because their native methods are dedicated to
     * translation and take only the code and payload.
     */
    static class NativeGoogleTranslate implements Runnable {

        private int code;

        private String message;

        NativeGoogleTranslate(IGoogleTranslation plugin, int code, String message) {
            this.code = code;
            this.message = message;
        }

        public final void run() {
            nativeOnGoogleTranslate(code, message);
        }
    }

    /**
     * Supported-language lists arrive as a string map, unlike the single-string translate and
     * detect results.
     */
    static class NativeGetGoogleTranslateSupportLanguage implements Runnable {

        private int code;

        private HashMap<String, String> params;

        NativeGetGoogleTranslateSupportLanguage(IGoogleTranslation plugin, int code, HashMap<String, String> param) {
            this.code = code;
            this.params = param;
        }

        public final void run() {
            nativeOnGetGoogleTranslateSupportLanguages(code, params);
        }
    }

    static class NativeGoogleTranslateDetectLanguage implements Runnable {

        private int code;

        private String message;

        NativeGoogleTranslateDetectLanguage(IGoogleTranslation plugin, int code, String message) {
            this.code = code;
            this.message = message;
        }

        public final void run() {
            nativeOnGetGoogleTranslateDetectLanguages(code, message);
        }
    }

    /********************* can be called by java **********************/
    public static void onUserResult(IUser plugin, int code, HashMap<String, String> msg) {
        // A new Runnable per call means results posted in quick succession each keep their own
        // code and payload rather than overwriting shared state.
        NativeInvokerUser obj = new NativeInvokerUser(plugin, code, msg);
        // Returns once the runnable is queued, so the native callback happens later, on the GL
        // thread.
        AvalonSDK.getInstance().runOnGLThread(obj);
    }

    public static void onPushResult(IPush plugin, int code, HashMap<String, String> msg) {
        NativeInvokerPush obj = new NativeInvokerPush(plugin, code, msg);
        AvalonSDK.getInstance().runOnGLThread(obj);
    }

    public static void onShareResult(IShare plugin, int code, String msg) {
        NativeInvokerShare obj = new NativeInvokerShare(plugin, code, msg);
        AvalonSDK.getInstance().runOnGLThread(obj);
    }

    public static void onPayResult(IPay plugin, int code, HashMap<String, String> msg) {
        NativeInvokerPay obj = new NativeInvokerPay(plugin, code, msg);
        AvalonSDK.getInstance().runOnGLThread(obj);
    }


    public static void onLoadAdsResult(IADS plugin, int code, String msg) {
        NativeInvokerLoadAds obj = new NativeInvokerLoadAds(plugin, code, msg);
        AvalonSDK.getInstance().runOnGLThread(obj);
    }

    public static void onPlayAdsResult(IADS plugin, int code, String msg) {
        NativeInvokerPlayAds obj = new NativeInvokerPlayAds(plugin, code, msg);
        AvalonSDK.getInstance().runOnGLThread(obj);
    }

    public static void onExpansionResult(IExpansion plugin, int code, HashMap<String, String> para) {
        NativeInvokerExpansion obj = new NativeInvokerExpansion(plugin, code, para);
        AvalonSDK.getInstance().runOnGLThread(obj);
    }

    public static void onGoogleTranslationResult(IGoogleTranslation plugin, int code, String msg) {
        NativeGoogleTranslate obj = new NativeGoogleTranslate(plugin, code, msg);
        AvalonSDK.getInstance().runOnGLThread(obj);
    }

    public static void onGetGoogleTranslateSupportLanguageResult(IGoogleTranslation plugin, int code, HashMap<String, String> msgs) {
        NativeGetGoogleTranslateSupportLanguage obj = new NativeGetGoogleTranslateSupportLanguage(plugin, code, msgs);
        AvalonSDK.getInstance().runOnGLThread(obj);
    }

    public static void onGoogleTranslateDetectLanguageResult(IGoogleTranslation plugin, int code, String msg) {
        NativeGoogleTranslateDetectLanguage obj = new NativeGoogleTranslateDetectLanguage(plugin, code, msg);
        AvalonSDK.getInstance().runOnGLThread(obj);
    }

    /**
     * Unlike the result methods this is not queued; nativeOutputLog runs immediately on whatever
     * thread logs.
     */
    public static void outputLog(int level, String tag, String msg) {
        nativeOutputLog(level, tag, msg);
    }

    /**
     * Bodies come from a native library loaded at runtime; calling any of these before that
     * library is loaded throws UnsatisfiedLinkError.
     */
    private static native void nativeOnUserResult(String tag, int code, HashMap<String, String> msg);

    private static native void nativeOnPushResult(String tag, int code, HashMap<String, String> msg);

    private static native void nativeOnShareResult(String tag, int code, String msg);

    private static native void nativeOnPayResult(String tag, int code, HashMap<String, String> msg);

    private static native void nativeLoadAdsResult(String tag, int code, String msg);

    private static native void nativePlayAdsResult(String tag, int code, String msg);

    private static native void nativeOnExpansionResult(String tag, int code, HashMap<String, String> msg);

    private static native void nativeOutputLog(int level, String tag, String msg);

    private static native void nativeOnGoogleTranslate(int code, String msg);

    private static native void nativeOnGetGoogleTranslateSupportLanguages(int code, HashMap<String, String> msgs);

    private static native void nativeOnGetGoogleTranslateDetectLanguages(int code, String msg);
}
