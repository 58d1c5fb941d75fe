/*
 * Loads images into ImageViews. display first checks the memory cache's soft references and
 * otherwise submits an ImageLoadTask to a five-thread pool. loadBitmap decodes the disk-cache file
 * for the URL, or downloads into that file and decodes it again. viewUrls maps each view to the
 * URL it last asked for, so isViewReused can tell a finished task that its view now wants another
 * image. Owners shut down executor when they are destroyed.
 */
package com.prirara.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AdImageLoader 
{
	MemoryCache memoryCache;
	/**
	 * Weak keys let discarded views be collected; the map is synchronized because the UI thread
	 * writes it while pool threads read it.
	 */
	private Map viewUrls; 
    DiskCache diskCache;
    
    final int defaultResId;
    
    ExecutorService executor;
    
    public AdImageLoader(Context context)
    {    	    	
    	memoryCache = new MemoryCache();
    	viewUrls = Collections.synchronizedMap(new WeakHashMap());
    	
    	// Fixed at 0 here; final, so it cannot change after construction.
    	defaultResId = 0;
    	
    	diskCache = new DiskCache(context);        
        executor = Executors.newFixedThreadPool(5);
    }

    static Bitmap decodeSampled(File file) {

        Bitmap bitmap = null;
        int widthRatio = 1;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and decodes no pixels.
            options.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(file);
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            int width = options.outWidth;
            int height = options.outHeight;

            // Halves while both sides stay at least 70; e.g. 600x400 becomes 300x200 (ratio 2),
            // then 150x100 (ratio 4), then stops because 50 < 70, so the image is decoded at a
            // quarter size.
            while (width / 2 >= 70 && height / 2 >= 70) {
                width /= 2;
                height /= 2;
                widthRatio *= 2;
            }

            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = widthRatio;

            in = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(in, null, options2);
            in.close();
        } catch (IOException e) {
        }
        // Null when the file is missing or unreadable; loadBitmap treats that as a cache miss.
        return bitmap;
    }

    
    final Bitmap loadBitmap(String url)
    {
    	Bitmap result;
    	
    	// Disk cache file for this URL; it is read first and is overwritten by the download on a
    	// miss.
    	File file = this.diskCache.getFile(url);

        result = decodeSampled(file);

        //如果fail从网上抓取
        if (result == null)
        {
        	try
            {
            	URL imageURL = new URL(url);
          
                HttpURLConnection conn = (HttpURLConnection) imageURL.openConnection();
                
                // Thirty-second connect and read timeouts bound how long a pool thread waits on
                // one image.
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setInstanceFollowRedirects(true);
                InputStream is = conn.getInputStream();
                OutputStream os = new FileOutputStream(file);
                
                // finally closes both streams and the connection even if copying fails.
                try
                {
                	StreamUtils.copyStream(is, os);
                }
                finally
                {
                	os.close();
                	is.close();
                	conn.disconnect();
                }
                
                // Decoded from the file just written, so fresh downloads get the same sampling as
                // cached files.
                result = decodeSampled(file);
                
            } catch (Exception e) {
            	e.printStackTrace();
            	
            	// Any failure, from a bad URL to a decode error, yields null.
            	result = null;
            }
        }
        
        return result;
    }
    
    public final void display(String url, ImageView imageView)
    {
    	// Recorded before the lookup, so the newest request for a view overrides any still pending
    	// for it.
    	this.viewUrls.put(imageView, url);
        Bitmap bitmap;
        // A present key may hold a reference whose bitmap was reclaimed; get() then returns null
        // and the image is loaded again.
        if (!this.memoryCache.cache.containsKey(url))
        	bitmap = null;
        else
        	bitmap = (Bitmap) ((SoftReference) this.memoryCache.cache.get(url)).get();
        if(bitmap != null)
        	imageView.setImageBitmap(bitmap);
        else
        {
            ImageRequest imageRequest = new ImageRequest(this, url, imageView);
            executor.submit(new ImageLoadTask(this, imageRequest));
        }
    }

    final boolean isViewReused(ImageRequest imageRequest) 
    {       
    	String tag = (String)viewUrls.get(imageRequest.view);        
        // True means the view was rebound to another URL or dropped from the map, so the loaded
        // bitmap should not be shown on it.
        if (tag == null || tag.equals(imageRequest.url) == false)
        {
        	return true;
        }
        
        return false;
    }
}
