/*
 * Stand-in for the app's native "keys" library (libkeys.so), which holds the real keys and is not
 * part of this source. It lets MainActivity's System.loadLibrary("keys") succeed and gives JNIUrls
 * placeholder ids for the ad stand-ins in stubs/. It holds no real key.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_norlefen_cricingif_Constants_JNIUrls_admobAppId(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "stand-in-app-id");
}

JNIEXPORT jstring JNICALL Java_com_norlefen_cricingif_Constants_JNIUrls_interstitialUnitId(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "stand-in-interstitial");
}

JNIEXPORT jstring JNICALL Java_com_norlefen_cricingif_Constants_JNIUrls_rewardedVideosId(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "stand-in-rewarded-video");
}
