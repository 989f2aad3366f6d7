/* Stand-in for the native MachineId device reader: JNI for tw.com.syralio.tvsystem.util.MachineId,
 * reading this machine's MAC address from /sys/class/net and the volume id of the root file system. */
#include <jni.h>
#include <dirent.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/statvfs.h>

static jbyteArray toArray(JNIEnv *env, const unsigned char *data, int len)
{
    jbyteArray result = (*env)->NewByteArray(env, len);
    if (result != NULL)
        (*env)->SetByteArrayRegion(env, result, 0, len, (const jbyte *) data);
    return result;
}

static void throwIO(JNIEnv *env, const char *msg)
{
    jclass cls = (*env)->FindClass(env, "java/io/IOException");
    if (cls != NULL)
        (*env)->ThrowNew(env, cls, msg);
}

/* The MAC address of the first interface, by name, that is not the loopback and has a non-zero
 * address: 6 bytes. */
JNIEXPORT jbyteArray JNICALL
Java_tw_com_syralio_tvsystem_util_MachineId_getMacAddr(JNIEnv *env, jobject self)
{
    struct dirent **names;
    unsigned char mac[6];
    int found = 0;
    int n = scandir("/sys/class/net", &names, NULL, alphasort);
    (void) self;
    if (n < 0) {
        throwIO(env, "Cannot read /sys/class/net");
        return NULL;
    }
    for (int i = 0; i < n; i++) {
        char path[512];
        unsigned int b[6];
        FILE *f;
        int type = 0;
        if (!found && names[i]->d_name[0] != '.' && strcmp(names[i]->d_name, "lo") != 0) {
            snprintf(path, sizeof path, "/sys/class/net/%s/type", names[i]->d_name);
            f = fopen(path, "r");
            if (f != NULL) {
                if (fscanf(f, "%d", &type) != 1)
                    type = 0;
                fclose(f);
            }
            snprintf(path, sizeof path, "/sys/class/net/%s/address", names[i]->d_name);
            f = fopen(path, "r");
            /* type 772 is the loopback */
            if (f != NULL && type != 772
                && fscanf(f, "%2x:%2x:%2x:%2x:%2x:%2x", &b[0], &b[1], &b[2], &b[3], &b[4], &b[5]) == 6
                && (b[0] | b[1] | b[2] | b[3] | b[4] | b[5]) != 0) {
                for (int k = 0; k < 6; k++)
                    mac[k] = (unsigned char) b[k];
                found = 1;
            }
            if (f != NULL)
                fclose(f);
        }
        free(names[i]);
    }
    free(names);
    if (!found) {
        throwIO(env, "No network interface with a MAC address");
        return NULL;
    }
    return toArray(env, mac, 6);
}

/* The file system id of the root volume: 8 bytes, high byte first. */
JNIEXPORT jbyteArray JNICALL
Java_tw_com_syralio_tvsystem_util_MachineId_getHDVolId(JNIEnv *env, jobject self)
{
    struct statvfs st;
    unsigned char id[8];
    unsigned long long fsid;
    (void) self;
    if (statvfs("/", &st) != 0) {
        throwIO(env, "Cannot read the volume id of /");
        return NULL;
    }
    fsid = (unsigned long long) st.f_fsid;
    for (int k = 0; k < 8; k++)
        id[k] = (unsigned char) (fsid >> (8 * (7 - k)));
    return toArray(env, id, 8);
}
