/*
 * Stand-in for the game's native engine, libspider (C++, not in this repo: the game rules and the
 * GL rendering are not rebuilt). Each JNI entry point that the Java side calls records its name and
 * arguments through com.garnolia.engine.Engine.record, on the calling thread, and answers with a
 * plain value from Engine.answers, which a test may change.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

#define ENGINE "com/garnolia/engine/Engine"

static void rec(JNIEnv *e, const char *fmt, ...)
{
	char buf[4096];
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(buf, sizeof buf, fmt, ap);
	va_end(ap);
	jclass c = (*e)->FindClass(e, ENGINE);
	jmethodID m = (*e)->GetStaticMethodID(e, c, "record", "(Ljava/lang/String;)V");
	(*e)->CallStaticVoidMethod(e, c, m, (*e)->NewStringUTF(e, buf));
}

static jobject answer(JNIEnv *e, const char *name)
{
	jclass c = (*e)->FindClass(e, ENGINE);
	jmethodID m = (*e)->GetStaticMethodID(e, c, "answer", "(Ljava/lang/String;)Ljava/lang/Object;");
	return (*e)->CallStaticObjectMethod(e, c, m, (*e)->NewStringUTF(e, name));
}

static jboolean answerBool(JNIEnv *e, const char *name)
{
	jobject value = answer(e, name);
	jclass c = (*e)->FindClass(e, "java/lang/Boolean");
	return (*e)->CallBooleanMethod(e, value, (*e)->GetMethodID(e, c, "booleanValue", "()Z"));
}

/* Copies a Java string into buf ("null" for null). */
static const char *str(JNIEnv *e, jstring s, char *buf, size_t n)
{
	if (s == NULL)
		return "null";
	const char *chars = (*e)->GetStringUTFChars(e, s, NULL);
	snprintf(buf, n, "%s", chars);
	(*e)->ReleaseStringUTFChars(e, s, chars);
	return buf;
}

/* Copies a byte array into buf as text. */
static const char *bytes(JNIEnv *e, jbyteArray a, char *buf, size_t n)
{
	if (a == NULL)
		return "null";
	jsize len = (*e)->GetArrayLength(e, a);
	if ((size_t)len >= n)
		len = n - 1;
	(*e)->GetByteArrayRegion(e, a, 0, len, (jbyte *)buf);
	buf[len] = 0;
	return buf;
}

