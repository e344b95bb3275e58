package ch.fensania.amavita.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base adapter whose count follows mItems; subclasses fill mItems with item ids (the id of each
 * position) and draw their views in getView.
 */
public class ButtonbarAdapter extends BaseAdapter {
	
	protected Context mContext;
	protected ArrayList<Integer>mItems = new ArrayList<Integer>();

	public ButtonbarAdapter(Context c) {
		mContext = c;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return mItems.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = new View(mContext);
		return v;
	}

}
