/*
 * Stand-in for PJSIP's native libpjsua2.so, which can't be had: MyApp loads it with
 * System.loadLibrary("pjsua2") before it uses the (plain Java) org.pjsip.pjsua2 stand-in classes
 * beside this file. tools/native-standins.sh compiles it with gcc; it only reports its JNI version.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
  return JNI_VERSION_1_6;
}
