/*
 * Sets up the game process at startup: it registers deep-link and push callbacks with the Rocket
 * SDK, fixes a max aspect ratio in the manifest metadata, removes stale downloaded resources and
 * starts SDK initialization. Deep-link values wait in a static field until the SDK is initialized
 * and a user is logged in. The static isGsdkInit flag is set asynchronously, once a non-empty
 * device ID exists. The lifecycle observer keeps a static foreground flag that other classes read
 * through isAppInForeground and isAppInBackground.
 */
package com.evrivel.unreal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.appsflyer.api.AppsFlyerDeepLinkCallback;
import com.bytedance.ttgame.module.appsflyer.api.IAppsFlyerService;
import com.bytedance.ttgame.module.push.api.IPushCallback;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.push.api.PushInfo;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.RocketApplication;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.evrivel.unreal.network.NetworkChangedManager;

import java.io.File;
import java.util.Date;
import java.util.Map;

public class GameApplication extends RocketApplication implements LifecycleObserver {
	public static final String mUnrealVersionPatcherName = "Version/version.txt";
	private static final Logger Log = new Logger("UE", "GameApp");
	private static boolean isForeground = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// A deep link is handed to native code right away only when the SDK is initialized and
		// logged in, and the field is then cleared; otherwise the value stays in mAfDeepLinkUrl. A
		// missing deep_link_value is stored as an empty string, not null.
		Rocket.getInstance().getComponent(IAppsFlyerService.class).setAFDeepLinkDataCallback(new AppsFlyerDeepLinkCallback() {
			@Override
			public void onAppsFlyerDeepLinking(Map<String, String> data) {
                Log.verbose("AFDeepLinkCallback data="+data.toString());
                mAfDeepLinkUrl = data.get("deep_link_value");
                if(mAfDeepLinkUrl==null){
                    mAfDeepLinkUrl = "";
                }
                if(isGsdkInit && Rocket.getInstance().isLogin()){
                    Log.verbose("AFDeepLinkCallback hadlogin to callback");
                    NativeCallBack.OnGetDeepLink(mAfDeepLinkUrl);
                    mAfDeepLinkUrl = "";
                }
            }
		});

