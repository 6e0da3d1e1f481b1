/* Stand-in for the native C6IAPI engine and its JNI library c6p_jni; returns NativeC6P's C6IAPI_ codes. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#define F(t, n) JNIEXPORT t JNICALL Java_com_g1_component_coder_can_jni_NativeC6P_##n
#define BUF(b) (*e)->GetDirectBufferAddress(e, b)

/* n is -1 while no directory is loaded. */
static struct { char pc[16], st[64]; int lo, hi; } r[256];
static int n = -1;

/* Throws the engine's errors through NativeC6P.testRC. */
static void fail(JNIEnv *e, jobject t, jlong rc) {
    jclass k = (*e)->GetObjectClass(e, t);
    (*e)->CallStaticVoidMethod(e, k, (*e)->GetStaticMethodID(e, k, "testRC", "(J)V"), rc);
}

F(void, load)(JNIEnv *e, jobject t, jobject env) {
    jstring d = (*e)->CallObjectMethod(e, env, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, env),
        "getProperty", "(Ljava/lang/String;)Ljava/lang/String;"), (*e)->NewStringUTF(e, "C6P_DIRECTORY"));
    if (!d) { fail(e, t, 3); return; }
    const char *p = (*e)->GetStringUTFChars(e, d, 0);
    FILE *f = fopen(p, "r");
    (*e)->ReleaseStringUTFChars(e, d, p);
    if (!f) { fail(e, t, 1); return; }
    for (n = 0; n < 256 && fscanf(f, "%15s %d %d %63[^\n]", r[n].pc, &r[n].lo, &r[n].hi, r[n].st) == 4; n++);
    fclose(f);
}

F(void, unload)(JNIEnv *e, jobject t) {
    if (n < 0) fail(e, t, 2);
    n = -1;
}

F(jlong, canMatchAddress)(JNIEnv *e, jobject t, jobject address, jobject out, jlong answerType) {
    char *a = BUF(address), *st;
    a += strspn(a, " ");
    if (!*a) return 11;
    long h = strtol(a, &st, 10);
    if (st == a) return 12;
    st += strspn(st, " ");
    if (!*st) return 14;
    int m = -1;
    for (int i = 0; i < n; i++)
        if (!strcasecmp(st, r[i].st) && r[i].lo <= h && h <= r[i].hi) {
            if (m >= 0) return 13;
            m = i;
        }
    if (m < 0) return 16;
    strcpy(BUF(out), r[m].pc);
    return 0;
}

F(jlong, canRevLookup)(JNIEnv *e, jobject t, jobject out, jlong postalCodeOut) {
    char *o = BUF(out);
    for (int i = 0; i < n; i++)
        if (!strcmp(o, r[i].pc)) {
            sprintf(o, "%d-%d %s", r[i].lo, r[i].hi, r[i].st);
            return 0;
        }
    return 16;
}
