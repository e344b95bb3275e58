/*
 * Backs a ListView with ListViewItemInterface objects. Each item builds and binds its own row
 * view, and one selected position is marked as checked on rows that implement Checkable.
 */
package ch.fensania.amavita.ui.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ListViewItemAdapter
 * 
 */
public class ListViewItemAdapter extends ArrayAdapter<ListViewItemInterface> {

	public static interface ListViewItemDatasource {
		public ArrayList<ListViewItemInterface> all();
	}

	public static interface OnItemsChangedListener {
		public void listItemsCount(int numberOfItems, int totalItems);
	}

    public OnItemsChangedListener itemsChangedListener = null;

	private Filter filter = null;
	/**
	 * -1 means no row is checked.
	 */
	private int selectedItemPosition = -1;
	private ListViewItemInterface holder;

    public ListViewItemAdapter(Context context, List<ListViewItemInterface> values) {
		// The layout resource -1 is never used, since getView never calls the superclass to build
		// rows.
		super(context, -1, values);
	}

    public ListViewItemAdapter(Context context, ListViewItemInterface[] values) {
        this(context, Arrays.asList(values));
	}
	
	/**
	 * Joins each item's toString with ", ", e.g. two tips titled A and B give "A, B"; an empty
	 * adapter gives an empty string.
	 */
	public String getListAsString() {
		String[] labels = new String[super.getCount()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = super.getItem(i).toString();
		}
		return TextUtils.join(", ", labels);
	}

	public int getSelectedItemPosition() {
		return selectedItemPosition;
	}

	public void setSelectedItemPosition(int selectedItemPosition) {
		this.selectedItemPosition = selectedItemPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = getContext();
		
		ListViewItemInterface holder = super.getItem(position);

		View view = convertView;

		// A recycled view is handed as is to the item at its new position; item implementations
		// bind it or ignore it.
		if (view == null)
			view = holder.createView(context);

		holder.updateView(view);
		
		if (view instanceof Checkable) {
			Checkable item = (Checkable) view;
			item.setChecked((position == selectedItemPosition));
		}

		return view;
	}

	@Override
	public void insert(ListViewItemInterface object, int index) {
		// The data set is reported as changed before the insert and as invalidated after it.
		notifyDataSetChanged();
		super.insert(object, index);
		notifyDataSetInvalidated();
	}

	@Override
	public Filter getFilter() {
		// Returns only what setFilter stored, which is null until then.
		return filter;
	}
	public void setFilter(Filter filter) {
		this.filter = filter;
	}

}
