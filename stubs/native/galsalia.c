/*
 * Stand-in for libgalsalia.so, the native library that com.tv.galsalia.utils.NativeUtils loads
 * (the original is not part of the project). It provides the five natives with keys and a
 * byte transform of its own; the stand-in backend in stubs/java/backend uses the same functions
 * through NativeUtils, so both ends of the request protocol agree.
 */
#include <jni.h>

/* 24-character 3DES keys: one for the POST body, one for the query string. */
static const char *POST_KEY = "kttvStandInPostKey3des24";
static const char *GET_KEY = "kttvStandInGetKey3des024";

JNIEXPORT jstring JNICALL Java_com_tv_galsalia_utils_NativeUtils_get3DESKey(JNIEnv *env, jclass cls) {
	return (*env)->NewStringUTF(env, POST_KEY);
}

JNIEXPORT jstring JNICALL Java_com_tv_galsalia_utils_NativeUtils_get3DESKeyForGet(JNIEnv *env, jclass cls) {
	return (*env)->NewStringUTF(env, GET_KEY);
}

/* The strings above are owned by the JVM once returned: nothing to free. */
JNIEXPORT void JNICALL Java_com_tv_galsalia_utils_NativeUtils_releaseNewString(JNIEnv *env, jclass cls, jstring str) {
}

/* Rotates every byte by 1 + key % 7 bits: left to encode, right to decode. */
static jbyteArray rotate(JNIEnv *env, jbyteArray data, jint key, int left) {
	jsize len = (*env)->GetArrayLength(env, data);
	jbyteArray out = (*env)->NewByteArray(env, len);
	jbyte *src = (*env)->GetByteArrayElements(env, data, NULL);
	jbyte *dst = (*env)->GetByteArrayElements(env, out, NULL);
	int n = 1 + ((key % 7) + 7) % 7;
	for (jsize i = 0; i < len; i++) {
		unsigned char b = (unsigned char) src[i];
		dst[i] = (jbyte) (left ? ((b << n) | (b >> (8 - n))) : ((b >> n) | (b << (8 - n))));
	}
	(*env)->ReleaseByteArrayElements(env, data, src, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, out, dst, 0);
	return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_tv_galsalia_utils_NativeUtils_EncryptShiftLeft(JNIEnv *env, jclass cls, jbyteArray data, jint key) {
	return rotate(env, data, key, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_tv_galsalia_utils_NativeUtils_EncryptShiftRight(JNIEnv *env, jclass cls, jbyteArray data, jint key) {
	return rotate(env, data, key, 0);
}
