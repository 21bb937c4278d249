package com.lordavo.financial.online.base;

import com.lordavo.financial.online.api.AsyncApi;
import com.lordavo.financial.online.api2.AsyncApiImpl;
import com.lordavo.financial.online.cache.BitmapCache;
import com.lordavo.financial.online.cache.ObjectCache;

public abstract class ServiceHolder {
    /**
     * These are resolved once, when the class first loads, so the beans must already be registered
     * with BeanRegistry by then.
     */
    protected static ObjectCache objectCache = (ObjectCache) BeanRegistry.getBean("objectCache");
    protected static BitmapCache imageCache = (BitmapCache) BeanRegistry.getBean("imageCache");
    protected static AsyncApi apiManager = (AsyncApiImpl) BeanRegistry.getBean("apiManager");

    public static AsyncApi getApiManager() {
        return apiManager;
    }
}
