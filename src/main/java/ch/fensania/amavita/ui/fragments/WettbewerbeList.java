/*
 * List page of competitions. getListViewItemAdapter wraps each entry of CompetitionDAO.all() in an
 * ItemCompetition row. A click on such a row opens WettbewerbeDetails for that row's model through
 * gotoChildFragment. createView inflates the layout and registers this fragment as the click
 * listener of its list view.
 */
package ch.fensania.amavita.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import ch.fensania.amavita.R;
import ch.fensania.amavita.data.db.dao.CompetitionDAO;
import ch.fensania.amavita.data.db.model.Competition;
import ch.fensania.amavita.ui.list.ItemCompetition;
import ch.fensania.amavita.ui.list.ListViewItemAdapter;
import ch.fensania.amavita.ui.list.ListViewItemInterface;

import java.util.ArrayList;

/**
 * Lists all competitions. A click opens WettbewerbeDetails as a child screen.
 */
public class WettbewerbeList extends RootFragmentList<Competition>
{
    public static WettbewerbeList newInstance()
    {
        return new WettbewerbeList();
    }

    @Override
    protected ViewGroup createView(LayoutInflater inflater, final ViewGroup container)
    {
        ViewGroup view = (ViewGroup) mInflater.inflate(R.layout.fragment_wettbewerbe_list, container, false);

        // listview
        listingView = (AdapterView) view.findViewById(R.id.listing);
        // Without this registration, onItemClick never runs for the list.
        listingView.setOnItemClickListener(this);

        return view;
    }

    @Override
    protected ArrayAdapter getListViewItemAdapter()
    {
        ArrayList<ListViewItemInterface> listData = new ArrayList<ListViewItemInterface>();
        for (Competition item : CompetitionDAO.all())
        {
            listData.add(new ItemCompetition(item));
        }

        // An empty competition table gives an adapter with no rows.
        return new ListViewItemAdapter(mContext, listData);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        super.onItemClick(parent, view, position, id);

        // A position at or past the adapter's count gives null, and a row that is not an
        // ItemCompetition opens nothing.
        Object obj = (parent.getAdapter().getCount() > position ?
                parent.getAdapter().getItem(position) : null);

        if (obj instanceof ItemCompetition)
            gotoChildFragment(WettbewerbeDetails.newInstance(((ItemCompetition) obj).getModel()));
    }

    @Override
    public String getFlurryLogPage()
    {
        return "competition";
    }
}
