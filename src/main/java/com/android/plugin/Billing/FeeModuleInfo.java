/*
 * Loads feeinfo.properties from the assets into one static Properties table and answers per-goods
 * lookups by appending the goods id to a key name, so goods 2 reads name2, price2, point2 and so
 * on. InitSdk must run first; before it every lookup gives null or 0. Payment requests choose a
 * carrier SDK by the configured cid, EgamePay for ct_id and GameInterface otherwise, and every
 * result goes through PayBack to the caller's ReqCallBack. The class also keeps session strings
 * that other code sets, and maps the SIM's IMSI to an operator constant.
 */
package com.android.plugin.Billing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import thirdpay.ThirdPay;

public class FeeModuleInfo {

	/**
	 * These copy BillingSdkInterface's values once, when this class is initialized; later changes
	 * to those fields do not reach these copies.
	 */
	public static int cm_id = BillingSdkInterface.cm_id;
	public static int mm_id = BillingSdkInterface.mm_id;
	public static int ct_id = BillingSdkInterface.ct_id;
	public static int ty_id = BillingSdkInterface.ty_id;
	public static int cu_id = BillingSdkInterface.cu_id;
	public static int kd_id = BillingSdkInterface.kd_id;

	/**
	 * Only InitSdk fills this table. A second load adds or replaces keys and keeps any old keys
	 * that the new file lacks.
	 */
	private static Properties fee = new Properties();

	/**
	 * Package-private, so code in this package, such as the tests, can switch the billing SDK by
	 * assigning this field directly.
	 */
	static int cid = 0;
	private static int pid = 0;

	private static String sdkUid = null;
	private static String sdkNickName = null;
	private static String sdkOrderId = null;
	private static String sdkCuChannel = null;

	public static void InitSdk(Context context) {

		try {
			InputStream is = context.getAssets().open("feeinfo.properties");
			// Reading through a UTF-8 reader keeps Chinese goods names intact; Properties.load on
			// a raw stream would read ISO-8859-1.
			fee.load(new InputStreamReader(is, "UTF-8"));
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A missing key gives 0, but a non-numeric value throws NumberFormatException out of
		// InitSdk, because these parses sit outside the try.
		cid = Integer.parseInt(fee.getProperty("cid", "0"));
		pid = Integer.parseInt(fee.getProperty("pid", "0"));

		try {
			// getPackageInfo throws when the package is not installed, and any exception here
			// clears the flag.
			context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
			BillingSdkInterface.AlipayInstalled = true;
		} catch (Exception e) {
			BillingSdkInterface.AlipayInstalled = false;
		}
	}

	public static int getcid() {
		return cid;
	}

	public static int getpid() {
		return pid;
	}

	public static String getclass() {
		return fee.getProperty("class");
	}

	public static String getsdkServer() {
		return fee.getProperty("server");
	}

	public static String GetMMAppId(Context context) {
		return fee.getProperty("mmappid");
	}

	public static String GetMMAppKey(Context context) {
		return fee.getProperty("mmappkey");
	}

	public static String GetEventKey(Context context) {
		return fee.getProperty("eventkey");
	}

	public static String GetEventValue(Context context) {
		return fee.getProperty("eventvalue");
	}

	public static String GetCUcpId(Context context) {
		return fee.getProperty("cucpid");
	}

	public static String GetCUappid(Context context) {
		return fee.getProperty("cuappid");
	}

	public static String GetCUcpCode(Context context) {
		return fee.getProperty("cucpcode");
	}

	public static int getsdkPayWallLevel() {
		// Parsed again on every call; a missing key gives 0, and a non-numeric value throws.
		return Integer.parseInt(fee.getProperty("paywalllevel", "0"));
	}

	public static int getsdkPayWallPack() {
		return Integer.parseInt(fee.getProperty("paywallpack", "0"));
	}

	/**
	 * For example, goods1=100 makes GetGoods(ctx, 1) return 100; an id with no goodsN key returns
	 * 0.
	 */
	public static int GetGoods(Context context, int GoodsId) {
		return Integer.parseInt(fee.getProperty("goods" + GoodsId, "0"));
	}

	public static String GetGoodsName(Context context, int GoodsId) {
		return fee.getProperty("name" + GoodsId);
	}

	public static String GetPrice(Context context, int GoodsId) {
		return fee.getProperty("price" + GoodsId);
	}

	public static String GetBillingPoint(Context context, int GoodsId) {
		return fee.getProperty("point" + GoodsId);
	}

	public static String GetBillingPoint1(Context context, int GoodsId) {
		// The pointmm variant of the billing point, which SdkReq uses when cm_mm_switch_to_mm is
		// set.
		return fee.getProperty("pointmm" + GoodsId);
	}

	public static String GetDesc(Context context, int GoodsId) {
		return fee.getProperty("desc" + GoodsId);
	}

	public static String GetStatisticsEvent(Context context, int PointId) {
		return fee.getProperty("event" + PointId);
	}

	public static void setsdkUid(String value) {
		sdkUid = value;
	}

	public static String getsdkUid() {
		return sdkUid;
	}

	public static void setsdkNickName(String value) {
		sdkNickName = value;
	}

	public static String getsdkNickName() {
		return sdkNickName;
	}

	public static void setsdkOrderId(String value) {
		sdkOrderId = value;
	}

	public static String getsdkOrderId() {
		return sdkOrderId;
	}

	public static void setsdkCuChannel(String value) {
		sdkCuChannel = value;
	}

	public static String getsdkCuChannel() {
		return sdkCuChannel;
	}

	public static int GetOperatorByIMSI(Context context) {

		String imsi = null;
		try {
			imsi = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE))
					.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Without the phone-state permission, getSubscriberId throws; the exception is caught and
		// leaves imsi null, which gives INVALID_TYPE, as does an IMSI shorter than five
		// characters.
		if (imsi == null || imsi.length() < 5) {
			return BillingSdkInterface.INVALID_TYPE;
		}

		// The first five digits are the country and network code; IMSI 460031234567890 gives
		// 46003. The lists contain only five-digit runs separated by commas, so contains matches
		// whole codes only: 46003 is in the third list and maps to CHINA_TELCOM.
		String mccmnc = imsi.substring(0, 5);
		if ("46000,46002,46007".contains(mccmnc)) {
			return BillingSdkInterface.CHINA_MOBILE;
		} else if ("46001,46006".contains(mccmnc)) {
			return BillingSdkInterface.CHINA_UNICOM;
		} else if ("46003,46005,46011".contains(mccmnc)) {
			return BillingSdkInterface.CHINA_TELCOM;
		}
		return BillingSdkInterface.INVALID_TYPE;
	}

