/*
 * Loads images in two ways, by hand or through Picasso. The manual path downloads and decodes
 * synchronously and returns null on I/O failure. The Picasso paths queue an asynchronous load
 * resized to a given box, one cropping and one fitting.
 */
package ch.w4.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import ch.fensania.amavita.Config;
import ch.w4.util.LogUtils;

import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Useful methods wrapping image interaction methods
 *
 */
public class ImageTool {
	private ImageTool(){} // static helpers only, no instances
	
	/**
	 * Get a Bitmap from a url
	 * @param url source
	 * @return a bitmap
	 */
	public static Bitmap bitmapByUrl(String url) {
        Bitmap bm = null;
        try {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            // Connecting and reading block the calling thread until the image has arrived.
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            // decodeStream gives null for data it cannot decode, so callers must handle null even
            // when no exception occurs.
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        } catch (IOException e) {
        	LogUtils.LOGE("ImageTool bitmapByUrl()", "Error getting bitmap", e);
        }
        return bm;
    }

	public static void setImageThumb(Context p_Context, ImageView p_ImageView, String p_Uri, int p_Width, int p_Height) {
	    Picasso picasso = Picasso.with(p_Context);
	    picasso.setIndicatorsEnabled(Config.DEBUG);
	    // centerCrop fills the whole box and cuts the overflow: a 400x200 image into 100x100
	    // scales to 200x100 and loses 50 px per side.
	    picasso.load(p_Uri)
	            .resize(p_Width, p_Height)
        		.centerCrop()
	            .into(p_ImageView);
	}
	
	public static void setImageThumbNoCrop(Context p_Context, ImageView p_ImageView, String p_Uri, int p_Width, int p_Height) {
	    Picasso picasso = Picasso.with(p_Context);
	    picasso.setIndicatorsEnabled(Config.DEBUG);
	    // centerInside keeps the whole image within the box: 400x200 into 100x100 becomes 100x50.
	    Picasso.with(p_Context)
        .load(p_Uri)
        .resize(p_Width, p_Height)
        .centerInside()
        .into(p_ImageView);
	}	
}
