/*
 * Launch screen that shows a splash ad before handing off to the main activity named by
 * Constants.MAIN_ACTIVITY. With no usable splash position ID it jumps straight on. Otherwise it
 * sizes the ad container, then shows a ready ad or requests one. The listener callbacks on this
 * activity show the ad once it is loaded and move on when no ad comes or the ad is dismissed.
 * onResume and onPause track canJump, and onDestroy releases the ad.
 */
package org.garlebex.topon.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashExListener;
import com.anythink.splashad.api.IATSplashEyeAd;

import java.util.HashMap;
import java.util.Map;

import org.garlebex.util.IOUtils;

public class SplashActivity extends Activity implements ATSplashExListener {
	
	ATSplashAd splashAd;
	FrameLayout container;
	boolean canJump;

	private int getResourceId(String type, String name){
		// Resolves a resource by name at run time; Android returns 0 when no such resource exists.
		return getResources().getIdentifier(name, type, getPackageName());
	}
	boolean hasHandleJump =false;

	private void startMainActivity(){
		Log.d("TopOnLog", "SplashActivity -> startMainActivity" );
		try {
			startActivity(new Intent(this, Class.forName(Constants.MAIN_ACTIVITY)));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}finally {
			// finish runs in finally, so the splash closes even when the main activity class
			// cannot be found and nothing is started.
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("TopOnLog", "SplashActivity -> onCreate" );
		// An empty ID or "0" means no splash placement, the same rule TopOnMediaManager applies to
		// the other ad types.
		if(IOUtils.isEmpty(Constants.SPLASH_POS_ID)||Constants.SPLASH_POS_ID.equals("0")){
			startMainActivity();
		}else{
			fetchAD();
		}

	}

	private void fetchAD(){
		Log.d("TopOnLog", "SplashActivity -> fetchAD");
		setContentView(getResourceId("layout", "splash_ad_show"));

		container = findViewById(getResourceId("id","splash_ad_container"));

		ViewGroup.LayoutParams mSplashContainerParams = container.getLayoutParams();
		mSplashContainerParams.width = this.getResources().getDisplayMetrics().widthPixels;//get screen widthpx
		// The ad takes the full screen width and 85% of the screen height, truncated: a 2400 px
		// tall screen gives 2040 px.
		mSplashContainerParams.height = (int) (this.getResources().getDisplayMetrics().heightPixels * 0.85);//get screen heightpx

		// 5000 ms timeout; passing this activity as the listener routes every load and show
		// callback to the methods below.
		splashAd = new ATSplashAd(this, Constants.SPLASH_POS_ID, null, this, 5000);//timeout
		Map<String, Object> localMap = new HashMap<>();
		localMap.put("key_width", mSplashContainerParams.width);
		localMap.put("key_height", mSplashContainerParams.height);
		splashAd.setLocalExtra(localMap);

		if (splashAd.isAdReady()) {
			Log.i("TopOnLog", "SplashAd is ready to show.");
			splashAd.show(this, container);//直接展示
		} else {
			Log.i("TopOnLog", "SplashAd isn't ready to show, start to request.");
			splashAd.loadAd();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// canJump is set true after each resume and false on each pause, so a resume starts the
		// main activity only if no pause came since the previous resume.
		if(canJump){ //是否可以跳转
			this.startMainActivity();
		}
		canJump = true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		canJump = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (splashAd != null) {//注销广告
			splashAd.onDestory();
		}
	}

	@Override
	public void onAdLoaded(boolean isTimeout) {//加载成功后展示
		Log.i("TopOnLog", "onAdLoaded---------"+"isTimeout:"+isTimeout);
		// Shows the ad even when isTimeout is true.
		splashAd.show(this, container);//show 指定的容器
	}

	@Override
	public void onNoAdError(AdError errorCode) {
		Log.i("TopOnLog", "onNoAdError---------:" + errorCode.getFullErrorInfo());
		// With no ad to show, the user goes straight to the main activity.
		startMainActivity();
	}

	@Override
	public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {
		Log.i("TopOnLog", "onDeeplinkCallback:" + atAdInfo.toString() + "--status:" + isSuccess);
	}

	@Override
	public void onAdLoadTimeout() {
		Log.i("TopOnLog", "onAdLoadTimeout---------");
		Toast.makeText(this, "onAdLoadTimeout", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
	}

	@Override
	public void onAdShow(ATAdInfo entity) {
		Log.i("TopOnLog", "onAdShow:\n"+entity.toString());
	}

	@Override
	public void onAdClick(ATAdInfo entity) {
		Log.i("TopOnLog", "onAdClick:\n"+entity.toString());
	}

	@Override
	public void onAdDismiss(ATAdInfo entity, IATSplashEyeAd splashEyeAd) {
		Log.i("TopOnLog", "onAdDismiss:\n" + entity.toString());
		// Dismissal is the normal path from a shown ad to the main activity.
		startMainActivity();
	}
}
