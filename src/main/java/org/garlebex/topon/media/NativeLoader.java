/*
 * Shows a native ad inside views inflated onto the activity's decor view. init stores the
 * activity, sizes the native container and inflates the layout on the UI thread. load then builds
 * the renderer, the close button and an ATNative request whose load callback calls showAd. showAd
 * binds the ad into a reused ATNativeAdView placed in the ad_container view and destroys the
 * previous NativeAd. hide removes the whole inflated root from the decor view; init must run
 * before load, since every step reads mActivity.
 */
package org.garlebex.topon.media;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;

import java.util.HashMap;
import java.util.Map;

import org.garlebex.resfix.ResFix;

public class NativeLoader {
	
	/**
	 * Built in init with nativeWidth as its width in raw pixels (500 px, not converted from dp)
	 * and centred; setLayout applies it to nativeContainer.
	 */
	LinearLayout.LayoutParams layoutParams;
	
	/**
	 * The ad currently bound to anyThinkNativeAdView, kept so it can be destroyed when the next
	 * one arrives.
	 */
	private NativeAd mNativeAd;
	private FrameLayout nativeContainer;
	private LinearLayout rootContainer;

	private static int nativeWidth = 500;
	private static int nativeHeight = 340;
	private static int mPaddingSize = 10;

	int mCurrentSelectIndex;
	
	//初始化activity
	private Activity mActivity;
	
	private ATNative atNatives;
	/**
	 * Created on the first load and reused for every later ad, so its padding and its parent carry
	 * over between requests.
	 */
	private ATNativeAdView anyThinkNativeAdView;
	private NativeAdsRender anyThinkRender;

	//获取当前布局容器
    ViewGroup getDecorView(){
       // Cast to ViewGroup so the ad layout can be inflated into it and later removed from it.
       return (ViewGroup)mActivity.getWindow().getDecorView();
    }
    
