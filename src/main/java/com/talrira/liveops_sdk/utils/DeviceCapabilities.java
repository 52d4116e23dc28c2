/*
 * Gathers a few device facts into one shared static string map and hands it out either as the map
 * itself or as a single joined parameter string. detectCapabilities empties the map and then fills
 * it with the lowercased CPU property, the SDK level, a cleaned model name from getDeviceModel,
 * the display size and the getDeviceType result. Every key, separator and fixed value is assembled
 * at run time from XOR'd character codes. Until detectCapabilities runs, readers see only the
 * placeholder entries with empty values.
 */
package com.talrira.liveops_sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * All members are static, so every caller in the process shares one map.
 */
public class DeviceCapabilities {

	public static final String ANDROID_VERSION = "drdver";
	public static final String CPU_ARCHITECTURE = "cpu";
	public static final String DEVICE_MODEL = "device";
	public static final String DEVICE_RESOLUTION = "res";
	public static final String DEVICE_TYPE = "device_type";

	/**
	 * Double-brace initialisation creates an anonymous HashMap subclass, hence the serial
	 * suppression; its initialiser puts five placeholder keys with empty values.
	 */
	@SuppressWarnings("serial")
	static Map<String, String> mCapabilities = new HashMap<String, String>() {{
		// In each chain one slot comes from a fixed XOR and the rest from XORs of slots already
		// set, so the assignments must keep their order.
		char[] firstKey = new char[3];
		firstKey[0] = (char) (0xffffa260 ^ 0xffffa203);
		firstKey[1] = (char) (firstKey[0] ^ 0x13);
		firstKey[2] = (char) (firstKey[1] ^ 5);
		put(new String(firstKey).intern(), "");

		char[] secondKey = new char[6];
		secondKey[5] = (char) (0xffffe390 ^ 0xffffe3e2);
		secondKey[2] = (char) (secondKey[5] ^ 0x16);
		secondKey[0] = (char) (secondKey[2] ^ 0);
		secondKey[3] = (char) (secondKey[0] ^ 0x12);
		secondKey[4] = (char) (secondKey[0] ^ 1);
		secondKey[1] = (char) (secondKey[2] ^ 0x16);
		put(new String(secondKey).intern(), "");

		char[] thirdKey = new char[3];
		thirdKey[1] = (char) (0xffffee5b ^ 0xffffee3e);
		thirdKey[0] = (char) (thirdKey[1] ^ 0x17);
		thirdKey[2] = (char) (thirdKey[1] ^ 0x16);
		put(new String(thirdKey).intern(), "");

		char[] fourthKey = new char[6];
		fourthKey[0] = (char) (0x563d ^ 0x5659);
		fourthKey[2] = (char) (fourthKey[0] ^ 0x12);
		fourthKey[4] = (char) (fourthKey[0] ^ 7);
		fourthKey[3] = (char) (fourthKey[4] ^ 0xa);
		fourthKey[1] = (char) (fourthKey[2] ^ 0x13);
		fourthKey[5] = (char) (fourthKey[4] ^ 6);
		put(new String(fourthKey).intern(), "");

		char[] fifthKey = new char[11];
		fifthKey[7] = (char) (0xffffca36 ^ 0xffffca42);
		fifthKey[0] = (char) (fifthKey[7] ^ 0x10);
		fifthKey[3] = (char) (fifthKey[0] ^ 0xd);
		fifthKey[9] = (char) (fifthKey[7] ^ 4);
		fifthKey[1] = (char) (fifthKey[7] ^ 0x11);
		fifthKey[4] = (char) (fifthKey[7] ^ 0x17);
		fifthKey[6] = (char) (fifthKey[0] ^ 0x3b);
		fifthKey[5] = (char) (fifthKey[3] ^ 0xc);
		fifthKey[8] = (char) (fifthKey[5] ^ 0x1c);
		fifthKey[10] = (char) (fifthKey[8] ^ 0x1c);
		fifthKey[2] = (char) (fifthKey[6] ^ 0x29);
		put(new String(fifthKey).intern(), "");
		}};

