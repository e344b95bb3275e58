/*
 * A GridView that adds footer views as extra cells after the adapter's items. setAdapter keeps the
 * caller's adapter and gives the grid a FooterAdapter that wraps it. addFooterView rebuilds that
 * wrapper when an adapter is already set, so footers appear in whichever order the two are called.
 */
package ch.fensania.amavita.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView that shows footer views after its cells (each footer in the cell after the last one).
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private final ArrayList<View> mFooterViews = new ArrayList<View>();
	private ListAdapter mAdapter;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addFooterView(View view) {
		mFooterViews.add(view);
		// Wrapping again makes the grid pick up the higher count; before any adapter is set, the
		// footer just waits in the list.
		if (mAdapter != null) setAdapter(mAdapter);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		super.setAdapter(adapter == null ? null : new FooterAdapter(adapter));
	}

	private class FooterAdapter extends BaseAdapter {
		private final ListAdapter inner;

		FooterAdapter(ListAdapter inner) {
			this.inner = inner;
			// Passes on the inner adapter's change notices, so the grid refreshes when the wrapped
			// data changes.
			inner.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getCount() {
			// For example, 5 items and 2 footers give 7 cells, with positions 5 and 6 being the
			// footers.
			return inner.getCount() + mFooterViews.size();
		}

		@Override
		public Object getItem(int position) {
			return position < inner.getCount() ? inner.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position < inner.getCount() ? inner.getItemId(position) : -1;
		}

		@Override
		public int getItemViewType(int position) {
			// Footer cells report IGNORE_ITEM_VIEW_TYPE, so the grid does not recycle them as
			// convert views.
			return position < inner.getCount() ? inner.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
		}

		@Override
		public int getViewTypeCount() {
			return inner.getViewTypeCount();
		}

		@Override
		public boolean isEnabled(int position) {
			// Footer cells are never enabled, so they cannot be clicked or selected as items.
			return position < inner.getCount() && inner.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int count = inner.getCount();
			// With 5 items, position 6 returns the footer at index 1.
			return position < count ? inner.getView(position, convertView, parent) : mFooterViews.get(position - count);
		}
	}
}
