/* SKELETON: replaced by the real native code. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_ixdator_android_eraser_EraserActivity_nativeFloodFill(JNIEnv *env, jobject self,
		jintArray pixels, jint startX, jint startY, jint minY, jint maxY) {}
JNIEXPORT jboolean JNICALL Java_com_ixdator_android_eraser_EraserActivity_nativeWaterShed(JNIEnv *env, jobject self,
		jintArray pixels, jintArray mask, jint w, jint h) { return JNI_FALSE; }
JNIEXPORT void JNICALL Java_com_ixdator_android_eraser_FeatherActivity_nativeRemoveSpike(JNIEnv *env, jobject self,
		jintArray px1, jintArray px2, jint w, jint h) {}
JNIEXPORT void JNICALL Java_com_ixdator_android_eraser_FeatherActivity_nativeClip1Px(JNIEnv *env, jobject self,
		jintArray px1, jintArray px2, jint w, jint h) {}
JNIEXPORT void JNICALL Java_com_ixdator_android_eraser_FeatherActivity_nativeSmooth(JNIEnv *env, jobject self,
		jintArray px1, jintArray px2, jint w, jint h) {}
