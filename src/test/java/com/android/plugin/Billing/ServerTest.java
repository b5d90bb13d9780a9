/*
 * Robolectric tests that talk over the network to a test server and check its log: start-up
 * settings, event reports, the daily prize list, pay info parsing and the apk download. Work
 * happens on background threads, so waitFor polls up to 100 times at 50 ms, about 5 s. Each round
 * idles the main looper so posted handler messages run, and the condition is asserted at the end.
 */
package com.android.plugin.Billing;

import static com.android.plugin.Billing.BillingSdkInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.plugin.Interface;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

// Needs the stand-in server of stubs/server, logging to server.log (README).
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

	Activity activity;

	@Before
	public void setUp() {
		// Interface's statics survive from test to test, so they are reset here; that way userid
		// 1001 can only come from this test's server answer.
		Interface.mode = Interface.submode = Interface.userid = Interface.shared = 0;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The uid appears as uid=u7 in every event query.
		SdkSetUid("u7");
	}

	static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static boolean logged(String request) {
		try {
			// The log is read fresh on every poll; a missing log counts as not logged, so waitFor
			// keeps polling.
			return new String(Files.readAllBytes(new File("server.log").toPath())).contains("GET /jh/jungleheatData" + request);
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	public void startIsReportedAndAnswered() throws Exception {
		ApplicationInit(activity, null, null, null);
		InitSdk(activity, null);
		// userid is set on Interface's worker thread, so the test polls for it.
		waitFor(() -> getUserid() == 1001);
		assertTrue(STATICS_SUPPORTinit && isMoreSelect() && !isException());
		assertEquals(1, getShared());
		// 2105 and 8 are the cid and pid that InitSdk read from the test config.
		assertTrue(logged("?cid=2105&pid=8"));
	}

	@Test
	public void eventsReachTheServer() throws Exception {
		SendKsToServer(activity, "ks", "game", "start");
		StatisticsonBegin(3);
		// StatisticsonBegin(3) is expected as eventId "LID PvE 3", which URLEncoder turns into
		// LID+PvE+3.
		waitFor(() -> logged("?uid=u7&eventId=ks&category=game&action=start") && logged("?uid=u7&eventId=LID+PvE+3"));
	}

	@Test
	public void dailyPrizeIsShownAndClicked() throws Exception {
		InitSdk(activity, null);
		final int[] what = { -1 };
		SdkPrizeReq(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				what[0] = msg.what;
			}
		});
		// what 0 is the message MonetizationManager sends after the list downloads.
		waitFor(() -> what[0] == 0);
		ShadowAlertDialog prize = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Index 1 is the second item of the list.
		assertEquals("1 life", prize.getItems()[1]);
		prize.clickOnItem(1);
		waitFor(() -> logged("/prize?uid=u7&index=1"));
	}

	@Test
	public void payInfoIsParsedFromLife() throws Exception {
		// The first parse returns true yet sets no partner.
		assertTrue(new PayInfoParser().Parser(activity, "life"));
		assertNull(PayInfo.get_partner());
		FileWriter life = new FileWriter(new File(activity.getFilesDir(), "life"));
		// The assertions below show that a's text becomes the notify URL and p's text the partner.
		life.write("<i><a>http://notify</a><p>2088</p><s>seller</s><k1>k1</k1><k2>k2</k2></i>");
		life.close();
		assertTrue(new PayInfoParser().Parser(activity, "life"));
		assertEquals("2088", PayInfo.get_partner());
		assertEquals("http://notify", PayInfo.get_notifyurl());
	}

	@Test
	public void forcedUpdateFetchesTheApk() throws Exception {
		InitSdk(activity, null);
		File apk = new File(Environment.getExternalStorageDirectory(), FolderName + "/8.apk");
		apk.delete();
		ForcedUpdate(activity);
		// The download runs on a background thread, so the test waits until the file reaches the
		// seven bytes the test server is expected to return.
		waitFor(() -> apk.length() == 7);
	}
}
