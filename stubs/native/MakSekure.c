/*
 * Stand-in for the maker's native library MakSekure, which holds the ad server's base address.
 * ApplockAdsService() returns the Java system property "maksekure.adserver" (read at each call),
 * or an empty string when it is not set.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_sollelin_tattoo_photo_editor_MitUtils_LoadMakSekure_ApplockAdsService(JNIEnv *env, jobject self)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "maksekure.adserver");
    jstring empty = (*env)->NewStringUTF(env, "");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key, empty);
}