	public static int getOperator(Context context) {
		return GetOperatorByIMSI(context);
	}

	public static void SdkReq(Context context, int id, ReqCallBack back) {

		boolean paid;
		// The cid from the config decides which SDK bills. Telecom always gets the plain point;
		// every other cid goes to GameInterface with either pointmm or the plain point, depending
		// on the switch.
		if (cid == ct_id) {
			paid = EgamePay.pay(context, GetBillingPoint(context, id));
		} else {
			paid = GameInterface.doBilling(context,
					BillingSdkInterface.cm_mm_switch_to_mm
							? GetBillingPoint1(context, id)
							: GetBillingPoint(context, id));
		}
		// Both SDK calls return a boolean directly, so the callback fires on the calling thread
		// before SdkReq returns.
		PayBack(id, paid, back);
	}

	public static void SdkReqUi(final Context context, final int id,
			boolean value, final ReqCallBack back) {

		// When value is false, the confirmation is skipped and the purchase is billed straight
		// away.
		if (!value) {
			SdkReq(context, id, back);
			return;
		}

		// String concatenation turns a missing name, price or description into the text null. OK
		// bills through SdkReq; Cancel reports payCancel without calling any SDK.
		new AlertDialog.Builder(context)
				.setTitle(GetGoodsName(context, id))
				.setMessage(GetPrice(context, id) + "\n" + GetDesc(context, id))
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SdkReq(context, id, back);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						PayBack(id, false, back);
					}
				}).show();
	}

	public static void SdkReqdsf(Context context, int id, ReqCallBack back) {

		// Values are joined as they are; a PayInfo field that has not been set appears as the text
		// null.
		String order = "partner=" + PayInfo.get_partner()
				+ "&seller=" + PayInfo.get_seller()
				+ "&subject=" + GetGoodsName(context, id)
				+ "&total_fee=" + GetPrice(context, id)
				+ "&notify_url=" + PayInfo.get_notifyurl();

		PayBack(id, ThirdPay.pay(context, order), back);
	}

	private static void PayBack(int id, boolean paid, ReqCallBack back) {

		// With a null callback the payment result is dropped silently.
		if (back == null) {
			return;
		}
		if (paid) {
			back.paySuccess(id);
		} else {
			back.payCancel();
		}
	}
}
