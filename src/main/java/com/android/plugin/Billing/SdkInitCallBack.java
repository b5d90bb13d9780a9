/*
 * Called when sdkInitChannel finishes, on the thread that called it.
 */
package com.android.plugin.Billing;

public interface SdkInitCallBack {

	void onInitFinish();
}
