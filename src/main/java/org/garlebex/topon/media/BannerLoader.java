/*
 * Shows a banner ad pinned to the top or bottom edge of an activity, with a small close button
 * over it. init adds an empty fixed-size frame to the activity's content and builds the ad view
 * and close button. load empties the frame, sets its edge and asks for an ad, and the loaded
 * callback puts the ad view and button into the frame. hide empties the frame but leaves it
 * attached, and the close button calls hide.
 */
package org.garlebex.topon.media;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;

import org.garlebex.resfix.ResFix;

public class BannerLoader {
    /**
     * Banner size in dp; read only when init builds the frame, so changing it later does not
     * resize an existing banner.
     */
    public static int bannerWidth = 350;
    public static int bannerHeight = 50;
    public static boolean IS_BANNER_SHOW = false;
    private final static String TAG = "TopOnLog";	
	/**
	 * Must run before load, hide or dip2px, which use the activity and the views set up here.
	 */
	public void init(Activity act)
    {
		Log.d(TAG, "BannerLoader calling init(Activity, FrameLayout), BANNER_POSITION_ID=" + Constants.BANNER_POS_ID);
        mActivity = act;
        setBannerLayout();
        initChannel();
        initCloseView();
    }
	
	private void setBannerLayout()
    {
        mFrameLayout = new FrameLayout(mActivity);
        // The frame keeps these params; load later changes their gravity to move it between the
        // top and bottom edges.
        mLayoutParams=new FrameLayout.LayoutParams(dip2px(bannerWidth),dip2px(bannerHeight));
        mActivity.addContentView(mFrameLayout, mLayoutParams);
    }
	
	private void initChannel()
    {		
		mBannerView = new ATBannerView(mActivity);
		mBannerView.setPlacementId(Constants.BANNER_POS_ID);
		mBannerView.setBannerAdListener(new ATBannerExListener() {
		    @Override
		    public void onBannerAutoRefreshFail(AdError adError) { //广告自动轮播失败
                 Log.e(TAG, "BannerLoader ->onBannerAutoRefreshFail: " + adError.getFullErrorInfo());
		    }

		    @Override
		    public void onBannerAutoRefreshed(ATAdInfo entity) { //广告进行自动轮播
				Log.i(TAG, "BannerLoader ->onBannerAutoRefreshed:" + entity.toString());
		    }

		    @Override
		    public void onBannerClicked(ATAdInfo entity) {  //广告被点击
				Log.i(TAG, "BannerLoader ->onBannerClicked:" + entity.toString());
		    }

		    @Override
		    public void onBannerClose(ATAdInfo entity) {  // 广告被关闭
				Log.i(TAG, "BannerLoader ->onBannerClose:" + entity.toString());
		    }

		    @Override
		    public void onBannerFailed(AdError adError) { //广告加载失败
				Log.i(TAG,"onBannerFailed: " + adError.getFullErrorInfo());
		    }

		    @Override
		    public void onBannerLoaded() {  //广告加载完成
				Log.i(TAG,"BannerLoader ->onBannerLoaded");
				// Both views are added only here, on load; hide removes them again, which is why
				// each load starts with hide.
				if (null != mBannerView)
				{
					mFrameLayout.addView(mBannerView);
					mFrameLayout.addView(mCloseView);
				}
		    }

		    @Override
		    public void onBannerShow(ATAdInfo entity) {  //广告开始展示，用户可以受到了广告展示事件的回调
				Log.i(TAG, "BannerLoader ->onBannerShow:" + entity.toString());
		    }

			@Override
			public void onDeeplinkCallback(boolean isRefresh, ATAdInfo adInfo, boolean isSuccess) {
				Log.i(TAG, "BannerLoader ->onDeeplinkCallback:" + adInfo.toString() + "--status:" + isSuccess);
			}

			@Override
			public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

			}
		});
    }
	ATBannerView mBannerView;    
    
	private void initCloseView()
    {
		// Built once; later init calls reuse the same button.
		if(mCloseView == null){
			mCloseView=new Button(mActivity);

			mCloseView.setBackground(mActivity.getResources().getDrawable(ResFix.getResourceDrawable("ad_close")));
			mCloseView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BannerLoader.this.hide();

				}
			});
			// The button is 10 dp square, 1 dp from the frame's top and 15 dp from its left, and
			// is drawn over the banner because it is added after it.
			int close_w=dip2px(10);
			int padding=dip2px(1);
			FrameLayout.LayoutParams layoutParams =
					new FrameLayout.LayoutParams(close_w,close_w);
			layoutParams.topMargin=padding;
			layoutParams.leftMargin=dip2px(15);
			layoutParams.gravity =Gravity.TOP|Gravity.LEFT;
			mCloseView.setLayoutParams(layoutParams);
		}
    }
    
    protected void destroyAd() 
    {	
		if (mBannerView != null)
		{
			mBannerView.destroy();
		}
    }
    
	private Button mCloseView;
    private FrameLayout mFrameLayout; 
    private FrameLayout.LayoutParams mLayoutParams;
    private Activity mActivity;
    /**
     * Rounds dp to the nearest pixel using the screen density, e.g. 50 dp at density 2.75 gives
     * 137.5 + 0.5 = 138.
     */
    public int dip2px(float dpValue) {
    	final float scale = mActivity.getResources().getDisplayMetrics().density;
    	return (int) (dpValue * scale + 0.5f);
	}
       
    public void hide()
    {
		Log.d(TAG, BannerLoader.class.getSimpleName() + " -> " + "hide()");    	
		// Nothing is posted before init has created the ad view; removal runs on the UI thread
		// because it changes views.
		if (mBannerView != null)
		{
			mActivity.runOnUiThread(new Runnable() {
				public void run() 
				{
					try
					{
						if (mFrameLayout != null)
							mFrameLayout.removeAllViews();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
    }
	
	public void load()
    {
		Log.d(TAG, BannerLoader.class.getSimpleName() + " -> " + "calling load()");    	
    	// Defaults to the top edge.
    	load(true);
    }
	
	private boolean lastIsTop = true;
    public void load(boolean isTop)
    {   
		Log.d(TAG, BannerLoader.class.getSimpleName() + " -> "  + "calling load(x): isTop=" + isTop);    	
        lastIsTop = isTop;
        // Empties the frame first so the loaded callback adds the views to an empty frame.
        hide();
        // The gravity change is posted to the UI thread; when load is called from another thread,
        // loadAd below can start before it runs.
        mActivity.runOnUiThread(new Runnable() {
            public void run()
            {
				if (!isTop)
				{
					Log.i(TAG, BannerLoader.class.getSimpleName() + " -> " + "edge load at BOTTOM");
					mLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
				}
				else
				{
					mLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
					Log.i(TAG, BannerLoader.class.getSimpleName() + " -> "+ "edge load at TOP");

				}
            }
        });
        mBannerView.loadAd();
    }
}
