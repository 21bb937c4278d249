/*
 * Application subclass that sets up process-wide state once at startup. It first resolves and
 * creates the storage directories, then initializes the component manager, the image loader and
 * its shared display options, the bean registry context, the activity stack, the map SDK and
 * analytics. Its results live in public static fields (context, displayOptions, screenResolution
 * and the directory paths) that other code reads after onCreate has run. ActivityStack.init has to
 * run here before any BaseActivity pushes itself onto the stack.
 */
package com.lordavo.financial.online.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;

import com.baidu.mapapi.SDKInitializer;
import com.umeng.analytics.MobclickAgent;
import com.lordavo.financial.online.base.BeanRegistry;
import com.lordavo.financial.online.c.AppComponentManager;
import com.lordavo.financial.online.util.Logger;
import com.lordavo.financial.online.util.ScreenUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

public class FinancialOnlineApp extends MultiDexApplication {
    private static final String TAG = FinancialOnlineApp.class.getSimpleName();

    /**
     * Null until onCreate assigns it, so code running before the application is created cannot use
     * it.
     */
    public static Context context;// App全局context
    public static DisplayImageOptions displayOptions;
    public static String screenResolution;
    /**
     * Relative until createAppDirectories runs; it becomes absolute under external storage only
     * when storage is mounted, and otherwise stays relative.
     */
    public static String appDir = "DnjTek/FinancialOnline"; // SD卡上的一个主目录
    /**
     * These initial values have no trailing separator; createAppDirectories rebuilds all three
     * from the resolved appDir with a trailing File.separator.
     */
    public static String picDir = appDir + "/pic";
    public static String videoDir = appDir + "/video";
    public static String audioDir = appDir + "/audio";

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // 创建项目目录
        createAppDirectories();
        // 初始化全局单例实例
        AppComponentManager.getInstance().init(this);
        // 初始化ImageLoader客户端
        initImageLoader(getApplicationContext());
        initDisplayOptions();
        // 初始化参数注册实例
        BeanRegistry.setContext(this);
        // 初始化本地Activity管理堆栈
        ActivityStack.init(getApplicationContext());
        // 初始化百度地图sdk
        SDKInitializer.initialize(this);
        // The resolution string puts height first: a display 1080 pixels wide and 1920 tall gives
        // "1920x1080".
        DisplayMetrics dm = ScreenUtils.getDisplayMetrics(this);
        // 屏幕分辨率
        screenResolution = dm.heightPixels + "x" + dm.widthPixels;
        // 初始化友盟统计接口
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setDebugMode(true);
        MobclickAgent.enableEncrypt(true);
    }

    /**
     * 初始化ImageLoader客户端
     */
    private void initImageLoader(Context context) {
        // Decoded images in memory are capped at 480x800, and four download threads run at
        // priority 3 with tasks taken in FIFO order. The disk cache is bounded by both 50 MB and
        // 100 files, with file names hashed by MD5. Downloads use a 10 s connect timeout and a 30
        // s read timeout.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(4)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache(5 * 1024 * 1024))
                .memoryCacheSize(4 * 1024 * 1024) // 4Mb
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .diskCacheFileCount(100)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(context, 10000, 30000))
                .writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    private void initDisplayOptions() {
        // Shared options for display calls: images are cached in memory and on disk, EXIF
        // orientation is applied, each image is scaled to exactly fill the target size, and
        // bitmaps are decoded as RGB_565 (2 bytes per pixel, no alpha).
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();
    }

    /**
     * 创建项目目录
     */
    private void createAppDirectories() {
        // Stays true when every directory already exists, since mkdirs only runs for the ones that
        // are missing.
        boolean isMkdirSuccess = true;
        // With storage mounted, appDir becomes <external root>/DnjTek/FinancialOnline; otherwise
        // the relative path is used as it is.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            appDir = new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append(appDir).toString();
        }
        try {
            File appDirFile = new File(appDir);
            if (!appDirFile.exists()) {
                isMkdirSuccess = appDirFile.mkdirs();
            }
            // Each subdirectory path is built from the resolved appDir and ends with a separator,
            // for example appDir + "/pic/".
            picDir = appDir + File.separator + "pic" + File.separator;
            File picDirFile = new File(picDir);
            if (!picDirFile.exists()) {
                isMkdirSuccess = picDirFile.mkdirs();
            }

            videoDir = appDir + File.separator + "video" + File.separator;
            File videoDirFile = new File(videoDir);
            if (!videoDirFile.exists()) {
                isMkdirSuccess = videoDirFile.mkdirs();
            }
            audioDir = appDir + File.separator + "audio" + File.separator;
            File audioDirFile = new File(audioDir);
            if (!audioDirFile.exists()) {
                isMkdirSuccess = audioDirFile.mkdirs();
            }
            // 如果创建目录失败，则打印
            if (!isMkdirSuccess) Logger.log(TAG, "create folder failed!");
        } catch (Exception e) {
            // Any exception from the file calls is only printed, so app startup continues without
            // the directories.
            e.printStackTrace();
        }
    }
}
