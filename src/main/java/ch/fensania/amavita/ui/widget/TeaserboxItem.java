/*
 * A teaser tile that inflates its own layout with a title text and one image. Callers set the
 * title and load the image from a drawable resource, from an asset stream, or through ImageTool
 * from a URL or an asset path scaled to a thumbnail size. Missing sizes default to dimension
 * resources. Loading errors are caught and printed, never thrown to the caller.
 */
package ch.fensania.amavita.ui.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.fensania.amavita.Config;
import ch.fensania.amavita.R;
import ch.w4.tools.ImageTool;
import ch.w4.tools.ResTool;
import ch.w4.tools.StringTool;

import java.io.File;
import java.io.InputStream;

public class TeaserboxItem extends RelativeLayout {

	private TextView title;
	private ImageView teaser;
	
	public TeaserboxItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(attrs);
	}
	
	public TeaserboxItem(Context context) {
		super(context);
		initialize(null);
	}
	
	public TeaserboxItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(attrs);
	}

	private void initialize(AttributeSet attrs) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
		(Context.LAYOUT_INFLATER_SERVICE);

		// attachToRoot is true, so the inflated children become children of this layout and
		// findViewById below finds them.
		inflater.inflate(R.layout.teaserbox_item, this, true);

		// The styled attributes are obtained and recycled at once; no value is read from them.
		getContext().obtainStyledAttributes(attrs, R.styleable.TeaserboxItem).recycle();
		
		title = (TextView) findViewById(R.id.title);
		teaser = (ImageView) findViewById(R.id.teaser);
	}

	public void setTitle(int resId) {
		title.setText(resId);
	}

	public void setTitle(String text) {
		title.setText(text);
	}
	
	public void disableCaps() {
		title.setAllCaps(false);
	}
	
	public void setImage(int resId) {
		// Sets the background, not the image drawable, so an image set by the other setters is
		// drawn on top of it.
		teaser.setBackgroundResource(resId);
	}

	public void setImage(String filepath_in_assets) {
		AssetManager am = getContext().getAssets();
			// try-with-resources closes the asset stream even when decoding fails.
			try (InputStream in = am.open(filepath_in_assets)) {
						Drawable d = Drawable.createFromStream(in, null);
						teaser.setImageDrawable(d);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}
	
	public void setImageByUrl(String imageUrl) {
		// The default size comes from teaserdetail_thumbnail_size, while the asset and
		// setImageFromURL variants use teaser_thumbnail_size.
		int size = ResTool.dimenToInt(this.getContext(), R.dimen.teaserdetail_thumbnail_size);
		this.setImageByUrl(imageUrl, size, size);
	}
	
	public void setImageByUrl(String imageUrl, int size) {
		this.setImageByUrl(imageUrl, size, size);
	}
	
	public void setImageByUrl(String imageUrl, int width, int height) {
		try {
				ImageTool.setImageThumb(getContext(), teaser, imageUrl,width, height);
		} catch (Exception ex) {
			ex.printStackTrace();
		}	
	}
	
	public void setImageByAssets(String filepath_in_assets) {
		// The cast truncates the dimension, so 96.6 pixels becomes 96.
		this.setImageByAssets(filepath_in_assets, (int)this.getResources().getDimension(R.dimen.teaser_thumbnail_size), 
				(int)this.getResources().getDimension(R.dimen.teaser_thumbnail_size));
	}
	
	public void setImageByAssets(String filepath_in_assets, int size) {
		this.setImageByAssets(filepath_in_assets, size, size);
	}
	
	public void setImageByAssets(String filepath_in_assets, int width, int height) {
		try {
				// Joins Config.PATH_ASSETS, a separator and the path without its leading
				// separator, so "/img/a.png" and "img/a.png" name the same file.
				String path_file = Config.PATH_ASSETS + File.separator + StringTool.stripStart(filepath_in_assets, File.separator);
				ImageTool.setImageThumb(getContext(), teaser, path_file,width, height);
		} catch (Exception ex) {
			ex.printStackTrace();
		}	
	}	
	
	public void setImageFromURL(String url) {
		try {
		  // The same teaser size is used for width and height, which gives a square thumbnail.
		  int size = ResTool.dimenToInt(this.getContext(), R.dimen.teaser_thumbnail_size);
		  ImageTool.setImageThumb(getContext(), teaser, url,size, size);
		} catch (Exception e){
		  e.printStackTrace();
		}
	}
}
