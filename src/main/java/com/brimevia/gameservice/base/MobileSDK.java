/*
 * Gives the game one shared instance per service class and hands the app's start-up values to
 * MobileSDKInitalCache, where ActionClient reads the server address, so initWithAppAuth should run
 * before any service call.
 */
package com.brimevia.gameservice.base;

import com.brimevia.gameservice.common.cache.MobileSDKInitalCache;
import com.brimevia.gameservice.service.user.pojo.AppInitParam;

import java.util.HashMap;
import java.util.Map;

public class MobileSDK {
    /**
     * Only the synchronized getService touches this map, so two threads asking at once still get
     * the same instance.
     */
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static void initWithAppAuth(AppInitParam appInitParam) {
        MobileSDKInitalCache.getInstance().setAppInitParam(appInitParam);
    }

    /** One instance per service class, made with its no-arg constructor on first use. */
    public static synchronized <T> T getService(Class<T> serviceClass) {
        Object service = services.get(serviceClass);
        if (service == null) {
            try {
                service = serviceClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(serviceClass.getName(), e);
            }
            services.put(serviceClass, service);
        }
        return serviceClass.cast(service);
    }
}
