package ch.fensania.amavita.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that is as tall as all its rows (for lists inside a scrolling page). The view set by
 * setViewData is shown while the adapter has rows, the one set by setViewNoData while it has none.
 */
public class NonScrollListView extends ListView {

	private View mViewData;
	private View mViewNoData;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			updateDataViews();
		}

		@Override
		public void onInvalidated() {
			updateDataViews();
		}
	};

	public NonScrollListView(Context context) {
		super(context);
	}

	public NonScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NonScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setViewData(View view) {
		mViewData = view;
		updateDataViews();
	}

	public void setViewNoData(View view) {
		mViewNoData = view;
		updateDataViews();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (getAdapter() != null) getAdapter().unregisterDataSetObserver(mObserver);
		super.setAdapter(adapter);
		if (adapter != null) adapter.registerDataSetObserver(mObserver);
		updateDataViews();
	}

	private void updateDataViews() {
		if (getAdapter() == null) return;
		boolean hasData = getAdapter().getCount() > 0;
		if (mViewData != null) mViewData.setVisibility(hasData ? View.VISIBLE : View.GONE);
		if (mViewNoData != null) mViewNoData.setVisibility(hasData ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// all rows at full height, no own scrolling
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
