/*
 * Shows a plain string as a padded, dark, 13dp text row and lets a filter match it by
 * case-insensitive substring, optionally carrying an object that getModel returns.
 */
package ch.fensania.amavita.ui.list;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import ch.fensania.amavita.R;

/**
 * ItemSimpleString
 * 
 */
public class ItemSimpleString implements ListViewItemInterface, ListViewItemFilterableInterface {

	private String value;
	/**
	 * Null when built from the title alone, so getModel then returns null.
	 */
	private Object object;

	public ItemSimpleString(String title) {
		value = title;
	}
	public ItemSimpleString(String title, Object item) {
		this(title);
		object = item;
	}
	public ItemSimpleString(Object item) {
		// The label is item.toString(), so a null item throws.
		this(item.toString());
		object = item;
	}

	public String getValue() {
		return value;
	}

	public Object getObject() {
		return object;
	}
	
	@Override
	public Object getModel() {
		return object;
	}

	
	@Override
	public View createView(Context context) {
		Resources res = context.getResources();
		
		int padding_v = res.getDimensionPixelSize(R.dimen.PADDING_HALF);
		int padding_h = res.getDimensionPixelSize(R.dimen.PADDING);
		
		TextView view = new TextView(context);
		view.setPadding(padding_h, padding_v, padding_h, padding_v);
		view.setTextColor(res.getColor(R.color.text_dark));
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

		return view;
	}

	@Override
	public void updateView(View view) {
		if (view instanceof TextView) {
			TextView item = (TextView) view;
			item.setText(value);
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
	public boolean contains(CharSequence constraint) {
        // Both sides are lowercased with the default locale, so "App" matches the constraint "ap",
        // and an empty constraint matches any value.
        String mySearch = constraint.toString().toLowerCase();
        String myValue = value.toLowerCase();
		return myValue.contains(mySearch);
	}

}
