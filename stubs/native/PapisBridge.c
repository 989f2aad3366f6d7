/* Stand-in for the PDF plug-in's native PapisBridge library (JNI side of
 * tw.com.syralio.tvsystem.api.content.PapisBridge): keeps the header slots it is given
 * in front of the file's bytes (no encryption) and answers with the PAPI return codes.
 *
 * Secured file layout: MAGIC, the slot count as a text line, then per slot a text line with
 * its byte length (-1 for a null slot) followed by the bytes, then the original file bytes.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAGIC "%SyraLio-PapisBridge-StandIn\n"
#define RESTORE_MARKER "***decrypt neovue document***"
#define RC_OK "0"
#define RC_OPEN_FAILED "-201"
#define RC_SAVE_FAILED "-202"
#define RC_MISMATCH "-203"
#define RC_NON_SYRALIO "-204"
#define RC_ALREADY_ENCRYPTED "-205"
#define HEADER_SLOTS 16

typedef struct {
    char *data;   /* whole file */
    long size;
    int nslots;   /* secured files only */
    char **slots; /* NULL entries for null slots */
    long body;    /* offset of the original bytes */
} pfile;

static int read_all(const char *name, pfile *f) {
    FILE *fp = fopen(name, "rb");
    memset(f, 0, sizeof(*f));
    if (fp == NULL) return -1;
    fseek(fp, 0, SEEK_END);
    f->size = ftell(fp);
    fseek(fp, 0, SEEK_SET);
    f->data = malloc(f->size + 1);
    if (f->data == NULL || (long) fread(f->data, 1, f->size, fp) != f->size) {
        fclose(fp);
        free(f->data);
        f->data = NULL;
        return -1;
    }
    f->data[f->size] = 0;
    fclose(fp);
    return 0;
}

static void free_file(pfile *f) {
    int i;
    for (i = 0; i < f->nslots; i++) free(f->slots[i]);
    free(f->slots);
    free(f->data);
}

/* Reads a decimal number ended by '\n' at *pos; returns 0 on success. */
static int read_num(pfile *f, long *pos, long *out) {
    char *end;
    if (*pos >= f->size) return -1;
    *out = strtol(f->data + *pos, &end, 10);
    if (end == f->data + *pos || *end != '\n') return -1;
    *pos = (end - f->data) + 1;
    return 0;
}

/* 1 when the file is one this bridge secured (header parsed into f), 0 otherwise. */
static int parse_secured(pfile *f) {
    long pos = strlen(MAGIC), n, len;
    int i;
    if (f->size < pos || memcmp(f->data, MAGIC, pos) != 0) return 0;
    if (read_num(f, &pos, &n) != 0 || n < 0 || n > 1024) return 0;
    f->slots = calloc(n ? n : 1, sizeof(char *));
    for (i = 0; i < n; i++) {
        if (read_num(f, &pos, &len) != 0 || len > f->size - pos) return 0;
        f->nslots = i + 1;
        if (len < 0) continue;
        f->slots[i] = malloc(len + 1);
        memcpy(f->slots[i], f->data + pos, len);
        f->slots[i][len] = 0;
        pos += len;
    }
    f->nslots = (int) n;
    f->body = pos;
    return 1;
}

/* Writes header slots (from Java) and body bytes to name; returns 0 on success. */
static int write_secured(JNIEnv *env, const char *name, jobjectArray info, const char *body, long bodyLen) {
    FILE *fp;
    jsize n = info ? (*env)->GetArrayLength(env, info) : 0, i;
    int ok;
    fp = fopen(name, "wb");
    if (fp == NULL) return -1;
    ok = fputs(MAGIC, fp) >= 0 && fprintf(fp, "%d\n", (int) n) > 0;
    for (i = 0; ok && i < n; i++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, info, i);
        if (s == NULL) {
            ok = fprintf(fp, "-1\n") > 0;
            continue;
        }
        {
            const char *c = (*env)->GetStringUTFChars(env, s, NULL);
            long len = (long) strlen(c);
            ok = fprintf(fp, "%ld\n", len) > 0 && (long) fwrite(c, 1, len, fp) == len;
            (*env)->ReleaseStringUTFChars(env, s, c);
        }
        (*env)->DeleteLocalRef(env, s);
    }
    ok = ok && (long) fwrite(body, 1, bodyLen, fp) == bodyLen;
    return (fclose(fp) == 0 && ok) ? 0 : -1;
}

static int write_plain(const char *name, const char *body, long bodyLen) {
    FILE *fp = fopen(name, "wb");
    int ok;
    if (fp == NULL) return -1;
    ok = (long) fwrite(body, 1, bodyLen, fp) == bodyLen;
    return (fclose(fp) == 0 && ok) ? 0 : -1;
}

static jstring str(JNIEnv *env, const char *s) {
    return (*env)->NewStringUTF(env, s);
}

JNIEXPORT jstring JNICALL Java_tw_com_syralio_tvsystem_api_content_PapisBridge_createObject(JNIEnv *env, jobject self) {
    return str(env, RC_OK);
}

