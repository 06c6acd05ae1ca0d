/* Stand-in for the device's game-audio hook library libulien_audio.so: keeps the hook config and flags and, while
   capture runs, writes PCM frames of a generated 440 Hz tone into the buffer shared with NativeHacker. Built by the
   pom (gcc, the JDK's JNI headers) into target/native. */
#include <errno.h>
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define SAMPLE_RATE 48000
#define CHANNELS 2
#define BYTES_PER_SAMPLE 2
#define FRAME_SAMPLES 480   /* 10 ms */
#define PCM_16BIT 2         /* android.media.AudioFormat.ENCODING_PCM_16BIT */
#define STREAM_MUSIC 3      /* android.media.AudioManager.STREAM_MUSIC */
#define TRACK_ID 1          /* the one audio track of this stand-in */
#define STATE_START 1
#define STATE_STOP 2

static JavaVM *vm;
static jclass hacker; /* NativeHacker */
static jmethodID notify_data, notify_error;
static int log_level = 4;
static char config_dir[4096];
/* hook types are bit flags; 1 (the audio output hook) is on by default */
static int enabled_hooks = 1, forced_off = 0;
static int data_available, manager_ready;
static jobject buffer_ref;
static int16_t *pcm;
static pthread_t capture_thread;
static volatile int capturing;

#define LOG(...) do { if (log_level <= 3) { fprintf(stderr, "ulien_audio: " __VA_ARGS__); fputc('\n', stderr); } } while (0)

#define FN(name) JNICALL Java_com_bytedance_ttgame_audio_NativeHacker_##name

static void hold(JNIEnv *env, jclass clazz) {
    if (hacker == NULL) {
        (*env)->GetJavaVM(env, &vm);
        hacker = (*env)->NewGlobalRef(env, clazz);
        notify_data = (*env)->GetStaticMethodID(env, clazz, "notifyHandleByteBuffer", "(IIIIIJJ)Z");
        notify_error = (*env)->GetStaticMethodID(env, clazz, "onNativeStateError", "(IILjava/lang/String;)V");
    }
}

static void report(JNIEnv *env, int state, int code, const char *msg) {
    LOG("state %d error %d: %s", state, code, msg);
    (*env)->CallStaticVoidMethod(env, hacker, notify_error, state, code, (*env)->NewStringUTF(env, msg));
}

static int hooks_on(void) {
    return (enabled_hooks & ~forced_off) != 0;
}

static void *capture_loop(void *unused) {
    JNIEnv *env;
    struct timespec frame_time = {0, 10 * 1000 * 1000};
    long n = 0;
    (*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
    while (capturing) {
        for (int i = 0; i < FRAME_SAMPLES; i++, n = (n + 1) % SAMPLE_RATE) {
            int16_t value = (int16_t) (8000 * sin(2 * M_PI * 440 * n / SAMPLE_RATE));
            for (int c = 0; c < CHANNELS; c++) {
                pcm[i * CHANNELS + c] = value;
            }
        }
        (*env)->CallStaticBooleanMethod(env, hacker, notify_data, STREAM_MUSIC, CHANNELS, BYTES_PER_SAMPLE,
                                        FRAME_SAMPLES, PCM_16BIT, (jlong) TRACK_ID, (jlong) getuid());
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionDescribe(env);
            (*env)->ExceptionClear(env);
        }
        nanosleep(&frame_time, NULL);
    }
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static void stop_capture(void) {
    if (capturing) {
        capturing = 0;
        pthread_join(capture_thread, NULL);
        LOG("capture stopped");
    }
}

/* Sets or clears hookType in flags: 0, or -1 when hookType names no hook. A disabled hook ends a running capture;
   its listeners are told. */
static jint set_hook(JNIEnv *env, jclass clazz, int *flags, jint hookType, jboolean on) {
    if (hookType <= 0) {
        return -1;
    }
    hold(env, clazz);
    *flags = on ? *flags | hookType : *flags & ~hookType;
    if (capturing && !hooks_on()) {
        stop_capture();
        report(env, STATE_START, -3, "audio hook disabled");
    }
    return 0;
}

JNIEXPORT void FN(setLogLevel)(JNIEnv *env, jclass clazz, jint level) {
    log_level = level;
}

JNIEXPORT void FN(setHookDataAvailable)(JNIEnv *env, jclass clazz, jboolean available) {
    data_available = available;
}

/* 0 when the config dir can be read and written, else the errno. */
JNIEXPORT jint FN(initHookConfig)(JNIEnv *env, jclass clazz, jstring dir) {
    const char *path = (*env)->GetStringUTFChars(env, dir, NULL);
    int result = access(path, R_OK | W_OK | X_OK) == 0 ? 0 : errno;
    if (result == 0) {
        snprintf(config_dir, sizeof config_dir, "%s", path);
    }
    LOG("config %s: %d", path, result);
    (*env)->ReleaseStringUTFChars(env, dir, path);
    return result;
}

JNIEXPORT jboolean FN(isHookEnable)(JNIEnv *env, jclass clazz) {
    return hooks_on();
}

JNIEXPORT jboolean FN(initAudioManager)(JNIEnv *env, jclass clazz) {
    manager_ready = config_dir[0] != 0 || data_available;
    return manager_ready;
}

JNIEXPORT jboolean FN(native_1supportAudioCapture)(JNIEnv *env, jclass clazz) {
    return manager_ready;
}

JNIEXPORT jint FN(enableHook)(JNIEnv *env, jclass clazz, jint hookType, jboolean enable) {
    return set_hook(env, clazz, &enabled_hooks, hookType, enable);
}

JNIEXPORT jint FN(forceDisableHook)(JNIEnv *env, jclass clazz, jint hookType, jboolean disable) {
    return set_hook(env, clazz, &forced_off, hookType, disable);
}

JNIEXPORT void FN(captureHook)(JNIEnv *env, jclass clazz, jobject buffer) {
    hold(env, clazz);
    if (buffer_ref != NULL) {
        (*env)->DeleteGlobalRef(env, buffer_ref);
    }
    buffer_ref = (*env)->NewGlobalRef(env, buffer);
    pcm = (*env)->GetDirectBufferAddress(env, buffer);
}

/* Start: 0 when capture runs (also when it already ran); stop: 0 when it ran. A bad state goes to
   onNativeStateError and its code is returned. */
JNIEXPORT jint FN(captureData)(JNIEnv *env, jclass clazz, jboolean start) {
    hold(env, clazz);
    if (!start) {
        if (!capturing) {
            report(env, STATE_STOP, -4, "capture not running");
            return -4;
        }
        stop_capture();
        return 0;
    }
    if (!manager_ready || pcm == NULL) {
        report(env, STATE_START, -2, "capture not ready");
        return -2;
    }
    if (!hooks_on()) {
        report(env, STATE_START, -3, "audio hook disabled");
        return -3;
    }
    if (!capturing) {
        capturing = 1;
        pthread_create(&capture_thread, NULL, capture_loop, NULL);
        LOG("capture started");
    }
    return 0;
}

JNIEXPORT void FN(captureUnhook)(JNIEnv *env, jclass clazz) {
    stop_capture();
    if (buffer_ref != NULL) {
        (*env)->DeleteGlobalRef(env, buffer_ref);
        buffer_ref = NULL;
        pcm = NULL;
    }
}