#define J(ret, cls, name) JNAME(ret, cls, name)
#define JNAME(ret, cls, name) JNIEXPORT ret JNICALL Java_com_garnolia_##cls##_##name
#define V0(cls, tag, name) J(void, cls, name)(JNIEnv *e, jclass c) { rec(e, tag "." #name "()"); }
#define B0(cls, tag, name) J(jboolean, cls, name)(JNIEnv *e, jclass c) { rec(e, tag "." #name "()"); return answerBool(e, #name); }
#define S1(cls, tag, name) J(void, cls, name)(JNIEnv *e, jclass c, jstring s) { char b[2048]; rec(e, tag "." #name "(%s)", str(e, s, b, sizeof b)); }
#define S2(cls, tag, name) J(void, cls, name)(JNIEnv *e, jclass c, jstring s, jstring t) \
	{ char b1[1024], b2[1024]; rec(e, tag "." #name "(%s, %s)", str(e, s, b1, sizeof b1), str(e, t, b2, sizeof b2)); }
#define L1(cls, tag, name) J(void, cls, name)(JNIEnv *e, jclass c, jlong p) { rec(e, tag "." #name "(%lld)", (long long)p); }
#define LB(cls, tag, name) J(void, cls, name)(JNIEnv *e, jclass c, jlong p, jbyteArray a) \
	{ char b[2048]; rec(e, tag "." #name "(%lld, %s)", (long long)p, bytes(e, a, b, sizeof b)); }
#define M0(cls, tag, name) J(jobject, cls, name)(JNIEnv *e, jclass c) { rec(e, tag "." #name "()"); return answer(e, #name); }

/* com.garnolia.spider.lib.Native */
#define LIB spider_lib_Native
#define LIBT "lib.Native"
S2(LIB, LIBT, InitRenderer)
S1(LIB, LIBT, SetUserBackStyle)
S1(LIB, LIBT, SetUserBackdrop)
S1(LIB, LIBT, ActivatedAchievement)
B0(LIB, LIBT, BackPressed)
B0(LIB, LIBT, GetSoundEffectsOn)
B0(LIB, LIBT, IsStatusBarShowing)
B0(LIB, LIBT, IsAmazon)
V0(LIB, LIBT, MenuPressed)
V0(LIB, LIBT, StartAnimating)
V0(LIB, LIBT, StopAnimating)
V0(LIB, LIBT, OnStart)
V0(LIB, LIBT, OnStop)
V0(LIB, LIBT, OnResume)
V0(LIB, LIBT, OnPause)
V0(LIB, LIBT, OnDestroy)
V0(LIB, LIBT, OnRestart)
V0(LIB, LIBT, RefreshRootRect)
V0(LIB, LIBT, GLSetup)
V0(LIB, LIBT, GLRender)
V0(LIB, LIBT, AuthenticationChanged)
V0(LIB, LIBT, ScoreLoadFailed)
V0(LIB, LIBT, UpdateSent)
V0(LIB, LIBT, UpdateSendFailed)
V0(LIB, LIBT, FailedToShowPlayGamesLeaderboards)
V0(LIB, LIBT, FailedToShowPlayGamesAchievements)
L1(LIB, LIBT, ScoreLoaded)
L1(LIB, LIBT, CallCppStdFunction)
L1(LIB, LIBT, ReleaseCppStdFunction)

static jboolean initialLogInRequested = JNI_FALSE;

J(void, LIB, PlayGamesInitialLogInRequested)(JNIEnv *e, jclass c)
{
	rec(e, LIBT ".PlayGamesInitialLogInRequested()");
	initialLogInRequested = JNI_TRUE;
}

J(jboolean, LIB, GetPlayGamesInitialLogInRequested)(JNIEnv *e, jclass c)
{
	rec(e, LIBT ".GetPlayGamesInitialLogInRequested()");
	return initialLogInRequested;
}

J(void, LIB, ImplTouch)(JNIEnv *e, jclass c, jint event, jfloat x, jfloat y)
{
	rec(e, LIBT ".ImplTouch(%d, %.1f, %.1f)", event, x, y);
}

J(void, LIB, GLResize)(JNIEnv *e, jclass c, jint w, jint h, jboolean changed)
{
	rec(e, LIBT ".GLResize(%d, %d, %s)", w, h, changed ? "true" : "false");
}

J(void, LIB, SafeAreaResize)(JNIEnv *e, jclass c, jint left, jint right, jint top, jint bottom)
{
	rec(e, LIBT ".SafeAreaResize(%d, %d, %d, %d)", left, right, top, bottom);
}

J(void, LIB, SetAssetMgr)(JNIEnv *e, jclass c, jobject assets)
{
	rec(e, LIBT ".SetAssetMgr(%s)", assets == NULL ? "null" : "AssetManager");
}

J(void, LIB, HandleDeepLink)(JNIEnv *e, jclass c, jstring link, jboolean newParams)
{
	char b[2048];
	rec(e, LIBT ".HandleDeepLink(%s, %s)", str(e, link, b, sizeof b), newParams ? "true" : "false");
}

J(jobject, LIB, MakeEventLoggerInstance)(JNIEnv *e, jclass c)
{
	rec(e, LIBT ".MakeEventLoggerInstance()");
	jclass logger = (*e)->FindClass(e, "com/garnolia/spider/lib/EventLogger");
	return (*e)->NewObject(e, logger, (*e)->GetMethodID(e, logger, "<init>", "()V"));
}

J(void, LIB, SyncAchievements)(JNIEnv *e, jclass c, jobjectArray list)
{
	char out[4096] = "", id[256];
	jsize n = list == NULL ? 0 : (*e)->GetArrayLength(e, list);
	for (jsize i = 0; i < n; i++) {
		jobject a = (*e)->GetObjectArrayElement(e, list, i);
		jclass ac = (*e)->GetObjectClass(e, a);
		jstring s = (*e)->GetObjectField(e, a, (*e)->GetFieldID(e, ac, "id", "Ljava/lang/String;"));
		jfloat f = (*e)->GetFloatField(e, a, (*e)->GetFieldID(e, ac, "percentComplete", "F"));
		size_t used = strlen(out);
		snprintf(out + used, sizeof out - used, "%s%s=%.2f", i ? ", " : "", str(e, s, id, sizeof id), f);
	}
	rec(e, LIBT ".SyncAchievements(%s)", out);
}

/* com.garnolia.spider.Native (the older main screen) */
#define OLD spider_Native
#define OLDT "spider.Native"
S2(OLD, OLDT, InitRenderer)
S1(OLD, OLDT, SetUserBackStyle)
S1(OLD, OLDT, SetUserBackdrop)
B0(OLD, OLDT, BackPressed)
B0(OLD, OLDT, GetSoundEffectsOn)
B0(OLD, OLDT, IsAmazon)
V0(OLD, OLDT, MenuPressed)
V0(OLD, OLDT, OnStart)
V0(OLD, OLDT, OnRestart)
V0(OLD, OLDT, OnResume)
V0(OLD, OLDT, OnPause)
V0(OLD, OLDT, OnStop)
V0(OLD, OLDT, OnDestroy)
V0(OLD, OLDT, Update)
V0(OLD, OLDT, GLSetup)
V0(OLD, OLDT, GLRender)

/* Both answers are ignored by their callers; the stand-in reports the resize and the touch as taken. */
J(jboolean, OLD, GLResize)(JNIEnv *e, jclass c, jint w, jint h)
{
	rec(e, OLDT ".GLResize(%d, %d)", w, h);
	return JNI_TRUE;
}

J(jboolean, OLD, Touch)(JNIEnv *e, jclass c, jint action, jfloat x, jfloat y)
{
	rec(e, OLDT ".Touch(%d, %.1f, %.1f)", action, x, y);
	return JNI_TRUE;
}

J(void, OLD, SetDontRequestRating)(JNIEnv *e, jclass c, jboolean off)
{
	rec(e, OLDT ".SetDontRequestRating(%s)", off ? "true" : "false");
}

/* com.garnolia.spider.lib.Spider and com.garnolia.spider.lib.RemoteConfig */
V0(spider_lib_Spider, "lib.Spider", InitAppDefinedBundle)
V0(spider_lib_RemoteConfig, "lib.RemoteConfig", InitDefaults)

/* com.garnolia.bb */
V0(bb_Core, "bb.Core", GenerateUserId)
S1(bb_Core, "bb.Core", SetFileDir)

J(void, bb_Core, CallCppStringFunction)(JNIEnv *e, jclass c, jlong fp, jstring s)
{
	char b[2048];
	rec(e, "bb.Core.CallCppStringFunction(%lld, %s)", (long long)fp, str(e, s, b, sizeof b));
}

M0(bb_RemoteConfig, "bb.RemoteConfig", GetDefaultBools)
M0(bb_RemoteConfig, "bb.RemoteConfig", GetDefaultInts)
M0(bb_RemoteConfig, "bb.RemoteConfig", GetDefaultFloats)
M0(bb_RemoteConfig, "bb.RemoteConfig", GetDefaultStrings)
V0(bb_RemoteConfig, "bb.RemoteConfig", FetchCompleted)
L1(bb_AsyncFetch, "bb.AsyncFetch", ImplFetchFailed)
LB(bb_AsyncFetch, "bb.AsyncFetch", ImplFetchSucceeded)
L1(bb_Timing, "bb.Timing", ImplScheduleCallback)
L1(bb_Native, "bb.Native", ImplBlockingRunOnGLThread)

/* com.garnolia.angi */
L1(angi_Native, "angi.Native", ImplAngiBlockingRunOnGLThread)
L1(angi_Native, "angi.Native", ImplAngiFetchFailed)
LB(angi_Native, "angi.Native", ImplAngiFetchSucceded)
