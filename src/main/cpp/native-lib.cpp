// native-lib: the values behind helper/Config's native getters. The server URLs are built from
// the base URL in the SCHOOL_SERVER_URL setting (default: the school server stand-in on this
// machine), the school id from SCHOOL_ID and the app id from SCHOOL_APP_ID.
#include <jni.h>
#include <cstdlib>
#include <string>

static std::string setting(const char *name, const char *fallback) {
    const char *value = std::getenv(name);
    return (value != nullptr && *value != '\0') ? value : fallback;
}

static jstring url(JNIEnv *env, const char *path) {
    std::string base = setting("SCHOOL_SERVER_URL", "http://127.0.0.1:8765/");
    if (base.back() != '/') base += '/';
    return env->NewStringUTF((base + path).c_str());
}

#define URL_GETTER(name, path) \
    extern "C" JNIEXPORT jstring JNICALL \
    Java_com_bralavo_alamjadschoolibb_helper_Config_##name(JNIEnv *env, jclass) { return url(env, path); }

extern "C" JNIEXPORT jstring JNICALL
Java_com_bralavo_alamjadschoolibb_helper_Config_getAppId(JNIEnv *env, jclass) {
    return env->NewStringUTF(setting("SCHOOL_APP_ID", "com.bralavo.alamjadschoolibb").c_str());
}

extern "C" JNIEXPORT jstring JNICALL
Java_com_bralavo_alamjadschoolibb_helper_Config_getSchId(JNIEnv *env, jclass) {
    return env->NewStringUTF(setting("SCHOOL_ID", "1").c_str());
}

URL_GETTER(getRegUrl, "registration")
URL_GETTER(getSchUrl, "school")
URL_GETTER(getStudentImgUrl, "images/students/")
URL_GETTER(getSchoolLogoUrl, "images/logo/")
URL_GETTER(getSchoolBgUrl, "images/background/")
URL_GETTER(getMessageReceiverUrl, "messages")
URL_GETTER(getMessageConfirmUrl, "messages/confirm")
URL_GETTER(getNewsUrl, "news")
URL_GETTER(getNewsImgUrl, "images/news/")
URL_GETTER(getPrivateMsgImgUrl, "images/private/")
URL_GETTER(getContactUsUrl, "contact")
URL_GETTER(getPublicMsgUrl, "public-messages")
URL_GETTER(getPublicImgUrl, "images/public/")
