/*
 * Stands in for the native call engine library "amp" (libamp.so): the audio device and the
 * conference media server behind it. Only the natives of AmpJNIInterface that the conference
 * path calls are here (JNI binds them when first called).
 *
 * Device: init, a worker thread, audio streams (direction, mute, route), the access network.
 * Media server: a service created with the user's name and the join token, connected by the
 * worker thread to the media mixer of its target URI ("room@host:port", the host resolved as the
 * JVM resolves names): it sends "TOKEN USER ROOM" and the mixer answers OK (or NO) and holds the
 * member connected until the connection closes on hang-up. The worker reports the service state
 * (CONNECTED; DISCONNECTED and RELEASED with the termination type given on disconnect; RELEASED
 * with NO_RESPONSE (101) when the mixer can't be reached, SERV_UNAUTHORIZED (313) when it refuses)
 * through AmpJNIInterface's static callbacks.
 * While connected, the duration rises, the quality follows the access network, and the PCM level
 * of the local member (by member id) follows the microphone (0 while muted). When the device
 * loses its access network, the quality drops and the server ends the call after 3 s with
 * NETWORK_UNREACHABLE (117).
 * The numbers are those of the Java enums (AmpErrT, AmpSvcEvtT, AmpSvcEvtSStateT, ...).
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>
#include <ifaddrs.h>
#include <netdb.h>
#include <sys/socket.h>
#include <netinet/in.h>
#include <arpa/inet.h>

#define FN(name) JNICALL Java_jp_quatenex_amp_android_core_jni_AmpJNIInterface_##name

enum { ERR_SUCCESS = 0, ERR_INTERNAL = 1, ERR_NOT_INITIALIZED = 2, ERR_WRONG_PARAM = 3 };
enum { SVC_EVT_STATE = 0 };
enum { SVC_READY = 0, SVC_CONNECTED = 1, SVC_DISCONNECTED = 2, SVC_RELEASED = 3 };
enum { NET_DISCONNECT = 1 };
enum { TERM_NO_RESPONSE = 101, TERM_NETWORK_UNREACHABLE = 117, TERM_SERV_UNAUTHORIZED = 313 };

static const char *NET_NAMES[] = { "UNDEF", "DISCONNECT", "ETHERNET", "WIFI", "2G", "3G", "4G" };

struct rect { int width, height; };
struct init_param { struct rect vimgsz; };
struct state_param { int isRetry, state, termType, kind; };

struct stream { int used, dir, muted, route; };

struct service {
	int used;
	int state;              /* SVC_* */
	int wantConnect;        /* connect asked, not yet done */
	int wantDisconnect;     /* disconnect asked, not yet done */
	int termType;
	char name[256];         /* user (member id) */
	char passwd[256];       /* the join token */
	char target[512];       /* room@mixerHost:mixerPort */
	int mixFd;              /* connection to the mixer, -1 without */
	struct timespec connectedAt;
	struct timespec netLostAt;
};

#define MAX_SVC 4
#define MAX_STREAMS 8

static JavaVM *jvm;
static jclass ifaceClass, pcmClass;
static jmethodID onServiceEvent, pcmInit, pcmAdd;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t wake = PTHREAD_COND_INITIALIZER;
static pthread_t worker;
static int workerRunning, workerStop, initialized, networkKnown, networkDown, nextTone;
static struct service services[MAX_SVC];
static struct stream streams[MAX_STREAMS];

static double seconds(const struct timespec *t) {
	struct timespec now;
	clock_gettime(CLOCK_MONOTONIC, &now);
	return (now.tv_sec - t->tv_sec) + (now.tv_nsec - t->tv_nsec) / 1e9;
}

static struct service *svc(jlong handle) {
	struct service *s = (struct service *) (intptr_t) handle;
	return (s >= services && s < services + MAX_SVC && s->used) ? s : NULL;
}

static struct stream *stream(jlong handle) {
	struct stream *s = (struct stream *) (intptr_t) handle;
	return (s >= streams && s < streams + MAX_STREAMS && s->used) ? s : NULL;
}

/* Posts a service state event to Java; called on the worker thread without the lock. */
static void postState(JNIEnv *env, struct service *s, int state, int termType) {
	struct state_param p = { 0, state, termType, 0 };
	(*env)->CallStaticVoidMethod(env, ifaceClass, onServiceEvent, (jlong) (intptr_t) s, SVC_EVT_STATE,
			(jlong) (intptr_t) &p, 0, (jlong) 0);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
}

