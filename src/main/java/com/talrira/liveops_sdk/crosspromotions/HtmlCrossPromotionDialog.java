/*
 * Builds and shows an HTML cross-promotion as a full-screen popup over the host activity, and
 * records the player's answer to it. execute calls createDialog, which takes the first eligible
 * promotion from getCrossPromotion and loads its HTML into a JavaScript-enabled WebView held by a
 * hidden, non-touchable PopupWindow. showPromotion later makes it visible and touchable on the UI
 * thread and records an impression, and destroy or dismissPromotion tear it down. The popup,
 * WebView and current promotion are static and shared by all instances, so createDialog builds
 * nothing while a popup is still held. The yes and never answers append the promotion guid to a
 * comma-separated ignore list saved through DataStoreManager, and later searches skip any guid
 * found in it.
 */
package com.talrira.liveops_sdk.crosspromotions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.talrira.hcr2.DataStoreManager;
import com.talrira.liveops_sdk.LiveopsManager;
import com.talrira.liveops_sdk.utils.CommonUtils;
import com.talrira.liveops_sdk.utils.Log;

public class HtmlCrossPromotionDialog {
	
	/**
	 * Supplies the reshow-time check and placement, and records impressions, clicks and show
	 * times.
	 */
	private CrossPromotionManager mCrossPromotionManager;
	
	/**
	 * When true, getCrossPromotion skips the reshow, start-count and not-now checks, and
	 * showPromotion saves no show time.
	 */
	private boolean mForceShowPromotion;
	
	/**
	 * Absolute wall-clock deadline in milliseconds written by setTimeout, or 0 for none.
	 */
	volatile long mTimeout = 0;
	
	int mStartupCount = 0;

	static final String APPRELEASE_PACKAGE_ID = "app_package_id";
	static final String APPRELEASE_TITLE_ID = "app_title";
	static final String APPRELEASE_DESCRIPTION_ID = "app_desc";
	static final String APPRELEASE_APPNAME_ID = "app_name";

	/**
	 * Names the data file that holds the ignore list under the key "ignore".
	 */
	static final String APPRELEASE_DATAFILE = "ignored_appreleases";
    private ICrossPromotionListener mCrossPromotionListener;
	
	LiveopsManager mLiveopsManager;
	
	/**
	 * Static, so one popup reference is shared by every dialog instance until dismissal or destroy
	 * clears it.
	 */
	private static PopupWindow mPopupWindow;
	private static WebView mWebView;
	
	/**
	 * Promotion picked by the last createDialog run; the button handlers and showPromotion act on
	 * it.
	 */
	private static CrossPromotionCollection.CrossPromotion mCurrentPromotion;
	/**
	 * Comma-separated guids of promotions not to show again, matched with indexOf.
	 */
	String mIgnoreList = "";
	
	/**
	 * Only stores its collaborators; no view is built until execute runs.
	 */
	public HtmlCrossPromotionDialog(LiveopsManager manager, CrossPromotionManager cpManager, boolean forceShowPromotion, ICrossPromotionListener crossPromotionListener) {
		mLiveopsManager = manager;
		
		mCrossPromotionListener = crossPromotionListener;
		mCrossPromotionManager = cpManager;
		mForceShowPromotion = forceShowPromotion;	
		
	} 
	
