/*
 * Wraps one rewarded-video ad for a Unity game and relays its outcomes to Unity scripts. init
 * creates the ad for Constants.VIDEO_POS_ID, attaches a listener and starts a first load.
 * loadVideo later shows the ad if it is ready and loads it otherwise. The reward, close and
 * failure callbacks read the target object, method and id from ILBridge's static fields and, when
 * object and method are both set, send the id prefixed with videoSerialNum through sendMessage.
 * Closing an ad starts loading the next one.
 */
package org.garlebex.topon.media;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.garlebex.sharp.ILBridge;
import org.garlebex.util.IOUtils;

public class RewardVideoLoader {
    ATRewardVideoAd mRewardVideoAd; //无ui的广告，加载
	private static final int LOAD_TIME_OUT = 5 * 1000;
    /**
     * Prefix put in front of every message sent to Unity: with a reward id of "7" the message
     * becomes "0|7", and a null id still concatenates, giving "0|null".
     */
    private static String videoSerialNum= "0|";

    private Activity mActivity;
    private boolean isPlayOnLoad = false;
    public static String rewardFunction;
    public static String rewardObject;
    public static String rewardId;

    public static String rewardCloseFunction;
    public static String rewardCloseObject;
    public static String rewardCloseId;

    public static String rewardFailFunction;
    public static String rewardFailObject;
    public static String rewardFailId;

    public static void sendMessage(String objectName,String methodName,String params){
        try {
            Log.d("TopOnLog", "sendMessage to Unity: " +
                    "object=" + objectName + 
                    ", function=" + methodName + 
                    ", param="+params);
            // UnityPlayer is looked up by name at run time, so this class compiles without the
            // Unity library; if the class or method is missing, the exception is caught and only
            // its stack trace printed.
            Class<?> cls = Class.forName("com.unity3d.player.UnityPlayer");
            Method unitySendMessage = cls.getDeclaredMethod("UnitySendMessage",
                    String.class, String.class, String.class);
            // UnitySendMessage is static, hence the null receiver; object, method and parameter
            // are all passed as strings.
            unitySendMessage.invoke(null, objectName, methodName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void init(Activity activity) { //正常初始化加载
    	Log.d("TopOnLog", "RewardVideoLoader calling init()");
    	mActivity=activity;//获取activity

		try {
            mRewardVideoAd = new ATRewardVideoAd(mActivity, Constants.VIDEO_POS_ID);
            // Set once here, before the listener and the first load in preLoad.
            Map<String, Object> localExtra = new HashMap<>();//配置项
            localExtra.put("user_id", "test_userid_001");
            localExtra.put("user_custom_data", "test_userdata_001");

            mRewardVideoAd.setLocalExtra(localExtra);

            // The listener is attached before preLoad so the outcome of the first load reaches it.
            mRewardVideoAd.setAdListener(new ATRewardVideoExListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    Log.i("TopOnLog", "onRewardedVideoAdLoaded ");
                }

                @Override
                public void onDeeplinkCallback(ATAdInfo entity, boolean isSuccess) {
                    Log.i("TopOnLog", "onDeeplinkCallback:" + entity.toString() + "--status:" + isSuccess);
                }
                //下载确认
                @Override
                public void onDownloadConfirm(Context context, ATAdInfo entity, ATNetworkConfirmInfo networkInfo) {
                }
                //开始播放
                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                    Log.i("TopOnLog", "onRewardedVideoAdPlayStart:" + entity.toString());
                }
                //播放结束
                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                    Log.i("TopOnLog", "onRewardedVideoAdPlayEnd:" + entity.toString());
                }
                //播放失败，通知失败回调
                @Override
                public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
                    Log.i("TopOnLog", "onRewardedVideoAdPlayFailed error:" + errorCode.getFullErrorInfo());

                    // A playback failure sends the same message to the same target as a load
                    // failure, so Unity cannot tell the two apart from the message alone.
                    if (ILBridge.rewardFailObject!=null&&ILBridge.rewardFailFunction!=null){
                        String message=ILBridge.rewardFailId;
                        if(!IOUtils.isEmpty(videoSerialNum)){
                            message=videoSerialNum+message;
                        }
                        sendMessage(ILBridge.rewardFailObject,ILBridge.rewardFailFunction,message);
                    }

                }
                //点击
                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                    Log.i("TopOnLog", "onRewardedVideoAdPlayClicked:" + entity.toString());
                }
                //广告关闭，通知关闭回调
                @Override
                public void onRewardedVideoAdClosed(ATAdInfo entity) {
                    Log.i("TopOnLog", "onRewardedVideoAdClosed:" + entity.toString());
                    //重新加载
                    mRewardVideoAd.load();
                    if (ILBridge.rewardCloseObject!=null&&ILBridge.rewardCloseFunction!=null){
                        String message=ILBridge.rewardCloseId;
                        if(!IOUtils.isEmpty(videoSerialNum)){
                            message=videoSerialNum+message;
                        }
                        sendMessage(ILBridge.rewardCloseObject,ILBridge.rewardCloseFunction,message);
                    }

                }
                //奖励回调 回调标识id
                @Override
                public void onReward(ATAdInfo entity) {
                    Log.d("TopOnLog", "onReward:" + entity.toString());
                    // No reward is sent when either the object or the function name is null; the
                    // id itself may be null.
                    if (ILBridge.rewardObject!=null&&ILBridge.rewardFunction!=null){
                        String message=ILBridge.rewardId;
                        if(!IOUtils.isEmpty(videoSerialNum)){
                            message=videoSerialNum+message;
                        }
                        sendMessage(ILBridge.rewardObject,ILBridge.rewardFunction,message);
                    }
                }
                //加载失败，通知失败回调
                @Override
                public void onRewardedVideoAdFailed(AdError errorCode) {
                    Log.i("TopOnLog", "onRewardedVideoAdFailed error:" + errorCode.getFullErrorInfo());
                    if (ILBridge.rewardFailObject!=null&&ILBridge.rewardFailFunction!=null){
                        String message=ILBridge.rewardFailId;
                        if(!IOUtils.isEmpty(videoSerialNum)){
                            message=videoSerialNum+message;
                        }
                        sendMessage(ILBridge.rewardFailObject,ILBridge.rewardFailFunction,message);
                    }
                }
            });

            // The first load starts at init, so the ad may already be ready when loadVideo is
            // first called.
            preLoad();

        } catch (Exception e) {
			Log.e("TopOnLog", "RewardVideoLoader init error: ", e);
		}
	}

    //已加载则展示，否则开始加载
	public void loadVideo(){
		// Needs init to have created mRewardVideoAd first.
		Log.d("TopOnLog", "RewardVideoLoader -> loadVideo() start"+":"+mRewardVideoAd.isAdReady());
        if (mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.show(mActivity);
        }else{
            // When the ad is not ready, this only starts a load; onRewardedVideoAdLoaded just
            // logs, so loadVideo must be called again to show it.
            mRewardVideoAd.load();
        }
	}

    public void preLoad() {  //预先加载
    	Log.d("TopOnLog", "RewardVideoLoader calling preLoad()");
		try {
			// The null check covers init having failed before the ad object was made; any
			// exception from load is logged, not thrown.
			if(mRewardVideoAd!=null){
				mRewardVideoAd.load();
			}
        } catch (Exception e) {
            Log.e("TopOnLog", "RewardVideoLoader loadVideo error: ", e);
        }
	}
    
}