/* Resolves a host name as the JVM does (its hosts file), into an IPv4 address. */
static int resolve(JNIEnv *env, const char *host, struct in_addr *to) {
	int ok = 0;
	(*env)->PushLocalFrame(env, 8);
	jclass c = (*env)->FindClass(env, "java/net/InetAddress");
	jobject a = (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, "getByName",
			"(Ljava/lang/String;)Ljava/net/InetAddress;"), (*env)->NewStringUTF(env, host));
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
	} else {
		jbyteArray b = (*env)->CallObjectMethod(env, a, (*env)->GetMethodID(env, c, "getAddress", "()[B"));
		if ((*env)->GetArrayLength(env, b) == 4) {
			(*env)->GetByteArrayRegion(env, b, 0, 4, (jbyte *) to);
			ok = 1;
		}
	}
	(*env)->PopLocalFrame(env, NULL);
	return ok;
}

/* Connects a service to its mixer: the connection, or -TERM_* when the mixer can't be reached or
 * refuses. Called on the worker thread without the lock. */
static int connectMixer(JNIEnv *env, struct service *s) {
	char host[512], line[1100], answer[3];
	const char *at = strchr(s->target, '@');
	const char *colon = strrchr(s->target, ':');
	struct sockaddr_in to = { .sin_family = AF_INET };
	if (at == NULL || colon == NULL || colon < at) {
		return -TERM_NO_RESPONSE;
	}
	snprintf(host, sizeof host, "%.*s", (int) (colon - at - 1), at + 1);
	to.sin_port = htons(atoi(colon + 1));
	int fd = resolve(env, host, &to.sin_addr) ? socket(AF_INET, SOCK_STREAM, 0) : -1;
	if (fd < 0 || connect(fd, (struct sockaddr *) &to, sizeof to) != 0) {
		if (fd >= 0) {
			close(fd);
		}
		return -TERM_NO_RESPONSE;
	}
	int n = snprintf(line, sizeof line, "%s %s %.*s\n", s->passwd, s->name, (int) (at - s->target), s->target);
	if (write(fd, line, n) != n || recv(fd, answer, 3, MSG_WAITALL) != 3 || memcmp(answer, "OK\n", 3) != 0) {
		close(fd);
		return -TERM_SERV_UNAUTHORIZED;
	}
	return fd;
}

/* The device's worker thread and the media server's side of each service. */
static void *workerMain(void *arg) {
	JNIEnv *env;
	(*jvm)->AttachCurrentThread(jvm, (void **) &env, NULL);
	pthread_mutex_lock(&lock);
	while (!workerStop) {
		for (int i = 0; i < MAX_SVC; i++) {
			struct service *s = &services[i];
			if (!s->used) {
				continue;
			}
			if (s->wantConnect) {
				s->wantConnect = 0;
				pthread_mutex_unlock(&lock);
				int fd = connectMixer(env, s);
				pthread_mutex_lock(&lock);
				if (fd < 0) {
					s->state = SVC_RELEASED;
					pthread_mutex_unlock(&lock);
					postState(env, s, SVC_RELEASED, -fd);
					pthread_mutex_lock(&lock);
					continue;
				}
				s->mixFd = fd;
				s->state = SVC_CONNECTED;
				clock_gettime(CLOCK_MONOTONIC, &s->connectedAt);
				s->netLostAt = s->connectedAt;
				pthread_mutex_unlock(&lock);
				postState(env, s, SVC_CONNECTED, 0);
				pthread_mutex_lock(&lock);
			}
			if (s->state == SVC_CONNECTED && !s->wantDisconnect && networkDown && seconds(&s->netLostAt) >= 3.0) {
				s->wantDisconnect = 1;
				s->termType = TERM_NETWORK_UNREACHABLE;
			}
			if (s->wantDisconnect && (s->state == SVC_CONNECTED || s->state == SVC_READY)) {
				int term = s->termType;
				int wasConnected = s->state == SVC_CONNECTED;
				s->wantDisconnect = 0;
				s->state = SVC_RELEASED;
				if (s->mixFd >= 0) {
					close(s->mixFd); /* the mixer learns of the hang-up */
					s->mixFd = -1;
				}
				pthread_mutex_unlock(&lock);
				if (wasConnected) {
					postState(env, s, SVC_DISCONNECTED, term);
				}
				postState(env, s, SVC_RELEASED, term);
				pthread_mutex_lock(&lock);
			}
		}
		struct timespec until;
		clock_gettime(CLOCK_REALTIME, &until);
		until.tv_nsec += 100 * 1000000L;
		if (until.tv_nsec >= 1000000000L) {
			until.tv_sec++;
			until.tv_nsec -= 1000000000L;
		}
		pthread_cond_timedwait(&wake, &lock, &until);
	}
	workerRunning = 0;
	pthread_mutex_unlock(&lock);
	(*jvm)->DetachCurrentThread(jvm);
	return NULL;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
	JNIEnv *env;
	jvm = vm;
	if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
		return JNI_ERR;
	}
	/* Looked up here, with the class loader that loads the library (the app's). */
	jclass c = (*env)->FindClass(env, "jp/quatenex/amp/android/core/jni/AmpJNIInterface");
	jclass p = (*env)->FindClass(env, "jp/quatenex/amp/android/core/jni/struct/AmpMioAudioPcmLevel");
	if (c == NULL || p == NULL) {
		return JNI_ERR;
	}
	ifaceClass = (*env)->NewGlobalRef(env, c);
	pcmClass = (*env)->NewGlobalRef(env, p);
	onServiceEvent = (*env)->GetStaticMethodID(env, c, "AmpJNICallback_onAmpServiceEvent", "(JIJIJ)V");
	pcmInit = (*env)->GetMethodID(env, p, "<init>", "()V");
	pcmAdd = (*env)->GetMethodID(env, p, "addPcmLevel", "(Ljava/lang/String;I)V");
	return JNI_VERSION_1_6;
}

