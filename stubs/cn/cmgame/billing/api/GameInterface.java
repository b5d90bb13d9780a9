// Stand-in for China Mobile's billing SDK, which can't be had here: exit asks
// with a dialog, and a pay answers unpaid unless a test sets paid.
package cn.cmgame.billing.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class GameInterface {

	public static boolean paid = false;

	public interface GameExitCallback {

		void onConfirmExit();

		void onCancelExit();
	}

	public static boolean doBilling(Context context, String billingIndex) {
		return paid;
	}

	public static void exit(Context context, final GameExitCallback callback) {

		new AlertDialog.Builder(context).setMessage("Exit?")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}
}
