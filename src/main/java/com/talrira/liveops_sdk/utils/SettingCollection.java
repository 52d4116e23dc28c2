/*
 * Turns a JSON array of settings into a list of name/value pairs and offers case-insensitive
 * lookups over that list. A constructor picks one of three parsers by API version. Each parser
 * walks the array in order and appends a Setting for every entry it reads through addSetting. A
 * JSONException in a parser ends that parse early, but settings added before the failure stay in
 * the list. Lookups scan the list in insertion order, so the first matching entry wins.
 */
package com.talrira.liveops_sdk.utils;

import com.talrira.liveops_sdk.LiveopsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds settings in arrival order with no de-duplication, so two entries with the same name are
 * both kept.
 */
public class SettingCollection {

	/**
	 * Package-private and mutable; getSettings hands this same list out, so changes a caller makes
	 * show up here.
	 */
	ArrayList<Setting> settings = new ArrayList<Setting>();
	
	/**
	 * Uses the oldest format, with no version check.
	 */
	public SettingCollection(JSONArray jsonArray) {
		parseJson(jsonArray);
	}
	
	/**
	 * Choosing the format: 3 or above goes to parseJsonV3, exactly 2 to parseJsonV2, and anything
	 * else (1, 0 or negative) to parseJson. For example, 5 reads as V3 and 1 reads as the oldest
	 * format.
	 */
	public SettingCollection(JSONArray jsonArray, int apiVersion) {
		if (apiVersion >= 3) {
			parseJsonV3(jsonArray);
		} else {
			if (apiVersion == 2) {
				parseJsonV2(jsonArray);
			} else {
				parseJson(jsonArray);
			}
		}
	}

	/**
	 * Each element must be a JSONObject. Setting's own constructor reads the two fields and
	 * swallows its own errors. A malformed object therefore still adds a Setting, with null
	 * fields. A non-object element throws here and stops the loop at that index.
	 */
	private void parseJson(JSONArray jsonArray) {
		try {
			for (int i=0; i<jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				addSetting(new Setting(jsonObj));
			}
		} catch (JSONException e) {
			Log.d(LiveopsManager.TAG, e.getMessage());
		}
	}
	