/* "1" for a secured file, "0" for a plain one, "-201" when it cannot be opened. */
static jstring secured_answer(JNIEnv *env, jstring filename) {
    const char *name = (*env)->GetStringUTFChars(env, filename, NULL);
    pfile f;
    const char *rc;
    if (read_all(name, &f) != 0) rc = RC_OPEN_FAILED;
    else rc = parse_secured(&f) ? "1" : "0";
    free_file(&f);
    (*env)->ReleaseStringUTFChars(env, filename, name);
    return str(env, rc);
}

JNIEXPORT jstring JNICALL Java_tw_com_syralio_tvsystem_api_content_PapisBridge_isSecuredPDF(JNIEnv *env, jobject self, jstring filename) {
    return secured_answer(env, filename);
}

/* Only this bridge's own secured files exist here, so every secured file is a SyraLio one. */
JNIEXPORT jstring JNICALL Java_tw_com_syralio_tvsystem_api_content_PapisBridge_isSyraLioPDF(JNIEnv *env, jobject self, jstring filename) {
    return secured_answer(env, filename);
}

JNIEXPORT jstring JNICALL Java_tw_com_syralio_tvsystem_api_content_PapisBridge_newPolicy(JNIEnv *env, jobject self, jstring source, jstring destination, jobjectArray info) {
    const char *src = (*env)->GetStringUTFChars(env, source, NULL);
    const char *dst = (*env)->GetStringUTFChars(env, destination, NULL);
    pfile f;
    const char *rc;
    if (read_all(src, &f) != 0) rc = RC_OPEN_FAILED;
    else if (parse_secured(&f)) rc = RC_ALREADY_ENCRYPTED;
    else rc = write_secured(env, dst, info, f.data, f.size) == 0 ? RC_OK : RC_SAVE_FAILED;
    free_file(&f);
    (*env)->ReleaseStringUTFChars(env, source, src);
    (*env)->ReleaseStringUTFChars(env, destination, dst);
    return str(env, rc);
}

/* 1 when slot i of info holds the same text as value (both may be null). */
static int slot_equals(JNIEnv *env, jobjectArray info, int i, const char *value) {
    jstring s = (info != NULL && (*env)->GetArrayLength(env, info) > i)
        ? (jstring) (*env)->GetObjectArrayElement(env, info, i) : NULL;
    int same = (s == NULL) && (value == NULL);
    if (s != NULL) {
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        same = value != NULL && strcmp(c, value) == 0;
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
    return same;
}

/* New header slots for a secured file of the same TrustServer (slot 1); the restore marker in
 * slot 6 writes the plain file back. */
JNIEXPORT jstring JNICALL Java_tw_com_syralio_tvsystem_api_content_PapisBridge_updatePolicy(JNIEnv *env, jobject self, jstring filename, jobjectArray info, jstring keyHex) {
    const char *name = (*env)->GetStringUTFChars(env, filename, NULL);
    pfile f;
    const char *rc;
    int restore = slot_equals(env, info, 6, RESTORE_MARKER);
    if (read_all(name, &f) != 0) rc = RC_OPEN_FAILED;
    else if (!parse_secured(&f)) rc = RC_NON_SYRALIO;
    else if (!slot_equals(env, info, 1, f.nslots > 1 ? f.slots[1] : NULL)) rc = RC_MISMATCH;
    else if (restore) rc = write_plain(name, f.data + f.body, f.size - f.body) == 0 ? RC_OK : RC_SAVE_FAILED;
    else rc = write_secured(env, name, info, f.data + f.body, f.size - f.body) == 0 ? RC_OK : RC_SAVE_FAILED;
    free_file(&f);
    (*env)->ReleaseStringUTFChars(env, filename, name);
    return str(env, rc);
}

/* The stored slots (at least 16, "" for null ones) with the status in slot 0. */
JNIEXPORT jobjectArray JNICALL Java_tw_com_syralio_tvsystem_api_content_PapisBridge_getHeaderInfo(JNIEnv *env, jobject self, jstring filename) {
    const char *name = (*env)->GetStringUTFChars(env, filename, NULL);
    jclass strClass = (*env)->FindClass(env, "java/lang/String");
    pfile f;
    const char *rc = RC_OK;
    int secured = 0, n = HEADER_SLOTS, i;
    jobjectArray out;
    if (read_all(name, &f) != 0) rc = RC_OPEN_FAILED;
    else if (!(secured = parse_secured(&f))) rc = RC_NON_SYRALIO;
    if (secured && f.nslots > n) n = f.nslots;
    out = (*env)->NewObjectArray(env, n, strClass, NULL);
    for (i = 0; i < n; i++) {
        const char *v = (i == 0) ? rc : (secured && i < f.nslots && f.slots[i]) ? f.slots[i] : "";
        jstring s = str(env, v);
        (*env)->SetObjectArrayElement(env, out, i, s);
        (*env)->DeleteLocalRef(env, s);
    }
    free_file(&f);
    (*env)->ReleaseStringUTFChars(env, filename, name);
    return out;
}
