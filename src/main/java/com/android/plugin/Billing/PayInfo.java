/*
 * Static holder for the third-party pay settings; SdkReqdsf reads the notify URL, partner and
 * seller into its order string. Every field stays null until it is set. The two keys are stored
 * only, since this class has no getters for them.
 */
package com.android.plugin.Billing;

public class PayInfo {

	private static String notifyurl = null;
	private static String partner = null;
	private static String seller = null;
	private static String privatekey = null;
	private static String publickey = null;

	public static void set_notifyurl(String value) {
		notifyurl = value;
	}

	public static String get_notifyurl() {
		return notifyurl;
	}

	public static void set_partner(String value) {
		partner = value;
	}

	public static String get_partner() {
		return partner;
	}

	public static void set_seller(String value) {
		seller = value;
	}

	public static String get_seller() {
		return seller;
	}

	public static void set_privatekey(String value) {
		privatekey = value;
	}

	public static void set_publickey(String value) {
		publickey = value;
	}
}
