/*
 * Reads an XML file from the app's files directory with a pull parser and copies the text of five
 * short tags into PayInfo's static setters. Parser opens the file, runs ParserInfo, closes the
 * stream and reports whether every step succeeded. ParserInfo walks the events, keeping the most
 * recent start tag so it can route each text event that follows.
 */
package com.android.plugin.Billing;

import android.content.Context;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class PayInfoParser {
	
	private static String XML_TAG_URL = "a";
	private static String XML_TAG_PARTNER = "p";
	private static String XML_TAG_SELLER = "s";
	private static String XML_TAG_PRIVATE = "k1";
	private static String XML_TAG_PUBLIC = "k2";
	
	/**
	 * tagName holds the most recent start tag and routes every TEXT event, including text after
	 * that tag's end; unknown tags are ignored, and a null stream does nothing.
	 */
	private void ParserInfo(InputStream is) throws Exception {

		String tagName = null;

		if (is != null) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					break;

				case XmlPullParser.TEXT:
					String text = parser.getText();

					if (XML_TAG_URL.equals(tagName)) {

						PayInfo.set_notifyurl(text);

					} else if (XML_TAG_PARTNER.equals(tagName)) {

						PayInfo.set_partner(text);

					} else if (XML_TAG_SELLER.equals(tagName)) {

						PayInfo.set_seller(text);

					} else if (XML_TAG_PRIVATE.equals(tagName)) {

						PayInfo.set_privatekey(text);

					} else if (XML_TAG_PUBLIC.equals(tagName)) {

						PayInfo.set_publickey(text);

					}
					
					break;

				default:
				}

				eventType = parser.next();
			}

		}

	}
	
	/**
	 * Returns true both on success and when the file is missing, because nothing is read then. It
	 * returns false only if opening, parsing or closing fails. Close is attempted even after a
	 * parse exception.
	 */
	public boolean Parser(Context context, String name) {
		
		boolean ret = true;
		InputStream is = null;

		File path = context.getFilesDir();

		String filename = path.getAbsolutePath() + File.separator + name;

		File aFile = new File(filename);

		if (aFile.exists()) {

			try {

				is = new FileInputStream(filename);

			} catch (FileNotFoundException e1) {
				ret = false;
				e1.printStackTrace();
			}

		}

		if (is != null) {

			try {

				ParserInfo(is);

			} catch (Exception e) {
				ret = false;
				e.printStackTrace();
			}

			try {
				is.close();
			} catch (IOException e) {
				ret = false;
				e.printStackTrace();
			}

		}
		
		return ret ;
	}

}
