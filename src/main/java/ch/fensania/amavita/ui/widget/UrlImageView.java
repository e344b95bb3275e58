/*
 * ImageView whose setImageURL loads a picture from a url with Picasso.
 */
package ch.fensania.amavita.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * An ImageView that loads its picture from a url (through Picasso).
 */
public class UrlImageView extends ImageView {

	public UrlImageView(Context context) {
		super(context);
	}

	public UrlImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UrlImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageURL(String url) {
		// A null or empty url clears the image instead of starting a load.
		if (url == null || url.length() == 0) {
			setImageDrawable(null);
			return;
		}
		// Picasso loads the picture asynchronously and sets it into this view when it is ready.
		Picasso.with(getContext()).load(url).into(this);
	}
}