	// Builds the name of the system property read in detectCapabilities from the given key.
	private static char[] propertyKeyChars(int key) {
		// Only chars[6] depends on key, and every other slot is a fixed XOR of an earlier slot, so
		// a different argument changes every character.
		char[] chars = new char[7];
		chars[6] = (char) (0xffffb9b6 ^ key);
		chars[3] = (char) (chars[6] ^ 9);
		chars[5] = (char) (chars[6] ^ 0xb);
		chars[2] = (char) (chars[6] ^ 0x46);
		chars[0] = (char) (chars[5] ^ 0xc);
		chars[1] = (char) (chars[3] ^ 0x12);
		chars[4] = (char) (chars[0] ^ 0x1d);
		return chars;
	}

	public static void detectCapabilities(Activity pActivity) {
		// Clearing drops the placeholders, so after a failure part-way through, the map holds only
		// the entries put before it.
		mCapabilities.clear();

		try {
			char[] propertyKey = propertyKeyChars(1100660456 - 717948144 - 26);
			// If the property is absent, getProperty returns null and toLowerCase throws, which
			// jumps to the catch block with no entries stored.
			String lCPUArch = System.getProperty(new String(propertyKey).intern()).toLowerCase();
			char[] archKey = new char[3];
			archKey[2] = (char) (0xffffe24f ^ 0xffffe23a);
			archKey[0] = (char) (archKey[2] ^ 0x16);
			archKey[1] = (char) (archKey[2] ^ 5);
			mCapabilities.put(new String(archKey).intern(), lCPUArch);

			char[] versionKey = new char[6];
			versionKey[2] = (char) (0xffff8478 ^ 0xffff841c);
			versionKey[4] = (char) (versionKey[2] ^ 1);
			versionKey[5] = (char) (versionKey[4] ^ 0x17);
			versionKey[3] = (char) (versionKey[5] ^ 4);
			versionKey[1] = (char) (versionKey[3] ^ 4);
			versionKey[0] = (char) (versionKey[5] ^ 0x16);
			// SDK_INT is stored as decimal text, so 33 becomes "33".
			mCapabilities.put(new String(versionKey).intern(), String.valueOf(Build.VERSION.SDK_INT));

			char[] modelKey = new char[6];
			modelKey[4] = (char) (0xffffa21e ^ 0xffffa27d);
			modelKey[3] = (char) (modelKey[4] ^ 0xa);
			modelKey[1] = (char) (modelKey[4] ^ 6);
			modelKey[2] = (char) (modelKey[4] ^ 0x15);
			modelKey[0] = (char) (modelKey[4] ^ 7);
			modelKey[5] = (char) (modelKey[1] ^ 0);
			char[] patternChars = {(char) (0x2ccc ^ 0x2cec)};
			char[] replacementChars = {(char) (0x21ce ^ 0x2191)};
			// replaceAll treats its first argument as a regular expression, so every match of the
			// one-character pattern becomes the one-character replacement.
			mCapabilities.put(new String(modelKey).intern(),
					getDeviceModel().replaceAll(new String(patternChars).intern(), new String(replacementChars).intern()));

			Point lScreenSize = new Point();
			pActivity.getWindowManager().getDefaultDisplay().getSize(lScreenSize);
			int width = lScreenSize.x;
			int height = lScreenSize.y;

			char[] resolutionKey = new char[3];
			resolutionKey[0] = (char) (0xffffcfff ^ 0xffffcf8d);
			resolutionKey[1] = (char) (resolutionKey[0] ^ 0x17);
			resolutionKey[2] = (char) (resolutionKey[1] ^ 0x16);
			char[] separatorChars = {(char) (0x76ea ^ 0x7692)};
			// Width, separator, height: a 1080 by 1920 display gives "1080", the separator, then
			// "1920".
			mCapabilities.put(new String(resolutionKey).intern(), width + new String(separatorChars).intern() + height);

			char[] typeKey = new char[11];
			typeKey[2] = (char) (0xffff86f2 ^ 0xffff8684);
			typeKey[10] = (char) (typeKey[2] ^ 0x13);
			typeKey[8] = (char) (typeKey[10] ^ 0x1c);
			typeKey[0] = (char) (typeKey[2] ^ 0x12);
			typeKey[4] = (char) (typeKey[0] ^ 7);
			typeKey[3] = (char) (typeKey[4] ^ 0xa);
			typeKey[6] = (char) (typeKey[10] ^ 0x3a);
			typeKey[1] = (char) (typeKey[0] ^ 1);
			typeKey[5] = (char) (typeKey[2] ^ 0x13);
			typeKey[9] = (char) (typeKey[10] ^ 0x15);
			typeKey[7] = (char) (typeKey[8] ^ 0xd);
			mCapabilities.put(new String(typeKey).intern(), getDeviceType(pActivity));

		} catch (Exception e) {
			// The message is built and logged, and the stack trace is printed. The exception is
			// not rethrown, so callers are left with whatever partial map was filled.
			char[] messageChars = new char[39];
			messageChars[20] = (char) (0x7ea4 ^ 0x7ec0);
			messageChars[30] = (char) (messageChars[20] ^ 5);
			messageChars[23] = (char) (messageChars[20] ^ 0xd);
			messageChars[36] = (char) (messageChars[20] ^ 0xd);
			messageChars[6] = (char) (messageChars[30] ^ 0xc);
			messageChars[21] = (char) (messageChars[30] ^ 4);
			messageChars[35] = (char) (messageChars[36] ^ 0x1d);
			messageChars[2] = (char) (messageChars[30] ^ 0xe);
			messageChars[13] = (char) (messageChars[6] ^ 0);
			messageChars[15] = (char) (messageChars[20] ^ 0xa);
			messageChars[18] = (char) (messageChars[30] ^ 6);
			messageChars[16] = (char) (messageChars[15] ^ 7);
			messageChars[11] = (char) (messageChars[21] ^ 0);
			messageChars[38] = (char) (messageChars[21] ^ 0x16);
			messageChars[29] = (char) (messageChars[20] ^ 0x14);
			messageChars[37] = (char) (messageChars[16] ^ 0xc);
			messageChars[27] = (char) (messageChars[15] ^ 0xd);
			messageChars[5] = (char) (messageChars[15] ^ 0xb);
			messageChars[34] = (char) (messageChars[18] ^ 0xe);
			messageChars[12] = (char) (messageChars[6] ^ 0x1f);
			messageChars[7] = (char) (messageChars[27] ^ 0x43);
			messageChars[28] = (char) (messageChars[18] ^ 6);
			messageChars[4] = (char) (messageChars[20] ^ 8);
			messageChars[8] = (char) (messageChars[13] ^ 9);
			messageChars[22] = (char) (messageChars[18] ^ 0x11);
			messageChars[0] = (char) (messageChars[23] ^ 0x39);
			messageChars[19] = (char) (messageChars[34] ^ 0x49);
			messageChars[32] = (char) (messageChars[19] ^ 0x49);
			messageChars[31] = (char) (messageChars[0] ^ 0x32);
			messageChars[17] = (char) (messageChars[30] ^ 0xf);
			messageChars[10] = (char) (messageChars[22] ^ 2);
			messageChars[9] = (char) (messageChars[0] ^ 0x35);
			messageChars[14] = (char) (messageChars[34] ^ 0);
			messageChars[26] = (char) (messageChars[32] ^ 0x49);
			messageChars[1] = (char) (messageChars[32] ^ 0x1b);
			messageChars[33] = (char) (messageChars[28] ^ 0xd);
			messageChars[24] = (char) (messageChars[29] ^ 0x13);
			messageChars[3] = (char) (messageChars[32] ^ 0xb);
			messageChars[25] = (char) (messageChars[28] ^ 4);
			CommonUtils.log(new String(messageChars).intern());
			e.printStackTrace();
		}
	}

