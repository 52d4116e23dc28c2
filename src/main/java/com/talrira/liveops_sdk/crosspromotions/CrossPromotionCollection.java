/*
 * Parses a JSON array of promotion objects into a list of CrossPromotion entries and returns that
 * list ordered by position. The collection constructor walks the array and builds one inner
 * CrossPromotion per object. Each CrossPromotion sets defaults and then reads either the standard
 * or the html field set, depending on the JSON version. Only entries whose parsed flag got set are
 * kept in the shared promotions list. getCrossPromotions sorts that same list in place on every
 * call and returns it, so callers see and can change the collection's own list.
 */
package com.talrira.liveops_sdk.crosspromotions;

import com.talrira.liveops_sdk.utils.CommonUtils;
import com.talrira.liveops_sdk.utils.DeviceCapabilities;
import com.talrira.liveops_sdk.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrossPromotionCollection {

public enum PromotionType {
	NORMAL, REWARD, HTML
}

/**
 * CrossPromotion is a non-static inner class, so it is created through a collection instance, and
 * the outer parseJson can read its private parsed flag directly.
 */
public class CrossPromotion implements Comparable<CrossPromotion> {
	
	private String title;
	private String description;
	private String clickUrl;
	private String image;
	private String guid;
	private String identifier;
	private String dialogTitle;
	/**
	 * Neither parseJson branch assigns cpuArchitecture, the resolution fields, ramAmount,
	 * versionNumber or unitySupport, so they keep the constructor defaults.
	 */
	private String cpuArchitecture;
	private String imageData;
	/**
	 * htmlString is not defaulted in the constructor, so it stays null for promotions parsed with
	 * a version below 3.
	 */
	private String htmlString;
	private PromotionType promotionType;
	private boolean active;
	private String targetPackageName;
	private int versionNumber;
	private int position;
	private int startCount;
	private int rewardAmount;
	private boolean unitySupport;
	private int resolutionWidth;
	private int resolutionHeight;
	private int ramAmount;
	private int promotionPlacement;
	private int reshowTime;
	private boolean notNow;
	/**
	 * Set only after every required key in the chosen branch was read without throwing.
	 */
	private boolean parsed;
	
	private static final int HTML_CROSS_PROMOTION_JSON_VERSION = 3;
	
	protected CrossPromotion( JSONObject promoJson, int jsonVer ) {
		title = "";
		description = "";
		clickUrl = "";
		image = "";
		guid = "";
		identifier = "";
		dialogTitle = "";
		cpuArchitecture = "";
		imageData = "";
		promotionType = PromotionType.NORMAL;
		active = false;
		// targetPackageName defaults to null, unlike the other strings, which default to empty.
		targetPackageName = null;
		versionNumber = 0;
		resolutionWidth = 0;
		resolutionHeight = 0;
		ramAmount = 0;
		rewardAmount = 0;
		position = 0;
		startCount = 0;
		promotionPlacement = 0;
		reshowTime = 0;
		unitySupport = false;
		notNow = false;
		
		Log.e( "", "promotion created, doing parse with version "+jsonVer);
		parseJson( promoJson, jsonVer );
	}
	
	/**
	 * Versions below 3 read the standard fields and 3 or above read the html fields. A missing key
	 * or a type other than normal, reward or html is logged here, and parsed stays false so the
	 * caller does not add the half-filled promotion.
	 */
	private void parseJson(JSONObject promoJson, int jsonVer) {
		try {
			if (jsonVer < HTML_CROSS_PROMOTION_JSON_VERSION) {
				// parse standard json
				title = promoJson.getString("title");
				dialogTitle = promoJson.getString("dialog_title");
				description = promoJson.getString("description");
				clickUrl = promoJson.getString("click_url");
				image = promoJson.getString("promotion_image");
				guid = promoJson.getString("guid");
				identifier = promoJson.getString("identifier");
				imageData = promoJson.getString("image_data");
				active = promoJson.getBoolean("active");
				position = promoJson.getInt("position");
				startCount = promoJson.getInt("start_count");
				targetPackageName = promoJson.getString("targetPackageName");
				// The reward key is optional, and when it is absent rewardAmount stays 0.
				if (promoJson.has("reward"))
					rewardAmount = promoJson.getInt("reward");
				// valueOf accepts only normal, reward or html in any case. It throws
				// IllegalArgumentException for anything else, which the handler below catches.
				String typeStr = promoJson.getString("type");
				if (!typeStr.equals(null))
					promotionType = PromotionType.valueOf(typeStr.toUpperCase());
			} else {
				// parse html version of promotion json
				guid = promoJson.getString("guid");
				// The html branch never reads title, description, image, identifier, dialog_title,
				// image_data or active, so they keep their empty or false defaults.
				position = promoJson.getInt("position");
				startCount = promoJson.getInt("start_count");
				targetPackageName = promoJson.getString("targetPackageName");

				htmlString = promoJson.getString("html");
				clickUrl = promoJson.getString("click_url");
				promotionPlacement = promoJson.getInt("promo_placement");
				reshowTime = promoJson.getInt("reshow");
				if (promoJson.has("reward"))
					rewardAmount = promoJson.getInt("reward");
				String typeStr = promoJson.getString("type");
				if (!typeStr.equals(null))
					promotionType = PromotionType.valueOf(typeStr.toUpperCase());
			}
			// If a key throws partway through, the fields read before it keep their new values,
			// but the caller drops the object anyway.
			parsed = true;
		} catch (JSONException | IllegalArgumentException e) {
			Log.e("LiveOpsSDK", "Json parse error "+e);
		}
	}

	@Override
	public int compareTo(CrossPromotion other) {
		// Orders by position alone, for example positions 1 and 3 give -1. Equal positions give 0,
		// and the stable Collections.sort then keeps their insertion order.
		if (position < other.position) {
			return -1;
		} else if ( position == other.position ) {
			return 0;
		} else {  
			return 1;
		}
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public String getCpuArchitecture() {
		return cpuArchitecture;
	}

	public String getDescription() {
		return description;
	}

	public String getDialogTitle() {
		return dialogTitle;
	}

	public String getGuid() {
		return guid;
	}
	
	public String getHtmlString() {
		return htmlString;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getImage() {
		return image;
	}

	public String getImageData() {
		return imageData;
	}
	
	public int getPromotionPlacement() {
		return promotionPlacement;
	}

	public PromotionType getPromotionType() {
		return promotionType;
	}

	public int getRamAmount() {
		return ramAmount;
	}
	
	public int getReshowTime() {
		return reshowTime;
	}

	public int getResolutionHeight() {
		return resolutionHeight;
	}

	public int getResolutionWidth() {
		return resolutionWidth;
	}

	public int getRewardAmount() {
		return rewardAmount;
	}

	public int getStartCount() {
		return startCount;
	}

	public String getTargetPackageName() {
		return targetPackageName;
	}

	public String getTitle() {
		return title;
	}

	public boolean getUnitySupport() {
		return unitySupport;
	}

	public int getVersionNumber() {
		return versionNumber;
	}

	public boolean isActive() {
		return active;
	}

	public boolean matchesCapabilities() {
		// With unitySupport at its default false, this always returns true.
		if ( unitySupport && !DeviceCapabilities.isUnitySupported() ) {
			return false;
		}
		return true;
	}

	public boolean notNow() {
		return notNow;
	}

	/**
	 * A one-way flag, since nothing in this class clears it again.
	 */
	public void setNotNow() {
		notNow = true;
	}
}

/**
 * The list is filled by parseJson and addPromotion and read by getCrossPromotions and
 * hasPromotions.
 */
ArrayList<CrossPromotion> promotions = new ArrayList<CrossPromotion>();

	public CrossPromotionCollection(JSONArray promotionsArray, int jsonVersion) {
		parseJson( promotionsArray, jsonVersion );
	}
	
	/**
	 * A non-object element throws at getJSONObject and ends the loop. Promotions added before it
	 * stay in the list. A promotion that failed to parse is not added.
	 */
	private void parseJson(JSONArray promotionsArray, int jsonVersion) {
		
		try {
			Log.e("","parsing json array, length "+promotionsArray.length());
			for ( int i = 0; i < promotionsArray.length(); i++ ) {
				JSONObject promoJson = promotionsArray.getJSONObject(i);
				
				CrossPromotion promotion = new CrossPromotion( promoJson, jsonVersion );
				// Objects that failed to parse are skipped silently here because their error was
				// already logged inside CrossPromotion.
				if (promotion.parsed)
					promotions.add( promotion );
			}
		} catch (JSONException e) {
				CommonUtils.log( e.getMessage() );
		}
	}

	public void addPromotion(CrossPromotion cp) {
		// Adds without checking the parsed flag or looking for duplicates.
		promotions.add(cp);
	}

	public List<CrossPromotion> getCrossPromotions() {
		// Sorts the backing list in place rather than a copy, so the stored order changes too.
		Collections.sort(promotions);
		return promotions;
	}

	public boolean hasPromotions() {
		return (promotions.size() > 0);
	}
}
