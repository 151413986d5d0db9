/* Stand-in for the app's native library "app-native": the texts it holds are not in the tree, so each returns an empty text. */
#include <jni.h>

static jstring no_text(JNIEnv *env) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_tech_pd_btspp_AppNative_getInputInviteCodeTipsText(JNIEnv *env, jobject self) {
    return no_text(env);
}

JNIEXPORT jstring JNICALL Java_tech_pd_btspp_AppNative_getRegisterInviteRulesText(JNIEnv *env, jobject self) {
    return no_text(env);
}

JNIEXPORT jstring JNICALL Java_tech_pd_btspp_AppNative_getScoreActivityTipsText(JNIEnv *env, jobject self) {
    return no_text(env);
}