	/**
	 * Returns the shared map itself, so a caller's changes show up in later reads and in the
	 * parameter string.
	 */
	public static Map<String, String> getDeviceCapabilitiesAsMap() {
		return mCapabilities;
	}

	/**
	 * Joins each entry as key, value separator, value, with the entry separator between pairs:
	 * entries a→1 and b→2 give a, separator, 1, entry separator, b, separator, 2. HashMap has no
	 * fixed iteration order, so pair order can vary. An empty map gives "".
	 */
	public static String getDeviceCapabilitiesAsRequestParams() {
		Iterator<Map.Entry<String, String>> lIterator = mCapabilities.entrySet().iterator();
		// The entry separator goes before every entry except the first.
		boolean lNeedsSeparator = false;
		String lCapabilities = "";
		while (lIterator.hasNext()) {
			Map.Entry<String, String> entry = lIterator.next();
			String lCKey = entry.getKey();
			String lCValue = entry.getValue();

			if (lNeedsSeparator) {
				char[] entrySeparator = {(char) (0xffff8de4 ^ 0xffff8dc2)};
				lCapabilities += new String(entrySeparator).intern();
			}
			char[] valueSeparator = {(char) (0xffffec46 ^ 0xffffec7b)};
			lCapabilities += lCKey + new String(valueSeparator).intern() + lCValue;

			lNeedsSeparator = true;
		}	

		return lCapabilities;
	}


