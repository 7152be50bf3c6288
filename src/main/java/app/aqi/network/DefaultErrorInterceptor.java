/*
 * Concrete HandleErrorInterceptor with no overrides, which ApiClient registers as a network
 * interceptor.
 */
package app.aqi.network;

public class DefaultErrorInterceptor extends HandleErrorInterceptor {
}
