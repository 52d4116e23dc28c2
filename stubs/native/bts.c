/*
 * Stand-in for libbts.so, the crash reporter's native loader, which is not part of this project.
 * It defines the natives that the app's start reaches; they record nothing.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_no_zenrevel_backtrace_1support_CrashpadLoader_initNativeLibraryDir(JNIEnv *env,
        jclass cls, jstring libdir) {
}

JNIEXPORT void JNICALL Java_no_zenrevel_backtrace_1support_CrashpadLoader_onLibraryLoaded(JNIEnv *env,
        jclass cls, jstring name) {
}

JNIEXPORT void JNICALL Java_no_zenrevel_backtrace_1support_CrashpadMainLoader_onLoaded(JNIEnv *env,
        jclass cls, jstring name) {
}