	/**
	 * Both fields are uppercased before the prefix test, so matching ignores case. Manufacturer
	 * ABC with model abc x1 gives "ABC X1", while model X1 gives ABC, the separator, then X1. An
	 * empty manufacturer always passes startsWith, so the model is returned alone.
	 */
	static String getDeviceModel() {
		String manufacturer = Build.MANUFACTURER.toUpperCase();
		String model = Build.MODEL.toUpperCase();
		if (model.startsWith(manufacturer)) {
			return model;
		} else {
			char[] separatorChars = {(char) (0xffff9f45 ^ 0xffff9f65)};
			return manufacturer + new String(separatorChars).intern() + model;
		}
	}

	public static String getDeviceType(Context pContext) {
		boolean lIsTablet = false;
		Configuration lConfig = pContext.getResources().getConfiguration();
		// The mask keeps only the size bits. SIZE_LARGE (3) and SIZE_XLARGE (4) take the tablet
		// branch, while SIZE_UNDEFINED (0), SIZE_SMALL (1) and SIZE_NORMAL (2) fall through.
		lIsTablet = ((lConfig.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE);

		// Each branch returns a fixed string: six characters for large screens, five otherwise.
		if (lIsTablet) {
			char[] tabletType = new char[6];
			tabletType[1] = (char) (0x499c ^ 0x49fd);
			tabletType[5] = (char) (tabletType[1] ^ 0x15);
			tabletType[4] = (char) (tabletType[5] ^ 0x11);
			tabletType[2] = (char) (tabletType[4] ^ 7);
			tabletType[3] = (char) (tabletType[4] ^ 9);
			tabletType[0] = (char) (tabletType[4] ^ 0x11);
			return new String(tabletType).intern();
		}
		char[] defaultType = new char[5];
		defaultType[4] = (char) (0xffffc690 ^ 0xffffc6f5);
		defaultType[3] = (char) (defaultType[4] ^ 0xb);
		defaultType[1] = (char) (defaultType[3] ^ 6);
		defaultType[0] = (char) (defaultType[3] ^ 0x1e);
		defaultType[2] = (char) (defaultType[4] ^ 0xa);
		return new String(defaultType).intern();
	}

	/**
	 * Reports whether the value under a three-character key contains a fixed five-character
	 * substring. That value was lowercased in detectCapabilities, which must have run first for
	 * the answer to reflect the device.
	 */
	public static boolean isUnitySupported() {
		char[] archKey = new char[3];
		archKey[0] = (char) (0x2179 ^ 0x211a);
		archKey[1] = (char) (archKey[0] ^ 0x13);
		archKey[2] = (char) (archKey[0] ^ 0x16);
		String lCPUArch = mCapabilities.get(new String(archKey).intern());

		char[] supportedArch = new char[5];
		supportedArch[1] = (char) (0xa19 ^ 0xa6b);
		supportedArch[4] = (char) (supportedArch[1] ^ 0x45);
		supportedArch[2] = (char) (supportedArch[1] ^ 0x1f);
		supportedArch[0] = (char) (supportedArch[4] ^ 0x56);
		supportedArch[3] = (char) (supportedArch[1] ^ 4);
		return lCPUArch.contains(new String(supportedArch).intern());
	}

}
