/*
 * Wraps one Document as a list row shown through a TeaserboxItem: createView inflates the row, and
 * updateView sets the document's title and loads its thumbnail from a URL on the content host.
 * Views not created by this class are left untouched. The item neither deletes nor saves its
 * model.
 */
package ch.fensania.amavita.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ch.fensania.amavita.Config;
import ch.fensania.amavita.R;
import ch.fensania.amavita.data.db.model.Document;
import ch.fensania.amavita.ui.widget.TeaserboxItem;

public class ItemDocument implements ListViewItemInterface {

	private final Document model;
	
	public ItemDocument(Document entry) {
		this.model = entry;
	}

    @Override
	public Document getModel() {
		return this.model;
	}
	
	@Override
	public View createView(Context context) {
		return new ItemCell(context);
	}
	
	@Override
	public void updateView(View view) {
		if(view instanceof ItemCell){
			ItemCell item = (ItemCell) view;
            final String host= Config.CONTENT_HOST;
            final String path = this.getModel().getThumbnail();
            final String urlString = String.format("http://%s/%s", host, path);

			item.refresh(model.getTitle(),
                    urlString);
		}
	}

	@Override
	public boolean delete() {
		return false;
	}

	@Override
	public boolean save() {
		return false;
	}

	@Override
	public String toString() {
		return this.model.getTitle();
	}
	
	private class ItemCell extends LinearLayout {

		private final TeaserboxItem document_teaserbox;
		
		protected ItemCell(Context context) {
			super(context);
			LayoutInflater mInflater = LayoutInflater.from(context);
			View v;
			v = mInflater.inflate(R.layout.emagazine_listing_item, this, true);
			this.document_teaserbox = (TeaserboxItem)v.findViewById(R.id.teaserbox);
		}
		
		protected void refresh(String title, String img_fullpath) {
			this.document_teaserbox.setTitle(title);
            // Caps are turned off after the title is set and before the image starts loading from
            // the URL.
            this.document_teaserbox.disableCaps();
            this.document_teaserbox.setImageFromURL(img_fullpath);
        }
	}

}
