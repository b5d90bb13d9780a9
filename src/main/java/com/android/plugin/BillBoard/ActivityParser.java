/*
 * Reads an XML file from the app's private files directory and collects the text of every "item"
 * element, in document order, with a pull parser. It then shows those texts as a list dialog
 * titled with the file name. Only when that name is "prize" does tapping a row do anything: it
 * passes the row index to BillingSdkInterface.ClickDailyPrize.
 */
package com.android.plugin.BillBoard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Xml;

import com.android.plugin.Billing.BillingSdkInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class ActivityParser {

	private static String XML_TAG_ITEM = "item";

	public void ParserActivity(Context context, final String name) {

		ArrayList<String> items = new ArrayList<String>();

		try {
			InputStream is = new FileInputStream(new File(context.getFilesDir(), name));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG
						&& XML_TAG_ITEM.equals(parser.getName())) {
					// nextText reads the element's text and leaves the parser on its END_TAG, so
					// the next() below moves on past the item.
					items.add(parser.nextText());
				}

				eventType = parser.next();
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A missing or malformed file is only logged, so the dialog is still shown with whatever
		// items were read before the failure, possibly none.
		new AlertDialog.Builder(context)
				.setTitle(name)
				.setItems(items.toArray(new String[0]),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if ("prize".equals(name)) {
									BillingSdkInterface.ClickDailyPrize(which);
								}
							}
						}).show();
	}
}
