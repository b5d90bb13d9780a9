/*
 * Turns a string into bytes using the platform's default charset.
 */
package com.android.plugin.Billing;

// Stands in for the decoder of the strings the code hides:
// it decodes nothing and gives back the given text's own bytes.
public class Base64 {

	/**
	 * Non-ASCII text therefore gives bytes that depend on the device's default charset.
	 */
	public static byte[] decode(String str) {
		return str.getBytes();
	}
}
