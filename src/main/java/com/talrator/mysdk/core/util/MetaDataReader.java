package com.talrator.mysdk.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's meta-data from the manifest.
 */
public final class MetaDataReader {

	private MetaDataReader() {
	}

	/** The value of the meta-data entry as text, or null when there is none. */
	public static String getString(Context context, String name) {
		try {
			Bundle metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get(name);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException ex) {
			return null;
		}
	}
}
