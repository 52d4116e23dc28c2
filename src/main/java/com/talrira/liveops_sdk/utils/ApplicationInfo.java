/*
 * Holds ad-provider configuration read from a JSON object: three priority-list strings, an ordered
 * list of group priority strings, and a nested per-provider settings object that is consulted for
 * show limits. The constructor looks up the settings object, then calls parseJson to fill the
 * other fields, and only then stores the settings. No JSONException escapes construction; missing
 * data leaves fields at their defaults (null strings, an empty list, null settings). The getters
 * hand back whatever was stored, and getProviderShowLimit turns every lookup failure into -1.
 */
package com.talrira.liveops_sdk.utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationInfo {
  /**
   * Stays null when the constructor's lookup fails, which makes every getProviderShowLimit call
   * return -1.
   */
  private JSONObject mProviderSettings;
  /**
   * These three strings stay null unless parseJson reaches their reads without an earlier
   * JSONException.
   */
  private String     mBannerPriorityList       = null;
  private String     mInterstitialPriorityList = null;
  private String     mVideoPriorityList        = null;
  /**
   * Created with the field so that getVideoGroupPriorities never returns null, even when parsing
   * fails before the list is filled.
   */
  private ArrayList<String> mVideoGroupPriorities = new ArrayList<>();

  public ApplicationInfo(JSONObject appInfo) {
    try {
      // The lookup key is assembled one char at a time, each from a constant or from an entry
      // already set, so reordering these lines changes the key.
      char[] keyChars = new char[17];
      keyChars[2] = (char) (0x39c9 ^ 0x39a6);
      keyChars[12] = (char) (keyChars[2] ^ 0x1b);
      keyChars[15] = (char) (keyChars[12] ^ 0x13);
      keyChars[5] = (char) (keyChars[12] ^ 0x10);
      keyChars[1] = (char) (keyChars[5] ^ 0x16);
      keyChars[6] = (char) (keyChars[2] ^ 0xa);
      keyChars[7] = (char) (keyChars[15] ^ 0x15);
      keyChars[3] = (char) (keyChars[15] ^ 0x11);
      keyChars[10] = (char) (keyChars[12] ^ 0x11);
      keyChars[11] = (char) (keyChars[5] ^ 0x10);
      keyChars[4] = (char) (keyChars[1] ^ 0x1b);
      keyChars[9] = (char) (keyChars[6] ^ 0x16);
      keyChars[14] = (char) (keyChars[10] ^ 0xb);
      keyChars[8] = (char) (keyChars[10] ^ 0x3a);
      keyChars[0] = (char) (keyChars[14] ^ 0x1e);
      keyChars[13] = (char) (keyChars[14] ^ 7);
      keyChars[16] = (char) (keyChars[12] ^ 7);
      JSONObject providerSettings = appInfo.getJSONObject(new String(keyChars).intern());
      // parseJson catches its own JSONException, so the assignment below runs whenever the lookup
      // above succeeds, even if the priority fields were only partly filled.
      parseJson(appInfo, providerSettings);
      mProviderSettings = providerSettings;
    } catch (JSONException e) {
      // Reached only when the settings lookup fails, so parseJson never runs and every field keeps
      // its default.
      e.printStackTrace();
      // A fixed message is built the same way and passed to Log.e with an empty first argument;
      // nothing is rethrown, so the caller still gets a usable object.
      char[] messageChars = new char[39];
      messageChars[25] = (char) (0x54b9 ^ 0x54c9);
      messageChars[37] = (char) (messageChars[25] ^ 0x16);
      messageChars[29] = (char) (messageChars[25] ^ 0x13);
      messageChars[9] = (char) (messageChars[25] ^ 0x50);
      messageChars[4] = (char) (messageChars[37] ^ 3);
      messageChars[19] = (char) (messageChars[4] ^ 0x2b);
      messageChars[1] = (char) (messageChars[25] ^ 0x11);
      messageChars[7] = (char) (messageChars[37] ^ 0x12);
      messageChars[18] = (char) (messageChars[4] ^ 0x2a);
      messageChars[3] = (char) (messageChars[7] ^ 0x18);
      messageChars[13] = (char) (messageChars[18] ^ 0x3c);
      messageChars[26] = (char) (messageChars[9] ^ 0x50);
      messageChars[38] = (char) (messageChars[25] ^ 0x1f);
      messageChars[35] = (char) (messageChars[37] ^ 0x2f);
      messageChars[28] = (char) (messageChars[3] ^ 5);
      messageChars[32] = (char) (messageChars[3] ^ 5);
      messageChars[36] = (char) (messageChars[29] ^ 0xd);
      messageChars[30] = (char) (messageChars[37] ^ 7);
      messageChars[11] = (char) (messageChars[32] ^ 8);
      messageChars[14] = (char) (messageChars[9] ^ 0x45);
      messageChars[2] = (char) (messageChars[30] ^ 8);
      messageChars[6] = (char) (messageChars[3] ^ 0x4c);
      messageChars[8] = (char) (messageChars[9] ^ 0x4f);
      messageChars[20] = (char) (messageChars[19] ^ 0x6e);
      messageChars[23] = (char) (messageChars[13] ^ 0x53);
      messageChars[34] = (char) (messageChars[6] ^ 0x4e);
      messageChars[21] = (char) (messageChars[11] ^ 8);
      messageChars[5] = (char) (messageChars[38] ^ 0xb);
      messageChars[12] = (char) (messageChars[6] ^ 0x52);
      messageChars[17] = (char) (messageChars[2] ^ 0x3a);
      messageChars[10] = (char) (messageChars[32] ^ 0x19);
      messageChars[16] = (char) (messageChars[9] ^ 0x6a);
      messageChars[31] = (char) (messageChars[6] ^ 0x54);
      messageChars[24] = (char) (messageChars[16] ^ 0x2b);
      messageChars[0] = (char) (messageChars[30] ^ 0x27);
      messageChars[33] = (char) (messageChars[12] ^ 0x1d);
      messageChars[15] = (char) (messageChars[32] ^ 0x49);
      messageChars[22] = (char) (messageChars[30] ^ 0xf);
      messageChars[27] = (char) (messageChars[37] ^ 0xa);
      Log.e("", new String(messageChars).intern());
    }
  }

  /**
   * Reads fields straight from appInfo; the providerSettings argument is not read here.
   */
  private void parseJson(JSONObject appInfo, JSONObject providerSettings) {
    // Built once and reused as the prefix for every numbered group key in the loop below.
    char[] prefixChars = new char[6];
    prefixChars[5] = (char) (0x6b74 ^ 0x6b2b);
    prefixChars[1] = (char) (prefixChars[5] ^ 0x2d);
    prefixChars[0] = (char) (prefixChars[5] ^ 0x38);
    prefixChars[3] = (char) (prefixChars[1] ^ 7);
    prefixChars[2] = (char) (prefixChars[3] ^ 0x1a);
    prefixChars[4] = (char) (prefixChars[5] ^ 0x2f);
    String keyPrefix = new String(prefixChars).intern();

    // One try covers every read, so the first failure stops parsing at that step: fields set
    // before it keep their values and later ones keep their defaults. For example, if the
    // interstitial read fails, the banner list is set, the interstitial and video lists stay null,
    // and the group list stays empty.
    try {
      char[] bannerKey = new char[9];
      bannerKey[3] = (char) (0x67b ^ 0x60d);
      bannerKey[1] = (char) (bannerKey[3] ^ 4);
      bannerKey[5] = (char) (bannerKey[1] ^ 0x16);
      bannerKey[4] = (char) (bannerKey[1] ^ 0x1b);
      bannerKey[0] = (char) (bannerKey[1] ^ 2);
      bannerKey[8] = (char) (bannerKey[4] ^ 0x1a);
      bannerKey[7] = (char) (bannerKey[4] ^ 0x1b);
      bannerKey[2] = (char) (bannerKey[8] ^ 0x1c);
      bannerKey[6] = (char) (bannerKey[4] ^ 0xc);
      // A missing key makes getString throw, which ends parsing here.
      mBannerPriorityList = appInfo.getString(new String(bannerKey).intern());

      char[] interstitialKey = new char[13];
      interstitialKey[11] = (char) (0xffffbf5e ^ 0xffffbf30);
      interstitialKey[2] = (char) (interstitialKey[11] ^ 1);
      interstitialKey[3] = (char) (interstitialKey[2] ^ 0x19);
      interstitialKey[8] = (char) (interstitialKey[3] ^ 5);
      interstitialKey[12] = (char) (interstitialKey[11] ^ 0x1a);
      interstitialKey[1] = (char) (interstitialKey[11] ^ 0x1c);
      interstitialKey[7] = (char) (interstitialKey[2] ^ 0x1d);
      interstitialKey[5] = (char) (interstitialKey[7] ^ 0x16);
      interstitialKey[6] = (char) (interstitialKey[5] ^ 1);
      interstitialKey[4] = (char) (interstitialKey[8] ^ 0x1a);
      interstitialKey[9] = (char) (interstitialKey[11] ^ 0x31);
      interstitialKey[0] = (char) (interstitialKey[3] ^ 6);
      interstitialKey[10] = (char) (interstitialKey[11] ^ 7);
      mInterstitialPriorityList = appInfo.getString(new String(interstitialKey).intern());

      char[] videoKey = new char[13];
      videoKey[10] = (char) (0x55fa ^ 0x558c);
      videoKey[12] = (char) (videoKey[10] ^ 0x12);
      videoKey[3] = (char) (videoKey[12] ^ 0x12);
      videoKey[9] = (char) (videoKey[12] ^ 0x3b);
      videoKey[2] = (char) (videoKey[12] ^ 0xb);
      videoKey[5] = (char) (videoKey[10] ^ 0x12);
      videoKey[8] = (char) (videoKey[5] ^ 0x17);
      videoKey[11] = (char) (videoKey[8] ^ 0x1a);
      videoKey[7] = (char) (videoKey[10] ^ 4);
      videoKey[1] = (char) (videoKey[9] ^ 0x2d);
      videoKey[4] = (char) (videoKey[1] ^ 0x1b);
      videoKey[6] = (char) (videoKey[1] ^ 0x17);
      videoKey[0] = (char) (videoKey[3] ^ 6);
      mVideoPriorityList = appInfo.getString(new String(videoKey).intern());

      char[] groupsKey = new char[20];
      groupsKey[7] = (char) (0xffffd3f1 ^ 0xffffd383);
      groupsKey[5] = (char) (groupsKey[7] ^ 0x16);
      groupsKey[19] = (char) (groupsKey[5] ^ 0x17);
      groupsKey[8] = (char) (groupsKey[19] ^ 0);
      groupsKey[0] = (char) (groupsKey[7] ^ 2);
      groupsKey[1] = (char) (groupsKey[7] ^ 0);
      groupsKey[17] = (char) (groupsKey[7] ^ 7);
      groupsKey[14] = (char) (groupsKey[19] ^ 0x14);
      groupsKey[9] = (char) (groupsKey[1] ^ 0x2d);
      groupsKey[2] = (char) (groupsKey[1] ^ 0x1d);
      groupsKey[6] = (char) (groupsKey[7] ^ 0x17);
      groupsKey[13] = (char) (groupsKey[0] ^ 0x2f);
      groupsKey[16] = (char) (groupsKey[17] ^ 0x1a);
      groupsKey[11] = (char) (groupsKey[5] ^ 0xd);
      groupsKey[18] = (char) (groupsKey[7] ^ 2);
      groupsKey[12] = (char) (groupsKey[16] ^ 0xb);
      groupsKey[4] = (char) (groupsKey[5] ^ 0xd);
      groupsKey[10] = (char) (groupsKey[6] ^ 0x13);
      groupsKey[3] = (char) (groupsKey[1] ^ 4);
      groupsKey[15] = (char) (groupsKey[10] ^ 4);
      // The groups object is fetched before the long check, so that check gates only the loop.
      JSONObject priorityGroups = appInfo.getJSONObject(new String(groupsKey).intern());

      char[] longKey = new char[7];
      longKey[2] = (char) (0x61b6 ^ 0x61c0);
      longKey[3] = (char) (longKey[2] ^ 2);
      longKey[1] = (char) (longKey[3] ^ 6);
      longKey[6] = (char) (longKey[2] ^ 0x13);
      longKey[4] = (char) (longKey[6] ^ 0xc);
      longKey[0] = (char) (longKey[1] ^ 1);
      longKey[5] = (char) (longKey[0] ^ 0x1e);
      // The value is unused; a missing key still aborts parsing of the groups.
      appInfo.getLong(new String(longKey).intern());

      // Group numbers start at 1 and must be contiguous. With keys prefix1, prefix2 and prefix4,
      // the loop adds two entries and stops at the missing 3, so prefix4 is never read. With no
      // prefix1, the list stays empty.
      int i = 1;
      while (priorityGroups.has(keyPrefix + i)) {
        // If getString throws partway through, the entries already added stay in the list and the
        // rest are skipped.
        mVideoGroupPriorities.add(priorityGroups.getString(keyPrefix + i));
        i++;
      }
    } catch (JSONException e) {
    }
  }

  /**
   * Null when the constructor's lookup or parseJson failed before this value was read.
   */
  public String getBannerPriorityList() {
    return mBannerPriorityList;
  }

  /**
   * Returns 60 for every provider; the argument is not used.
   */
  public int getBannerProviderTimeout(String provider) {
    return 60;
  }

  /**
   * Null under the same conditions as the banner list, and also when the banner read itself
   * failed.
   */
  public String getInterstitialPriorityList() {
    return mInterstitialPriorityList;
  }

  /**
   * Returns -1 when no settings were stored, when the provider has no object entry, or when that
   * entry lacks an int under the limit key. A stored limit of -1 returns the same value, so
   * callers cannot tell these cases apart.
   */
  public int getProviderShowLimit(String provider) {
    if (mProviderSettings == null) {
      return -1;
    }

    JSONObject settings;
    try {
      // Throws when the provider key is missing or its value is not an object; the catch below
      // covers both.
      settings = mProviderSettings.getJSONObject(provider);
    } catch (JSONException e) {
      // The message is built char by char like the keys and passed to Log.e before the -1 return.
      char[] messageChars = new char[31];
      messageChars[0] = (char) (0xffffef74 ^ 0xffffef17);
      messageChars[26] = (char) (messageChars[0] ^ 0x43);
      messageChars[23] = (char) (messageChars[26] ^ 0x52);
      messageChars[3] = (char) (messageChars[23] ^ 0x1e);
      messageChars[20] = (char) (messageChars[26] ^ 0x52);
      messageChars[11] = (char) (messageChars[3] ^ 8);
      messageChars[16] = (char) (messageChars[11] ^ 0x12);
      messageChars[7] = (char) (messageChars[26] ^ 0);
      messageChars[19] = (char) (messageChars[0] ^ 6);
      messageChars[27] = (char) (messageChars[19] ^ 0x2f);
      messageChars[12] = (char) (messageChars[23] ^ 0x52);
      messageChars[28] = (char) (messageChars[19] ^ 0x36);
      messageChars[9] = (char) (messageChars[16] ^ 0x1f);
      messageChars[17] = (char) (messageChars[23] ^ 0x1b);
      messageChars[14] = (char) (messageChars[28] ^ 0x21);
      messageChars[29] = (char) (messageChars[12] ^ 0x6f);
      messageChars[10] = (char) (messageChars[29] ^ 0x21);
      messageChars[8] = (char) (messageChars[23] ^ 0x14);
      messageChars[2] = (char) (messageChars[14] ^ 7);
      messageChars[24] = (char) (messageChars[9] ^ 6);
      messageChars[6] = (char) (messageChars[24] ^ 0x1b);
      messageChars[15] = (char) (messageChars[16] ^ 0x19);
      messageChars[13] = (char) (messageChars[19] ^ 0x15);
      messageChars[4] = (char) (messageChars[12] ^ 0x44);
      messageChars[1] = (char) (messageChars[24] ^ 0);
      messageChars[22] = (char) (messageChars[15] ^ 9);
      messageChars[30] = (char) (messageChars[15] ^ 0x21);
      messageChars[5] = (char) (messageChars[6] ^ 0x1a);
      messageChars[21] = (char) (messageChars[0] ^ 0x43);
      messageChars[25] = (char) (messageChars[23] ^ 0x1f);
      messageChars[18] = (char) (messageChars[3] ^ 8);
      Log.e("", new String(messageChars).intern());
      return -1;
    }

    try {
      // The limit key is rebuilt on each call rather than cached.
      char[] limitKey = new char[9];
      limitKey[0] = (char) (0xffff8577 ^ 0xffff8504);
      limitKey[6] = (char) (limitKey[0] ^ 0x1e);
      limitKey[1] = (char) (limitKey[6] ^ 5);
      limitKey[4] = (char) (limitKey[1] ^ 0x24);
      limitKey[5] = (char) (limitKey[1] ^ 1);
      limitKey[7] = (char) (limitKey[0] ^ 0x1a);
      limitKey[3] = (char) (limitKey[1] ^ 0x1f);
      limitKey[2] = (char) (limitKey[1] ^ 7);
      limitKey[8] = (char) (limitKey[5] ^ 0x1d);
      // The provider's entry must hold an int-convertible value under this key, or the catch below
      // returns -1.
      return settings.getInt(new String(limitKey).intern());
    } catch (JSONException e) {
      // A second, separately built message distinguishes a missing limit from a missing provider
      // entry.
      char[] messageChars = new char[32];
      messageChars[5] = (char) (0xffffc1da ^ 0xffffc1b4);
      messageChars[0] = (char) (messageChars[5] ^ 0xd);
      messageChars[7] = (char) (messageChars[5] ^ 0x4e);
      messageChars[19] = (char) (messageChars[5] ^ 3);
      messageChars[10] = (char) (messageChars[0] ^ 0xd);
      messageChars[16] = (char) (messageChars[19] ^ 0x1a);
      messageChars[14] = (char) (messageChars[5] ^ 6);
      messageChars[15] = (char) (messageChars[14] ^ 7);
      messageChars[3] = (char) (messageChars[7] ^ 0x4c);
      messageChars[1] = (char) (messageChars[14] ^ 7);
      messageChars[26] = (char) (messageChars[19] ^ 0);
      messageChars[27] = (char) (messageChars[10] ^ 0x4e);
      messageChars[24] = (char) (messageChars[5] ^ 0x1c);
      messageChars[11] = (char) (messageChars[10] ^ 0xa);
      messageChars[25] = (char) (messageChars[26] ^ 2);
      messageChars[6] = (char) (messageChars[27] ^ 0x54);
      messageChars[23] = (char) (messageChars[5] ^ 8);
      messageChars[20] = (char) (messageChars[15] ^ 6);
      messageChars[21] = (char) (messageChars[0] ^ 0x17);
      messageChars[13] = (char) (messageChars[19] ^ 0x1e);
      messageChars[9] = (char) (messageChars[5] ^ 7);
      messageChars[29] = (char) (messageChars[19] ^ 0x3e);
      messageChars[4] = (char) (messageChars[11] ^ 0);
      messageChars[8] = (char) (messageChars[1] ^ 9);
      messageChars[28] = (char) (messageChars[24] ^ 0x38);
      messageChars[12] = (char) (messageChars[5] ^ 0x4e);
      messageChars[31] = (char) (messageChars[29] ^ 0x1d);
      messageChars[2] = (char) (messageChars[5] ^ 0x1b);
      messageChars[17] = (char) (messageChars[3] ^ 0);
      messageChars[22] = (char) (messageChars[4] ^ 0x44);
      messageChars[30] = (char) (messageChars[12] ^ 0x6f);
      messageChars[18] = (char) (messageChars[16] ^ 0x1e);
      Log.e("", new String(messageChars).intern());
      return -1;
    }
  }

  /**
   * Null unless parseJson got past the banner and interstitial reads and the video read succeeded.
   */
  public String getVideoPriorityList() {
    return mVideoPriorityList;
  }

  /**
   * Returns the field itself rather than a copy, so changes a caller makes to the list also change
   * the list this object holds.
   */
  public ArrayList<String> getVideoGroupPriorities() {
    return mVideoGroupPriorities;
  }
}
