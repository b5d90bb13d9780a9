/*
 * Keeps the context and the key/value pair given to Init, and forwards each game event to
 * Query.SendEventToiFreeServer as eventId, category and action. Init must run first; until then
 * the category or action is null and is sent as the text null. Level events reuse key as the
 * category and send begin, completed or failed as the action.
 */
package com.android.plugin.Billing;

import android.content.Context;

public class Statistics {

	private static Context mcontext = null;
	private static String key = null;
	private static String value = null;

	public static void Init(Context context, String pkey, String pvalue,
			String pifree_id, int ppid, int pcid) {

		mcontext = context;
		key = pkey;
		value = pvalue;
	}

	public static void SendTalkingEvent(String event) {
		Query.SendEventToiFreeServer(mcontext, event, key, value);
	}

	public static void onEvent(String orderid, String ifree_id, String eventId) {
		Query.SendEventToiFreeServer(mcontext, eventId, ifree_id, orderid);
	}

	public static void onBegin(String level) {
		Query.SendEventToiFreeServer(mcontext, level, key, "begin");
	}

	public static void onCompleted(String level) {
		Query.SendEventToiFreeServer(mcontext, level, key, "completed");
	}

	public static void onFailed(String level) {
		Query.SendEventToiFreeServer(mcontext, level, key, "failed");
	}

	/**
	 * The category is "pay" followed by the status, so status 1 gives pay1. This method uses the
	 * context it is given, not the one stored by Init.
	 */
	public static void TalkingPaysuccess(Context context, String orderid,
			String imsi, int status, String billingId, String otherMeta) {
		Query.SendEventToiFreeServer(context, billingId, "pay" + status, orderid);
	}
}
