/*
 * Decides when an HTML cross promotion dialog is shown, and records its show state, impressions
 * and clicks. loadCrossPromotion creates a HtmlCrossPromotionDialog, passing this manager in, and
 * starts it. When the dialog calls onCrossPromotionLoaded, the manager marks a promotion as active
 * and shows it at once, but only for the startup placement. For other placements, onEvent shows it
 * when the event matches the stored placement, or always for a forced show, and showCrossPromotion
 * skips VIP players. Show state and last-show times are kept as per-guid preferences through
 * LiveopsManager. Clicks and impressions are sent to the server as JSON POST requests.
 */
package com.talrira.liveops_sdk.crosspromotions;

import com.talrira.liveops_sdk.LiveopsManager;
import com.talrira.liveops_sdk.utils.CommonUtils;
import com.talrira.liveops_sdk.utils.Log;

import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class CrossPromotionManager implements ICrossPromotionListener {

	/* Reason for showing a cross promotion */
	public enum CrossPromotionPlacement {
		PLACEMENT_SHOW_ON_STARTUP,
		PLACEMENT_SHOW_AFTER_FIRST_GAME,
		PLACEMENT_SHOW_AFTER_RECORD,
		PLACEMENT_SHOW_ON_CUSTOM_EVENT1,
		PLACEMENT_SHOW_ON_CUSTOM_EVENT2,
		PLACEMENT_SHOW_ON_CUSTOM_EVENT3,
		PLACEMENT_SHOW_ON_CUSTOM_EVENT4,
		PLACEMENT_SHOW_ON_CUSTOM_EVENT5
	}

	/* Reason for showing a cross promotion */
	public enum CrossPromotionEvent {
		EVENT_GAME_COMPLETED,
		EVENT_RECORD_ACHIEVED,
		EVENT_CUSTOM_EVENT_1,
		EVENT_CUSTOM_EVENT_2,
		EVENT_CUSTOM_EVENT_3,
		EVENT_CUSTOM_EVENT_4,
		EVENT_CUSTOM_EVENT_5,
		EVENT_FORCE_SHOW_PROMOTION
	}

	private LiveopsManager mLiveopsManager;
	/**
	 * Set to true by the first load callback, and nothing in this class sets it back to false.
	 */
	private boolean mHasActivePromotion = false;
	private CrossPromotionPlacement mCurrentPlacement;
	private CrossPromotionListener mCrossPromotionListener;
	/**
	 * Stays null until loadCrossPromotion runs, and the show and shown-state methods treat null as
	 * nothing to show.
	 */
	private HtmlCrossPromotionDialog mHtmlCrossPromotion;

	public CrossPromotionManager(LiveopsManager liveopsManager, CrossPromotionListener crossPromotionListener) {
		mLiveopsManager = liveopsManager;
		// set default placement to "on startup"
		mCurrentPlacement = CrossPromotionPlacement.PLACEMENT_SHOW_ON_STARTUP;

		mCrossPromotionListener = crossPromotionListener;
	}

	private String getPromotionPreferenceName( String promotionGuid ) {
		// Guid "abc" gives the key "PromotionLastShown_abc", the same key savePromotionShowTime
		// writes.
		return "PromotionLastShown_" + promotionGuid;
	}

	private void showCrossPromotion(boolean forceShowPromo) {
		// The VIP status is checked again on every show attempt, so a player who becomes VIP later
		// gets no further promotions.
		if ( mHtmlCrossPromotion != null && mLiveopsManager != null ) {
			Log.d("fsad", "Promo? Is player VIP? " + Boolean.toString(mLiveopsManager.getVIPStatus()));
			if (mLiveopsManager.getVIPStatus()) {
				Log.d("fsad", "No promos for vip's");
			} else {
				mHtmlCrossPromotion.showPromotion(forceShowPromo);
			}
		}
	}
	
	/**
	 * Example: with 24 hours the delay is 86,400,000 ms, so a time saved 3,600,000 ms ago gives
	 * false. The stored value must be a number string, or Long.parseLong throws
	 * NumberFormatException.
	 */
	public boolean checkIfReshowTimeHasPassed(String promotionGuid, int reshowTimeHours) {
		
		String preferenceName = getPromotionPreferenceName( promotionGuid );
		String lastReshowTimeStr = LiveopsManager.getPrefValueString(mLiveopsManager.getActivity(), preferenceName,"0");
		long lastReshowTime = Long.parseLong( lastReshowTimeStr );
		// The cast comes before the multiply to avoid int overflow, since 600 hours is
		// 2,160,000,000 ms, which is above Integer.MAX_VALUE.
		long reshowTimeMillis = (long) reshowTimeHours * 60 * 60 * 1000; // hours to milliseconds
		// With a delay of 0 and a saved time present, the result is true at once. With nothing
		// saved, the default 0 makes the elapsed time the full current epoch time.
		if ( lastReshowTime > 0 && reshowTimeHours == 0) {
			return true;
		}
		// true once the reshow delay has passed
		return ((System.currentTimeMillis() - lastReshowTime) > reshowTimeMillis);
	}
	
	public boolean hasActivePromotion() {
		return mHasActivePromotion;
	}

	public boolean hasPromotionBeenShown() {
		CommonUtils.log("hasPromotionBeenShown()");
		if (mHtmlCrossPromotion != null) {
			String promoGuid = mHtmlCrossPromotion.getPromotionGUID();
			int showCount = LiveopsManager.getPrefValueInt(mLiveopsManager.getActivity(), "shown_"+promoGuid, 0);
			CommonUtils.log("Promo not null, showed value "+showCount);
			// Only the value 1 written by onCrossPromotionShow counts as shown, and the default 0
			// means not shown.
			return (showCount == 1);
		} else {
			CommonUtils.log("promo null, returning false");
			return false;
		}
	}
	
	/* Creates the html cross promotion dialog and starts loading it */
	public void loadCrossPromotion() {
		Log.d("LiveOps SDK", "Load cross promotion");
		if (mHtmlCrossPromotion != null) {
			mHtmlCrossPromotion = null;
		}
		
		mHtmlCrossPromotion = new HtmlCrossPromotionDialog(mLiveopsManager, this, false, this); 
		
		// The stored startup_counter preference is passed along, defaulting to 1 when it has never
		// been set.
		mHtmlCrossPromotion.execute(10000L, LiveopsManager.getPrefValueInt(mLiveopsManager.getActivity(), "startup_counter", 1));
	}

	/* Listeners from the ICrossPromotionListener */
	@Override
	public void onCrossPromotionLoaded() {
		CommonUtils.log("PROMO: on promo loaded, at placement "+mCurrentPlacement);
		// The active flag is set for every placement, even when the show below is skipped.
		mHasActivePromotion = true;

		// Promotions for other placements wait until a matching onEvent call.
		if (mCurrentPlacement == CrossPromotionPlacement.PLACEMENT_SHOW_ON_STARTUP) {
			showCrossPromotion(false);
		}
	}

	public void onCrossPromotionShow() {
		CommonUtils.log("onCrossPromotionShow()");
		if (mHtmlCrossPromotion != null) {
			String promoGuid = mHtmlCrossPromotion.getPromotionGUID();
			// The shown flag is saved before the app's listener hears about the show.
			LiveopsManager.setPrefValueInt(mLiveopsManager.getActivity(), "shown_"+promoGuid, 1);
			CommonUtils.log("promo not null, saving showed state (shown_"+promoGuid+")");
		}
		
		if (mCrossPromotionListener != null)
			mCrossPromotionListener.onCrossPromotionShow();
	}
	
	/* Shows the cross promotion when the event matches the current placement, or when it forces the show */
	public void onEvent(CrossPromotionEvent event) {
		CommonUtils.log("Cross promotion event "+event+" received");
		CommonUtils.log("Cross promotion placement "+mCurrentPlacement+" received");
		
		// Each return and break end the method the same way, because nothing follows the switch.
		switch (event) {
		case EVENT_GAME_COMPLETED:
			if (mCurrentPlacement == CrossPromotionPlacement.PLACEMENT_SHOW_AFTER_FIRST_GAME) {
				showCrossPromotion(false);
			}
			break;
		case EVENT_RECORD_ACHIEVED:
			if (mCurrentPlacement == CrossPromotionPlacement.PLACEMENT_SHOW_AFTER_RECORD) {
				showCrossPromotion(false);
			}
			
			// A record event also shows the promotion while the placement is still the startup
			// default.
			if (mCurrentPlacement == CrossPromotionPlacement.PLACEMENT_SHOW_ON_STARTUP) {
				showCrossPromotion(false);
			}
			break;
		case EVENT_CUSTOM_EVENT_1:
			if (mCurrentPlacement == CrossPromotionPlacement.PLACEMENT_SHOW_ON_CUSTOM_EVENT1) {
				showCrossPromotion(false);
			}
			break;
		case EVENT_CUSTOM_EVENT_2:
			if (mCurrentPlacement == CrossPromotionPlacement.PLACEMENT_SHOW_ON_CUSTOM_EVENT2) {
				showCrossPromotion(false);
				return;
			}
			break;
		case EVENT_CUSTOM_EVENT_3:
			if (mCurrentPlacement == CrossPromotionPlacement.PLACEMENT_SHOW_ON_CUSTOM_EVENT3) {
				showCrossPromotion(false);
				return;
			}
			break;
		case EVENT_CUSTOM_EVENT_4:
			if (mCurrentPlacement == CrossPromotionPlacement.PLACEMENT_SHOW_ON_CUSTOM_EVENT4) {
				showCrossPromotion(false);
				return;
			}
			break;
		case EVENT_CUSTOM_EVENT_5:
			if (mCurrentPlacement == CrossPromotionPlacement.PLACEMENT_SHOW_ON_CUSTOM_EVENT5) {
				showCrossPromotion(false);
				return;
			}
			break;
		case EVENT_FORCE_SHOW_PROMOTION:
			// A forced show skips the placement match, but the null and VIP checks in
			// showCrossPromotion still apply.
			showCrossPromotion(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs the request on the caller's thread and blocks until it finishes. It returns true only
	 * for status 200, and any exception gives false.
	 */
	public boolean recordCrosspromotionClick(String promoGUID) {
		CommonUtils.log("Starting POST request");

		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(mLiveopsManager.getBaseAddress()+"api/incr_promo_clicks");
			httpPost.addHeader("content-type", "application/json");
			CommonUtils.log("POST: "+mLiveopsManager.getBaseAddress()+"api/startup_request");
			
			/* Make JSONObject and format Json data accordingly */
			org.json.simple.JSONObject wrapperObj = new org.json.simple.JSONObject();
			org.json.simple.JSONObject data = new org.json.simple.JSONObject();
			
			Log.e("","package_name "+mLiveopsManager.getPackageName());
			
			data.put("jsonver", 1);
			data.put("package_name", mLiveopsManager.getPackageName());
			data.put("platform", mLiveopsManager.getPlatformName());
			data.put("locale", Locale.getDefault().getCountry());
			data.put("mcc", mLiveopsManager.getNetworkMcc());
			data.put("guid", promoGUID);
			data.put("aid", "");

			wrapperObj.put("data", data);
			
			StringEntity stringEntity = new StringEntity(wrapperObj.toJSONString());
			httpPost.setEntity(stringEntity);
			CommonUtils.log("POST: "+wrapperObj.toJSONString());
			
			HttpResponse response = httpClient.execute(httpPost);
			httpClient.getConnectionManager().shutdown();
			StatusLine responseStatus = response.getStatusLine();
			if (responseStatus != null && responseStatus.getStatusCode() == 200) {
				return true;
			} else {
				return false;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public void recordCrosspromotionImpression(final String promoGUID) {
		/* Do network in a new thread */
		new Thread() {
			public void run() {
				CommonUtils.log("Starting POST request");
				
				try {
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(mLiveopsManager.getBaseAddress()+"api/incr_promo_impressions");
					httpPost.addHeader("content-type", "application/json");
					CommonUtils.log("POST: "+mLiveopsManager.getBaseAddress()+"api/startup_request");
					
					/* Make JSONObject and format Json data accordingly */
					org.json.simple.JSONObject wrapperObj = new org.json.simple.JSONObject();
					org.json.simple.JSONObject data = new org.json.simple.JSONObject();
					
					Log.e("","package_name "+mLiveopsManager.getPackageName());
					
					data.put("jsonver", 1);
					data.put("package_name", mLiveopsManager.getPackageName());
					data.put("platform", mLiveopsManager.getPlatformName());
					data.put("locale", Locale.getDefault().getCountry());
					data.put("mcc", mLiveopsManager.getNetworkMcc());
					// Unlike the click payload, the impression payload also carries the current
					// version code.
					data.put("version", mLiveopsManager.getCurrentVersionCode());
					data.put("guid", promoGUID);
					data.put("aid", "");

					wrapperObj.put("data", data);
					
					StringEntity stringEntity = new StringEntity(wrapperObj.toJSONString());
					httpPost.setEntity(stringEntity);
					CommonUtils.log("POST: "+wrapperObj.toJSONString());
					
					HttpResponse response = httpClient.execute(httpPost);
					// The outcome is not reported to anyone, and failures only print a stack
					// trace.
					StatusLine responseStatus = response.getStatusLine();
					if (responseStatus != null) {
						responseStatus.getStatusCode();
					}
					httpClient.getConnectionManager().shutdown();
					
				} catch (Exception e) {
					e.printStackTrace();
				}			
			};
		}.start();
	}
	
	public void savePromotionShowTime( String promotionGuid ) {
		// Stores epoch milliseconds as a decimal string, the format checkIfReshowTimeHasPassed
		// parses.
		String currentTimeStr = String.valueOf( System.currentTimeMillis() );
		LiveopsManager.setPrefValueString(mLiveopsManager.getActivity(), getPromotionPreferenceName( promotionGuid ), currentTimeStr);
	}
	
	public void setCrossPromotionPlacement(CrossPromotionPlacement placement) {
		mCurrentPlacement = placement;
	}
	
	/**
	 * Values 1 to 8 map to the enum in declaration order, and any other value leaves the current
	 * placement unchanged.
	 */
	public void setCrossPromotionPlacementInt(int placement) {
		/*
		PLACEMENT_SHOW_ON_STARTUP				= 1
		PLACEMENT_SHOW_AFTER_FIRST_GAME			= 2
		PLACEMENT_SHOW_AFTER_RECORD				= 3
		PLACEMENT_SHOW_ON_CUSTOM_EVENT1			= 4
		PLACEMENT_SHOW_ON_CUSTOM_EVENT2			= 5
		PLACEMENT_SHOW_ON_CUSTOM_EVENT3			= 6
		PLACEMENT_SHOW_ON_CUSTOM_EVENT4			= 7
		PLACEMENT_SHOW_ON_CUSTOM_EVENT5			= 8
		*/
		if (placement == 1)
			mCurrentPlacement = CrossPromotionPlacement.PLACEMENT_SHOW_ON_STARTUP;
		else if (placement == 2)
			mCurrentPlacement = CrossPromotionPlacement.PLACEMENT_SHOW_AFTER_FIRST_GAME;
		else if (placement == 3)
			mCurrentPlacement = CrossPromotionPlacement.PLACEMENT_SHOW_AFTER_RECORD;
		else if (placement == 4)
			mCurrentPlacement = CrossPromotionPlacement.PLACEMENT_SHOW_ON_CUSTOM_EVENT1;
		else if (placement == 5)
			mCurrentPlacement = CrossPromotionPlacement.PLACEMENT_SHOW_ON_CUSTOM_EVENT2;
		else if (placement == 6)
			mCurrentPlacement = CrossPromotionPlacement.PLACEMENT_SHOW_ON_CUSTOM_EVENT3;
		else if (placement == 7)
			mCurrentPlacement = CrossPromotionPlacement.PLACEMENT_SHOW_ON_CUSTOM_EVENT4;
		else if (placement == 8)
			mCurrentPlacement = CrossPromotionPlacement.PLACEMENT_SHOW_ON_CUSTOM_EVENT5;
		
	}
}
