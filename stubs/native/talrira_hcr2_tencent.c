/*
 * Stand-in for libtalrira_hcr2_tencent.so, the app's protector and native game engine, which are
 * not part of this project. It defines only the natives that the app's start and its jobs reach,
 * each in its plainest form, and prints what the engine's callbacks receive.
 */
#include <jni.h>
#include <stdio.h>

/* Once loaded, tells LibraryBootstrap that the native side is ready (state 0). */
JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    jclass bootstrap = (*env)->FindClass(env, "app/guard/runtime/LibraryBootstrap");
    if (bootstrap == NULL) return JNI_ERR;
    (*env)->SetStaticIntField(env, bootstrap, (*env)->GetStaticFieldID(env, bootstrap, "state", "I"), 0);
    return JNI_VERSION_1_6;
}

/* NativeLoader.a(Application): not the packed environment. */
JNIEXPORT jboolean JNICALL Java_app_guard_runtime_NativeLoader_a(JNIEnv *env, jclass cls, jobject app) {
    return JNI_FALSE;
}

/* NativeUtils.a(Class, int): the class's fields stay as they are. */
JNIEXPORT void JNICALL Java_app_guard_runtime_NativeUtils_a__Ljava_lang_Class_2I(JNIEnv *env, jclass cls,
        jclass target, jint id) {
}

/* LibraryBootstrap: no path is found, and applying one does nothing. */
JNIEXPORT jstring JNICALL Java_app_guard_runtime_LibraryBootstrap_findPath(JNIEnv *env, jclass cls) {
    return NULL;
}

JNIEXPORT void JNICALL Java_app_guard_runtime_LibraryBootstrap_applyPath(JNIEnv *env, jclass cls, jstring path) {
}

static void print_string(JNIEnv *env, jstring s) {
    const char *chars = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    printf(" %s", chars ? chars : "null");
    if (chars) (*env)->ReleaseStringUTFChars(env, s, chars);
}

/* The engine's purchase callbacks of AppActivity. */
JNIEXPORT void JNICALL Java_com_talrira_hcr2_AppActivity_onIapPurchased(JNIEnv *env, jclass cls,
        jstring customId, jstring orderId) {
    printf("engine: onIapPurchased");
    print_string(env, customId);
    print_string(env, orderId);
    printf("\n");
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_talrira_hcr2_AppActivity_onIapCancelled(JNIEnv *env, jclass cls, jstring customId) {
    printf("engine: onIapCancelled");
    print_string(env, customId);
    printf("\n");
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_talrira_hcr2_AppActivity_onIapError(JNIEnv *env, jclass cls,
        jstring customId, jstring code, jboolean showError) {
    printf("engine: onIapError");
    print_string(env, customId);
    print_string(env, code);
    printf(" %s\n", showError ? "true" : "false");
    fflush(stdout);
}
