// Stand-in for China Telecom's billing SDK, which can't be had here: exit
// asks with China Mobile's stand-in dialog, more games shows a toast, and a
// pay answers unpaid unless a test sets paid.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

public class EgamePay {

	public static boolean paid = false;

	public static boolean pay(Context context, String toolsAlias) {
		return paid;
	}

	public static void moreGame(Activity activity) {
		Toast.makeText(activity, "More games", Toast.LENGTH_SHORT).show();
	}

	public static void exit(Activity activity, final EgameExitListener listener) {

		GameInterface.exit(activity, new GameInterface.GameExitCallback() {
			public void onConfirmExit() {
				listener.exit();
			}

			public void onCancelExit() {
				listener.cancel();
			}
		});
	}
}