		// A failed lookup only prints the stack trace, leaves this null and reaches the throw
		// below, which aborts onCreate.
		ApplicationInfo applicationInfo = null;
		try {
			// get meta in AndroidManifest.xml
			applicationInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// must be not null
		if (applicationInfo == null) {
			throw new IllegalArgumentException(" get application info = null ");
		}
		// set max aspect ratio
		if (!applicationInfo.metaData.containsKey("android.max_aspect")){
			// Defaults to 2.1 unless the manifest sets com.evrivel.unreal.max_aspect.
			float UEMaxAspec = 2.1f;
			if (applicationInfo.metaData.containsKey("com.evrivel.unreal.max_aspect")){
				UEMaxAspec = applicationInfo.metaData.getFloat("com.evrivel.unreal.max_aspect");
			}
			Log.verbose("android.max_aspect will set "+ UEMaxAspec);
			applicationInfo.metaData.putFloat("android.max_aspect",UEMaxAspec);
		}
		Context appContext = this;
		Rocket.getInstance().getComponent(IPushService.class).addPushCallback(new IPushCallback() {
			@Override
			public void onReceivedPush(PushInfo pushInfo) {
				Log.verbose("msgpush onReceivedPush url="+pushInfo.getOpenUrl()+",ext="+pushInfo.getExt());

				if (GameActivity.Get()==null){
					Intent openUEGameContent = new Intent(appContext, SplashActivity.class);
					openUEGameContent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					appContext.startActivity(openUEGameContent);
					Log.verbose("msgpush GameApplication oncreate gameactivity is null, run splash");
				}else{
					Intent openUEGameContent = new Intent(appContext, GameActivity.class);
					openUEGameContent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					appContext.startActivity(openUEGameContent);
					Log.verbose("msgpush GameApplication oncreate gameactivity is runing");

					String mUrl = pushInfo.getOpenUrl();
					if (mUrl!=null && mUrl.toLowerCase().startsWith("http"))GameActivity.OpenUrlBySDk("", pushInfo.getOpenUrl(),"");
				}

			}
		});
		// Stale update resources are cleared before SDK init and network monitoring start.
		CheckUpdatePath();
		InitGsdk();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
		NetworkChangedManager.getInstance().initNetworkCallback(this);

	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * ProcessLifecycleOwner sends ON_START and ON_STOP for the whole process, not for each
	 * activity, so isForeground stays false until the first activity starts.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	void onEnterForeground() {
	Log.verbose("App in foreground");
	isForeground = true;
	}
	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	void onEnterBackground() {
	Log.verbose("App in background");
	isForeground = false;
	}

	public static boolean isAppInForeground() {
		return isForeground;
	}
	public static boolean isAppInBackground() {
		return !isForeground;
	}
	/**
	 * Holds a deep link that has not yet been delivered; an empty string means none is pending.
	 */
	public static String mAfDeepLinkUrl ="";
	/**
	 * Becomes true only after init succeeds and a non-empty device ID is available; it is never
	 * reset to false.
	 */
	public static boolean isGsdkInit = false;

	/**
	 * Children are deleted before their directory because File.delete fails on a non-empty
	 * directory. The result is true whenever the file existed, even if a delete call failed.
	 */
	public static boolean DeleteFile(File delFile) {
		if (delFile != null && delFile.exists()) {
			if (delFile.isDirectory()) {
				File subFiles[] = delFile.listFiles();
				for (File file : subFiles) {
					DeleteFile(file);
				}
			}
			delFile.delete();
			return true;
		}
		return false;
	}
	/**
	 * Returns false when the path does not exist, without calling the File overload.
	 */
	public  static boolean DeleteFile(String delString) {
		File delfile = new File(delString);
		if (delfile.exists()) {
			return DeleteFile(delfile);
		}
		return false;
	}
	// deletes the downloaded update resources when the installed apk is newer than them
	private void CheckUpdatePath(){
		// Prefers the external files directory and falls back to internal storage when it is
		// missing. The marker file is then, for example, <dir>/Res/Version/version.txt.
		File extFileDir = getExternalFilesDir(null);
		String UpdatePackPath;
		if (extFileDir != null && extFileDir.exists()) {
			UpdatePackPath = extFileDir.getAbsolutePath() + "/Res/";
		} else {
			UpdatePackPath = getFilesDir().getAbsolutePath() + "/Res/";
		}
		File mVersionFile = new File(UpdatePackPath + mUnrealVersionPatcherName);
		if (!mVersionFile.exists()){
			Log.verbose("[update]apkpath VersionFile not exist, new install user"+UpdatePackPath+mUnrealVersionPatcherName);
			return;
		}
		String mPkgPath = getPackageCodePath();
		Log.verbose("[update]apkpath getPackageCodePath:"+mPkgPath);
		File mApkFile = new File(mPkgPath);
		// Compares modification times in milliseconds. An APK installed after the last resource
		// download removes the whole Res folder, while equal times keep it.
		if (mApkFile.lastModified() > mVersionFile.lastModified()){
			Log.verbose("[update]apk is new version,delete update  Res apk="+ new Date(mApkFile.lastModified()).toString() + ",version.txt="+ new Date(mVersionFile.lastModified()).toString());
			DeleteFile(UpdatePackPath);
			return;
		}
		Log.verbose("[update]apk is old than version,donot delete update Res apk="+ new Date(mApkFile.lastModified()).toString() + ",version.txt="+ new Date(mVersionFile.lastModified()).toString());
	}

    /**
     * Reports step "2" before init and step "3" on success. onFailed only logs, so isGsdkInit
     * stays false.
     */
    private void InitGsdk(){
        GameActivity.SdkReport("guide_flow", "gsdk_init_start", "2","");
        Rocket.getInstance().init(this, new InitCallback() {
            @Override
            public void onSuccess(InitResult initResult) {
                String newDid = Rocket.getInstance().getDeviceID(GameApplication.this);
                // With no device ID yet, a local broadcast receiver waits for the device-info
                // update and sets isGsdkInit once an ID appears. "gsdk_init_success" is still
                // reported at once.
                if (!TextUtils.isEmpty(newDid)) {
                    Log.debug("[sdk]GameApplication init gsdk success " + newDid);
                    isGsdkInit = true;
                } else {
					Log.debug("[sdk]GameApplication init gsdk success, but no did ");
					LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(GameApplication.this);
					IntentFilter intentFilter = new IntentFilter();
					intentFilter.addAction("GSDK_deviceInfo_update_notification");
					localBroadcastManager.registerReceiver(new BroadcastReceiver() {
						@Override
						public void onReceive(Context context, Intent intent) {
							Log.debug("[sdk]GameApplication init gsdk");
							String newDid = Rocket.getInstance().getDeviceID(GameApplication.this);
							if (!TextUtils.isEmpty(newDid)){
								Log.debug("[sdk]GameApplication init gsdk onReceive " + newDid);
								isGsdkInit = true;
							}
						}
					}, intentFilter);
				}
				GameActivity.SdkReport("guide_flow", "gsdk_init_success", "3", "");
			}
            @Override
            public void onFailed(GSDKError gsdkError) {
                Log.debug("[sdk]GameApplication init gsdk failed ");
			}
		});
	}
}