/* ---- init ---- */

JNIEXPORT jlong FN(new_1AmpManInitParam)(JNIEnv *env, jclass c) {
	struct init_param *p = calloc(1, sizeof *p);
	p->vimgsz.width = 640;
	p->vimgsz.height = 480;
	return (jlong) (intptr_t) p;
}
JNIEXPORT void FN(delete_1AmpManInitParam)(JNIEnv *env, jclass c, jlong p) { free((void *) (intptr_t) p); }
JNIEXPORT jlong FN(AmpManInitParam_1vimgsz_1get)(JNIEnv *env, jclass c, jlong p) {
	return (jlong) (intptr_t) &((struct init_param *) (intptr_t) p)->vimgsz;
}
/* The device description fields are taken and not kept. */
JNIEXPORT void FN(AmpManInitParam_1device_1set)(JNIEnv *env, jclass c, jlong p, jstring v) {}
JNIEXPORT void FN(AmpManInitParam_1deviceKey_1set)(JNIEnv *env, jclass c, jlong p, jstring v) {}
JNIEXPORT void FN(AmpManInitParam_1osVersion_1set)(JNIEnv *env, jclass c, jlong p, jstring v) {}
JNIEXPORT void FN(AmpManInitParam_1netinfoCountry_1set)(JNIEnv *env, jclass c, jlong p, jstring v) {}
JNIEXPORT void FN(AmpManInitParam_1netinfoType_1set)(JNIEnv *env, jclass c, jlong p, jstring v) {}
JNIEXPORT void FN(AmpManInitParam_1netinfoOperator_1set)(JNIEnv *env, jclass c, jlong p, jstring v) {}
JNIEXPORT void FN(AmpManInitParam_1netinfoSimCountry_1set)(JNIEnv *env, jclass c, jlong p, jstring v) {}
JNIEXPORT void FN(AmpManInitParam_1netinfoSimOperator_1set)(JNIEnv *env, jclass c, jlong p, jstring v) {}
JNIEXPORT void FN(AmpManInitParam_1netinfoMobileCountryCode_1set)(JNIEnv *env, jclass c, jlong p, jstring v) {}
JNIEXPORT void FN(AmpManInitParam_1netinfoMobileNetworkCode_1set)(JNIEnv *env, jclass c, jlong p, jstring v) {}
JNIEXPORT void FN(AmpManInitParam_1isNeonDevice_1set)(JNIEnv *env, jclass c, jlong p, jint v) {}
JNIEXPORT void FN(AmpManInitParam_1netinfoIsRoaming_1set)(JNIEnv *env, jclass c, jlong p, jint v) {}
JNIEXPORT void FN(AmpManInitParam_1vcoThreadCount_1set)(JNIEnv *env, jclass c, jlong p, jint v) {}
JNIEXPORT void FN(AmpManInitParam_1voiceComplexity_1set)(JNIEnv *env, jclass c, jlong p, jint v) {}

