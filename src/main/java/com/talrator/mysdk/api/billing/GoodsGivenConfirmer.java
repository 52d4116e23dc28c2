package com.talrator.mysdk.api.billing;

/**
 * Confirms that the goods of a paid order were given to the player.
 */
public interface GoodsGivenConfirmer {

	void confirmGoodsGiven(PayInfo payInfo, GoodsConfirmResultCallback callback);
}
