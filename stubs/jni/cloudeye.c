/*
 * Stand-in for the CloudEye camera vendor's native libraries (libcloud_eye and the five libraries
 * CloudEyeAPI loads beside it). It answers the natives the app calls like a reachable P2P camera:
 * the login is accepted, and while live view, listening or replay is on, a stream thread delivers
 * video frames (36-byte stream head, H.264 codec id 8; every 25th an IDR frame led by the SPS and
 * PPS of a 640x360 baseline stream) and G.711a audio packets to the registered callback object's
 * StreamDataCallBack, as the device would. The camera has recorded every hour of the past: findFile
 * answers with the recordings of the day asked, one per hour up to now, through the callback
 * object's setTimePartArray from a thread of its own. During live view the camera's AI
 * analysis also arrives once a second: its rule line (StreamSmartIDataCallBack) and one detection
 * box (StreamSmartPDataCallBack), in fractions of the picture. g711Encode/g711Decode do real G.711.
 */
#include <jni.h>
#include <pthread.h>
#include <string.h>
#include <unistd.h>
#include <math.h>
#include <stdlib.h>
#include <time.h>

#define MAX_SESSIONS 64
#define FRAME_BODY 64
#define AUDIO_PACKET 356

typedef struct {
    jlong handle;
    jobject callback;
    int video, audio, replay, talk, running, alive;
    jlong pts;
    pthread_t thread;
} Session;

static JavaVM *vm;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static Session sessions[MAX_SESSIONS];
static jlong next_handle = 1;
static int inited;
static int last_response;
static int next_replay_id = 1;

/* Parameter sets of a 640x360 (cropped from 640x368) constrained-baseline H.264 stream, level 3.0. */
static const jbyte params[] = {0, 0, 0, 1, 0x67, 0x42, 0xc0, 0x1e, 0xda, 0x02, 0x80, 0xbf, 0xe5, 0x40,
                               0, 0, 0, 1, 0x68, 0xce, 0x3c, (jbyte) 0x80};

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
    vm = jvm;
    return JNI_VERSION_1_6;
}

static Session *find(jlong handle) {
    for (int i = 0; i < MAX_SESSIONS; i++) {
        if (sessions[i].handle == handle && handle != 0) return &sessions[i];
    }
    return NULL;
}

static void put_int_le(jbyte *b, int off, int v) {
    b[off] = v & 0xff; b[off + 1] = (v >> 8) & 0xff; b[off + 2] = (v >> 16) & 0xff; b[off + 3] = (v >> 24) & 0xff;
}

static void put_short_le(jbyte *b, int off, int v) {
    b[off] = v & 0xff; b[off + 1] = (v >> 8) & 0xff;
}

static unsigned char alaw_encode(short sample) {
    int pcm = sample >> 3, mask, seg = 0;
    unsigned char aval;
    if (pcm >= 0) { mask = 0xD5; } else { mask = 0x55; pcm = -pcm - 1; }
    while (seg < 8 && pcm > (0x20 << seg) - 1) seg++;
    if (seg >= 8) return (unsigned char) (0x7F ^ mask);
    aval = (unsigned char) (seg << 4);
    aval |= (seg < 2) ? (pcm >> 1) & 0x0f : (pcm >> seg) & 0x0f;
    return (unsigned char) (aval ^ mask);
}

static short alaw_decode(unsigned char a) {
    int sign, exp, mant, t;
    a ^= 0x55;
    sign = a & 0x80; exp = (a >> 4) & 0x07; mant = a & 0x0f;
    t = (mant << 4) + 8;
    if (exp != 0) t = (t + 0x100) << (exp - 1);
    return (short) (sign ? t : -t);
}

static unsigned char ulaw_encode(short pcm) {
    int sign = 0, mag = pcm, exp = 7, mant;
    if (mag < 0) { mag = -mag; sign = 0x80; }
    if (mag > 32635) mag = 32635;
    mag += 0x84;
    for (int mask = 0x4000; (mag & mask) == 0 && exp > 0; mask >>= 1) exp--;
    mant = (mag >> (exp + 3)) & 0x0f;
    return (unsigned char) ~(sign | (exp << 4) | mant);
}

