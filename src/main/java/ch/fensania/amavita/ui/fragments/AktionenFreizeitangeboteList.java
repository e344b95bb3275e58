/*
 * Lists every Starcardactivity returned by StarcardactivityDAO.all() as ItemStarcardactivity rows
 * under a fixed headline, and opens an AktionenFreizeitangeboteDetails child fragment for the
 * tapped row. createView wires up the list and its empty view, getListViewItemAdapter supplies the
 * rows, and onResumeFragment refreshes them.
 */
package ch.fensania.amavita.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ch.fensania.amavita.R;
import ch.fensania.amavita.data.db.dao.StarcardactivityDAO;
import ch.fensania.amavita.data.db.model.Starcardactivity;
import ch.fensania.amavita.ui.list.ItemStarcardactivity;
import ch.fensania.amavita.ui.list.ListViewItemAdapter;
import ch.fensania.amavita.ui.list.ListViewItemInterface;
import ch.fensania.amavita.ui.widget.NonScrollListView;

import java.util.ArrayList;

public class AktionenFreizeitangeboteList extends RootFragmentList<Starcardactivity> {

    // Constructor
    public static AktionenFreizeitangeboteList newInstance() {
        return new AktionenFreizeitangeboteList();
    }

    @Override
    protected ViewGroup createView(LayoutInflater inflater, ViewGroup container) {
        // inflate views and baseview
        ViewGroup view = (ViewGroup) mInflater.inflate(R.layout.fragment_starcardactivity_list, container, false);
        // The fragment itself is the click listener, so taps reach onItemClick below.
        listingView = (AdapterView) view.findViewById(R.id.listing);
        listingView.setOnItemClickListener(this);
        // A NonScrollListView is given the list as its data view and listview_empty as its no-data
        // view.
        if (listingView instanceof NonScrollListView) {
            ((NonScrollListView) listingView).setViewData(listingView);
            ((NonScrollListView) listingView).setViewNoData(view.findViewById(R.id.listview_empty));
        }
        TextView headline_view = (TextView) view.findViewById(R.id.headline);
        headline_view.setText(R.string.starcardactivities_headline);
        return view;
    }

    @Override
    protected ArrayAdapter getListViewItemAdapter() {
        ArrayList<ListViewItemInterface> listData = new ArrayList<ListViewItemInterface>();
        // The DAO is read again on each call, so each refresh picks up the current rows; an empty
        // result gives an empty adapter.
        for (Starcardactivity item : StarcardactivityDAO.all()) {
            listData.add(new ItemStarcardactivity( item));
        }
        return new ListViewItemAdapter(mContext, listData);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        super.onItemClick( parent, view, pos,  id);
        Object obj = parent.getAdapter().getItem(pos);
        // Only ItemStarcardactivity rows lead anywhere; the single-argument factory sets no parent
        // and leaves the back-button override off.
        if (obj != null && obj instanceof ItemStarcardactivity) {
            gotoChildFragment(AktionenFreizeitangeboteDetails.newInstance(((ItemStarcardactivity) obj).getModel()));
        }
    }

    @Override
    public void onResumeFragment() {
        // When mContext is null, the refresh is skipped.
        if (mContext != null) {
            refreshView();
        }
    }

    @Override
    // Flurry Analytics
    public String getFlurryLogPage() {
        return "starcardactivities";
    }




}