    //dp转px
    public int dip2px(float dpValue) {
    	  final float scale = mActivity.getResources().getDisplayMetrics().density;
    	  // Adds 0.5 before truncating, so the result rounds to the nearest pixel: at density
    	  // 2.75, 10 dp gives 27.5 + 0.5 = 28.
    	  return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 	初始化布局
     * @param activity
     */
	public void init(Activity activity) {
        Log.d("TopOnLog", "NativeLoader calling init(Activity)"+", NATIVE_POSITION_ID="+Constants.NATIVE_POS_ID);
		mActivity=activity;
		layoutParams=new LinearLayout.LayoutParams(nativeWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		// ResFix resolves layout and id names against this context, so it has to be set before
		// setLayout looks them up.
		ResFix.setContext(mActivity);
		setLayout();
        
	}
	
	
	//在DecorView上加载原生广告布局
	private void setLayout(){
		// Inflation and lookup are posted to the UI thread, so rootContainer and nativeContainer
		// are set only once that runnable runs, not when init returns.
		mActivity.runOnUiThread(new Runnable() {
            public void run() {
            	// Passing the decor view as root attaches the inflated layout to it, which is why
            	// findViewById on the activity then finds root_container.
            	LayoutInflater.from(mActivity).inflate(
						ResFix.getResourceLayout("activity_native"), getDecorView());
				rootContainer = mActivity
						.findViewById(ResFix.getResourceId("root_container"));
				nativeContainer = mActivity
						.findViewById(ResFix.getResourceId("native_container"));
				nativeContainer.setLayoutParams(layoutParams);
            }
        });
	}


	//创建原生广告加载器并发起请求
	protected void load() {
		// Creates the shared close button before the renderer receives it; repeated loads reuse
		// the same view.
		initCloseView();
		
		
		int space = dip2px(10);//border size
		
		//获取图片宽度=宽度-内间距(左右间距)
		int height = dip2px(340);
		int target_width = mActivity.getResources().getDisplayMetrics().widthPixels;
		// Example at density 3 on a 1080 px wide screen: space is 30, so the width sent is 1080 -
		// 60 = 1020 px and the height 1020 - 60 = 960 px.
		int mNativeLoadingViewWidth = target_width - space*2;
		//获取高度=总高度-间距
		int mNativeLoadingViewHeight = height - space*2  ;

		anyThinkRender = new NativeAdsRender(mActivity);
		anyThinkRender.setCloseView(mCloseView);
		
		// 媒体载体
		atNatives = new ATNative(mActivity, Constants.NATIVE_POS_ID, new ATNativeNetworkListener() {
			@Override
			public void onNativeAdLoaded() {
				Log.i("TopOnLog", "onNativeAdLoaded load success...");
				showAd();
			}

			@Override
			public void onNativeAdLoadFail(AdError adError) {
                Log.e("TopOnLog", "onNativeAdLoadFail, " + adError.getFullErrorInfo());
			}
		});
		
		if(anyThinkNativeAdView==null){
			anyThinkNativeAdView = new ATNativeAdView(mActivity);
		}

		Map<String, Object> localExtraMap = new HashMap<>();
		localExtraMap.put("key_width", mNativeLoadingViewWidth);
		localExtraMap.put("key_height", mNativeLoadingViewHeight);
		// The computed sizes go to the request as local extras under key_width and key_height
		// before makeAdRequest is called.
		atNatives.setLocalExtra(localExtraMap);

		atNatives.makeAdRequest();
		// The padding insets the rendered ad by space on every side and stays on the reused view.
		anyThinkNativeAdView.setPadding(space, space, space, space);//通用间距

	}
			//展示已加载的原生广告
		private void showAd() {
			int height = dip2px(340);

			// Reads the ad made available by the finished request; null means nothing is cached,
			// and only a log follows.
			NativeAd nativeAd = atNatives.getNativeAd();
			if (nativeAd != null) {
				if (anyThinkNativeAdView!= null) {//对大控件处理
					// Clearing the children also detaches mCloseView from the previous render, so
					// it can be added again below without already having a parent.
					anyThinkNativeAdView.removeAllViews();
					// The view is attached only when it has no parent: the first time, or after
					// the close button removed it. Its size is the full screen width by 340 dp.
					if (anyThinkNativeAdView.getParent() == null) {
						int width = mActivity.getResources().getDisplayMetrics().widthPixels;
						((FrameLayout)mActivity.findViewById(ResFix.getResourceId( "ad_container"))).addView(anyThinkNativeAdView, new FrameLayout.LayoutParams(width, height));
					}
				}

				if (mNativeAd != null) {
					// Releases the previous ad before the field is replaced.
					mNativeAd.destory();
				}

				mNativeAd = nativeAd;

				mNativeAd.setNativeEventListener(new ATNativeEventExListener() {
					@Override
					public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
						Log.i("TopOnLog", "native ad onAdImpressed:\n" + entity.toString());
					}

					@Override
					public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
						Log.i("TopOnLog", "native ad onAdClicked:\n" + entity.toString());
					}

					@Override
					public void onAdVideoStart(ATNativeAdView view) {
						Log.i("TopOnLog", "native ad onAdVideoStart");
					}

					@Override
					public void onAdVideoEnd(ATNativeAdView view) {
						Log.i("TopOnLog", "native ad onAdVideoEnd");
					}

					@Override
					public void onAdVideoProgress(ATNativeAdView view, int progress) {
						Log.i("TopOnLog", "native ad onAdVideoProgress:" + progress);
					}

					@Override
					public void onDeeplinkCallback(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo, boolean b) {
						Log.i("TopOnLog", "onDeeplinkCallback:" + atAdInfo.toString() + "--status:" + b);
					}
				});
				//原生的关闭函数，具体关闭处理。
				mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
					@Override
					public void onAdCloseButtonClick(ATNativeAdView nativeAdView, ATAdInfo entity) {
						Log.i("TopOnLog", "native ad onAdCloseButtonClick");
						// Removes the ad view from its container and empties it; the parent check
						// makes a second close click do nothing, and the next showAd re-attaches
						// the view because its parent is then null.
						if (nativeAdView.getParent()!=null) {
							((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
							nativeAdView.removeAllViews();
						}
					}
				});

				try {
					mNativeAd.renderAdView(anyThinkNativeAdView, anyThinkRender);//关键渲染
				} catch (Exception e) {
					Log.e("TopOnLog", "native ad render failed", e);
					// On a render failure the view is hidden and returns before the close button
					// or prepare is applied.
					anyThinkNativeAdView.setVisibility(View.GONE);
					return;
				}
				// The close button is added after renderAdView so that it sits on top of the
				// rendered content.
				anyThinkNativeAdView.addView(mCloseView);//在广告上叠加自定义关闭按钮
				// show ad..
				anyThinkNativeAdView.setVisibility(View.VISIBLE);
				// Runs last, after rendering and the close overlay, passing the renderer's click
				// view to prepare.
				mNativeAd.prepare(anyThinkNativeAdView,anyThinkRender.getClickView(), null);

			} else {
				Log.d("TopOnLog", "this placement no cache!");
			}
		}

	
	
	/**
	 * Removes the inflated root from the decor view on the UI thread and clears the field, so a
	 * second hide does nothing; only init inflates the layout again.
	 */
	public void hide(){
		Log.d("TopOnLog", "NativeLoader calling close()");
		if(mActivity!=null){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					//移除view
					if(rootContainer!=null){
						getDecorView().removeView(rootContainer);
						rootContainer=null;
					}
				}
			});
		}
	}


//帮助关闭
	ImageView mCloseView;
	private void initCloseView(){
		// Built once: 30 dp square with 5 dp padding, pinned to the top-right corner 2 dp from the
		// edges of the FrameLayout it is added to.
		if(mCloseView ==null){
			mCloseView = new ImageView(mActivity);
			mCloseView.setImageResource(ResFix.getResourceDrawable( "ad_close"));//设置点击图片
			int padding = dip2px(5);
			mCloseView.setPadding(padding, padding,padding,padding);//设置点击件通用的间距
			int closeSize = dip2px(30);
			int margin = dip2px(2);
			FrameLayout.LayoutParams closeParam= new FrameLayout.LayoutParams(closeSize,closeSize);//设置大小
			closeParam.topMargin=margin;
			closeParam.rightMargin=margin;
			closeParam.gravity= Gravity.RIGHT|Gravity.TOP;
			mCloseView.setLayoutParams(closeParam);
		}
	}

}
