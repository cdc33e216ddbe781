/*
 * Downloads the content of the first URL off the main thread and decodes it into a Bitmap,
 * returning null when the URL contains "null", reading fails or decoding fails.
 */
package com.zalrarix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapLoaderTask extends AsyncTask<String, Void, Bitmap>{

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bitmap = null;
		InputStream in = null;
		// URLs containing "null" are skipped
		if (!params[0].contains("null")) {
			try {
				in = (InputStream) new URL(params[0]).getContent();
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e1) {
				e1.printStackTrace();
			} finally {
				// Stays null when opening the URL threw, so close is skipped then.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bitmap;
	}

}
