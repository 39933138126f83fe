/*
 * Stand-in for the voice-chat engine's native library, which this project does not have. The
 * event handler's native sendMessage writes each message to android.util.Log under the handler's
 * tag, so a run shows it and a test reads it.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_io_agora_unity_AgoraEventHandler_sendMessage(JNIEnv *env, jobject self, jstring data)
{
    jclass log_class = (*env)->FindClass(env, "android/util/Log");
    jmethodID log_i = (*env)->GetStaticMethodID(env, log_class, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log_class, log_i, (*env)->NewStringUTF(env, "AgoraEventHandler"), data);
}