static short ulaw_decode(unsigned char u) {
    int t;
    u = ~u;
    t = (((u & 0x0f) << 3) + 0x84) << ((u & 0x70) >> 4);
    return (short) ((u & 0x80) ? (0x84 - t) : (t - 0x84));
}

/* Delivers one packet to callback.StreamDataCallBack(long, long, byte[], int, byte[], int, Object). */
static void deliver(JNIEnv *env, jobject cb, jlong handle, jlong second, jbyte *info, int info_len, jbyte *data, int len) {
    jclass cls = (*env)->GetObjectClass(env, cb);
    jmethodID m = (*env)->GetMethodID(env, cls, "StreamDataCallBack", "(JJ[BI[BILjava/lang/Object;)I");
    if (m == NULL) { (*env)->ExceptionClear(env); (*env)->DeleteLocalRef(env, cls); return; }
    jbyteArray jinfo = (*env)->NewByteArray(env, info_len);
    jbyteArray jdata = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, jinfo, 0, info_len, info);
    (*env)->SetByteArrayRegion(env, jdata, 0, len, data);
    (*env)->CallIntMethod(env, cb, m, handle, second, jinfo, info_len, jdata, len, NULL);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, jinfo);
    (*env)->DeleteLocalRef(env, jdata);
    (*env)->DeleteLocalRef(env, cls);
}

/* Fills a[0..3] with Java float arrays of n values each; drop() frees them. */
static void floats(JNIEnv *env, jfloatArray *a, const float *v0, const float *v1, const float *v2, const float *v3, int n) {
    const float *v[4] = {v0, v1, v2, v3};
    for (int k = 0; k < 4; k++) {
        a[k] = (*env)->NewFloatArray(env, n);
        (*env)->SetFloatArrayRegion(env, a[k], 0, n, v[k]);
    }
}

static void drop(JNIEnv *env, jfloatArray *a) {
    for (int k = 0; k < 4; k++) (*env)->DeleteLocalRef(env, a[k]);
}

/* One AI result: a rule line with its arrow (10 points) across a 4-corner zone, and one box; -1 ends a list. */
static void deliver_smart(JNIEnv *env, jobject cb, int frame) {
    static const float ax[10] = {0.3f, 0.7f, 0.33f, 0.33f, 0, 0, 0.67f, 0.67f, 0, 0};
    static const float ay[10] = {0.5f, 0.5f, 0.45f, 0.55f, 0, 0, 0.45f, 0.55f, 0, 0};
    static const float ex[10] = {0.2f, 0.8f, 0.8f, 0.2f, -1, -1, -1, -1, -1, -1};
    static const float ey[10] = {0.2f, 0.2f, 0.8f, 0.8f, -1, -1, -1, -1, -1, -1};
    float bx[2] = {0.1f + (frame % 50) / 100.0f, -1}, by[2] = {0.3f, -1}, bw[2] = {0.2f, 0}, bh[2] = {0.4f, 0};
    jfloatArray a[4];
    jclass cls = (*env)->GetObjectClass(env, cb);
    jmethodID i = (*env)->GetMethodID(env, cls, "StreamSmartIDataCallBack", "([F[F[F[FIIZ)I");
    if (i == NULL) (*env)->ExceptionClear(env);
    jmethodID p = (*env)->GetMethodID(env, cls, "StreamSmartPDataCallBack", "([F[F[F[FZ)I");
    if (p == NULL) (*env)->ExceptionClear(env);
    if (i != NULL) {
        floats(env, a, ax, ay, ex, ey, 10);
        (*env)->CallIntMethod(env, cb, i, a[0], a[1], a[2], a[3], 1, 1, JNI_TRUE);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        drop(env, a);
    }
    if (p != NULL) {
        floats(env, a, bx, by, bw, bh, 2);
        (*env)->CallIntMethod(env, cb, p, a[0], a[1], a[2], a[3], JNI_TRUE);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        drop(env, a);
    }
    (*env)->DeleteLocalRef(env, cls);
}

