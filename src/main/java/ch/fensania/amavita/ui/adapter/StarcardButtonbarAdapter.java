/*
 * Builds a fixed highlight bar of three buttons (scan, sale, leisure) with a divider between each
 * pair. The constructor fills the inherited mItems once, and getView reads the id at each position
 * to pick either a divider layout or an item layout filled from two parallel resource arrays
 * indexed by that id.
 */
package ch.fensania.amavita.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.fensania.amavita.R;

public class StarcardButtonbarAdapter extends ButtonbarAdapter {
	
	protected static final int BTNBAR_ITEM_INVALID = -1;
	protected static final int BTNBAR_ITEM_SEPARATOR = -2;
	public static final int BTNBAR_ITEM_SCAN = 0;
	public static final int BTNBAR_ITEM_SALE = 1;
	public static final int BTNBAR_ITEM_LEISURE = 2;

	/**
	 * Indexed by item id, so the entry order must match SCAN, SALE and LEISURE being 0, 1 and 2;
	 * BTNBAR_ICON_RES_ID follows the same order.
	 */
	private final int BTNBAR_TITLE_RES_ID[] = new int[] {
				R.string.buttonbar_starcard_scan, 
				R.string.buttonbar_starcard_sale, 
				R.string.buttonbar_starcard_leisure 
			};
	private final int BTNBAR_ICON_RES_ID[] = new int[] { 
				R.string.icon_fotografieren,
				R.string.icon_aktionen_events,
				R.string.icon_voucher 
			};
	
	public StarcardButtonbarAdapter(Context c) {
		super(c);
		// Gives five positions: position 2, for example, holds id 1, so getView shows the sale
		// title and icon there, and separator positions report id -2.
		mItems.add(BTNBAR_ITEM_SCAN);
		mItems.add(BTNBAR_ITEM_SEPARATOR);
		mItems.add(BTNBAR_ITEM_SALE);
		mItems.add(BTNBAR_ITEM_SEPARATOR);
		mItems.add(BTNBAR_ITEM_LEISURE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a fresh view.
		int item = mItems.get(position);
		if (item == BTNBAR_ITEM_SEPARATOR) {
			return LayoutInflater.from(mContext).inflate(R.layout.buttonbar_highlight_separator_v, parent, false);
		}
		View view = LayoutInflater.from(mContext).inflate(R.layout.buttonbar_highlight_item, parent, false);
		((TextView) view.findViewById(R.id.title)).setText(BTNBAR_TITLE_RES_ID[item]);
		((TextView) view.findViewById(R.id.icon)).setText(BTNBAR_ICON_RES_ID[item]);
		return view;
	}
}
