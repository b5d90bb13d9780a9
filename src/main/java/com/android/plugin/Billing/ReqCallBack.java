/*
 * Receives purchase outcomes: paySuccess with the goods id, or payCancel for refusal or failure.
 */
package com.android.plugin.Billing;

public interface ReqCallBack {

	void queryServer(int value);

	void paySuccess(int id);

	void payCancel();
}
