/* Stand-in for the game's native engine fortresslib: each native method of NdkInteropClass reports its call on System.err. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define ENGINE(name) JNICALL Java_com_solvotro_gamecore_NdkInteropClass_##name

static void report(JNIEnv *env, const char *format, ...)
{
	char line[1024];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject err = (*env)->GetStaticObjectField(env, system,
			(*env)->GetStaticFieldID(env, system, "err", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, err), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, err, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT jboolean ENGINE(androidGameInit)(JNIEnv *env, jclass cls, jint width, jint height, jstring dataPath)
{
	const char *path = (*env)->GetStringUTFChars(env, dataPath, NULL);
	report(env, "fortresslib: androidGameInit(%d, %d, %s)", width, height, path);
	(*env)->ReleaseStringUTFChars(env, dataPath, path);
	return JNI_TRUE;
}

JNIEXPORT void ENGINE(androidGameRender)(JNIEnv *env, jclass cls)
{
	report(env, "fortresslib: androidGameRender()");
}

JNIEXPORT void ENGINE(androidGameUpdate)(JNIEnv *env, jclass cls, jfloat deltaSeconds)
{
	report(env, "fortresslib: androidGameUpdate(%.3f)", deltaSeconds);
}

JNIEXPORT void ENGINE(androidGameShutdown)(JNIEnv *env, jclass cls)
{
	report(env, "fortresslib: androidGameShutdown()");
}

JNIEXPORT void ENGINE(androidGmaeResume)(JNIEnv *env, jclass cls)
{
	report(env, "fortresslib: androidGmaeResume()");
}

JNIEXPORT void ENGINE(androidGamePause)(JNIEnv *env, jclass cls)
{
	report(env, "fortresslib: androidGamePause()");
}

JNIEXPORT void ENGINE(androidAccelerometer)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z)
{
	report(env, "fortresslib: androidAccelerometer(%.2f, %.2f, %.2f)", x, y, z);
}

JNIEXPORT void ENGINE(androidTouchBegin)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jint pointerId)
{
	report(env, "fortresslib: androidTouchBegin(%.2f, %.2f, %d)", x, y, pointerId);
}

JNIEXPORT void ENGINE(androidTouchMove)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jint pointerId)
{
	report(env, "fortresslib: androidTouchMove(%.2f, %.2f, %d)", x, y, pointerId);
}

JNIEXPORT void ENGINE(androidTouchEnd)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jint pointerId)
{
	report(env, "fortresslib: androidTouchEnd(%.2f, %.2f, %d)", x, y, pointerId);
}

JNIEXPORT void ENGINE(androidAddMoney)(JNIEnv *env, jclass cls, jint money)
{
	report(env, "fortresslib: androidAddMoney(%d)", money);
}

JNIEXPORT void ENGINE(androidSetLockMode)(JNIEnv *env, jclass cls, jboolean lMode, jboolean cMode)
{
	report(env, "fortresslib: androidSetLockMode(%s, %s)", lMode ? "true" : "false", cMode ? "true" : "false");
}

JNIEXPORT void ENGINE(androidSetShowAbout)(JNIEnv *env, jclass cls, jboolean show)
{
	report(env, "fortresslib: androidSetShowAbout(%s)", show ? "true" : "false");
}
