/* Stand-in (stubs/): the game's own native library libnative-lib.so. It runs no game:
   each native method of the game's Java side only prints what it received to stderr. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_solrato_outfitofyourday_MainActivity_backPressed(JNIEnv *env, jobject self) {
    fprintf(stderr, "[native-lib] MainActivity.backPressed()\n");
    fflush(stderr);
}

JNIEXPORT void JNICALL Java_com_solrato_outfitofyourday_MainGame_setCallDibukaDariluar(
        JNIEnv *env, jobject self, jstring lang) {
    const char *text = lang ? (*env)->GetStringUTFChars(env, lang, NULL) : NULL;
    fprintf(stderr, "[native-lib] MainGame.setCallDibukaDariluar(\"%s\")\n", text ? text : "null");
    fflush(stderr);
    if (text) (*env)->ReleaseStringUTFChars(env, lang, text);
}
