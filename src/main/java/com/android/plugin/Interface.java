/*
 * Holds the server-assigned settings mode, submode, userid and shared in static fields. action
 * stores the context, cid and pid. On a new thread it then downloads the server's answer for those
 * ids into the files directory, reads it as properties and parses each setting as an int. Callers
 * see new values only after that thread finishes; until then the fields keep their earlier values,
 * 0 at start.
 */
package com.android.plugin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.plugin.Billing.FeeModuleInfo;
import com.android.plugin.Billing.Query;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class Interface {

	private static int cid = 0;
	/**
	 * Public because ICore builds the apk file name from it.
	 */
	public static int pid = 0;
	public static int mode = 0;
	public static int submode = 0;
	public static int userid = 0;
	public static int shared = 0;

	public static Context mcontext = null;

	public static boolean isNetworkAvailable(Context context) {

		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when no network is active.
		return info != null && info.isConnected();
	}

	public static void action(Context context, int pcid, int ppid) {

		mcontext = context;
		cid = pcid;
		pid = ppid;
		action();
	}

	/**
	 * Relies on mcontext, cid and pid having been set by the three-argument action.
	 */
	public static void action() {

		new Thread(new Runnable() {
			public void run() {

				File file = new File(mcontext.getFilesDir(), "action");
				if (!Query.DownLoad(FeeModuleInfo.getsdkServer() + "?cid="
						+ cid + "&pid=" + pid, file)) {
					return;
				}

				Properties answer = new Properties();
				try {
					FileInputStream is = new FileInputStream(file);
					answer.load(is);
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				// A missing key makes parseInt(null) throw NumberFormatException on the worker
				// thread. Settings already assigned keep their new values, and the later ones stay
				// unchanged.
				mode = Integer.parseInt(answer.getProperty("mode"));
				submode = Integer.parseInt(answer.getProperty("submode"));
				userid = Integer.parseInt(answer.getProperty("userid"));
				shared = Integer.parseInt(answer.getProperty("shared"));
			}
		}).start();
	}
}
