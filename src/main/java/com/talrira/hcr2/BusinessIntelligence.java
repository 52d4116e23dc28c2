/*
 * Accepts game events such as level unlocks, rank changes, currency use, vehicle upgrades, shares,
 * purchases and ad impressions as static calls. Every method body is empty, so these calls return
 * at once with no effect, and callers need no instance or setup.
 */
package com.talrira.hcr2;

public class BusinessIntelligence {
    private static final String TAG = new String(new char[] { 'h', 'c', 'r', '2', ' ', '-', ' ', 'B', 'I' }).intern();

    public static void onLevelUnlocked(int level) {
    }

    public static void onRankChanged(int rank) {
    }

    public static void onVideoShown(String placement) {
    }

    public static void onGemsUsed(int amount) {
    }

    public static void setPlayerId(String playerId) {
    }

    public static void onVehicleUpgraded(String vehicle, int level) {
    }

    public static void onCoinsUsed(int amount) {
    }

    public static void onSocialShareReceived() {
    }

    public static void onVehicleUnlocked(String vehicle) {
    }

    public static void onInterstitialShown(String placement) {
    }

    public static void onSocialShareReceivedAtFirstStart() {
    }

    public static void onIap(float price, String productId) {
    }

    public static void onTutorialCompleted() {
    }

    public static void onNumberOfFriendsChanged(int count) {
    }

    public static void onGemsToCoins(int gems) {
    }

    public static void onSocialShare() {
    }

    public static void onBannerShown(String placement) {
    }
}
