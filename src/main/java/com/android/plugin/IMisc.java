/*
 * Singleton that keeps the context from the first getInstance call and ignores the contexts of
 * later calls. The version name is read from that context's package; any failure gives an empty
 * string.
 */
package com.android.plugin;

import android.content.Context;

public class IMisc {

	private static IMisc mIMisc = null;

	private Context mcontext;

	public static IMisc getInstance(Context context) {

		if (mIMisc == null) {
			mIMisc = new IMisc();
			mIMisc.mcontext = context;
		}
		return mIMisc;
	}

	public String getApplicationVersionNumber() {

		try {
			return mcontext.getPackageManager().getPackageInfo(
					mcontext.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
