/*
 * Wraps one Service as a list row that shows only its short title: createView inflates the row,
 * and updateView passes this item's model to the row's refresh. Views of other types are ignored,
 * and the item neither deletes nor saves its model.
 */
package ch.fensania.amavita.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.fensania.amavita.R;
import ch.fensania.amavita.data.db.model.Service;

public class ItemOffering implements ListViewItemInterface {

	private final Service offering_model;

	public ItemOffering(Service entry) {
		this.offering_model = entry;
	}

	public Service getModel() {
		return this.offering_model;
	}

	@Override
	public View createView(Context context) {
		return new ItemOffering.Item(context);
	}

	@Override
	public void updateView(View view) {
		if(view instanceof ItemOffering.Item){
			ItemOffering.Item item = (ItemOffering.Item) view;
			item.refresh(offering_model);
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
		// Gives the same title that the row displays.
		return this.offering_model.getTitle();
	}

	private class Item extends LinearLayout {

		private View itemView;

		private Context mContext;

		private LayoutInflater mInflater;

		private TextView offering_titleShort_view;

		protected Item(Context context) {
			super(context);

			this.mContext = context;

			this.mInflater = LayoutInflater.from(context);

			// attachToRoot is true, so the inflated layout becomes this row's child and the title
			// view is found once here.
			itemView = mInflater.inflate(R.layout.offering_listing_item, this, true);

			offering_titleShort_view = (TextView) this.itemView.findViewById(R.id.offering_title_short);

		}

		/**
		 * Reads offering_model of the ItemOffering whose updateView calls it, so a reused view
		 * shows that item's title.
		 */
		protected void refresh(Service offering_model) {

			this.offering_titleShort_view.setText(offering_model.getTitle());

		}

	}
}
