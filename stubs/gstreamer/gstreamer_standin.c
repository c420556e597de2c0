/*
 * Stand-in for GStreamer for Android (native libgstreamer_android.so) and the app's native video
 * player (libmedia_player.so), which can't be had: tools/native-standins.sh compiles this one file
 * with gcc into both libraries, so System.loadLibrary of either works in a JVM run.
 * It holds the JNI natives that org.freedesktop.gstreamer.MediaPlayer declares. There is no media
 * pipeline: the player keeps its state (URL, playing, volume, recording file) in the instance's
 * native_custom_data and reports through MediaPlayer's own callbacks what a pipeline would
 * (initialised, state changes, capture done). A capture writes a 1x1 black PNG (no video here).
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
  char *url;
  int playing;
  int has_surface;
  double volume;
  FILE *record;
} CustomData;

static jfieldID custom_data_id;
static jmethodID on_initialized_id;
static jmethodID set_message_id;

static CustomData *get_data(JNIEnv *env, jobject thiz) {
  return (CustomData *) (intptr_t) (*env)->GetLongField(env, thiz, custom_data_id);
}

static void message(JNIEnv *env, jobject thiz, const char *text) {
  jstring s = (*env)->NewStringUTF(env, text);
  (*env)->CallVoidMethod(env, thiz, set_message_id, s);
  (*env)->DeleteLocalRef(env, s);
}

JNIEXPORT jboolean JNICALL Java_org_freedesktop_gstreamer_MediaPlayer_nativeClassInit(JNIEnv *env, jclass klass) {
  custom_data_id = (*env)->GetFieldID(env, klass, "native_custom_data", "J");
  on_initialized_id = (*env)->GetMethodID(env, klass, "onGStreamerInitialized", "()V");
  set_message_id = (*env)->GetMethodID(env, klass, "setMessage", "(Ljava/lang/String;)V");
  return custom_data_id && on_initialized_id && set_message_id ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_org_freedesktop_gstreamer_MediaPlayer_nativeInit(JNIEnv *env, jobject thiz,
    jstring url, jstring p2p_server, jint timer) {
  CustomData *data = calloc(1, sizeof(CustomData));
  const char *u = url ? (*env)->GetStringUTFChars(env, url, NULL) : NULL;
  data->url = strdup(u ? u : "");
  if (u) (*env)->ReleaseStringUTFChars(env, url, u);
  data->volume = 1.0;
  (*env)->SetLongField(env, thiz, custom_data_id, (jlong) (intptr_t) data);
  (*env)->CallVoidMethod(env, thiz, on_initialized_id);
}

JNIEXPORT void JNICALL Java_org_freedesktop_gstreamer_MediaPlayer_nativeFinalize(JNIEnv *env, jobject thiz) {
  CustomData *data = get_data(env, thiz);
  if (!data) return;
  if (data->record) fclose(data->record);
  free(data->url);
  free(data);
  (*env)->SetLongField(env, thiz, custom_data_id, 0);
}

JNIEXPORT void JNICALL Java_org_freedesktop_gstreamer_MediaPlayer_nativePlay(JNIEnv *env, jobject thiz) {
  CustomData *data = get_data(env, thiz);
  if (!data || data->playing) return;
  data->playing = 1;
  message(env, thiz, "State changed to PLAYING");
}

JNIEXPORT void JNICALL Java_org_freedesktop_gstreamer_MediaPlayer_nativePause(JNIEnv *env, jobject thiz) {
  CustomData *data = get_data(env, thiz);
  if (!data || !data->playing) return;
  data->playing = 0;
  message(env, thiz, "State changed to PAUSED");
}

JNIEXPORT void JNICALL Java_org_freedesktop_gstreamer_MediaPlayer_nativeCapture(JNIEnv *env, jobject thiz, jstring path) {
  static const unsigned char black_png[] = {
    0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a, 0x00, 0x00, 0x00, 0x0d, 0x49, 0x48, 0x44, 0x52,
    0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x01, 0x08, 0x00, 0x00, 0x00, 0x00, 0x3a, 0x7e, 0x9b,
    0x55, 0x00, 0x00, 0x00, 0x0a, 0x49, 0x44, 0x41, 0x54, 0x78, 0x9c, 0x63, 0x60, 0x00, 0x00, 0x00,
    0x02, 0x00, 0x01, 0x48, 0xaf, 0xa4, 0x71, 0x00, 0x00, 0x00, 0x00, 0x49, 0x45, 0x4e, 0x44, 0xae,
    0x42, 0x60, 0x82 };
  const char *p;
  FILE *f;
  if (!get_data(env, thiz) || !path) return;
  p = (*env)->GetStringUTFChars(env, path, NULL);
  f = fopen(p, "wb");
  if (f) {
    fwrite(black_png, 1, sizeof(black_png), f);
    fclose(f);
  }
  (*env)->ReleaseStringUTFChars(env, path, p);
  if (f) message(env, thiz, "Capture is over");
}

JNIEXPORT void JNICALL Java_org_freedesktop_gstreamer_MediaPlayer_nativeSurfaceInit(JNIEnv *env, jobject thiz, jobject surface) {
  CustomData *data = get_data(env, thiz);
  if (data) data->has_surface = surface != NULL;
}

JNIEXPORT void JNICALL Java_org_freedesktop_gstreamer_MediaPlayer_nativeSurfaceFinalize(JNIEnv *env, jobject thiz) {
  CustomData *data = get_data(env, thiz);
  if (data) data->has_surface = 0;
}

JNIEXPORT void JNICALL Java_org_freedesktop_gstreamer_MediaPlayer_nativeRecordStart(JNIEnv *env, jobject thiz, jstring path) {
  CustomData *data = get_data(env, thiz);
  const char *p;
  if (!data || !path || data->record) return;
  p = (*env)->GetStringUTFChars(env, path, NULL);
  data->record = fopen(p, "wb");
  (*env)->ReleaseStringUTFChars(env, path, p);
}

JNIEXPORT void JNICALL Java_org_freedesktop_gstreamer_MediaPlayer_nativeRecordEnd(JNIEnv *env, jobject thiz) {
  CustomData *data = get_data(env, thiz);
  if (data && data->record) {
    fclose(data->record);
    data->record = NULL;
  }
}

JNIEXPORT void JNICALL Java_org_freedesktop_gstreamer_MediaPlayer_setVolume(JNIEnv *env, jobject thiz, jdouble percent) {
  CustomData *data = get_data(env, thiz);
  if (data) data->volume = percent;
}

JNIEXPORT jboolean JNICALL Java_org_freedesktop_gstreamer_MediaPlayer_getHasAudio(JNIEnv *env, jobject thiz) {
  return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_org_freedesktop_gstreamer_MediaPlayer_nativePipelineIsPlaying(JNIEnv *env, jobject thiz) {
  CustomData *data = get_data(env, thiz);
  return data && data->playing ? JNI_TRUE : JNI_FALSE;
}
