/*
 * Robolectric tests of the BillingSdkInterface facade, reached through static imports: config
 * lookups, IMSI operator mapping, SDK-chosen payments, confirm dialogs, exit and more games, and
 * channel init. The stub SDKs' static paid flags are reset before each test and decide every pay
 * result.
 */
package com.android.plugin.Billing;

import static com.android.plugin.Billing.BillingSdkInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import thirdpay.ThirdPay;

@RunWith(RobolectricTestRunner.class)
public class FeeModuleInfoTest {

	Activity activity;
	String answer;
	/**
	 * paySuccess and payCancel overwrite answer while queryServer appends to it, so "cancel
	 * query0" means payCancel ran first and queryServer(0) after it.
	 */
	ReqCallBack back = new ReqCallBack() {
		public void queryServer(int value) {
			answer += " query" + value;
		}

		public void paySuccess(int id) {
			answer = "paid" + id;
		}

		public void payCancel() {
			answer = "cancel";
		}
	};

	@Before
	public void setUp() {
		GameInterface.paid = EgamePay.paid = ThirdPay.paid = false;
		// Set true here so that goodsAndKeysComeFromTheConfig can check that the setUp's InitSdk
		// leaves both false.
		isReadSmsPermission = isWriteSmsPermission = true;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		InitSdk(activity, null);
	}

	void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling the main looper runs the click handlers that performClick posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void goodsAndKeysComeFromTheConfig() {
		assertEquals(100, SdkGetGoods(activity, 1));
		assertEquals("Life", SdkGetGoodsName(activity, 2));
		assertEquals("4.00", SdkGetPrice(activity, 2));
		assertEquals("001", SdkGetBillingPoint(activity, 1));
		assertEquals("30000800000102", SdkGetBillingPoint1(activity, 2));
		assertEquals("buy_life", SdkGetEvent(activity, 2));
		// Goods 3 has no keys in the config, so the lookups fall back to 0 and null.
		assertEquals(0, SdkGetGoods(activity, 3));
		assertNull(SdkGetGoodsName(activity, 3));
		assertEquals("300008000001", SdkGetMMAppid(activity));
		assertEquals("860001", SdkCUcpCode(activity));
		assertEquals(3, SdkGetPayWallLevel());
		assertEquals("http://stats.example:8081/jh/jungleheatData", SdkGetServerUrl());
		// The test config's cid equals cm_id, so SdkReq bills through GameInterface unless a test
		// changes cid.
		assertEquals(FeeModuleInfo.cm_id, getcid());
		assertFalse(isReadSmsPermission || isWriteSmsPermission);
	}

	@Test
	public void operatorFollowsTheSim() {
		// Without this permission getSubscriberId fails and the operator is INVALID_TYPE.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowTelephonyManager sim = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
		// No subscriber id is set yet, so the operator is invalid, yet isChinaMobile still answers
		// true.
		assertEquals(INVALID_TYPE, getOperator(activity));
		assertTrue(isChinaMobile(activity));
		sim.setSubscriberId("460031234567890");
		assertEquals(CHINA_TELCOM, getOperator(activity));
		assertFalse(isChinaMobile(activity));
		// 46007 is in the China Mobile list.
		sim.setSubscriberId("460071234567890");
		assertTrue(isChinaMobile(activity));
	}

	@Test
	public void buyIsAnsweredByTheCarrierSdk() {
		SdkReq(activity, 1, back);
		assertEquals("cancel query0", answer);
		GameInterface.paid = true;
		SdkReq(activity, 1, back);
		assertEquals("paid1 query0", answer);
		// Once cid is switched, EgamePay decides the result, so GameInterface.paid, which is still
		// true, no longer matters.
		FeeModuleInfo.cid = FeeModuleInfo.ct_id;
		SdkReq(activity, 2, back);
		assertEquals("cancel query0", answer);
		EgamePay.paid = true;
		SdkReq(activity, 2, back);
		assertEquals("paid2 query0", answer);
		// No " query0" follows, so only SdkReq is expected to trigger queryServer.
		SdkReqdsf(activity, 2, back);
		assertEquals("cancel", answer);
	}

	@Test
	public void buyAfterConfirm() {
		GameInterface.paid = true;
		// Passing true shows the confirmation first; Gold is goods 1's configured name.
		SdkReqUi(activity, 1, true, back);
		assertEquals("Gold", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("paid1", answer);
		SdkReqUi(activity, 1, true, back);
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("cancel", answer);
	}

	@Test
	public void exitAsksAndMoreGamesShows() {
		// With cid at cm_id, exit goes through GameInterface's dialog, and confirming is expected
		// to arrive as paySuccess(0).
		SdkReqExit(activity, back);
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("paid0", answer);
		// The Telecom path uses EgamePay.exit, whose stub shows the same dialog; Cancel is
		// expected to arrive as payCancel.
		FeeModuleInfo.cid = FeeModuleInfo.ct_id;
		SdkReqExit(activity, back);
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("cancel", answer);
		SdkReqMoreGame(activity);
		assertEquals("More games", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void channelInitCallsBack() {
		SdkInitiated = false;
		final boolean[] done = { false };
		// The lambda stands in for SdkInitCallBack's single method. Because the callback runs
		// before sdk_init_channel returns, done can be checked straight after the call.
		sdk_init_channel(activity, null, "talking", null, () -> done[0] = true);
		assertTrue(done[0] && SdkInitiated);
	}
}
