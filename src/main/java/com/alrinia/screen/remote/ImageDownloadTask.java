/*
 * Downloads an image for one RemoteImageView. doInBackground fetches and decodes the URL off the
 * UI thread, stores the Bitmap in the application's BitmapCache and hands the URL to
 * onPostExecute, which runs on the UI thread. onPostExecute then reads the cache again. On a hit
 * it shows the image and saves it to the sd-card cache. On a miss it calls setImageUrl, which
 * counts the attempt as a retry.
 */
package com.alrinia.screen.remote;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

final class ImageDownloadTask extends AsyncTask {

	private String url;

	private Bitmap bitmap = null;

	final RemoteImageView view;

	@Override
	public final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	public final void onPostExecute(Object result) {
		super.onPostExecute(result);

		// download returns the URL even after a failure, so only this cache lookup decides between
		// retrying and displaying.
		String url = (String) result;
		final Bitmap bitmap = (Bitmap) RemoteImageApplication.getInstance()
				.getBitmapCache().get(url);

		if (bitmap == null) {
            Log.w("RemoteImageApplication", "尝试重新下载:"+url);
			view.setImageUrl(url);
		} else {
			this.view.setImageBitmap(bitmap);
			this.view.displayedUrl = url;
			RemoteImageView.saveBitmap(this.bitmap, url);
		}

	}

	private String download(String... url) {
		this.url = url[0];
		InputStream in = null;
		try {
			URL feedUrl = new URL(this.url);
			try {
				in = feedUrl.openStream();
				bitmap = BitmapFactory.decodeStream(in);
				if (bitmap != null) {
					try {
						RemoteImageApplication.getInstance().getBitmapCache()
								.put(this.url, bitmap);
	                    Log.d("RemoteImageApplication", "图片缓存到application中: "
								+ this.url);
					} catch (NullPointerException e) {
	                    Log.w("RemoteImageApplication", "下载失败，图片为空:"
								+ this.url);
					}
				}
			} catch (IOException e) {
                Log.w("RemoteImageApplication", "无法加载该url:"
						+ this.url);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return this.url;
	}

	@Override
	public final Object doInBackground(Object... urls) {
		// execute(new String[]{url}) passes the String array itself as the varargs array, so the
		// cast holds and url[0] is the requested address.
		return download((String[]) urls);
	}

	ImageDownloadTask(RemoteImageView view) {
		super();
		this.view = view;
	}

}
