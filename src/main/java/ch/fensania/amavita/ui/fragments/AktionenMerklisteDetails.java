/*
 * Shows the watchlist entries of one category, where the model is the category label string chosen
 * in the overview list. refreshView compares that label with the localized menu strings and fills
 * the list from the in-memory data of PromotionDAO, StarcardactivityDAO or EventsDAO; a label that
 * matches none gives an empty list. Taps on activity or event rows open their detail fragments
 * with the back button forced visible, while promotion rows open nothing.
 */
package ch.fensania.amavita.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import ch.fensania.amavita.R;
import ch.fensania.amavita.data.db.dao.EventsDAO;
import ch.fensania.amavita.data.db.dao.PromotionDAO;
import ch.fensania.amavita.data.db.dao.StarcardactivityDAO;
import ch.fensania.amavita.data.db.model.Event;
import ch.fensania.amavita.data.db.model.Promotion;
import ch.fensania.amavita.data.db.model.Starcardactivity;
import ch.fensania.amavita.ui.list.ItemEvent;
import ch.fensania.amavita.ui.list.ItemPromotion;
import ch.fensania.amavita.ui.list.ItemStarcardactivity;
import ch.fensania.amavita.ui.list.ListViewItemAdapter;
import ch.fensania.amavita.ui.list.ListViewItemInterface;
import ch.fensania.amavita.ui.widget.NonScrollListView;

import java.util.ArrayList;

public class AktionenMerklisteDetails extends RootFragmentDetails<Object>  implements AdapterView.OnItemClickListener {

    /**
     * Passing null here sets no parent.
     */
    protected static AktionenMerklisteDetails newInstance(Object obj) {
        return newInstance( obj, null);
    }
    protected static AktionenMerklisteDetails newInstance(Object obj,RootFragment parent) {
        AktionenMerklisteDetails ret = new AktionenMerklisteDetails();
        ret.setModel( obj );
        ret.setParent( parent);
        return ret;
    }

    @Override
    protected ViewGroup createView(LayoutInflater inflater, ViewGroup container) {
        return (ViewGroup) mInflater.inflate(R.layout.fragment_watchlist_details, container, false);
    }

    @Override
    protected void refreshView(Object obj) {

        setModel( obj );

        TextView titleView = (TextView) mFrameLayout.findViewById(R.id.watchlist_details_title);
        // The label is shown as the title; String.valueOf turns a null model into the text null
        // instead of throwing.
        titleView.setText( String.valueOf( obj));

        NonScrollListView listView = (NonScrollListView) mFrameLayout.findViewById( R.id.watchlist_details_list);
        // listview_empty is registered as the no-data view and the list itself as the data view
        // before the adapter is set.
        listView.setViewNoData( mFrameLayout.findViewById(R.id.listview_empty));
        listView.setViewData( listView );
        listView.setOnItemClickListener( this);

        ArrayList<ListViewItemInterface> data = new ArrayList<ListViewItemInterface>();

        // The label is compared with localized strings, so it must come from the same resources;
        // e.g. the text of R.string.menu_events selects EventsDAO.allMemory().
        if( getString( R.string.menu_starcardAktionen).equals(obj)) {

            for (Promotion item_promo : PromotionDAO.allMemory()) {
                // Promotions use the SHOW_LISTITEMBLANK mode here, not the SHOW_LISTITEM mode used
                // by the promotion lists.
                data.add( new ItemPromotion( item_promo, ItemPromotion.MODE.SHOW_LISTITEMBLANK));
            }

        } else if( getString( R.string.menu_starcardFreizeitangebote).equals(obj)){

            for (Starcardactivity item_sc_act : StarcardactivityDAO.allMemory()) {
                data.add( new ItemStarcardactivity( item_sc_act));
            }

        } else if( getString( R.string.menu_events).equals(obj)) {

            for (Event item_event : EventsDAO.allMemory()) {
                data.add( new ItemEvent( item_event));
            }
        }

        listView.setAdapter( new ListViewItemAdapter( mContext, data));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        Object obj = adapterView.getAdapter().getItem(pos);
        if (obj != null) {
            if( obj instanceof ItemStarcardactivity) {
                ItemStarcardactivity listViewItem = (ItemStarcardactivity) obj;
                // Passing true keeps the back button shown in the detail fragment; events below
                // are opened the same way.
                gotoChildFragment(AktionenFreizeitangeboteDetails.newInstance(listViewItem.getModel(),true));
            } else if( obj instanceof ItemEvent) {
                ItemEvent listViewItem = (ItemEvent) obj;
                gotoChildFragment(AktionenEventsDetails.newInstance(listViewItem.getModel(),true));
            } else if( obj instanceof ItemPromotion) {
            }

        }
    }

    @Override
    // Flurry Analytics
    public String getFlurryLogPage() {
        return "watchlistdetails";
    }

    @Override
    // Flurry Analytics
    public String getFlurryLogPageDetails() {
        // Reports the category label, or the text null for a null model.
        return String.valueOf(getModel());
    }
}
