/*
 * Stand-in for the native library WEATHER_DATA behind fenvaro.lib.weather.weather_data_api.Api.
 * The real library reaches AccuWeather, WorldWeatherOnline, WeatherBit and WAQI, which can't be
 * reached here. Each function builds a path of this stand-in's own, prefixes it with the base URL
 * in the system property "weather.data.baseUrl" (e.g. http://localhost:PORT/, served by
 * stubs/java/weather/standin/WeatherServer.java) and returns
 * new java.net.URL(base + path).openStream(). Without the property, or when Java throws, it clears
 * the exception and returns null, which the callers take as a failed download.
 *
 * Parameters are mapped by what the callers pass: the "url" parameters carry AccuWeather city
 * keys, getAccuKeywordCity gets (query, language), getAccuCloudMaps gets (cityKey, size, apiKey)
 * and getAccuLocationKeyCity is taken as (cityKey, language) in the same way.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define PATH_MAX_LEN 4096

typedef struct {
    char buf[PATH_MAX_LEN];
    size_t len;
} path_t;

static void put(path_t *p, const char *s) {
    size_t n = strlen(s);
    if (p->len + n >= PATH_MAX_LEN) n = PATH_MAX_LEN - 1 - p->len;
    memcpy(p->buf + p->len, s, n);
    p->len += n;
    p->buf[p->len] = 0;
}

/* Appends a Java string as UTF-8, percent-encoding every byte but the unreserved ones. */
static void put_encoded(JNIEnv *env, path_t *p, jstring s) {
    if (s == NULL) return;
    jclass cls = (*env)->GetObjectClass(env, s);
    jmethodID getBytes = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
    jbyteArray bytes = (jbyteArray) (*env)->CallObjectMethod(env, s, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
    if ((*env)->ExceptionCheck(env) || bytes == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    jsize n = (*env)->GetArrayLength(env, bytes);
    jbyte *b = (*env)->GetByteArrayElements(env, bytes, NULL);
    for (jsize i = 0; i < n; i++) {
        unsigned char c = (unsigned char) b[i];
        char out[4];
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
            || c == '-' || c == '_' || c == '.' || c == '~') {
            out[0] = (char) c;
            out[1] = 0;
        } else {
            snprintf(out, sizeof out, "%%%02X", c);
        }
        put(p, out);
    }
    (*env)->ReleaseByteArrayElements(env, bytes, b, JNI_ABORT);
}

/* Appends a coordinate with six decimals, independent of the C locale. */
static void put_double(path_t *p, jdouble d) {
    char out[64];
    long long v = (long long) (d * 1e6 + (d < 0 ? -0.5 : 0.5));
    long long a = v < 0 ? -v : v;
    snprintf(out, sizeof out, "%s%lld.%06lld", v < 0 ? "-" : "", a / 1000000, a % 1000000);
    put(p, out);
}

/* Opens base URL + path through java.net.URL; null when unset or on any Java exception. */
static jobject open_path(JNIEnv *env, path_t *p) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                      "(Ljava/lang/String;)Ljava/lang/String;");
    jstring base = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
                                                           (*env)->NewStringUTF(env, "weather.data.baseUrl"));
    if ((*env)->ExceptionCheck(env) || base == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID concat = (*env)->GetMethodID(env, string, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring spec = (jstring) (*env)->CallObjectMethod(env, base, concat, (*env)->NewStringUTF(env, p->buf));
    jclass url = (*env)->FindClass(env, "java/net/URL");
    jmethodID init = (*env)->GetMethodID(env, url, "<init>", "(Ljava/lang/String;)V");
    jmethodID openStream = (*env)->GetMethodID(env, url, "openStream", "()Ljava/io/InputStream;");
    jobject u = (*env)->NewObject(env, url, init, spec);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    jobject in = (*env)->CallObjectMethod(env, u, openStream);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    return in;
}

/* <prefix><cityKey>?apikey=<apiKey>, the shape of every call keyed by an AccuWeather city. */
static jobject accu_keyed(JNIEnv *env, const char *prefix, jstring cityKey, jstring apiKey) {
    path_t p = {{0}, 0};
    put(&p, prefix);
    put_encoded(env, &p, cityKey);
    put(&p, "?apikey=");
    put_encoded(env, &p, apiKey);
    return open_path(env, &p);
}

/* <prefix>lat=..&lon=..&<keyName>=<apiKey> for the calls that take coordinates. */
static jobject by_position(JNIEnv *env, const char *prefix, jdouble lat, jdouble lon,
                           const char *keyName, jstring apiKey) {
    path_t p = {{0}, 0};
    put(&p, prefix);
    put(&p, "lat=");
    put_double(&p, lat);
    put(&p, "&lon=");
    put_double(&p, lon);
    if (keyName != NULL) {
        put(&p, "&");
        put(&p, keyName);
        put(&p, "=");
        put_encoded(env, &p, apiKey);
    }
    return open_path(env, &p);
}

JNIEXPORT jobject JNICALL Java_fenvaro_lib_weather_weather_1data_1api_Api_getAccuAlarms(
        JNIEnv *env, jclass cls, jstring url, jstring apiKey) {
    return accu_keyed(env, "accu/alarms/5day/", url, apiKey);
}

JNIEXPORT jobject JNICALL Java_fenvaro_lib_weather_weather_1data_1api_Api_getAccuAlerts(
        JNIEnv *env, jclass cls, jstring url, jstring apiKey) {
    return accu_keyed(env, "accu/alerts/", url, apiKey);
}

JNIEXPORT jobject JNICALL Java_fenvaro_lib_weather_weather_1data_1api_Api_getAccuTopCity(
        JNIEnv *env, jclass cls, jstring apiKey) {
    path_t p = {{0}, 0};
    put(&p, "accu/locations/topcities?apikey=");
    put_encoded(env, &p, apiKey);
    return open_path(env, &p);
}

JNIEXPORT jobject JNICALL Java_fenvaro_lib_weather_weather_1data_1api_Api_getAccuLocationKeyCity(
        JNIEnv *env, jclass cls, jstring apiKey, jstring dataLang) {
    path_t p = {{0}, 0};
    put(&p, "accu/locations/key/");
    put_encoded(env, &p, apiKey);
    put(&p, "?language=");
    put_encoded(env, &p, dataLang);
    return open_path(env, &p);
}

JNIEXPORT jobject JNICALL Java_fenvaro_lib_weather_weather_1data_1api_Api_getAccuKeywordCity(
        JNIEnv *env, jclass cls, jstring apiKey, jstring q) {
    path_t p = {{0}, 0};
    put(&p, "accu/locations/search?q=");
    put_encoded(env, &p, apiKey);
    put(&p, "&language=");
    put_encoded(env, &p, q);
    return open_path(env, &p);
}

JNIEXPORT jobject JNICALL Java_fenvaro_lib_weather_weather_1data_1api_Api_getAccuLocateCity(
        JNIEnv *env, jclass cls, jdouble latitude, jdouble longitude, jstring apiKey) {
    return by_position(env, "accu/locations/geoposition?", latitude, longitude, "apikey", apiKey);
}

JNIEXPORT jobject JNICALL Java_fenvaro_lib_weather_weather_1data_1api_Api_getAccuCloudMaps(
        JNIEnv *env, jclass cls, jstring url, jstring apiKey, jstring dataLang) {
    path_t p = {{0}, 0};
    put(&p, "accu/maps/satellite/");
    put_encoded(env, &p, url);
    put(&p, "?size=");
    put_encoded(env, &p, apiKey);
    put(&p, "&apikey=");
    put_encoded(env, &p, dataLang);
    return open_path(env, &p);
}

JNIEXPORT jobject JNICALL Java_fenvaro_lib_weather_weather_1data_1api_Api_getAccuIndices(
        JNIEnv *env, jclass cls, jstring url, jstring apiKey) {
    return accu_keyed(env, "accu/indices/5day/", url, apiKey);
}

JNIEXPORT jobject JNICALL Java_fenvaro_lib_weather_weather_1data_1api_Api_getAccuCurrentConditions(
        JNIEnv *env, jclass cls, jstring url, jstring apiKey) {
    return accu_keyed(env, "accu/currentconditions/", url, apiKey);
}

JNIEXPORT jobject JNICALL Java_fenvaro_lib_weather_weather_1data_1api_Api_getAccu10DayForecasts(
        JNIEnv *env, jclass cls, jstring url, jstring apiKey) {
    return accu_keyed(env, "accu/forecasts/10day/", url, apiKey);
}

JNIEXPORT jobject JNICALL Java_fenvaro_lib_weather_weather_1data_1api_Api_getAccu72HourForecasts(
        JNIEnv *env, jclass cls, jstring url, jstring apiKey) {
    return accu_keyed(env, "accu/forecasts/72hour/", url, apiKey);
}

JNIEXPORT jobject JNICALL Java_fenvaro_lib_weather_weather_1data_1api_Api_getWorldWeatherOnlineWeatherData(
        JNIEnv *env, jclass cls, jdouble latitude, jdouble longitude, jstring apiKey) {
    path_t p = {{0}, 0};
    put(&p, "wwo/weather?q=");
    put_double(&p, latitude);
    put(&p, ",");
    put_double(&p, longitude);
    put(&p, "&key=");
    put_encoded(env, &p, apiKey);
    return open_path(env, &p);
}

JNIEXPORT jobject JNICALL Java_fenvaro_lib_weather_weather_1data_1api_Api_getWeatherBitHourly(
        JNIEnv *env, jclass cls, jdouble latitude, jdouble longitude, jstring apiKey) {
    return by_position(env, "weatherbit/hourly?", latitude, longitude, "key", apiKey);
}

JNIEXPORT jobject JNICALL Java_fenvaro_lib_weather_weather_1data_1api_Api_getWeatherBitDaily(
        JNIEnv *env, jclass cls, jdouble latitude, jdouble longitude, jstring apiKey) {
    return by_position(env, "weatherbit/daily?", latitude, longitude, "key", apiKey);
}

JNIEXPORT jobject JNICALL Java_fenvaro_lib_weather_weather_1data_1api_Api_getWaqiAirQuality(
        JNIEnv *env, jclass cls, jdouble latitude, jdouble longitude) {
    return by_position(env, "waqi/feed?", latitude, longitude, NULL, NULL);
}
