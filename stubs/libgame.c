/*
 * Stand-in for libgame, the Inotia3 native engine (not to be had).
 * Defines every native that the Java side declares for the engine; each one
 * prints one line naming the call and its arguments and does nothing else.
 * It makes no calls back into Java. The lines go to stdout, or are appended to the file that
 * the environment variable LIBGAME_LOG names.
 */
#include <jni.h>
#include <stdio.h>

#include <stdlib.h>

static FILE *out(void) {
	static FILE *f = NULL;
	if (f == NULL) {
		const char *path = getenv("LIBGAME_LOG");
		f = path != NULL ? fopen(path, "a") : NULL;
		if (f == NULL) f = stdout;
	}
	return f;
}

#define LOG(...) do { fprintf(out(), "libgame: " __VA_ARGS__); fprintf(out(), "\n"); fflush(out()); } while (0)
#define FN(cls, name) JNICALL Java_com_daldavel_##cls##_##name

static const char *str(JNIEnv *env, jstring s, char *buf, int n) {
	if (s == NULL) return "null";
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(buf, n, "%s", c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return buf;
}

/* com.daldavel.wrapper.WrapperRenderer */
JNIEXPORT void FN(wrapper_WrapperRenderer, nativePreInit)(JNIEnv *e, jclass c, jintArray p, jint sw, jint sh) { LOG("nativePreInit(%d,%d)", sw, sh); }
JNIEXPORT void FN(wrapper_WrapperRenderer, nativeInit)(JNIEnv *e, jclass c, jlongArray t, jintArray u, jintArray f, jfloatArray g) { LOG("nativeInit()"); }
JNIEXPORT void FN(wrapper_WrapperRenderer, nativeDone)(JNIEnv *e, jclass c) { LOG("nativeDone()"); }
JNIEXPORT void FN(wrapper_WrapperRenderer, nativeEvent)(JNIEnv *e, jclass c, jint type, jint x, jint y, jint n) { LOG("nativeEvent(%d,%d,%d,%d)", type, x, y, n); }
JNIEXPORT void FN(wrapper_WrapperRenderer, nativePause)(JNIEnv *e, jclass c) { LOG("nativePause()"); }
JNIEXPORT void FN(wrapper_WrapperRenderer, nativeResume)(JNIEnv *e, jclass c) { LOG("nativeResume()"); }
JNIEXPORT void FN(wrapper_WrapperRenderer, nativeResumeClet)(JNIEnv *e, jclass c) { LOG("nativeResumeClet()"); }
JNIEXPORT void FN(wrapper_WrapperRenderer, nativeReDraw)(JNIEnv *e, jclass c) { LOG("nativeReDraw()"); }
JNIEXPORT void FN(wrapper_WrapperRenderer, nativeRender)(JNIEnv *e, jclass c, jint id) { LOG("nativeRender(%d)", id); }

/* com.daldavel.wrapper.WrapperUserDefined */
JNIEXPORT void FN(wrapper_WrapperUserDefined, ADStop)(JNIEnv *e, jclass c) { LOG("ADStop()"); }
JNIEXPORT void FN(wrapper_WrapperUserDefined, DisableFullAd)(JNIEnv *e, jclass c) { LOG("DisableFullAd()"); }
JNIEXPORT void FN(wrapper_WrapperUserDefined, OnAdClick)(JNIEnv *e, jclass c, jint type, jboolean clicked) { LOG("OnAdClick(%d,%s)", type, clicked ? "true" : "false"); }
JNIEXPORT void FN(wrapper_WrapperUserDefined, OnTapjoyUpdatePoints)(JNIEnv *e, jclass c, jint amount) { LOG("OnTapjoyUpdatePoints(%d)", amount); }

/* com.daldavel.inotia3...common.PayExample */
JNIEXPORT void FN(inotia3_normal_freefull_ac_cn_android_common_PayExample, BuyGemsSuccess)(JNIEnv *e, jclass c, jint n) { LOG("BuyGemsSuccess(%d)", n); }

/* com.daldavel.downcheck.DownloadCheck */
JNIEXPORT void FN(downcheck_DownloadCheck, initialize)(JNIEnv *e, jclass c) { LOG("initialize()"); }

/* com.daldavel.wrapper.WrapperJinterface */
JNIEXPORT void FN(wrapper_WrapperJinterface, resultPostNotice)(JNIEnv *e, jclass c, jint r) { LOG("resultPostNotice(%d)", r); }
JNIEXPORT void FN(wrapper_WrapperJinterface, callGoogleInAppResultCB)(JNIEnv *e, jclass c, jint a, jint b, jstring s1, jstring s2, jint d, jint f, jstring s3) {
	char b1[256], b2[256], b3[256];
	LOG("callGoogleInAppResultCB(%d,%d,%s,%s,%d,%d,%s)", a, b, str(e, s1, b1, 256), str(e, s2, b2, 256), d, f, str(e, s3, b3, 256));
}
JNIEXPORT void FN(wrapper_WrapperJinterface, callInAppResultCB)(JNIEnv *e, jclass c, jint a, jint b, jstring s, jint d, jint f) {
	char b1[256];
	LOG("callInAppResultCB(%d,%d,%s,%d,%d)", a, b, str(e, s, b1, 256), d, f);
}
JNIEXPORT void FN(wrapper_WrapperJinterface, callNativeDownloadProcess)(JNIEnv *e, jobject o) { LOG("callNativeDownloadProcess()"); }
JNIEXPORT void FN(wrapper_WrapperJinterface, callNativeForceStopDownload)(JNIEnv *e, jobject o) { LOG("callNativeForceStopDownload()"); }
JNIEXPORT void FN(wrapper_WrapperJinterface, callNativeDefaultUserInput)(JNIEnv *e, jobject o) { LOG("callNativeDefaultUserInput()"); }
JNIEXPORT void FN(wrapper_WrapperJinterface, callNativeUserInput)(JNIEnv *e, jobject o, jint cb, jint idx, jint kind) { LOG("callNativeUserInput(%d,%d,%d)", cb, idx, kind); }