static void *stream(void *arg) {
    Session *s = arg;
    JNIEnv *env;
    int frame = 0;
    if ((*vm)->AttachCurrentThread(vm, (void **) &env, NULL) != JNI_OK) return NULL;
    for (;;) {
        pthread_mutex_lock(&lock);
        int running = s->running, video = s->video || s->replay, audio = s->audio, replay = s->replay;
        jobject cb = s->callback ? (*env)->NewLocalRef(env, s->callback) : NULL;
        jlong handle = s->handle, pts = s->pts;
        if (replay && frame % 10 == 9) s->pts++;
        pthread_mutex_unlock(&lock);
        if (!running) {
            if (cb) (*env)->DeleteLocalRef(env, cb);
            pthread_mutex_lock(&lock);
            s->alive = 0;
            pthread_mutex_unlock(&lock);
            break;
        }
        if (cb && video) {
            jbyte info[16] = {0}, data[36 + sizeof params + FRAME_BODY] = {0};
            int idr = frame % 25 == 0, body = (idr ? sizeof params : 0) + FRAME_BODY;
            put_short_le(info, 2, 1);              /* stream type: video */
            put_int_le(info, 7, frame);            /* frame number */
            put_int_le(info, 11, frame * 100);     /* time stamp, ms */
            put_int_le(data, 4, 1);
            put_int_le(data, 8, frame);
            put_int_le(data, 20, body);
            put_short_le(data, 24, 640);
            put_short_le(data, 26, 360);
            data[28] = 8;                          /* H.264 */
            if (idr) memcpy(data + 36, params, sizeof params);
            data[36 + body - FRAME_BODY + 3] = 1;  /* start code 00 00 00 01, then the slice's NAL unit */
            data[36 + body - FRAME_BODY + 4] = idr ? 0x65 : 0x41;
            deliver(env, cb, handle, replay ? pts : handle, info, sizeof info, data, 36 + body);
            if (!replay && frame % 10 == 0) deliver_smart(env, cb, frame);
        }
        if (cb && audio && !replay) {
            jbyte info[16] = {0}, data[AUDIO_PACKET] = {0};
            put_short_le(info, 2, 2);              /* stream type: listening audio */
            info[4] = 1;                           /* compression: G.711a */
            for (int i = 0; i < 320; i++) {
                double t = (frame * 320 + i) / 8000.0;
                data[36 + i] = (jbyte) alaw_encode((short) (3000 * sin(2 * M_PI * 440 * t)));
            }
            deliver(env, cb, handle, handle, info, sizeof info, data, sizeof data);
        }
        if (cb) (*env)->DeleteLocalRef(env, cb);
        frame++;
        usleep(100 * 1000);
    }
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static void start_stream(Session *s) {
    if (!s->running) {
        s->running = 1;
        s->alive = 1;
        pthread_create(&s->thread, NULL, stream, s);
        pthread_detach(s->thread);
    }
}

JNIEXPORT jboolean JNICALL Java_com_p2p_cloudclientsdk_CloudEyeAPI_initLib(JNIEnv *env, jclass c, jint n, jstring key) {
    inited = 1;
    return JNI_TRUE;
}

JNIEXPORT jlong JNICALL Java_com_p2p_cloudclientsdk_CloudEyeAPI_loginP2P(JNIEnv *env, jclass c, jstring server,
        jstring user, jstring password, jstring device, jint timeout) {
    jlong handle = 0;
    if (!inited || device == NULL || (*env)->GetStringLength(env, device) == 0) return 0;
    pthread_mutex_lock(&lock);
    for (int i = 0; i < MAX_SESSIONS; i++) {
        if (sessions[i].handle == 0 && !sessions[i].alive) {
            memset(&sessions[i], 0, sizeof(Session));
            sessions[i].handle = handle = next_handle++;
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    return handle;
}

JNIEXPORT jboolean JNICALL Java_com_p2p_cloudclientsdk_CloudEyeAPI_setStreamDataCallBack(JNIEnv *env, jclass c, jlong h, jobject cb) {
    pthread_mutex_lock(&lock);
    Session *s = find(h);
    if (s) {
        if (s->callback) (*env)->DeleteGlobalRef(env, s->callback);
        s->callback = cb ? (*env)->NewGlobalRef(env, cb) : NULL;
    }
    pthread_mutex_unlock(&lock);
    return s ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_p2p_cloudclientsdk_CloudEyeAPI_realPlay(JNIEnv *env, jclass c, jlong h, jint type, jint ch, jint clip) {
    pthread_mutex_lock(&lock);
    Session *s = find(h);
    if (s) { s->video = 1; start_stream(s); }
    pthread_mutex_unlock(&lock);
    return s ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_p2p_cloudclientsdk_CloudEyeAPI_stopRealPlay(JNIEnv *env, jclass c, jlong h, jint type, jint ch, jint clip) {
    pthread_mutex_lock(&lock);
    Session *s = find(h);
    if (s) { s->video = 0; s->audio = 0; }
    pthread_mutex_unlock(&lock);
    return s ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_p2p_cloudclientsdk_CloudEyeAPI_controlRealPlay(JNIEnv *env, jclass c, jlong h, jint code, jint type, jint param) {
    pthread_mutex_lock(&lock);
    Session *s = find(h);
    if (s && code == 1) s->audio = 1;  /* CLOUDEYE_CONTROLREALPLAY_PLAYAUDIO */
    if (s && code == 2) s->audio = 0;  /* CLOUDEYE_CONTROLREALPLAY_STOPAUDIO */
    pthread_mutex_unlock(&lock);
    return s ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_p2p_cloudclientsdk_CloudEyeAPI_replay(JNIEnv *env, jclass c, jlong h, jint type, jint ch, jlong start, jint clip) {
    pthread_mutex_lock(&lock);
    Session *s = find(h);
    if (s) {
        s->replay = 1;
        s->pts = start > 100000000000LL ? start / 1000 : start;  /* the stream's pts is in seconds */
        last_response = next_replay_id++;
        start_stream(s);
    }
    pthread_mutex_unlock(&lock);
    return s ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_p2p_cloudclientsdk_CloudEyeAPI_getResponse(JNIEnv *env, jclass c) {
    return last_response;
}

JNIEXPORT jboolean JNICALL Java_com_p2p_cloudclientsdk_CloudEyeAPI_stopReplay(JNIEnv *env, jclass c, jlong h, jint id) {
    pthread_mutex_lock(&lock);
    Session *s = find(h);
    int ok = s && s->replay;
    if (ok) s->replay = 0;
    pthread_mutex_unlock(&lock);
    return ok ? JNI_TRUE : JNI_FALSE;
}

typedef struct {
    jobject callback;
    jlong from, to;
} Search;

/* Calls callback.setTimePartArray(count, starts, ends) with the hours recorded in [from, to), in epoch seconds. */
static void *answer_search(void *arg) {
    Search *q = arg;
    JNIEnv *env;
    if ((*vm)->AttachCurrentThread(vm, (void **) &env, NULL) == JNI_OK) {
        int n = 0;
        jlong starts[25], ends[25];
        for (jlong t = q->from; t < q->to && n < 25; t = (t / 3600 + 1) * 3600, n++) {
            starts[n] = t;
            ends[n] = (t / 3600 + 1) * 3600 < q->to ? (t / 3600 + 1) * 3600 : q->to;
        }
        jclass cls = (*env)->GetObjectClass(env, q->callback);
        jmethodID m = (*env)->GetMethodID(env, cls, "setTimePartArray", "(I[J[J)V");
        if (m == NULL) {
            (*env)->ExceptionClear(env);
        } else {
            jlongArray js = (*env)->NewLongArray(env, n), je = (*env)->NewLongArray(env, n);
            (*env)->SetLongArrayRegion(env, js, 0, n, starts);
            (*env)->SetLongArrayRegion(env, je, 0, n, ends);
            (*env)->CallVoidMethod(env, q->callback, m, n, js, je);
            if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        }
        (*env)->DeleteGlobalRef(env, q->callback);
        (*vm)->DetachCurrentThread(vm);
    }
    free(q);
    return NULL;
}

/* The recordings from start to end (epoch seconds), or of the whole day from start when end is not past it. */
JNIEXPORT jboolean JNICALL Java_com_p2p_cloudclientsdk_CloudEyeAPI_findFile(JNIEnv *env, jclass c, jlong h, jbyte hi, jint lo,
        jlong start, jlong end, jint size) {
    pthread_t thread;
    Search *q = NULL;
    jlong now = time(NULL);
    pthread_mutex_lock(&lock);
    Session *s = find(h);
    if (s && s->callback) {
        q = malloc(sizeof(Search));
        q->callback = (*env)->NewGlobalRef(env, s->callback);
        q->from = start;
        q->to = end > start ? end : start + 24 * 3600;
        if (q->to > now) q->to = now;
    }
    pthread_mutex_unlock(&lock);
    if (q && pthread_create(&thread, NULL, answer_search, q) == 0) pthread_detach(thread);
    return s ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_p2p_cloudclientsdk_CloudEyeAPI_startTalk(JNIEnv *env, jclass c, jlong h, jint ch) {
    pthread_mutex_lock(&lock);
    Session *s = find(h);
    if (s) s->talk = 1;
    pthread_mutex_unlock(&lock);
    return s ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_p2p_cloudclientsdk_CloudEyeAPI_sendTalkData(JNIEnv *env, jclass c, jlong h, jbyteArray buf, jint len,
        jbyteArray info, jint info_len) {
    pthread_mutex_lock(&lock);
    Session *s = find(h);
    int ok = s && s->talk && len > 0;
    pthread_mutex_unlock(&lock);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_p2p_cloudclientsdk_CloudEyeAPI_stopTalk(JNIEnv *env, jclass c, jlong h, jint ch) {
    pthread_mutex_lock(&lock);
    Session *s = find(h);
    int ok = s && s->talk;
    if (s) s->talk = 0;
    pthread_mutex_unlock(&lock);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_p2p_cloudclientsdk_CloudEyeAPI_logout(JNIEnv *env, jclass c, jlong h) {
    pthread_mutex_lock(&lock);
    Session *s = find(h);
    if (s) {
        if (s->callback) (*env)->DeleteGlobalRef(env, s->callback);
        s->callback = NULL;
        s->running = 0;
        s->handle = 0;
    }
    pthread_mutex_unlock(&lock);
    return s ? JNI_TRUE : JNI_FALSE;
}

/* Type 1 is G.711 A-law, type 2 is G.711 u-law; 1 is returned on success. */
JNIEXPORT jint JNICALL Java_com_p2p_cloudclientsdk_CloudEyeAPI_g711Encode(JNIEnv *env, jclass c, jint type, jshortArray src, jint n,
        jbyteArray dst, jintArray dst_len) {
    if (type != 1 && type != 2) return 0;
    if (n > (*env)->GetArrayLength(env, src) || n > (*env)->GetArrayLength(env, dst)) return 0;
    jshort *in = (*env)->GetShortArrayElements(env, src, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, dst, NULL);
    for (int i = 0; i < n; i++) out[i] = (jbyte) (type == 1 ? alaw_encode(in[i]) : ulaw_encode(in[i]));
    (*env)->ReleaseShortArrayElements(env, src, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, dst, out, 0);
    (*env)->SetIntArrayRegion(env, dst_len, 0, 1, &n);
    return 1;
}

JNIEXPORT jint JNICALL Java_com_p2p_cloudclientsdk_CloudEyeAPI_g711Decode(JNIEnv *env, jclass c, jint type, jbyteArray src, jint n,
        jshortArray dst, jintArray dst_len) {
    if (type != 1 && type != 2) return 0;
    if (n > (*env)->GetArrayLength(env, src) || n > (*env)->GetArrayLength(env, dst)) return 0;
    jbyte *in = (*env)->GetByteArrayElements(env, src, NULL);
    jshort *out = (*env)->GetShortArrayElements(env, dst, NULL);
    for (int i = 0; i < n; i++) out[i] = type == 1 ? alaw_decode((unsigned char) in[i]) : ulaw_decode((unsigned char) in[i]);
    (*env)->ReleaseByteArrayElements(env, src, in, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, dst, out, 0);
    (*env)->SetIntArrayRegion(env, dst_len, 0, 1, &n);
    return 1;
}
