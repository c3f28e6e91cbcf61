/*
 * Stand-in for the JNI layer of the fiscal printer's native driver (libfptrwrapper): binds the
 * IFptrNative calls that the driver wrapper makes to the device stand-in in libfptr. A handle is
 * the address of its fptr_device; calls on handle 0 answer FPTR_E_NOT_CONNECTED.
 * Settings, read from Java system properties when an interface is created:
 *   fptr.journal     the journal file (default: <java.io.tmpdir>/fptr-journal.txt)
 *   fptr.shiftHours  how long a shift may stay open before OpenCheck answers -3822 (default 24)
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "fptr.h"

#define FN(name) Java_com_obvonex_drivers_fptr_IFptrNative_##name
#define DEV ((fptr_device *)(intptr_t)handle)
#define COMMAND(name, call) \
	JNIEXPORT jint JNICALL FN(name)(JNIEnv *env, jclass cls, jlong handle) \
	{ return handle ? call(DEV) : FPTR_E_NOT_CONNECTED; }
#define PUT(name, type, field) \
	JNIEXPORT jint JNICALL FN(name)(JNIEnv *env, jclass cls, jlong handle, type value) \
	{ if (!handle) return FPTR_E_NOT_CONNECTED; DEV->field = value; return DEV->result = FPTR_OK; }
#define GET(name, type, field) \
	JNIEXPORT type JNICALL FN(name)(JNIEnv *env, jclass cls, jlong handle) \
	{ return handle ? DEV->field : 0; }

/* The system property key, or def when it is not set, into out. */
static void property(JNIEnv *env, const char *key, const char *def, char *out, size_t n)
{
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty",
		"(Ljava/lang/String;)Ljava/lang/String;");
	jstring v = (jstring)(*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, key));
	const char *s;
	if (v == NULL) {
		snprintf(out, n, "%s", def);
		return;
	}
	s = (*env)->GetStringUTFChars(env, v, NULL);
	snprintf(out, n, "%s", s);
	(*env)->ReleaseStringUTFChars(env, v, s);
}

static jint put_text(JNIEnv *env, jlong handle, char **field, jstring value)
{
	const char *s;
	if (!handle)
		return FPTR_E_NOT_CONNECTED;
	s = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
	fptr_set_text(field, s);
	if (s)
		(*env)->ReleaseStringUTFChars(env, value, s);
	return DEV->result = FPTR_OK;
}

JNIEXPORT jlong JNICALL FN(createInterface)(JNIEnv *env, jclass cls, jint type)
{
	char tmp[2048], def[4096], journal[4096], hours[64];
	property(env, "java.io.tmpdir", "/tmp", tmp, sizeof tmp);
	snprintf(def, sizeof def, "%s/fptr-journal.txt", tmp);
	property(env, "fptr.journal", def, journal, sizeof journal);
	property(env, "fptr.shiftHours", "24", hours, sizeof hours);
	return (jlong)(intptr_t)fptr_create(journal, atof(hours));
}

JNIEXPORT void JNICALL FN(destroyInterface)(JNIEnv *env, jclass cls, jlong handle)
{
	if (handle)
		fptr_destroy(DEV);
}

JNIEXPORT jint JNICALL FN(putDeviceSettings)(JNIEnv *env, jclass cls, jlong handle, jstring value)
{
	return put_text(env, handle, &DEV->settings, value);
}

JNIEXPORT jstring JNICALL FN(getDeviceSettings)(JNIEnv *env, jclass cls, jlong handle)
{
	return (*env)->NewStringUTF(env, handle && DEV->settings ? DEV->settings : "");
}

JNIEXPORT jint JNICALL FN(putDeviceEnabled)(JNIEnv *env, jclass cls, jlong handle, jboolean value)
{
	return handle ? fptr_enable(DEV, value) : FPTR_E_NOT_CONNECTED;
}

JNIEXPORT jint JNICALL FN(putUserPassword)(JNIEnv *env, jclass cls, jlong handle, jstring value)
{
	const char *s;
	if (!handle)
		return FPTR_E_NOT_CONNECTED;
	s = (*env)->GetStringUTFChars(env, value, NULL);
	snprintf(DEV->user_password, sizeof DEV->user_password, "%s", s);
	(*env)->ReleaseStringUTFChars(env, value, s);
	return DEV->result = FPTR_OK;
}

JNIEXPORT jint JNICALL FN(putName)(JNIEnv *env, jclass cls, jlong handle, jstring value)
{
	return put_text(env, handle, &DEV->name, value);
}

JNIEXPORT jint JNICALL FN(putCaption)(JNIEnv *env, jclass cls, jlong handle, jstring value)
{
	return put_text(env, handle, &DEV->caption, value);
}

JNIEXPORT jint JNICALL FN(getResultCode)(JNIEnv *env, jclass cls, jlong handle)
{
	return handle ? DEV->result : FPTR_E_NOT_CONNECTED;
}

GET(getDeviceEnabled, jboolean, enabled)
GET(getMode, jint, mode)

JNIEXPORT jint JNICALL FN(getSession)(JNIEnv *env, jclass cls, jlong handle)
{ return handle && DEV->mem ? DEV->mem->shift_number : 0; }

JNIEXPORT jboolean JNICALL FN(getSessionOpened)(JNIEnv *env, jclass cls, jlong handle)
{ return handle && DEV->mem && DEV->mem->shift_open; }

PUT(putMode, jint, mode_wanted)
PUT(putPrice, jdouble, price)
PUT(putQuantity, jdouble, quantity)
PUT(putTypeClose, jint, type_close)
PUT(putReportType, jint, report_type)
PUT(putSessionEnd, jint, session_end)
COMMAND(SetMode, fptr_set_mode)
COMMAND(ResetMode, fptr_reset_mode)
COMMAND(OpenCheck, fptr_open_check)
COMMAND(Registration, fptr_registration)
COMMAND(PrintString, fptr_print_string)
COMMAND(Payment, fptr_payment)
COMMAND(CloseCheck, fptr_close_check)
COMMAND(Report, fptr_report)
