/*
 * Hands out shared helper objects by name: an image cache, the picture file cache beneath it, an
 * object cache and an API manager. Each is created on its first request and kept in a static map,
 * so later calls return the stored instance. The object cache reads the application context, so
 * setContext must run before that bean is first requested; a null context fails and comes back
 * wrapped in IllegalStateException naming the bean.
 */
package com.lordavo.financial.online.base;

import android.content.Context;

import com.lordavo.financial.online.api2.AsyncApiImpl;
import com.lordavo.financial.online.app.FinancialOnlineApp;
import com.lordavo.financial.online.cache.BitmapCache;
import com.lordavo.financial.online.cache.FileCache;
import com.lordavo.financial.online.cache.ObjectCache;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

public class BeanRegistry {
    private static Context appContext;
    private static Map<String, Object> beanCache = new Hashtable<>();

    // Lazily creates the named bean on first request and reuses it afterwards
    public static Object getBean(String beanName){
        try {
            if("imageCache".equals(beanName)){
                Object result = beanCache.get("imageCache");
                if(result==null){
                    // Goes through getBean so the image cache wraps the same stored file cache
                    // instance that other callers get, creating it first if needed.
                    FileCache picFileCache = (FileCache) getBean("picFileCache");
                    BitmapCache bitmapCache = new BitmapCache(picFileCache);
                    beanCache.put("imageCache",bitmapCache);
                    result = bitmapCache;
                }
                return result;
            }else if("picFileCache".equals(beanName)){
                Object result = beanCache.get("picFileCache");
                if(result==null){
                    // Uses the app-wide picture directory as it stands when this bean is first
                    // requested.
                    result = new FileCache(FinancialOnlineApp.picDir);
                    beanCache.put("picFileCache",result);
                }
                return result;
            }else if("objectCache".equals(beanName)){
                Object result = beanCache.get("objectCache");
                if(result==null){
                    // The cache lives in an "obj/" subfolder of the app cache directory.
                    String cacheDirPath=appContext.getCacheDir()+ File.separator+"obj/";
                    result = new ObjectCache(cacheDirPath);
                    beanCache.put("objectCache",result);
                }
                return result;
            }else if("apiManager".equals(beanName)){
                Object result = beanCache.get("apiManager");
                if(result==null){
                    result = new AsyncApiImpl();
                    beanCache.put("apiManager",result);
                }
                return result;
            }

        }catch (Exception e){
            e.printStackTrace();
            throw new IllegalStateException("Bean名称:"+beanName, e);
        }
        // Reached only when the name matches none of the four branches, which includes a null
        // name.
        throw new UnsupportedClassVersionError("Bean名称:"+beanName);
    }

    public static void setContext(Context context){
        appContext=context;
    }
}
