/*
 * An ImageView that shows an image by URL. It looks first in the in-memory BitmapCache, then in a
 * file under the external-storage image cache directory, and only then starts an
 * ImageDownloadTask. A finished download calls setImageUrl again when the bitmap is missing from
 * memory, so url, displayedUrl and retryCount together bound repeated attempts for one address.
 * saveBitmap writes the cache files, and trimCache wipes the whole directory when its total size
 * passes the configured limit.
 */
package com.alrinia.screen.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.RejectedExecutionException;

public class RemoteImageView extends ImageView {
	private String url;
	private int retryCount;
	private Context context;

	public RemoteImageView(Context context) {
		super(context);
		this.context = context;
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Set only by ImageDownloadTask after it shows a downloaded bitmap. A request whose URL equals
	 * url but not displayedUrl counts as a retry.
	 */
	String displayedUrl;
	/**
	 * Limit in megabytes, shared by all views. It is 150 until trimCache first reads the
	 * "cache_size" preference, and a value of 0 turns off saving.
	 */
	static int cacheSize = 150;

	static String toCacheFileName(String url) {
		return url.replace("http://", "").replace("/", ".").replace(":", ".")
				.replace("jpg", "dat").replace("png", "dat");
	}

	@SuppressWarnings("deprecation")
	private void trimCache() {

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		cacheSize = settings.getInt("cache_size", 100);

		if (isSdCardMounted()) {
			String dirPath = Environment.getExternalStorageDirectory()
					.toString();
			dirPath += "/Android/data/com.alrinia.screen/imagecache";
			File destDir = new File(dirPath);
			File[] files = destDir.listFiles();
			long totalSize = 0;
			for (int i = 0; i < files.length; i++) {
				totalSize += files[i].length();
			}
			// The comparison is in bytes, so the default of 100 gives 104857600. Going over
			// deletes every file, not just the oldest.
			if (totalSize > cacheSize * 1048576L) {
				clearCache();
			}
		}

	}

	// 将下载的图片保存到sd卡缓存目录
	static void saveBitmap(Bitmap picture, String url) {
		if (picture == null || cacheSize == 0) {
			return;
		}

		String filename = toCacheFileName(url);
		String picPath = getCacheDirectory() + "/" + filename;

		File picFile = new File(picPath);
		OutputStream stream = null;
		try {
			picFile.createNewFile();

			stream = new FileOutputStream(picFile);

			// The image is written as JPEG at quality 100 whatever its source format, under the
			// .dat name built by toCacheFileName.
			picture.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			stream.flush();
			stream.close();
            Log.i("RemoteImageApplication", "图片已保存到sd卡");
		} catch (FileNotFoundException e) {
            Log.w("RemoteImageApplication", "无法找到文件目录");
		} catch (IOException e) {
            Log.w("RemoteImageApplication", "操作文件出错");
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e2) {
				}
			}
		}
	}

	private static void clearCache() {
		if (isSdCardMounted()) {
			String dirPath = Environment.getExternalStorageDirectory()
					.toString();
			dirPath += "/Android/data/com.alrinia.screen/imagecache";
			File destDir = new File(dirPath);
			File[] files = destDir.listFiles();
			if (files == null || files.length == 0) {
				return;
			}
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
            Log.d("RemoteImageApplication", "已清除缓存:"+dirPath);
		}
	}

	private static boolean isSdCardMounted() {
		String serState = Environment.getExternalStorageState();
		boolean isMounted = serState.equals(Environment.MEDIA_MOUNTED);
		return isMounted;
	}

	static String getCacheDirectory() {
		String dirPath = Environment.getExternalStorageDirectory().toString();
		dirPath += "/Android/data/com.alrinia.screen/imagecache";

		File destDir = new File(dirPath);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		return dirPath;
	}

	public void setDefaultImage(Integer defaultDrawbleId) {

		this.setImageResource(defaultDrawbleId);

	}

	public void setImageUrl(String url) {

		// A request for the same URL as the last one that has not yet been shown counts as a
		// retry. The first call sets retryCount to 0, three retries go ahead, and the fourth logs
		// and returns.
		if (null != this.url
				&& this.url.equals(url)
				&& (this.displayedUrl == null || (this.displayedUrl != null && !this.displayedUrl
						.equals(url)))) {
			this.retryCount++;
			if (this.retryCount > 3) {
                Log.e("RemoteImageApplication", "下载该图片地址失败:"+url);
				return;
			}
		} else {
			this.url = url;
			this.retryCount = 0;
		}

		// 优先缓存，如果有的话
		BitmapCache cache = RemoteImageApplication.getInstance()
				.getBitmapCache();
		if (cache.hasBitmap(url)) {
			setImageBitmap((Bitmap) cache.get(url));
		} else {
			String filename = toCacheFileName(url);
			String dirPath = getCacheDirectory();
			String pathName = dirPath + "/" + filename;
			File imageFile = new File(pathName);
			if (!imageFile.exists()) {
				try {
					imageFile.createNewFile();
				} catch (IOException e) {
                    Log.d("RemoteImageApplication", "创建图片文件失败:"+pathName);
				}
			}
			// decodeFile returns null for an empty or unreadable file, including one just created
			// above, and that sends control to the download.
			Bitmap bitmap = BitmapFactory.decodeFile(pathName);
			if (bitmap == null) {
                Log.d("RemoteImageApplication", "图片文件不存在，开始进行下载");
				try {
					new ImageDownloadTask(this).execute(new String[] { url });
				} catch (RejectedExecutionException e) {
                    Log.d("RemoteImageApplication", "下载失败");
				}
			} else {
                Log.i("RemoteImageApplication", "从文件中加载图片");
				RemoteImageApplication.getInstance().getBitmapCache()
						.put(url, bitmap);
				setImageBitmap(bitmap);
			}
			// Runs only on a memory miss, after the file or download path has been chosen.
			trimCache();
		}

	}
}
