package ch.fensania.amavita.ui.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import ch.fensania.amavita.R;

/**
 * Wraps a list adapter whose rows hold a toggle button (R.id.expandable_toggle_button) and a part
 * under it (R.id.expandable). A click on the toggle button opens that part and closes the one open
 * before, or closes it when it is open.
 */
public class SlideExpandableListAdapter implements ListAdapter {

	private final ListAdapter wrapped;
	private int openPosition = -1;

	public SlideExpandableListAdapter(ListAdapter wrapped) {
		this.wrapped = wrapped;
	}

	public View getExpandToggleButton(View parent) {
		return parent.findViewById(R.id.expandable_toggle_button);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final View row = wrapped.getView(position, convertView, parent);
		show(row.findViewById(R.id.expandable), position == openPosition);
		getExpandToggleButton(row).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// the open row, if it is on screen, carries this adapter as its tag
				View open = parent.findViewWithTag(SlideExpandableListAdapter.this);
				if (open != null) show(open, false);
				openPosition = openPosition == position ? -1 : position;
				show(row.findViewById(R.id.expandable), openPosition == position);
			}
		});
		return row;
	}

	private void show(View expandable, boolean open) {
		expandable.setVisibility(open ? View.VISIBLE : View.GONE);
		expandable.setTag(open ? this : null);
	}

	@Override public int getCount() { return wrapped.getCount(); }
	@Override public Object getItem(int position) { return wrapped.getItem(position); }
	@Override public long getItemId(int position) { return wrapped.getItemId(position); }
	@Override public boolean hasStableIds() { return wrapped.hasStableIds(); }
	@Override public int getItemViewType(int position) { return wrapped.getItemViewType(position); }
	@Override public int getViewTypeCount() { return wrapped.getViewTypeCount(); }
	@Override public boolean isEmpty() { return wrapped.isEmpty(); }
	@Override public boolean areAllItemsEnabled() { return wrapped.areAllItemsEnabled(); }
	@Override public boolean isEnabled(int position) { return wrapped.isEnabled(position); }
	@Override public void registerDataSetObserver(DataSetObserver observer) { wrapped.registerDataSetObserver(observer); }
	@Override public void unregisterDataSetObserver(DataSetObserver observer) { wrapped.unregisterDataSetObserver(observer); }
}
