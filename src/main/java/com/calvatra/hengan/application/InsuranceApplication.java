/*
 * Sets up process-wide services once when the app process starts: image picker and ImageLoader
 * defaults, X5 web kernel preloading, a saved start time, Baidu statistics, JPush, Bugly crash
 * reporting and a screenshot watcher. The screenshot content observer is registered when an
 * activity starts and unregistered once the number of started activities falls to zero. A detected
 * screenshot opens SnapShotEditActivity with the file path. Activities are kept in a static list
 * from creation to destruction. getContext hands out the application instance stored at the start
 * of onCreate.
 */
package com.calvatra.hengan.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.Utils;
import com.calvatra.hengan.screenShot.ContentObserverUtil;
import com.calvatra.hengan.screenShot.ISnapShotCallBack;
import com.calvatra.hengan.screenShot.SnapShotEditActivity;
import com.calvatra.hengan.service.InsuranceService;
import com.calvatra.hengan.util.AndroidKit;
import com.calvatra.hengan.util.DebugLog;
import com.calvatra.hengan.util.PicassoImageLoader;
import com.calvatra.hengan.util.PreferenceKit;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class InsuranceApplication extends MultiDexApplication {

	/**
	 * Holds each activity from onActivityCreated until onActivityDestroyed, in creation order.
	 */
	public static final List<Activity> activityList = new ArrayList<Activity>();
	/**
	 * Started minus stopped activities; zero means no activity is visible.
	 */
	private int countActivity = 0;
	/**
	 * Keeps register from being called again while the observer is already registered.
	 */
	private boolean hasRegister;

	/**
	 * Null until onCreate runs.
	 */
	private static Context mApplicationContext;

	public static Context getContext() {
		return mApplicationContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so getContext returns the application for every later startup step.
		mApplicationContext = this;
		Utils.init(this);
		//初始化图片选择
		initImagePicker();
		//初始化ImageLoader
		initImageLoader();

		//初始化调用X5WebView内核
		initTbs();

		saveStartTime();

		//百度统计
		StatService.autoTrace(this,true,true);
		//极光推送
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

		// The callback runs with the application as context, so NEW_TASK is needed to start an
		// activity outside any existing task.
		ContentObserverUtil.getInstance().init(getContentResolver(), new ISnapShotCallBack() {
			@Override
			public void snapShotTaken(String path) {
				Intent it = new Intent(getApplicationContext(), SnapShotEditActivity.class);
				it.putExtra("snap_shot_path_key", path);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
			}
		});

		registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityStarted(Activity activity) {
				// Example: A starts (count 1, observer registered), B starts (count 2, no second
				// register), A stops (1), B stops (0, unregistered).
				countActivity++;
				if(!hasRegister){
					ContentObserverUtil.getInstance().register();
					hasRegister = true;
				}
			}

			@Override
			public void onActivityStopped(Activity activity) {
				countActivity--;
				// Less-or-equal also catches a count that went negative from unbalanced callbacks.
				if (countActivity <= 0) {
					if (ContentObserverUtil.getInstance() != null) {
						ContentObserverUtil.getInstance().unRegister();
						hasRegister = false;
					}
				}
			}

			@Override public void onActivityPaused(Activity activity) {}
			@Override public void onActivityResumed(Activity activity) {}
			@Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
			@Override public void onActivityDestroyed(Activity activity) { activityList.remove(activity); }
			@Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { activityList.add(activity); }
		});
	}

	/**
	 * Stored as local time text, e.g. 2020-01-01 08:30:00, overwriting the value from the previous
	 * launch.
	 */
	private void saveStartTime() {
		long appStartTime = System.currentTimeMillis();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(new Date(appStartTime));
		PreferenceKit.setSharedPreference(this, "hrinsurance_common", "app_start_time", dateString);
	}

	private void initImagePicker() {
		ImagePicker imagePicker = ImagePicker.getInstance();
		imagePicker.setImageLoader(new PicassoImageLoader());   //设置图片加载器
		imagePicker.setShowCamera(true);  //显示拍照按钮
		imagePicker.setMultiMode(false);
		imagePicker.setCrop(true);        //允许裁剪（单选才有效）
		imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
		// The 320 by 200 dp crop frame is converted to pixels for the current screen density.
		imagePicker.setFocusWidth(AndroidKit.dp2px(320));   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
		imagePicker.setFocusHeight(AndroidKit.dp2px(200));  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
	}

	/**
	 * 预加载x5内核
	 */
	private void initTbs() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("use_speedy_classloader", true);
		map.put("use_dexloader_service", false);
		QbSdk.initTbsSettings(map);
		// Reset to false here and set true once the view init callback fires, whether arg0 reports
		// success or fallback to the system kernel.
		InsuranceService.setX5Ready(false);
		QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
		    @Override
		    public void onViewInitFinished(boolean arg0) {
		        //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
				InsuranceService.setX5Ready(true);
		        DebugLog.d("onViewInitFinished is " + arg0);
		    }

		    @Override
		    public void onCoreInitFinished() {
				DebugLog.d("onCoreInitFinished");
		    }

		});
		// Lets the X5 kernel download over mobile data as well as WiFi.
		QbSdk.setDownloadWithoutWifi(true);
	}

	/**
	 * setting ImageLoader
	 */
	private void initImageLoader() {
		// Weak references let the garbage collector drop cached bitmaps under memory pressure; ten
		// threads load images in parallel.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(10)
				.memoryCacheExtraOptions(720, 1280) //memory cache只缓存在当前屏幕显示范围内的小图，如果图片没有进入该范围，不缓存
				.denyCacheImageMultipleSizesInMemory() //防止在memory缓存中由于大小不一致而导致的重复下载。
				.memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(getDefaultDisplayOption())
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * ARGB_8888 keeps full colour at four bytes per pixel.
	 */
	private DisplayImageOptions getDefaultDisplayOption() {
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer()).build();
	}


}
