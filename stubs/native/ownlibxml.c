/* Stand-in (stubs/): the engine's XML library libownlibxml.so. No Java method of the project is bound
   to it; MainActivity only loads it, so it holds nothing but its load hook. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
