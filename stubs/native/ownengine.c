/* Stand-in (stubs/): the engine's native library libownengine.so. It renders nothing and runs no game:
   each native method of the engine's Java side only prints what it received to stderr. */
#include <jni.h>
#include <stdio.h>

static void print_string(JNIEnv *env, const char *method, jstring value) {
    const char *text = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    fprintf(stderr, "[ownengine] %s(\"%s\")\n", method, text ? text : "null");
    fflush(stderr);
    if (text) (*env)->ReleaseStringUTFChars(env, value, text);
}

/* prints an int[][] as int[n][size of each row] */
static void print_rows(JNIEnv *env, jobjectArray rows) {
    if (!rows) { fprintf(stderr, "null"); return; }
    jsize n = (*env)->GetArrayLength(env, rows);
    fprintf(stderr, "int[%d][", (int) n);
    for (jsize i = 0; i < n; i++) {
        jarray row = (jarray) (*env)->GetObjectArrayElement(env, rows, i);
        fprintf(stderr, i ? ",%d" : "%d", row ? (int) (*env)->GetArrayLength(env, row) : -1);
    }
    fprintf(stderr, "]");
}

#define CALLBACK(name) \
    JNIEXPORT void JNICALL Java_com_dratatec_ownengine_sdk_ownconnectsdk_OwnConWrapper_##name( \
            JNIEnv *env, jobject self, jstring value) { print_string(env, "OwnConWrapper." #name, value); }

CALLBACK(onSuccessLogin)
CALLBACK(onFailedLogin)
CALLBACK(onSuccessSetName)
CALLBACK(onFailedSetName)
CALLBACK(onSuccessUserCode)
CALLBACK(onFailedUserCode)

JNIEXPORT void JNICALL Java_com_dratatec_ownengine_OwnGameController_finishLoadOneImageAtlas(
        JNIEnv *env, jobject self, jint idAtlas, jobjectArray image) {
    fprintf(stderr, "[ownengine] OwnGameController.finishLoadOneImageAtlas(%d, ", (int) idAtlas);
    print_rows(env, image);
    fprintf(stderr, ")\n");
    fflush(stderr);
}

JNIEXPORT void JNICALL Java_com_dratatec_ownengine_OwnGameController_finishLoadAllImageAtlas(
        JNIEnv *env, jobject self, jint idAtlas) {
    fprintf(stderr, "[ownengine] OwnGameController.finishLoadAllImageAtlas(%d)\n", (int) idAtlas);
    fflush(stderr);
}

JNIEXPORT void JNICALL Java_com_dratatec_ownengine_OwnGameController_finishLoadAtlas(
        JNIEnv *env, jobject self, jint idAtlas, jobjectArray image, jobjectArray charPos) {
    fprintf(stderr, "[ownengine] OwnGameController.finishLoadAtlas(%d, ", (int) idAtlas);
    print_rows(env, image);
    fprintf(stderr, ", ");
    print_rows(env, charPos);
    fprintf(stderr, ")\n");
    fflush(stderr);
}
