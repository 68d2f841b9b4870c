/* Stand-in for the vendor native library libHbgRemoteComm.so (the A1 hub's IR recognition driver and air conditioner
 * code library behind com.ds.remote.Device's native methods), written from its only caller, AddAirAutoActivity; it is
 * not the vendor library. Only the calls that screen makes are here: HBioctl (INIT, TIMER100, TIMER500, ARC_IRRX,
 * RX_PRO), HBioctlGetRemoteRxData, HBioctlGetArcGroupNum.
 *
 * A packet is what the hub pushes (authAgree) after capturing one key of the air conditioner's original remote:
 * {0x0D (CMD_ARC_LEN_DATA), 0x00, 0x08 (length), zip, code >> 24, code >> 16, code >> 8, code}, the frame of the
 * stand-in IR library (stubs/server IrLib: zip digit + 8 hex digits, code = CRC-32 of "rid/key"). The decoder looks the
 * frame up among the library's air conditioner code sets (type 001: 4 brands, each with 2 + floorMod(hash(brandId), 3)
 * sets, rid "001-<brandId>-<n>") numbered from 0 in brand order: these numbers are the A1 code groups (BrandList). */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>

enum { OP_INIT = 0, OP_TIMER100 = 1, OP_TIMER500 = 2, OP_ARC_IRRX = 9, OP_RX_PRO = 14 };  /* Device.OPERATION ordinals */
enum { LEN_DOING = 1, LEN_OK = 2, LEN_ERROR = 3, LENTIMEOUT = 0x80, PACKET = 8, CMD_ARC = 0x0D, MAXG = 10 };

static const char *AIR_KEYS[] = {"power", "poweroff", "mode", "temp+", "temp-", "fanspeed", "swing"};
#define AIR_BRANDS 4

static volatile int receiving, ticks, result, ngroups;
static int groups[MAXG];

static int32_t jhash(const char *s) {            /* java.lang.String.hashCode of an ASCII string */
    uint32_t h = 0;
    while (*s) h = 31 * h + (unsigned char) *s++;
    return (int32_t) h;
}

static int floormod(int32_t x, int m) {
    int r = x % m;
    return r < 0 ? r + m : r;
}

static uint32_t crc32(const char *s) {
    uint32_t c = 0xFFFFFFFFu;
    while (*s) {
        c ^= (unsigned char) *s++;
        for (int k = 0; k < 8; k++) c = (c >> 1) ^ (0xEDB88320u & (0u - (c & 1)));
    }
    return ~c;
}

/* The groups whose code set has a key sending this frame. */
static void decode(int zip, uint32_t code) {
    char bid[16], rid[32], text[64];
    int g = 0;
    ngroups = 0;
    for (int b = 1; b <= AIR_BRANDS; b++) {
        snprintf(bid, sizeof bid, "001%d", b);
        int sets = 2 + floormod(jhash(bid), 3);
        for (int n = 1; n <= sets; n++, g++) {
            snprintf(rid, sizeof rid, "001-%s-%d", bid, n);
            if (1 + floormod(jhash(rid), 2) != zip) continue;
            for (unsigned k = 0; k < sizeof AIR_KEYS / sizeof *AIR_KEYS; k++) {
                snprintf(text, sizeof text, "%s/%s", rid, AIR_KEYS[k]);
                if (crc32(text) == code) {
                    if (ngroups < MAXG) groups[ngroups++] = g;
                    break;
                }
            }
        }
    }
}

static int rx_pro(JNIEnv *env, jobject rx) {
    if (rx == NULL) return LEN_ERROR;
    jclass cls = (*env)->GetObjectClass(env, rx);
    jbyteArray buf = (jbyteArray) (*env)->GetObjectField(env, rx, (*env)->GetFieldID(env, cls, "RxBuf", "[B"));
    jshort pos = (*env)->GetShortField(env, rx, (*env)->GetFieldID(env, cls, "wRxPos", "S"));
    jbyte p[PACKET];
    ngroups = 0;
    if (buf != NULL && pos >= PACKET && (*env)->GetArrayLength(env, buf) >= PACKET) {
        (*env)->GetByteArrayRegion(env, buf, 0, PACKET, p);
        if ((p[0] & 0xFF) == CMD_ARC && ((p[1] & 0xFF) << 8 | (p[2] & 0xFF)) == PACKET)
            decode(p[3] & 0xFF, (uint32_t) (p[4] & 0xFF) << 24 | (p[5] & 0xFF) << 16 | (p[6] & 0xFF) << 8 | (p[7] & 0xFF));
    }
    receiving = 0;
    result = ngroups > 0 ? LEN_OK : LEN_ERROR;
    return result;
}

JNIEXPORT jint JNICALL Java_com_ds_remote_Device_HBioctl(JNIEnv *env, jclass cls, jint addr, jobject data) {
    int r;
    switch (addr) {
        case OP_INIT:
            receiving = ticks = result = ngroups = 0;
            return 0;
        case OP_ARC_IRRX:                /* a frame is coming: recognition starts afresh */
            receiving = 1;
            ticks = result = ngroups = 0;
            return 0;
        case OP_RX_PRO:
            return rx_pro(env, data);
        case OP_TIMER100:                /* the recognition result, reported once */
            r = result;
            result = 0;
            return r ? r : receiving ? LEN_DOING : 0;
        case OP_TIMER500:                /* a started packet not complete within 10 s */
            if (receiving && ++ticks >= 20) {
                receiving = 0;
                return LENTIMEOUT;
            }
            return 0;
        default:
            return 0;
    }
}

/* {RemoteCMD, wRxLen, wRxPos} of the next packet: the recognition packet, nothing received yet. */
JNIEXPORT jshortArray JNICALL Java_com_ds_remote_Device_HBioctlGetRemoteRxData(JNIEnv *env, jclass cls) {
    jshort w[3] = {CMD_ARC, PACKET, 0};
    jshortArray a = (*env)->NewShortArray(env, 3);
    (*env)->SetShortArrayRegion(env, a, 0, 3, w);
    return a;
}

/* The groups found, then 0xFFFF in the remaining slots; returns how many were found. */
JNIEXPORT jint JNICALL Java_com_ds_remote_Device_HBioctlGetArcGroupNum(JNIEnv *env, jclass cls, jintArray buf) {
    jsize n = (*env)->GetArrayLength(env, buf);
    jint v[MAXG];
    for (jsize i = 0; i < n && i < MAXG; i++) v[i] = i < ngroups ? groups[i] : 0xFFFF;
    (*env)->SetIntArrayRegion(env, buf, 0, n < MAXG ? n : MAXG, v);
    return ngroups;
}