	/**
	 * Returns true only when a hidden popup with loaded HTML is ready for showPromotion; every
	 * failure path leaves mPopupWindow null so a later call can retry.
	 */
	private boolean createDialog() {
		
		try {
			
			if (mPopupWindow != null) {
				CommonUtils.log("Promo already exists");
				return false;
			}
			
            CommonUtils.log("Creating promo");

            // The ignore list is reloaded from storage on every build, so answers saved by earlier
            // dialogs take effect.
            DataStoreManager.init(mLiveopsManager.getActivity(), APPRELEASE_DATAFILE);
			mIgnoreList = DataStoreManager.getString( APPRELEASE_DATAFILE, "ignore", "");
			
		    final CrossPromotionCollection.CrossPromotion promotion = getCrossPromotion();
		    
		    if (promotion == null) {
                CommonUtils.log("Promotion null");
		    	return false;
		    }
		    else
		    	CommonUtils.log("Got promo");

		   
		    

		    // Set before the HTML check, so a promotion with null HTML stays current even though
		    // no popup is kept.
		    mCurrentPromotion = promotion;

		    mCrossPromotionManager.setCrossPromotionPlacementInt(promotion.getPromotionPlacement());
		    
		    final Activity activity = mLiveopsManager.getActivity();		    
		   
		    // init popup dialog
	        mPopupWindow = new PopupWindow();
	        
	        mWebView = new WebView(activity);
	        mWebView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

	        WebSettings settings = mWebView.getSettings();
	        
	        // The page's script reaches a CrossPromotionInterface built with this dialog through
	        // the global name "Android".
	        mWebView.addJavascriptInterface(new CrossPromotionInterface(activity, this), "Android");
	        
	        // load data and set view
	        settings.setJavaScriptEnabled(true);
	        // With no cache and the clearCache call below, each build renders the HTML string
	        // afresh.
	        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); 
	        CommonUtils.log("jscript enabled");
	        String html = mCurrentPromotion.getHtmlString();

	        if (html == null) {
                CommonUtils.log("html string is null");
	        	// Only the popup reference is cleared; the new WebView is not attached to
	        	// anything.
	        	mPopupWindow = null;
	        	return false;
	        }
	        
	        mWebView.loadData(html, "text/html", "UTF-8");
	        
	        mWebView.setWebChromeClient(new WebChromeClient() {
	          @Override
	          public void onConsoleMessage(String message, int lineNumber, String sourceID) {
	              Log.e("", "WEB :: " + message + " (@line " + lineNumber + ")");
	           }
	        });    
		    
		    mWebView.setWebViewClient(new WebViewClient() {
		        public void onPageFinished(WebView view, String url) {
		            super.onPageFinished(view, url);
		            // Replaces the near-transparent background set below once the page has
		            // rendered.
		            view.setBackgroundColor(Color.TRANSPARENT);
		        }
		        // Returning true means the WebView does not navigate by itself; the URL is loaded
		        // here after the bridge is removed.
		        public boolean shouldOverrideUrlLoading(WebView view, String url) {
		            // pages reached by navigation do not get the native bridge
		            view.removeJavascriptInterface("Android");
		            view.loadUrl(url);
		            Log.e("", "loading url " + url);
		            return true;
		        }
		    });
	        
	        mPopupWindow.setContentView(mWebView);
	        
	        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	        layoutParams.gravity = Gravity.CENTER;
	        mWebView.setLayoutParams(layoutParams);
	         
	        mWebView.clearCache(true);
	        mWebView.getSettings().setLoadWithOverviewMode(true);
	        mWebView.getSettings().setUseWideViewPort(true);
	        
	        mWebView.setScrollbarFadingEnabled(true);
	        mWebView.setVerticalScrollBarEnabled(false);
	        mWebView.setHorizontalScrollBarEnabled(false);

	        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
	            @Override
	            public boolean onLongClick(View arg0) {
	                return true;
	            }
	        });	        
		        
		        Point size = new Point();
		       // Real size includes the system bar areas, so the popup can cover the whole screen.
		       mLiveopsManager.getActivity().getWindowManager().getDefaultDisplay().getRealSize(size);
		        
		        int width = size.x;
		        int height = size.y;
		        
		        // size the container in landscape orientation
		        if (height > width)
		        {
		        	// Swaps the sides, e.g. a 1080x2340 portrait display gives a popup 2340 wide
		        	// and 1080 high.
		        	int tempWidth = width;
		        	width = height;
		        	height = tempWidth;
		        }
		        
		        mPopupWindow.setWidth(width);
		        mPopupWindow.setHeight(height);
		        
		        // Stays non-touchable while hidden; showPromotion enables touch after showing it.
		        mPopupWindow.setTouchable(false);
		        
		        mPopupWindow.setAnimationStyle(android.R.style.Animation);

		        // update popup
		        mPopupWindow.update();
	        
	        // nearly transparent background, hidden until shown
	        
	        mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));
	        // Alpha 1 out of 255 keeps the view almost see-through, and it stays invisible until
	        // showPromotion.
	        mWebView.setVisibility(View.INVISIBLE);
	        
	        mWebView.setInitialScale(1);
	        
	        CommonUtils.log("Promo done" + mWebView.toString() );
	        
	        return true;
		
		}
		catch(Exception e){	
			// Any exception while building drops the popup reference so the next execute starts
			// over.
			e.printStackTrace();
            CommonUtils.log("Error in creating cross promotion: " + e.getMessage());
			Log.e("", "error in creating promo " + e);
			mPopupWindow = null;
		}
		
		return false;
	}
	
	/**
	 * Walks the promotions in collection order and returns the first eligible one, or null when
	 * the player is VIP or no container or promotions exist.
	 */
	private CrossPromotionCollection.CrossPromotion getCrossPromotion() {
        CommonUtils.log("Getting crosspromotion");

		if (mLiveopsManager.getVIPStatus()) {
            CommonUtils.log("Promotion vip");
			return null;
		}
		
		if (mLiveopsManager.getContainer() == null) {
            CommonUtils.log("Promotion Container is null");
			return null;
		}
		
		if (mLiveopsManager.getContainer().getPromotions() == null) {
            CommonUtils.log("Promotion promotions is null");
			return null;
		}

		CrossPromotionCollection promotions = mLiveopsManager.getContainer().getPromotions();

        CommonUtils.log("Promotion promotions collection " + promotions.getCrossPromotions().size());
		
		for (CrossPromotionCollection.CrossPromotion p : promotions.getCrossPromotions()) {

            CommonUtils.log("Promotion force show promotion: " + mForceShowPromotion);
			
			// not forced: check reshow time, ignore list, installed target, start count and "not now"
			if (!mForceShowPromotion) {
				
				// Skips a promotion whose reshow time, counted from its last saved show, has not
				// yet passed.
				if (mCrossPromotionManager.checkIfReshowTimeHasPassed(p.getGuid(), p.getReshowTime()) == false)
					continue;

                CommonUtils.log("Crosspromotion reshow timer has passed");
				
                CommonUtils.log("Crosspromotion ignore list: " + (mIgnoreList.indexOf(p.getGuid()) > -1) + " is installed: " + isInstalled(p.getTargetPackageName()));

				if (mIgnoreList.indexOf(p.getGuid()) > -1)
					continue;

		    	// an installed target ends the search
		    	if (isInstalled(p.getTargetPackageName())) {
		    		// Leaving the loop falls through to return null, so later promotions are not
		    		// checked.
		    		break;
		    	}


                CommonUtils.log("Crosspromotion target package not found, ok");
                CommonUtils.log("Crosspromotion can show ads, ok " + p.getStartCount() + " " + mLiveopsManager.getStartCountWithVersion());
		    	
		    	// A negative start count never shows; otherwise the app's start count must have
		    	// reached it, e.g. start count 3 is skipped at count 2 and allowed at 3.
		    	if (p.getStartCount() < 0 || p.getStartCount() > mLiveopsManager.getStartCountWithVersion())
		    		continue;

                CommonUtils.log("Crosspromotion startcount, ok");

                // The flag is set by noButtonClicked for the current promotion.
                if (p.notNow()) {
                    CommonUtils.log("No ads clicked for this promo, not showing.");
                    continue;
                }
		    	
		    // forced, but skip promotions on the ignore list or with an installed target
		    } else if (mIgnoreList.indexOf(p.getGuid()) > -1 || isInstalled(p.getTargetPackageName())) {
		    	continue;
		    }

		    return p;
		}

        CommonUtils.log("Promotion was not there...");

		return null;
	}
	
	/**
	 * Applied to the activity's decor view after dismissal, since the popup's own flags leave with
	 * its view.
	 */
	private void hideNavigationKeys() {
	
		View decorView = mLiveopsManager.getActivity().getWindow().getDecorView();
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}
	
	private void hideSystemUI(View view) {
		// Full-screen flags on the popup content hide the status and navigation bars while the
		// promotion shows.
		view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
	}	
	
	private boolean isInstalled(String packageName) {
		return mLiveopsManager.isPackageInstalled(packageName);
	}
	
	/**
	 * Tears down on the caller's thread, unlike dismissPromotion, and leaves the navigation keys
	 * as they are.
	 */
	public void destroy() {
	    if(mPopupWindow != null) {
	        mPopupWindow.dismiss();
	        mPopupWindow = null;
	        mWebView.destroy();
	        mWebView = null;
	    }
	}
	
	public void dismissPromotion() {
		 // force dismiss

        CommonUtils.log("Promotion Dismiss");
		
		if (mPopupWindow != null) {

            CommonUtils.log("Promotion Dismiss 2");

			// The null check is repeated inside the posted task, because another dismissal may
			// have cleared the popup before the task runs.
			mLiveopsManager.getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
                    CommonUtils.log("Promotion Dismiss 3");
					if (mPopupWindow != null) {
                        CommonUtils.log("Promotion Dismiss 4");
						mPopupWindow.dismiss();
						mPopupWindow = null;
						mWebView.destroy();
						mWebView = null;
						hideNavigationKeys();
						
						CommonUtils.log("dismiss called");
					}
				}
			});
		}
	}
	
	/**
	 * Only builds the hidden popup; showPromotion must be called afterwards to display it.
	 */
	public void execute(long timeout, int counter) {
		try {
			createDialog();
		}
		catch (Exception e) {
			e.printStackTrace();
            CommonUtils.log("Show x promo html dialog failed");
		}
	}
	
	/**
	 * Null until some createDialog call has picked a promotion.
	 */
	public String getPromotionGUID() {
		if (mCurrentPromotion != null)
			return mCurrentPromotion.getGuid();
		
		return null;
	}
	
	/**
	 * Appends with a comma separator only when the list is non-empty, e.g. "a1" then "b2" gives
	 * "a1,b2", and then saves the whole string.
	 */
	public void neverButtonClicked()  {
			
		try {
			// save this app release to "never show again list"
			if (mIgnoreList.length() > 0 )
				mIgnoreList = mIgnoreList + "," + mCurrentPromotion.getGuid();
			else
				mIgnoreList = mIgnoreList + mCurrentPromotion.getGuid();
			
			DataStoreManager.init(mLiveopsManager.getActivity(), APPRELEASE_DATAFILE);
			DataStoreManager.setString(APPRELEASE_DATAFILE, "ignore", mIgnoreList);
			
		}
		catch(Exception e) {
			e.printStackTrace();
            CommonUtils.log("Never button clicked, failure");
		}
	}
	
	/**
	 * The not-now flag makes later searches that are not forced skip this promotion.
	 */
	public void noButtonClicked() {
		if (mCurrentPromotion == null)
			return;

        mCurrentPromotion.setNotNow();
	}
	
	public void onPromotionLoaded() {
        CommonUtils.log("On promotion loaded");
		if (mCrossPromotionListener != null)
			mCrossPromotionListener.onCrossPromotionLoaded();
	}
	
	/**
	 * For example, 5000 at wall-clock time T stores T + 5000; 0 clears the deadline.
	 */
	public void setTimeout(long inMilliSeconds) {
		if (inMilliSeconds == 0) {
			mTimeout = 0;
		}
		else {
			mTimeout = System.currentTimeMillis() + inMilliSeconds;
		}
	}
	
	/**
	 * All view work is posted to the UI thread, and the popup is shown only if createDialog built
	 * one.
	 */
	public void showPromotion(boolean checkIfCanBeShown) {

		CommonUtils.log("Cross promotion, liveopsmanager is ?" + checkIfCanBeShown);
	
		if (mPopupWindow != null) {
				
			mLiveopsManager.getActivity().runOnUiThread(new Runnable() {
			
				public void run() {
					
					// VIP status is checked again when showing, and the reference is dropped so
					// nothing is displayed.
					if (mLiveopsManager.getVIPStatus() ) {
						mPopupWindow = null;
						return;
					}

                    CommonUtils.log("Cross promotion, liveopsmanager is 2? vipstatus: " + mLiveopsManager.getVIPStatus());

					// The focused view is the anchor; without one the popup reference is dropped
					// instead of shown.
					View view = mLiveopsManager.getActivity().getCurrentFocus();
					
					if (view != null) {

                        CommonUtils.log("Cross promotion, liveopsmanager is 3?");
						
						if (!mLiveopsManager.getActivity().isFinishing()) {
                            try {
                                CommonUtils.log("Cross promotion, liveopsmanager is 4?");
								mWebView.setVisibility(View.VISIBLE);

								// A y offset of minus the anchor's height puts the popup's top at
								// the anchor's top edge.
								mPopupWindow.showAsDropDown(view, 0, -view.getHeight());

								mPopupWindow.setTouchable(true);
								mPopupWindow.update();

                                mCrossPromotionManager.recordCrosspromotionImpression(mCurrentPromotion.getGuid());

								// Forced shows save no show time, so they do not restart the
								// promotion's reshow timer.
								if (mForceShowPromotion == false) {

									mCrossPromotionManager.savePromotionShowTime(mCurrentPromotion.getGuid());
									mCrossPromotionManager.onCrossPromotionShow();

                                }

								hideSystemUI(mPopupWindow.getContentView());
							}
							catch (Exception e) {
								e.printStackTrace();
                                CommonUtils.log("Most likely trying to open crosspromo too early... " + e.toString());
							}
						}
					}
					else
						mPopupWindow = null;	
				}
			});
		}
	}
	
	/**
	 * Saving to the ignore list and opening the link are in separate try blocks, so a failed save
	 * still opens the click URL.
	 */
	public void yesButtonClicked() {
		if (mCurrentPromotion == null )
			return;
		
		try {
			// save this app release to "never show again list"
            CommonUtils.log("Promo: Yes button clicked, save to ignore list");

			if (mIgnoreList.length() > 0)
				mIgnoreList = mIgnoreList + "," + mCurrentPromotion.getGuid();
			else
				mIgnoreList = mIgnoreList + mCurrentPromotion.getGuid();

			
			DataStoreManager.init(mLiveopsManager.getActivity(), APPRELEASE_DATAFILE);
			DataStoreManager.setString(APPRELEASE_DATAFILE, "ignore", mIgnoreList);
			
		}
		catch(Exception e) {
			e.printStackTrace();
            CommonUtils.log("Yes button clicked, failure");
		}
		
		try {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mCurrentPromotion.getClickUrl()));
			mLiveopsManager.getActivity().startActivity(browserIntent);

            // Runs only if startActivity did not throw, so a click is counted only once the link
            // has been handed off.
            mCrossPromotionManager.recordCrosspromotionClick(mCurrentPromotion.getGuid());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
