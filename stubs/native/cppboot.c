/*
 * Stand-in for the il2cpp boot library libCppBoot.so that UnityCppBootUtils loads: getArchAbi
 * answers this machine's ABI, and unityBoot checks that the patch folder exists, as the engine's
 * boot would before loading code from it (0 when it does, -1 when it doesn't).
 */
#include <jni.h>
#include <stdio.h>
#include <sys/stat.h>

JNIEXPORT jstring JNICALL
Java_com_pelvovex_gamecenter_util_UnityCppBootUtils_getArchAbi(JNIEnv *env, jclass cls) {
#if defined(__aarch64__)
    const char *abi = "arm64-v8a";
#elif defined(__arm__)
    const char *abi = "armeabi-v7a";
#elif defined(__x86_64__)
    const char *abi = "x86_64";
#elif defined(__i386__)
    const char *abi = "x86";
#else
    const char *abi = "unknown";
#endif
    return (*env)->NewStringUTF(env, abi);
}

JNIEXPORT jint JNICALL
Java_com_pelvovex_gamecenter_util_UnityCppBootUtils_unityBoot(JNIEnv *env, jclass cls, jstring pkgName, jstring patchDir) {
    const char *pkg = (*env)->GetStringUTFChars(env, pkgName, NULL);
    const char *dir = (*env)->GetStringUTFChars(env, patchDir, NULL);
    struct stat st;
    int result = stat(dir, &st) == 0 && S_ISDIR(st.st_mode) ? 0 : -1;
    /* printed through Java's System.out, where the console and the tests read */
    char line[4096];
    snprintf(line, sizeof line, "unityBoot %s from %s: %s", pkg, dir, result == 0 ? "booted" : "no patch folder");
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out),
            "println", "(Ljava/lang/String;)V"), (*env)->NewStringUTF(env, line));
    (*env)->ReleaseStringUTFChars(env, pkgName, pkg);
    (*env)->ReleaseStringUTFChars(env, patchDir, dir);
    return result;
}