    // Each entry is an object holding a key/value pair under two fixed keys
    private void parseJsonV2(JSONArray jsonArray) {
        char[] prefixChars = new char[15];
        prefixChars[3] = (char) (0x4f6 ^ 0x485);
        prefixChars[8] = (char) (prefixChars[3] ^ 0x39);
        prefixChars[5] = (char) (prefixChars[8] ^ 0x24);
        prefixChars[6] = (char) (prefixChars[5] ^ 9);
        prefixChars[1] = (char) (prefixChars[8] ^ 0x2b);
        prefixChars[14] = (char) (prefixChars[3] ^ 0x53);
        prefixChars[13] = (char) (prefixChars[1] ^ 0x53);
        prefixChars[9] = (char) (prefixChars[5] ^ 0x1d);
        prefixChars[10] = (char) (prefixChars[14] ^ 0x4f);
        prefixChars[7] = (char) (prefixChars[5] ^ 0x4e);
        prefixChars[11] = (char) (prefixChars[14] ^ 0x4e);
        prefixChars[4] = (char) (prefixChars[5] ^ 7);
        prefixChars[12] = (char) (prefixChars[1] ^ 0x37);
        prefixChars[0] = (char) (prefixChars[7] ^ 0x70);
        prefixChars[2] = (char) (prefixChars[1] ^ 0x13);
        Log.d(LiveopsManager.TAG, new String(prefixChars).intern() + jsonArray);
        // One try covers the whole loop. If entry 1 of 3 lacks either key, entry 0 is already
        // added, and entries 1 and 2 are skipped.
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                // The key name is assembled character by character on every pass, before getString
                // reads it.
                char[] firstKeyChars = new char[4];
                firstKeyChars[0] = (char) (0xffffa199 ^ 0xffffa1f7);
                firstKeyChars[2] = (char) (firstKeyChars[0] ^ 3);
                firstKeyChars[3] = (char) (firstKeyChars[0] ^ 0xb);
                firstKeyChars[1] = (char) (firstKeyChars[2] ^ 0xc);
                String name = jsonObj.getString(new String(firstKeyChars).intern());
                // The second key is assembled the same way. It is read only after the first key
                // has been read successfully.
                char[] secondKeyChars = new char[5];
                secondKeyChars[1] = (char) (0xffffe5e8 ^ 0xffffe589);
                secondKeyChars[2] = (char) (secondKeyChars[1] ^ 0xd);
                secondKeyChars[3] = (char) (secondKeyChars[2] ^ 0x19);
                secondKeyChars[4] = (char) (secondKeyChars[2] ^ 9);
                secondKeyChars[0] = (char) (secondKeyChars[4] ^ 0x13);
                String value = jsonObj.getString(new String(secondKeyChars).intern());
                addSetting(new Setting(name, value));
            }
            // Reached only when every entry has parsed. It logs a fixed 17-character string.
            char[] resultChars = new char[17];
            resultChars[7] = (char) (0xffffa449 ^ 0xffffa439);
            resultChars[6] = (char) (resultChars[7] ^ 0x50);
            resultChars[4] = (char) (resultChars[6] ^ 0x76);
            resultChars[13] = (char) (resultChars[7] ^ 0x14);
            resultChars[2] = (char) (resultChars[6] ^ 0x4f);
            resultChars[15] = (char) (resultChars[13] ^ 0xa);
            resultChars[16] = (char) (resultChars[6] ^ 0x45);
            resultChars[10] = (char) (resultChars[15] ^ 0x1d);
            resultChars[11] = (char) (resultChars[10] ^ 0x16);
            resultChars[9] = (char) (resultChars[15] ^ 0x1c);
            resultChars[0] = (char) (resultChars[11] ^ 0x2f);
            resultChars[5] = (char) (resultChars[2] ^ 0x5d);
            resultChars[1] = (char) (resultChars[15] ^ 0x1d);
            resultChars[12] = (char) (resultChars[6] ^ 0);
            resultChars[8] = (char) (resultChars[9] ^ 0x13);
            resultChars[14] = (char) (resultChars[10] ^ 0x1c);
            resultChars[3] = (char) (resultChars[10] ^ 0x1d);
            Log.d(LiveopsManager.TAG, new String(resultChars).intern());
        } catch (JSONException e) {
            // On failure, a fixed 24-character string is logged, then the exception message.
            char[] resultChars = new char[24];
            resultChars[15] = (char) (0x324d ^ 0x323f);
            resultChars[16] = (char) (resultChars[15] ^ 1);
            resultChars[21] = (char) (resultChars[16] ^ 0x1d);
            resultChars[3] = (char) (resultChars[21] ^ 0xb);
            resultChars[17] = (char) (resultChars[21] ^ 0xb);
            resultChars[22] = (char) (resultChars[16] ^ 0x25);
            resultChars[11] = (char) (resultChars[16] ^ 0x1d);
            resultChars[9] = (char) (resultChars[16] ^ 0x53);
            resultChars[20] = (char) (resultChars[11] ^ 1);
            resultChars[6] = (char) (resultChars[22] ^ 0x3f);
            resultChars[7] = (char) (resultChars[21] ^ 1);
            resultChars[1] = (char) (resultChars[17] ^ 0x1d);
            resultChars[12] = (char) (resultChars[1] ^ 0x58);
            resultChars[14] = (char) (resultChars[1] ^ 0x19);
            resultChars[2] = (char) (resultChars[12] ^ 0x43);
            resultChars[19] = (char) (resultChars[14] ^ 0x12);
            resultChars[18] = (char) (resultChars[2] ^ 0x29);
            resultChars[5] = (char) (resultChars[15] ^ 6);
            resultChars[4] = (char) (resultChars[2] ^ 0x13);
            resultChars[13] = (char) (resultChars[3] ^ 0x15);
            resultChars[23] = (char) (resultChars[4] ^ 0x42);
            resultChars[8] = (char) (resultChars[23] ^ 0x5c);
            resultChars[0] = (char) (resultChars[9] ^ 0x65);
            resultChars[10] = (char) (resultChars[15] ^ 0x1b);
            Log.d(LiveopsManager.TAG, new String(resultChars).intern());
            Log.d(LiveopsManager.TAG, e.getMessage());
        }
    }
	
    // Each entry is an object whose keys are setting names
    private void parseJsonV3(JSONArray jsonArray) {
		// Same logging pattern as parseJsonV2: a fixed prefix, then the raw array.
		char[] prefixChars = new char[15];
		prefixChars[1] = (char) (0x1277 ^ 0x1216);
		prefixChars[6] = (char) (prefixChars[1] ^ 6);
		prefixChars[2] = (char) (prefixChars[1] ^ 0x13);
		prefixChars[10] = (char) (prefixChars[6] ^ 8);
		prefixChars[13] = (char) (prefixChars[2] ^ 0x41);
		prefixChars[12] = (char) (prefixChars[10] ^ 0x39);
		prefixChars[5] = (char) (prefixChars[2] ^ 0x1c);
		prefixChars[14] = (char) (prefixChars[6] ^ 0x47);
		prefixChars[9] = (char) (prefixChars[10] ^ 0x1c);
		prefixChars[11] = (char) (prefixChars[10] ^ 1);
		prefixChars[3] = (char) (prefixChars[11] ^ 0x1d);
		prefixChars[7] = (char) (prefixChars[10] ^ 0x4f);
		prefixChars[8] = (char) (prefixChars[5] ^ 0x24);
		prefixChars[0] = (char) (prefixChars[2] ^ 0x22);
		prefixChars[4] = (char) (prefixChars[5] ^ 7);
		Log.d(LiveopsManager.TAG, new String(prefixChars).intern() + jsonArray);
		try {
			for (int i=0; i<jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				Iterator<String> keys = jsonObj.keys();
				while (keys.hasNext()) {
					String name = keys.next();
					// Each value is read with getString under its own key. A JSONException from
					// any key or element ends the whole parse, and the settings added before it
					// are kept.
					String value = jsonObj.getString(name);
					addSetting(new Setting(name, value));
				}
			}
			// Logged only after every object and key has been read.
			char[] resultChars = new char[17];
			resultChars[7] = (char) (0xffffb8fe ^ 0xffffb88e);
			resultChars[5] = (char) (resultChars[7] ^ 0x43);
			resultChars[9] = (char) (resultChars[5] ^ 0x41);
			resultChars[15] = (char) (resultChars[5] ^ 0x5d);
			resultChars[2] = (char) (resultChars[5] ^ 0x5c);
			resultChars[16] = (char) (resultChars[7] ^ 0x15);
			resultChars[13] = (char) (resultChars[2] ^ 0xb);
			resultChars[1] = (char) (resultChars[7] ^ 3);
			resultChars[6] = (char) (resultChars[15] ^ 0x4e);
			resultChars[12] = (char) (resultChars[13] ^ 0x44);
			resultChars[11] = (char) (resultChars[5] ^ 0x56);
			resultChars[0] = (char) (resultChars[2] ^ 0x25);
			resultChars[4] = (char) (resultChars[11] ^ 0x33);
			resultChars[3] = (char) (resultChars[0] ^ 0x24);
			resultChars[14] = (char) (resultChars[13] ^ 0xb);
			resultChars[10] = (char) (resultChars[6] ^ 0x53);
			resultChars[8] = (char) (resultChars[15] ^ 0xf);
			Log.d(LiveopsManager.TAG, new String(resultChars).intern());
		} catch (JSONException e) {
			// Logged in the failure case before the exception message.
			char[] resultChars = new char[24];
			resultChars[15] = (char) (0x1358 ^ 0x132a);
			resultChars[13] = (char) (resultChars[15] ^ 2);
			resultChars[17] = (char) (resultChars[13] ^ 0x15);
			resultChars[4] = (char) (resultChars[13] ^ 0);
			resultChars[21] = (char) (resultChars[4] ^ 0x1e);
			resultChars[20] = (char) (resultChars[15] ^ 0x1d);
			resultChars[8] = (char) (resultChars[21] ^ 0);
			resultChars[14] = (char) (resultChars[4] ^ 0x11);
			resultChars[9] = (char) (resultChars[17] ^ 0x45);
			resultChars[1] = (char) (resultChars[21] ^ 0x16);
			resultChars[16] = (char) (resultChars[17] ^ 0x16);
			resultChars[10] = (char) (resultChars[20] ^ 6);
			resultChars[19] = (char) (resultChars[8] ^ 0x1d);
			resultChars[2] = (char) (resultChars[14] ^ 2);
			resultChars[22] = (char) (resultChars[9] ^ 0x76);
			resultChars[6] = (char) (resultChars[16] ^ 0x1a);
			resultChars[23] = (char) (resultChars[8] ^ 0x5d);
			resultChars[18] = (char) (resultChars[19] ^ 0x39);
			resultChars[7] = (char) (resultChars[10] ^ 6);
			resultChars[11] = (char) (resultChars[19] ^ 0x1d);
			resultChars[3] = (char) (resultChars[19] ^ 0x16);
			resultChars[5] = (char) (resultChars[2] ^ 0x17);
			resultChars[0] = (char) (resultChars[1] ^ 0x3d);
			resultChars[12] = (char) (resultChars[3] ^ 0x45);
			Log.d(LiveopsManager.TAG, new String(resultChars).intern());
			Log.d(LiveopsManager.TAG, e.getMessage());
		}
	}
    
    /**
     * Public, so callers can add entries after parsing. Nothing checks for duplicates or null.
     */
    public void addSetting(Setting setting) {
		settings.add(setting);
	}
	
	/**
	 * Comparison ignores case, so "Volume" matches "volume". Entries with a null name, which a
	 * failed Setting(JSONObject) can leave, are skipped. The first match in list order is
	 * returned.
	 */
	public Setting getSettingByName(String settingName) {
		for (Setting setting : settings) {
			if (setting.name != null && setting.name.equalsIgnoreCase(settingName)) {
				return setting;
			}
		}
		// Never returns null. A miss, or a null settingName (equalsIgnoreCase(null) is false),
		// yields a fresh Setting with empty name and value. Callers who must tell a miss from a
		// real empty value should use settingExistsWithName.
		return new Setting("", "");
	}
	
	/**
	 * Returns the internal list itself, not a copy.
	 */
	public List<Setting> getSettings() {
		return settings;
	}
	
	/**
	 * Uses the same matching rules as getSettingByName, so the two always agree on whether a name
	 * is present.
	 */
	public boolean settingExistsWithName(String settingName) {
		for (Setting setting : settings) {
			if (setting.name != null && setting.name.equalsIgnoreCase(settingName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * An inner (non-static) class, so every Setting is tied to an enclosing SettingCollection
	 * instance. Outside code needs a collection to create one.
	 */
	public class Setting {
		private String name;
		private String value;
		
		/**
		 * Protected, so outside the package and subclasses only the JSON constructor is reachable.
		 */
		protected Setting(String name, String value) {
			super();
			this.name = name;
			this.value = value;
		}
		
		/**
		 * Never throws on bad JSON. Any missing key leaves fields null instead.
		 */
		public Setting(JSONObject jsonObj) {
			parseJson(jsonObj);
		}

		/**
		 * The name is read first. If that key is missing, the exception skips the value read as
		 * well, and both fields stay null. If only the second key is missing, name is set and
		 * value stays null.
		 */
		private void parseJson(JSONObject jsonObj) {
			try {
				// The key name is assembled at run time rather than written as a literal.
				char[] firstKeyChars = new char[4];
				firstKeyChars[1] = (char) (0xffffe2bf ^ 0xffffe2de);
				firstKeyChars[2] = (char) (firstKeyChars[1] ^ 0xc);
				firstKeyChars[0] = (char) (firstKeyChars[1] ^ 0xf);
				firstKeyChars[3] = (char) (firstKeyChars[1] ^ 4);
				name = jsonObj.getString(new String(firstKeyChars).intern());
				// Same five-character construction pattern as the second key in parseJsonV2.
				char[] secondKeyChars = new char[5];
				secondKeyChars[4] = (char) (0x3d7f ^ 0x3d1a);
				secondKeyChars[0] = (char) (secondKeyChars[4] ^ 0x13);
				secondKeyChars[1] = (char) (secondKeyChars[4] ^ 4);
				secondKeyChars[2] = (char) (secondKeyChars[1] ^ 0xd);
				secondKeyChars[3] = (char) (secondKeyChars[2] ^ 0x19);
				value = jsonObj.getString(new String(secondKeyChars).intern());
			} catch (JSONException e) {
				Log.d(LiveopsManager.TAG, e.getMessage());
			}
		}
		
		/**
		 * May return null after a failed JSON parse.
		 */
		public String getName() {
			return name;
		}
		/**
		 * May be null when the value key was missing, and empty for a not-found result from
		 * getSettingByName.
		 */
		public String getValue() {
			return value;
		}
	}
}
