/*
 * sdkInitChannel loads the fee config and starts Statistics, using the talking id as its key, the
 * eventvalue setting as its value, and the config's pid and cid. It then marks the SDK initiated
 * and calls back synchronously. ApplicationInit only copies the STATICS_SUPPORT flag.
 */
package com.android.plugin.Billing;

import android.content.Context;

public class SdkInit {

	public static void ApplicationInit(Context context, String UmengAppId,
			String umengMessageSecret, String MTAAppId) {

		BillingSdkInterface.STATICS_SUPPORTinit = BillingSdkInterface.STATICS_SUPPORT;
	}

	public static void sdkInitChannel(Context context, String mUmengAppId,
			String mTalkingAppId, String mMTaAppIID, SdkInitCallBack callback) {

		FeeModuleInfo.InitSdk(context);
		Statistics.Init(context, mTalkingAppId, FeeModuleInfo.GetEventValue(context),
				null, FeeModuleInfo.getpid(), FeeModuleInfo.getcid());

		BillingSdkInterface.SdkInitiated = true;
		// A null callback throws here, after SdkInitiated has already been set.
		callback.onInitFinish();
	}
}
