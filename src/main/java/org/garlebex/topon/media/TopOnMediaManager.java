/*
 * Static entry point the rest of the app uses to drive TopOn ads. initContext starts the SDK with
 * the app ID and key and records the device's Android ID in ILBridge. initLoader stores the
 * activity and initialises only the loaders whose position IDs are configured. The other methods
 * forward to one shared loader per ad type, so their calls rely on initLoader having run for that
 * type.
 */
package org.garlebex.topon.media;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.DeviceInfoCallback;

import java.util.HashMap;

import org.json.JSONObject;
import org.garlebex.sharp.ILBridge;
import org.garlebex.util.IOUtils;
import org.garlebex.resfix.ResFix;

public class TopOnMediaManager {
    public static Activity mActivity;

	private static boolean IS_INIT = false;

    private static Context appContext;
    
    public final static String TAG = "TopOnLog";

    private static FrameLayout bannerContainer;
    public static BannerLoader bannerLoader= new BannerLoader();
    public static InterstitialLoader interstitialLoader= new InterstitialLoader();
    public static NativeLoader nativeLoader= new NativeLoader();
    public static HashMap<Integer,RewardVideoLoader> arrRewardVideoLoader=new HashMap<Integer,RewardVideoLoader>();
    public static RewardVideoLoader rewardVideoLoader= new RewardVideoLoader();

    public static int dip2px(Context context, float dpValue) {
    	final float scale = context.getResources().getDisplayMetrics().density;
    	// Rounds to the nearest pixel: 30 dp at density 1.5 gives 45 + 0.5 = 45.5, truncated to
    	// 45.
    	return (int) (dpValue * scale + 0.5f);
    }

    public static int getResourceId(String type, String name){
        // Needs both mActivity from initLoader and appContext from initContext; returns 0 when the
        // name is not found.
        return mActivity.getResources().getIdentifier(name, type, appContext.getPackageName());
    }

    public static void init(){

    }

    public static void hideBanner(){
        bannerLoader.hide();
    }

    public static void loadBanner(){
        bannerLoader.load(true);
    }

    public static void loadBanner(boolean show){
        bannerLoader.load(show);
    }


    public static void loadInter(){
        interstitialLoader.load();
    }
    public static void showInter(){
        // Only sets the soft-input state of mActivity's window to hidden; no loader is called.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public static void loadNative(){
        nativeLoader.load();
    }


    public static void loadVideo(){
        rewardVideoLoader.loadVideo();
    }
    //传入的id不参与选择，始终使用同一个激励视频加载器
    public static void loadVideo(int id){
        rewardVideoLoader.loadVideo();
    }

    //设置context并初始化SDK
    public static void initContext(Context context){
        Log.d(TAG, "Log onApplicationCreate");
        appContext = context; 
        try {
            ATSDK.setNetworkLogDebug(false);
            Log.i(TAG, "TopOn SDK version: " + ATSDK.getSDKVersionName());
            ATSDK.integrationChecking(appContext);     

            ATSDK.init(appContext, Constants.APP_ID, Constants.APP_KEY);
            // IS_INIT becomes true only if ATSDK.init returned without throwing; any failure is
            // caught and logged below.
            IS_INIT = true;           
            //获取设备信息，取出AndroidID
            ATSDK.testModeDeviceInfo(appContext, new DeviceInfoCallback() {
                @Override
                public void deviceInfo(String s) {
                    try{
                        // The callback string is parsed as JSON; if parsing fails or AndroidID is
                        // absent, the exception is swallowed, ILBridge.androidId keeps its earlier
                        // value, and the raw string is still logged.
                        JSONObject jsonObject = new JSONObject(s);
                        String androidId= jsonObject.getString("AndroidID");
                        Log.i(TAG, "androidId: "+androidId);
                        ILBridge.androidId = androidId;
                    }catch (Exception e){

                    }
                    Log.i(TAG, "deviceInfo: "+s);          
                }                                  

            });
        } catch (Exception e) {
            Log.d(TAG, "onApplicationCreate ATSDKError", e);
        }                                   
    	
    }
    //按已配置的广告位初始化各加载器
    public static void initLoader(Activity activity){
		Log.d(TAG, "TopOnMediaManager -> calling onActivityCreate()");
		mActivity =activity;
		// ResFix gets the activity so the loaders can resolve resources by name during their own
		// init.
		ResFix.setContext(mActivity);
		// Each loader is initialised only when its position ID is non-empty and not "0"; the
		// others stay uninitialised.
		if (!(IOUtils.isEmpty(Constants.BANNER_POS_ID) || Constants.BANNER_POS_ID.equals("0"))){//BANNER
            bannerLoader.init(mActivity);
        }

        if (!(IOUtils.isEmpty(Constants.INTER_POS_ID) || Constants.INTER_POS_ID.equals("0"))){//INTER
            interstitialLoader.init(mActivity);
        }

        if (!(IOUtils.isEmpty(Constants.VIDEO_POS_ID) || Constants.VIDEO_POS_ID.equals("0"))){//VIDEO
            // Only the single rewardVideoLoader is initialised here, the same one both loadVideo
            // overloads use.
            rewardVideoLoader.init(mActivity);
            Log.d(TAG, "TopOnMediaManager -> find many rewardloader");
        }

        if (!(IOUtils.isEmpty(Constants.NATIVE_POS_ID) || Constants.NATIVE_POS_ID.equals("0"))){//NATIVE
            nativeLoader.init(mActivity);
        }
    }

    
    public static void onActivityPause(Activity activity){
        Log.d(TAG, "onActivityPause");
         if(!IS_INIT){
        }
    }
    public static void onActivityResume(Activity activity){
      Log.d(TAG, "onActivityResume");
      if(!IS_INIT){
        }
    }
    public static void onActivityDestroy(Activity activity){
    Log.d(TAG, "onActivityDestroy");
    }
    
    
    
}