JNIEXPORT jlong FN(new_1AmpRect)(JNIEnv *env, jclass c) { return (jlong) (intptr_t) calloc(1, sizeof(struct rect)); }
JNIEXPORT void FN(delete_1AmpRect)(JNIEnv *env, jclass c, jlong p) {}
JNIEXPORT jint FN(AmpRect_1width_1get)(JNIEnv *env, jclass c, jlong p) { return ((struct rect *) (intptr_t) p)->width; }
JNIEXPORT void FN(AmpRect_1width_1set)(JNIEnv *env, jclass c, jlong p, jint v) { ((struct rect *) (intptr_t) p)->width = v; }
JNIEXPORT jint FN(AmpRect_1height_1get)(JNIEnv *env, jclass c, jlong p) { return ((struct rect *) (intptr_t) p)->height; }
JNIEXPORT void FN(AmpRect_1height_1set)(JNIEnv *env, jclass c, jlong p, jint v) { ((struct rect *) (intptr_t) p)->height = v; }

JNIEXPORT jint FN(ampKitJniInitAndroid)(JNIEnv *env, jclass c, jobject ctx, jlong param) {
	initialized = 1;
	return ERR_SUCCESS;
}
JNIEXPORT jint FN(ampKitJniDeinitAndroid)(JNIEnv *env, jclass c) {
	initialized = 0;
	return ERR_SUCCESS;
}
JNIEXPORT void FN(ampKitDestroy)(JNIEnv *env, jclass c) {}
JNIEXPORT jint FN(ampKitIsInitialized)(JNIEnv *env, jclass c) { return initialized; }
JNIEXPORT jstring FN(ampKitJniGetAmpLibVersion)(JNIEnv *env, jclass c) { return (*env)->NewStringUTF(env, "stand-in"); }
JNIEXPORT void FN(ampKitLog)(JNIEnv *env, jclass c, jint level, jstring tag, jint ctx, jstring text) {}
JNIEXPORT void FN(ampKitLogFormat)(JNIEnv *env, jclass c, jint level, jstring tag, jint ctx, jstring text) {}
JNIEXPORT jlong FN(ampKitGetCurrentTime)(JNIEnv *env, jclass c) { return (jlong) time(NULL) * 1000; }
JNIEXPORT jint FN(ampKitGetDisableBuiltInAEC)(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT jint FN(ampKitGetAecSwitch)(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT jint FN(ampKitJniSysIsNeonSupport)(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT jint FN(ampKitAddToneResource)(JNIEnv *env, jclass c, jstring path) { return ++nextTone; }

/* A raw tone file is named by its descriptor: fd://<fd>/<offset>/<length>. */
JNIEXPORT jlong FN(ampKitJniAllocRawFilePath)(JNIEnv *env, jclass c, jint fd, jlong offset, jlong length) {
	char *s = malloc(96);
	snprintf(s, 96, "fd://%d/%lld/%lld", (int) fd, (long long) offset, (long long) length);
	return (jlong) (intptr_t) s;
}
JNIEXPORT jstring FN(ampKitJniConvertString)(JNIEnv *env, jclass c, jlong h) {
	return h ? (*env)->NewStringUTF(env, (const char *) (intptr_t) h) : NULL;
}
JNIEXPORT void FN(ampKitJniRelease)(JNIEnv *env, jclass c, jlong h) { free((void *) (intptr_t) h); }
JNIEXPORT void FN(ampKitJniCloseRawFile)(JNIEnv *env, jclass c, jint fd) {}
JNIEXPORT jint FN(ampKitJniConvertInteger)(JNIEnv *env, jclass c, jlong h) { return h ? *(int *) (intptr_t) h : 0; }

/* ---- device: network ---- */

JNIEXPORT jstring FN(ampKitGetLocalHostIP)(JNIEnv *env, jclass c) {
	struct ifaddrs *all, *a;
	char host[NI_MAXHOST] = "";
	if (getifaddrs(&all) == 0) {
		for (a = all; a != NULL; a = a->ifa_next) {
			if (a->ifa_addr != NULL && a->ifa_addr->sa_family == AF_INET
					&& getnameinfo(a->ifa_addr, sizeof(struct sockaddr_in), host, sizeof host, NULL, 0, NI_NUMERICHOST) == 0
					&& strncmp(a->ifa_name, "lo", 2) != 0) {
				break;
			}
			host[0] = 0;
		}
		freeifaddrs(all);
	}
	return (*env)->NewStringUTF(env, host);
}
JNIEXPORT jstring FN(ampKitGetAccessNetworkName)(JNIEnv *env, jclass c, jint net) {
	return (*env)->NewStringUTF(env, net >= 0 && net < 7 ? NET_NAMES[net] : NET_NAMES[0]);
}
JNIEXPORT void FN(ampKitSetAccessNetworkName)(JNIEnv *env, jclass c, jstring name) {
	const char *n = (*env)->GetStringUTFChars(env, name, NULL);
	pthread_mutex_lock(&lock);
	/* The network is lost when the device goes from a network to none. */
	int down = strcmp(n, NET_NAMES[NET_DISCONNECT]) == 0 && (networkDown || networkKnown);
	networkKnown = !down && strcmp(n, NET_NAMES[NET_DISCONNECT]) != 0 && strcmp(n, NET_NAMES[0]) != 0;
	if (down && !networkDown) {
		for (int i = 0; i < MAX_SVC; i++) {
			clock_gettime(CLOCK_MONOTONIC, &services[i].netLostAt);
		}
	}
	networkDown = down;
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseStringUTFChars(env, name, n);
}
JNIEXPORT void FN(ampKitSetIPChanged)(JNIEnv *env, jclass c, jstring ip) {}
JNIEXPORT void FN(ampKitSetWifiSsid)(JNIEnv *env, jclass c, jstring ssid) {}
JNIEXPORT jint FN(ampKitTryDisconnectAll)(JNIEnv *env, jclass c, jint reason) {
	pthread_mutex_lock(&lock);
	for (int i = 0; i < MAX_SVC; i++) {
		if (services[i].used && services[i].state != SVC_RELEASED) {
			services[i].wantDisconnect = 1;
			services[i].termType = reason;
		}
	}
	pthread_cond_signal(&wake);
	pthread_mutex_unlock(&lock);
	return ERR_SUCCESS;
}

/* ---- device: audio streams ---- */

JNIEXPORT void FN(ampKitMioAudioReady)(JNIEnv *env, jclass c) {}
JNIEXPORT jboolean FN(ampKitMioAudioOpen)(JNIEnv *env, jclass c) { return JNI_TRUE; }
JNIEXPORT void FN(ampKitMioAudioClose)(JNIEnv *env, jclass c) {}
JNIEXPORT jlong FN(ampKitMioAudioCreateSync)(JNIEnv *env, jclass c, jint dir) {
	pthread_mutex_lock(&lock);
	for (int i = 0; i < MAX_STREAMS; i++) {
		if (!streams[i].used) {
			memset(&streams[i], 0, sizeof streams[i]);
			streams[i].used = 1;
			streams[i].dir = dir;
			pthread_mutex_unlock(&lock);
			return (jlong) (intptr_t) &streams[i];
		}
	}
	pthread_mutex_unlock(&lock);
	return 0;
}
JNIEXPORT void FN(ampKitMioAudioReleaseSync)(JNIEnv *env, jclass c, jlong h) {
	struct stream *s = stream(h);
	if (s) {
		s->used = 0;
	}
}
static jlong mioRead, mioWrite;
JNIEXPORT void FN(ampKitMioAudioSetMIORead)(JNIEnv *env, jclass c, jlong h) { mioRead = h; }
JNIEXPORT void FN(ampKitMioAudioSetMIOWrite)(JNIEnv *env, jclass c, jlong h) { mioWrite = h; }
JNIEXPORT jlong FN(ampKitMioAudioGetMIORead)(JNIEnv *env, jclass c) { return mioRead; }
JNIEXPORT jlong FN(ampKitMioAudioGetMIOWrite)(JNIEnv *env, jclass c) { return mioWrite; }
JNIEXPORT void FN(ampKitMioAudioLinkIO)(JNIEnv *env, jclass c, jlong dev, jlong amv) {}
JNIEXPORT void FN(ampKitMioAudioSetBuiltinAEC)(JNIEnv *env, jclass c, jlong h, jboolean on) {}
JNIEXPORT void FN(ampKitMioAudioSetMute)(JNIEnv *env, jclass c, jlong h, jboolean mute) {
	struct stream *s = stream(h);
	if (s) {
		s->muted = mute;
	}
}
JNIEXPORT void FN(ampKitMioAudioSetRoute)(JNIEnv *env, jclass c, jlong h, jint route) {
	struct stream *s = stream(h);
	if (s) {
		s->route = route;
	}
}
JNIEXPORT void FN(ampKitMioAudioSetVolume)(JNIEnv *env, jclass c, jlong h, jfloat v) {}
JNIEXPORT void FN(ampKitMioAudioSetPlaySamplingRate)(JNIEnv *env, jclass c, jint rate) {}
JNIEXPORT void FN(ampKitMioAudioSetRecordSamplingRate)(JNIEnv *env, jclass c, jint rate) {}
JNIEXPORT jboolean FN(isAvailableHandsetDevice)(JNIEnv *env, jclass c) { return JNI_TRUE; }
JNIEXPORT jboolean FN(isMicSrcVoiceCommunicationAvailable)(JNIEnv *env, jclass c) { return JNI_TRUE; }
JNIEXPORT jint FN(ampKitGetRecordLevel)(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT jint FN(ampKitGetPlayLevel)(JNIEnv *env, jclass c) { return 0; }

/* Levels by member id of the connected services: the local member speaks unless the microphone
 * (the stream the app mutes) is muted. */
JNIEXPORT jobject FN(ampKitMioAudioGetPCMLevel)(JNIEnv *env, jclass c) {
	jobject levels = NULL;
	int micMuted = 0;
	pthread_mutex_lock(&lock);
	for (int i = 0; i < MAX_STREAMS; i++) {
		if (streams[i].used && streams[i].muted) {
			micMuted = 1;
		}
	}
	for (int i = 0; i < MAX_SVC; i++) {
		if (services[i].used && services[i].state == SVC_CONNECTED) {
			if (levels == NULL) {
				levels = (*env)->NewObject(env, pcmClass, pcmInit);
			}
			jstring name = (*env)->NewStringUTF(env, services[i].name);
			(*env)->CallVoidMethod(env, levels, pcmAdd, name, micMuted ? 0 : 60);
		}
	}
	pthread_mutex_unlock(&lock);
	return levels;
}

/* ---- media server: services ---- */

JNIEXPORT jint FN(ampKitWorkerThreadStartSync)(JNIEnv *env, jclass c) {
	pthread_mutex_lock(&lock);
	int result = ERR_SUCCESS;
	if (!initialized) {
		result = ERR_NOT_INITIALIZED;
	} else if (workerRunning) {
		workerStop = 0; /* a stop asked but not yet taken is cancelled */
	} else {
		workerStop = 0;
		workerRunning = pthread_create(&worker, NULL, workerMain, NULL) == 0;
		if (workerRunning) {
			pthread_detach(worker);
		} else {
			result = ERR_INTERNAL;
		}
	}
	pthread_mutex_unlock(&lock);
	return result;
}
/* The worker keeps running while a service is still in use (a stop is asked 10 s after a release,
 * when the next call may have started already). */
JNIEXPORT jint FN(ampKitWorkerThreadStopSync)(JNIEnv *env, jclass c) {
	pthread_mutex_lock(&lock);
	workerStop = 1;
	for (int i = 0; i < MAX_SVC; i++) {
		if (services[i].used) {
			workerStop = 0;
		}
	}
	pthread_cond_signal(&wake);
	pthread_mutex_unlock(&lock);
	return ERR_SUCCESS;
}
JNIEXPORT jint FN(ampKitCreateSvcSync)(JNIEnv *env, jclass c, jlongArray out, jstring from, jstring passwd,
		jstring domain, jstring proxy, jint port, jint port2, jint port3) {
	if (!workerRunning) {
		return ERR_NOT_INITIALIZED;
	}
	if (from == NULL || passwd == NULL || domain == NULL || proxy == NULL) {
		return ERR_WRONG_PARAM;
	}
	pthread_mutex_lock(&lock);
	for (int i = 0; i < MAX_SVC; i++) {
		struct service *s = &services[i];
		if (!s->used) {
			memset(s, 0, sizeof *s);
			s->used = 1;
			s->state = SVC_READY;
			s->mixFd = -1;
			const char *n = (*env)->GetStringUTFChars(env, from, NULL);
			strncpy(s->name, n, sizeof s->name - 1);
			(*env)->ReleaseStringUTFChars(env, from, n);
			n = (*env)->GetStringUTFChars(env, passwd, NULL);
			strncpy(s->passwd, n, sizeof s->passwd - 1);
			(*env)->ReleaseStringUTFChars(env, passwd, n);
			pthread_mutex_unlock(&lock);
			jlong h = (jlong) (intptr_t) s;
			(*env)->SetLongArrayRegion(env, out, 0, 1, &h);
			return ERR_SUCCESS;
		}
	}
	pthread_mutex_unlock(&lock);
	return ERR_INTERNAL;
}
JNIEXPORT jint FN(ampKitConnectService)(JNIEnv *env, jclass c, jlong h, jstring regAppType, jint kind, jint accessNet,
		jint media, jlong pre, jlong post, jstring targetUri, jint t1, jint t2, jint t3, jint t4, jint t5, jint t6,
		jlong audioOut, jlong audioIn, jlong videoStream, jlong videoCapture) {
	pthread_mutex_lock(&lock);
	struct service *s = svc(h);
	int result = ERR_WRONG_PARAM;
	if (s != NULL && s->state == SVC_READY && targetUri != NULL) {
		const char *t = (*env)->GetStringUTFChars(env, targetUri, NULL);
		strncpy(s->target, t, sizeof s->target - 1);
		(*env)->ReleaseStringUTFChars(env, targetUri, t);
		s->wantConnect = 1;
		pthread_cond_signal(&wake);
		result = ERR_SUCCESS;
	}
	pthread_mutex_unlock(&lock);
	return result;
}
JNIEXPORT jint FN(ampKitDisconnectService)(JNIEnv *env, jclass c, jlong h, jint termType) {
	pthread_mutex_lock(&lock);
	struct service *s = svc(h);
	int result = ERR_WRONG_PARAM;
	if (s != NULL && s->state != SVC_RELEASED) {
		s->wantConnect = 0;
		s->wantDisconnect = 1;
		s->termType = termType;
		pthread_cond_signal(&wake);
		result = ERR_SUCCESS;
	}
	pthread_mutex_unlock(&lock);
	return result;
}
JNIEXPORT jint FN(ampKitReleaseSvcSync)(JNIEnv *env, jclass c, jlong h) {
	pthread_mutex_lock(&lock);
	struct service *s = svc(h);
	if (s != NULL) {
		s->used = 0;
	}
	pthread_mutex_unlock(&lock);
	return s != NULL ? ERR_SUCCESS : ERR_WRONG_PARAM;
}
JNIEXPORT jint FN(ampKitGetServiceDurationSec)(JNIEnv *env, jclass c, jlong h) {
	pthread_mutex_lock(&lock);
	struct service *s = svc(h);
	int d = (s != NULL && s->state == SVC_CONNECTED) ? (int) seconds(&s->connectedAt) : 0;
	pthread_mutex_unlock(&lock);
	return d;
}
JNIEXPORT jfloat FN(ampKitGetServiceQuality)(JNIEnv *env, jclass c, jlong h) {
	pthread_mutex_lock(&lock);
	struct service *s = svc(h);
	float q = (s == NULL || s->state != SVC_CONNECTED) ? 0.0f : networkDown ? 20.0f : 90.0f;
	pthread_mutex_unlock(&lock);
	return q;
}

/* ---- event parameters, read by the Java callbacks while the event is posted ---- */

#define PARAM(h) ((struct state_param *) (intptr_t) (h))
JNIEXPORT jint FN(AmpSvcStateEventParam_1state_1get)(JNIEnv *env, jclass c, jlong h) { return PARAM(h)->state; }
JNIEXPORT jint FN(AmpSvcStateEventParam_1termType_1get)(JNIEnv *env, jclass c, jlong h) { return PARAM(h)->termType; }
JNIEXPORT jint FN(AmpSvcStateEventParam_1isRetry_1get)(JNIEnv *env, jclass c, jlong h) { return PARAM(h)->isRetry; }
JNIEXPORT jint FN(AmpSvcStateEventParam_1kind_1get)(JNIEnv *env, jclass c, jlong h) { return PARAM(h)->kind; }
JNIEXPORT jbyteArray FN(AmpSvcStateEventParam_1statInfo_1get)(JNIEnv *env, jclass c, jlong h) { return NULL; }
