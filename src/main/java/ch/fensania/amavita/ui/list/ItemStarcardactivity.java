/*
 * Shows one Starcardactivity as a list row with its short title and short text. The adapter
 * creates the row once, and each updateView pushes the model's two texts into the row's views.
 */
package ch.fensania.amavita.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.fensania.amavita.R;
import ch.fensania.amavita.data.db.model.Starcardactivity;

/**
 * ItemStarcardactivity
 * 
 */
public class ItemStarcardactivity implements ListViewItemInterface {


	private final Starcardactivity starcardactivity_model;

	public ItemStarcardactivity(Starcardactivity entry) {
		starcardactivity_model = entry;
	}

	@Override
	public Starcardactivity getModel() {
		return starcardactivity_model;
	}

	@Override
	public View createView(Context context) {
		return new Item(context);
	}

	@Override
	public void updateView(View view) {
		if (view instanceof Item) {
			Item item = (Item) view;
			item.refresh(starcardactivity_model);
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
        // The full title, not the short one shown in the row, is what the adapter's
        // getListAsString joins.
        return starcardactivity_model.getTitle();
    }

	/**
	 * Inner UI controller
	 */
	private class Item extends LinearLayout {

		private TextView starcardactivity_titleShort_view;
		private TextView starcardactivity_descriptionShort_view;

		/**
		 * controller vars
		 */
		private View itemView;

		/**
		 * Inflation and view lookup happen only here, so a recycled row is refreshed by resetting
		 * its two texts without rebuilding its layout.
		 */
		protected Item(Context context) {
			super(context);

			itemView = LayoutInflater.from(context)
					.inflate(R.layout.starcardactivity_listing_item, this, true);
			starcardactivity_titleShort_view = (TextView) itemView.findViewById(R.id.starcardactivity_title_short);
			starcardactivity_descriptionShort_view = (TextView) itemView.findViewById(R.id.starcardactivity_description_short);			
		}

		protected void refresh(Starcardactivity starcardactivity_model) {
			starcardactivity_titleShort_view.setText(starcardactivity_model.getTitle_short());
			starcardactivity_descriptionShort_view.setText(starcardactivity_model.getText_short());
		}
	}
}
