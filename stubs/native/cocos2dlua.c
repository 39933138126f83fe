/*
 * Stand-in for the game's native library (cocos2d-x with its Lua scripts), which this project does
 * not have. Every native method that the Java side calls writes what it received to
 * android.util.Log under its tag, so a run shows it and a test reads it.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static const char *text(JNIEnv *env, jobject obj, jstring *str)
{
    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    jmethodID value_of = (*env)->GetStaticMethodID(env, string_class, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;");
    *str = (jstring) (*env)->CallStaticObjectMethod(env, string_class, value_of, obj);
    return (*env)->GetStringUTFChars(env, *str, NULL);
}

/* Logs "<what> <code> <value>" (code left out when it is -1) under tag. */
void stub_log(JNIEnv *env, jobject tag, const char *what, jint code, jobject value)
{
    jstring tag_str, value_str;
    const char *tag_chars = text(env, tag, &tag_str);
    const char *value_chars = text(env, value, &value_str);
    size_t size = strlen(what) + strlen(value_chars) + 32;
    char *line = malloc(size);
    if (code == -1) {
        snprintf(line, size, "%s %s", what, value_chars);
    } else {
        snprintf(line, size, "%s %d %s", what, code, value_chars);
    }
    jclass log_class = (*env)->FindClass(env, "android/util/Log");
    jmethodID log_i = (*env)->GetStaticMethodID(env, log_class, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log_class, log_i, tag_str, (*env)->NewStringUTF(env, line));
    free(line);
    (*env)->ReleaseStringUTFChars(env, tag_str, tag_chars);
    (*env)->ReleaseStringUTFChars(env, value_str, value_chars);
}

#define RESULT(name) \
    JNIEXPORT void JNICALL Java_com_zenrezo_sdkbox_NativeInvoker_##name(JNIEnv *env, jclass cls, jstring tag, jint code, jobject msg) \
    { stub_log(env, tag, #name, code, msg); }

RESULT(nativeOnUserResult)
RESULT(nativeOnPushResult)
RESULT(nativeOnShareResult)
RESULT(nativeOnPayResult)
RESULT(nativeLoadAdsResult)
RESULT(nativePlayAdsResult)
RESULT(nativeOnExpansionResult)

JNIEXPORT void JNICALL Java_com_zenrezo_sdkbox_NativeInvoker_nativeOutputLog(JNIEnv *env, jclass cls, jint level, jstring tag, jstring msg)
{
    stub_log(env, tag, "nativeOutputLog", level, msg);
}

#define TRANSLATION(name) \
    JNIEXPORT void JNICALL Java_com_zenrezo_sdkbox_NativeInvoker_##name(JNIEnv *env, jclass cls, jint code, jobject msg) \
    { stub_log(env, (*env)->NewStringUTF(env, "NativeInvoker"), #name, code, msg); }

TRANSLATION(nativeOnGoogleTranslate)
TRANSLATION(nativeOnGetGoogleTranslateSupportLanguages)
TRANSLATION(nativeOnGetGoogleTranslateDetectLanguages)

JNIEXPORT void JNICALL Java_com_zenrezo_utils_HttpDNSUtil_onHttpDnsResult(JNIEnv *env, jclass cls, jstring ip)
{
    stub_log(env, (*env)->NewStringUTF(env, "HttpDNSUtil"), "onHttpDnsResult", -1, ip);
}
