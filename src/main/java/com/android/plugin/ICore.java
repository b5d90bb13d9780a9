/*
 * Lazily created singleton. bIsDestinationPacket looks for FolderName/<Interface.pid>.apk on
 * external storage. If the file is missing, it starts a background download of server +
 * "/<pid>.apk" and returns false at once; with pid 8 that fetches /8.apk. A later call returns
 * true once the file exists.
 */
package com.android.plugin;

import android.content.Context;
import android.os.Environment;

import com.android.plugin.Billing.BillingSdkInterface;
import com.android.plugin.Billing.FeeModuleInfo;
import com.android.plugin.Billing.Query;

import java.io.File;

public class ICore {

	private static ICore mICore = null;

	public static ICore getInstance(Context context) {

		if (mICore == null) {
			mICore = new ICore();
		}
		return mICore;
	}

	public boolean bIsDestinationPacket() {

		final File file = new File(Environment.getExternalStorageDirectory(),
				BillingSdkInterface.FolderName + "/" + Interface.pid + ".apk");
		if (file.exists()) {
			return true;
		}

		new Thread(new Runnable() {
			public void run() {
				file.getParentFile().mkdirs();
				Query.DownLoad(FeeModuleInfo.getsdkServer() + "/"
						+ Interface.pid + ".apk", file);
			}
		}).start();
		return false;
	}
}
