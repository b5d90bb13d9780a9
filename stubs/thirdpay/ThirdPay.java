// Stand-in for the Alipay payment service, which can't be had here:
// a pay answers unpaid unless a test sets paid.
package thirdpay;

import android.content.Context;

public class ThirdPay {

	public static boolean paid = false;

	public static boolean pay(Context context, String order) {
		return paid;
	}
}
