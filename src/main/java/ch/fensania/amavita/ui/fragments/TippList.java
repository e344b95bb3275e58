/*
 * Lists every health tip from TipDAO as ItemTip rows in the listing view. Clicking a row opens a
 * TippDetails for that tip as a child fragment. Remembering and replaying the clicked position
 * comes from RootFragmentList, and analytics name the page "healthtip".
 */
package ch.fensania.amavita.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import ch.fensania.amavita.R;
import ch.fensania.amavita.data.db.dao.TipDAO;
import ch.fensania.amavita.data.db.model.Healthtip;
import ch.fensania.amavita.ui.list.ItemTip;
import ch.fensania.amavita.ui.list.ListViewItemAdapter;
import ch.fensania.amavita.ui.list.ListViewItemInterface;

import java.util.ArrayList;

public class TippList extends RootFragmentList<Healthtip>
{
    public static TippList newInstance()
    {
        return new TippList();
    }

    @Override
    protected ViewGroup createView(LayoutInflater inflater, final ViewGroup container)
    {
        ViewGroup view = (ViewGroup) mInflater.inflate(R.layout.fragment_tipp_list, container, false);

        // listview
        listingView = (AdapterView) view.findViewById(R.id.listing);
        // Registering this listener is what lets the base class's replayed performItemClick reopen
        // a detail.
        listingView.setOnItemClickListener(this);

        return view;
    }

    @Override
    protected ArrayAdapter getListViewItemAdapter()
    {
        // items
        ArrayList<ListViewItemInterface> listData =
                new ArrayList<ListViewItemInterface>();
        // Queries all tips again on every refresh, since the base calls this each time the
        // fragment resumes.
        for (Healthtip item : TipDAO.all())
        {
            listData.add(new ItemTip(item, ItemTip.MODE.SHOW_LISTITEM));
        }

        return new ListViewItemAdapter(mContext, listData);
    }

    /**
     * The definition of the (standard) listview's method triggers everytime
     *  an element of the list is clicked.
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The base records the position first so it is saved even if no detail opens.
        super.onItemClick(parent, view, position, id);

        // getItem
        Object obj = (parent.getAdapter()
                            .getCount() > position ?
                parent.getAdapter()
                      .getItem(position)
                : null);

        // Only ItemTip rows open a detail, and gotoChildFragment makes this list the detail's
        // parent.
        if ((null != obj) && (obj instanceof ItemTip))
            gotoChildFragment(TippDetails.newInstance(((ItemTip) obj).getModel()));
    }

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getFlurryLogPage()
    {
        return "healthtip";
    }
}
