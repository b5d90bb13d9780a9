/*
 * Sends reports to the configured server and downloads URLs. SendEventToiFreeServer builds a GET
 * query from the server URL plus uid, event, category and action, and hands it to
 * SendPushToiFreeServer. That method fetches the URL on a new thread and discards the response
 * body. DownLoad copies a URL's body into a file, or into memory when file is null, and returns
 * false on any failure.
 */
package com.android.plugin.Billing;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;

public class Query {

	public static void SendEventToiFreeServer(Context context, String eventId,
			String category, String action) {

		try {
			// Each value is joined to "" before encoding, so a null uid or argument is sent as the
			// text null instead of throwing.
			SendPushToiFreeServer(context, FeeModuleInfo.getsdkServer()
					+ "?uid=" + URLEncoder.encode("" + FeeModuleInfo.getsdkUid(), "UTF-8")
					+ "&eventId=" + URLEncoder.encode("" + eventId, "UTF-8")
					+ "&category=" + URLEncoder.encode("" + category, "UTF-8")
					+ "&action=" + URLEncoder.encode("" + action, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void SendPushToiFreeServer(Context context, final String url) {

		new Thread(new Runnable() {
			public void run() {
				DownLoad(url, null);
			}
		}).start();
	}

	public static boolean DownLoad(String url, File file) {

		try {
			InputStream is = new URL(url).openStream();
			// A null file buffers the body in memory, where it is then dropped; only whether the
			// fetch succeeded matters.
			OutputStream os = file == null ? new ByteArrayOutputStream()
					: new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) > 0) {
				os.write(buffer, 0, len);
			}
			os.close();
			is.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// When false is returned, a partly written file may be left behind, so callers should
			// go by the return value and not by whether the file exists.
			return false;
		}
	}
}
