/*
 * Stand-in for the Delphi (FireMonkey) application's native library, libdelphiapp.so.
 *
 * It is not the Delphi runtime: it holds only the native methods that the Java side calls.
 * onActivityCreatedNative does the host's part (it gives the activity a state listener through
 * FGXProxyInterface1); every dispatch logs the call through android.util.Log and answers with its
 * first argument, or null when there is none; every clean logs the pointer.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define TAG "DelphiAppStub"
/* The handle of the state listener object on the Delphi side */
#define STATE_LISTENER_POINTER 1

static void log_info(JNIEnv *env, const char *format, ...)
{
    char message[1024];
    va_list args;
    va_start(args, format);
    vsnprintf(message, sizeof(message), format, args);
    va_end(args);

    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL)
        return;
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    if (info == NULL)
        return;
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, TAG),
                                (*env)->NewStringUTF(env, message));
}

static jobject dispatch(JNIEnv *env, const char *entry, jstring methodName, jstring methodSig,
                        jobjectArray args, jlong pointer)
{
    const char *name = (*env)->GetStringUTFChars(env, methodName, NULL);
    const char *sig = methodSig != NULL ? (*env)->GetStringUTFChars(env, methodSig, NULL) : NULL;
    jsize count = args != NULL ? (*env)->GetArrayLength(env, args) : 0;

    log_info(env, "%s %s%s%s args=%d pointer=%lld", entry, name, sig != NULL ? " " : "",
             sig != NULL ? sig : "", (int) count, (long long) pointer);

    if (sig != NULL)
        (*env)->ReleaseStringUTFChars(env, methodSig, sig);
    (*env)->ReleaseStringUTFChars(env, methodName, name);
    return count > 0 ? (*env)->GetObjectArrayElement(env, args, 0) : NULL;
}

JNIEXPORT void JNICALL
Java_ru_prinorex_FGXActivity_onActivityCreatedNative(JNIEnv *env, jobject thiz, jobject activity)
{
    jclass proxyClass = (*env)->FindClass(env, "ru/prinorex/service/FGXProxyInterface1");
    jclass listenerClass = (*env)->FindClass(env, "ru/prinorex/OnActivityStateListener");
    if (proxyClass == NULL || listenerClass == NULL)
        return;

    jmethodID constructor = (*env)->GetMethodID(env, proxyClass, "<init>", "()V");
    jmethodID createProxyClass = (*env)->GetMethodID(env, proxyClass, "CreateProxyClass",
                                                     "(Ljava/lang/Class;J)Ljava/lang/Object;");
    jobject proxy = (*env)->NewObject(env, proxyClass, constructor);
    jobject listener = (*env)->CallObjectMethod(env, proxy, createProxyClass, listenerClass,
                                                (jlong) STATE_LISTENER_POINTER);
    if ((*env)->ExceptionCheck(env))
        return;

    jmethodID setStateListener = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, activity),
                                                     "setStateListener",
                                                     "(Lru/prinorex/OnActivityStateListener;)V");
    (*env)->CallVoidMethod(env, activity, setStateListener, listener);
}

#define FGX_PROXY_INTERFACE(N)                                                                    \
    JNIEXPORT jobject JNICALL                                                                     \
    Java_ru_prinorex_service_FGXProxyInterface##N##_dispatchToFGXNative(                          \
        JNIEnv *env, jobject thiz, jstring methodName, jobjectArray args, jlong pointer)          \
    {                                                                                             \
        return dispatch(env, "dispatchToFGXNative", methodName, NULL, args, pointer);             \
    }                                                                                             \
                                                                                                  \
    JNIEXPORT void JNICALL                                                                        \
    Java_ru_prinorex_service_FGXProxyInterface##N##_cleanFGXNative(JNIEnv *env, jobject thiz,     \
                                                                   jlong pointer)                 \
    {                                                                                             \
        log_info(env, "cleanFGXNative pointer=%lld", (long long) pointer);                        \
    }

FGX_PROXY_INTERFACE(1)
FGX_PROXY_INTERFACE(2)
FGX_PROXY_INTERFACE(3)
FGX_PROXY_INTERFACE(4)
FGX_PROXY_INTERFACE(5)

JNIEXPORT jobject JNICALL
Java_com_lanronia_firemonkey_FMXNativeActivityProxyInterface_dispatchToRTLNative(
    JNIEnv *env, jobject thiz, jstring methodName, jstring methodSig, jobjectArray args, jlong ptr)
{
    return dispatch(env, "dispatchToRTLNative", methodName, methodSig, args, ptr);
}

/* dispatchToNative is overloaded in Java, so this one has the long JNI name */
JNIEXPORT jobject JNICALL
Java_com_lanronia_firemonkey_FMXNativeActivityProxyInterface_dispatchToNative__Ljava_lang_String_2Ljava_lang_String_2_3Ljava_lang_Object_2J(
    JNIEnv *env, jobject thiz, jstring methodName, jstring methodSig, jobjectArray args, jlong ptr)
{
    return dispatch(env, "dispatchToNative", methodName, methodSig, args, ptr);
}

JNIEXPORT void JNICALL
Java_com_lanronia_firemonkey_FMXNativeActivityProxyInterface_cleanNative(JNIEnv *env, jobject thiz,
                                                                        jlong ptr)
{
    log_info(env, "cleanNative pointer=%lld", (long long) ptr);
}
