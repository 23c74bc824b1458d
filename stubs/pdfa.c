/* Stand-in for the native PDF/A compliance engine: hands the conversion on to Ghostscript's C API. */
#define _GNU_SOURCE
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>
#include <sys/stat.h>
#include <ghostscript/iapi.h>
#include <ghostscript/gserrors.h>

#define N 8192
static char dir[N], cs[N], part[N], permit[N], ps[N], err[65536];
static JNIEnv *env;
static jobject cb, cd;

static void copy(jstring s, char *buf, const char *format)
{
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(buf, N, format, c);
	(*env)->ReleaseStringUTFChars(env, s, c);
}

static jstring call(int type, const char *s)
{
	jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, cb), "Callback",
		"(ILjava/lang/String;Ljava/lang/Object;)Ljava/lang/String;");
	return (*env)->CallObjectMethod(env, cb, m, type, (*env)->NewStringUTF(env, s), cd);
}

static int out(void *h, const char *s, int n)
{
	char b[n + 1];
	snprintf(b, n + 1, "%.*s", n, s);
	call(2, b);
	return n;
}

static int error(void *h, const char *s, int n)
{
	strncat(err, s, strlen(err) + n < sizeof err ? n : 0);
	return n;
}

static int convert(char *in, char *output, char *pass)
{
	void *gs = NULL;
	char *argv[] = {"gs", "-dBATCH", "-dNOPAUSE", "-sDEVICE=pdfwrite", "-sColorConversionStrategy=RGB",
		"-dPDFACompatibilityPolicy=1", "-dPDFSTOPONERROR", part, permit, output, pass, "-c", ps, "-f", in};
	*err = 0;
	if (gsapi_new_instance(&gs, NULL))
	{
		return -1;
	}
	gsapi_set_stdio(gs, NULL, out, error);
	int r = gsapi_init_with_args(gs, sizeof argv / sizeof *argv, argv);
	int x = gsapi_exit(gs);
	gsapi_delete_instance(gs);
	return r && r != gs_error_Quit ? r : x;
}

JNIEXPORT jint JNICALL Java_soldebex_PDFA_PDFAInit(JNIEnv *e, jclass c, jstring o, jstring s, jstring p)
{
	struct stat st;
	env = e;
	copy(o, dir, "%s");
	copy(s, cs, "%s");
	copy(s, permit, "--permit-file-read=%s");
	copy(s, ps, "[/_objdef{p}/type/stream/OBJ pdfmark[{p}<</N 3>>/PUT pdfmark[{p}(%s)(r)file/PUT pdfmark"
		"[/_objdef{o}/type/dict/OBJ pdfmark[{o}<</Type/OutputIntent/S/GTS_PDFA1/DestOutputProfile{p}"
		"/OutputConditionIdentifier(sRGB)>>/PUT pdfmark[{Catalog}<</OutputIntents[{o}]>>/PUT pdfmark");
	copy(p, part, "-dPDFA=%s");
	return stat(dir, &st) || !S_ISDIR(st.st_mode) || access(dir, W_OK) || access(cs, R_OK);
}

JNIEXPORT jint JNICALL Java_soldebex_PDFA_PDFARun(JNIEnv *e, jclass c, jstring i, jobject callback, jobject data)
{
	char in[N], dst[N], output[N], pass[N];
	env = e;
	cb = callback;
	cd = data;
	copy(i, in, "%s");
	snprintf(dst, sizeof dst, "%s/%s", dir, basename(in));
	snprintf(output, sizeof output, "-sOutputFile=%s", dst);
	int r = convert(in, output, "-dBATCH"); /* no password yet */
	if (r && strstr(err, "password"))
	{
		copy(call(3, in), pass, "-sPDFPassword=%s");
		r = convert(in, output, pass);
	}
	if (*err)
	{
		call(1, err);
	}
	if (r)
	{
		unlink(dst);
		return r;
	}
	call(4, dst);
	return 0;
}
