/*
 * Runs a sample host Activity under Robolectric. onCreate initializes the SDK, prints goods 1's
 * config, buys it and requests the prize list. play then idles about 2 s so background downloads
 * and posted messages can finish, prints the server settings, and opens and confirms the exit
 * dialog.
 */
package example;

import static com.android.plugin.Billing.BillingSdkInterface.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.plugin.Billing.ReqCallBack;
import com.android.plugin.Billing.SdkInitCallBack;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

// An example game, the host's part, that calls the plug-in and prints each answer.
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	public static class Game extends Activity implements ReqCallBack, SdkInitCallBack {

		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// ApplicationInit runs before InitSdk, and sdk_init_channel comes last; it also loads
			// the config and calls onInitFinish synchronously.
			ApplicationInit(this, null, null, null);
			InitSdk(this, null);
			sdk_init_channel(this, null, "talking", null, this);
			System.out.println("goods 1: " + SdkGetGoodsName(this, 1) + ", price " + SdkGetPrice(this, 1)
					+ ", billing point " + SdkGetBillingPoint(this, 1) + "; server " + SdkGetServerUrl());
			// With the stub SDK left unpaid, this is expected to end in payCancel, printed by the
			// Game's callback.
			SdkReq(this, 1, this);
			SdkPrizeReq(new Handler(Looper.getMainLooper()) {
				public void handleMessage(Message msg) {
					// Runs when the prize download's message reaches the main looper, which
					// happens during idle().
					System.out.println("prize list: " + Arrays.toString(
							shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
				}
			});
		}

		public void onInitFinish() {
			System.out.println("channel init done");
		}

		public void queryServer(int value) {
			System.out.println("queryServer(" + value + ")");
		}

		public void paySuccess(int id) {
			System.out.println("paySuccess(" + id + ")");
		}

		public void payCancel() {
			System.out.println("payCancel()");
		}
	}

	/**
	 * Twenty rounds of 100 ms give background threads about 2 s, and each round drains the main
	 * looper's queue.
	 */
	static void idle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void play() throws Exception {
		Game game = Robolectric.buildActivity(Game.class).setup().get();
		idle();
		System.out.println("server answer: mode " + getMode() + ", user " + getUserid() + ", more select " + isMoreSelect());
		// The Game serves as both the activity and the callback, so the exit outcome is printed by
		// its own methods.
		SdkReqExit(game, game);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("exit dialog: " + shadowOf(exit).getMessage());
		// Confirming the exit triggers the callback, and the idle() that follows lets any posted
		// work run.
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}
}
