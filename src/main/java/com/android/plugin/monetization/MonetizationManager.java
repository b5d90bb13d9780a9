/*
 * Downloads the URL into files/life on the calling thread, blocking until the download ends. On
 * success it sends the handler a message with what 0 and obj "life"; a failed download sends
 * nothing.
 */
package com.android.plugin.monetization;

import android.content.Context;
import android.os.Handler;

import com.android.plugin.Billing.Query;

import java.io.File;

public class MonetizationManager {

	public MonetizationManager(Context context, Handler handler, String url) {

		if (Query.DownLoad(url, new File(context.getFilesDir(), "life"))) {
			handler.sendMessage(handler.obtainMessage(0, "life"));
		}
	}
}
