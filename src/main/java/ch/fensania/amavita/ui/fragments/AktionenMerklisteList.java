/*
 * Shows three watchlist categories as plain text rows built from localized menu labels. A tapped
 * label becomes the model of an AktionenMerklisteDetails child fragment, which matches it against
 * the same strings to pick its data.
 */
package ch.fensania.amavita.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import ch.fensania.amavita.R;
import ch.fensania.amavita.ui.widget.NonScrollListView;

import java.util.ArrayList;

//  Übersicht der Kategorien der "Merkliste"
public class AktionenMerklisteList extends RootFragmentList<String> {

    // Constructor
    public static AktionenMerklisteList newInstance() {
        return new AktionenMerklisteList();
    }

    @Override
    protected ViewGroup createView(LayoutInflater inflater, ViewGroup container) {
        // inflate views and baseview
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_watchlist, container, false);
        // Click events come back to this fragment's onItemClick.
        listingView = (AdapterView) view.findViewById( R.id.listing );
        listingView.setOnItemClickListener( this );
        if ( listingView instanceof NonScrollListView) {
            ( (NonScrollListView)listingView ).setViewData( listingView );
        }
        return view;
    }

    @Override
    protected ArrayAdapter<String> getListViewItemAdapter() {
        ArrayList<String> data = new ArrayList<String>();
        // This is the row order: the R.string.menu_starcardAktionen label first, then
        // menu_starcardFreizeitangebote, then menu_events.
        for ( String item : new String[] {getString( R.string.menu_starcardAktionen), getString( R.string.menu_starcardFreizeitangebote), getString( R.string.menu_events)}) {
            data.add( item );
        }
        // Each row uses the watchlist_item layout, with the label written into its R.id.text view.
        return new ArrayAdapter<String>( getActivity(), R.layout.watchlist_item, R.id.text, data);
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int pos, long id) {
        super.onItemClick(parent, v, pos, id);
        Object obj = parent.getAdapter().getItem(pos);
        // The String itself becomes the details model; rows of any other type are ignored.
        if (obj != null && obj instanceof String) {
            gotoChildFragment( AktionenMerklisteDetails.newInstance(obj));
        }
    }

    @Override
    public void onResumeFragment() {
        if( mContext != null ) refreshView();
    }

    @Override
    // Flurry Analytics
    public String getFlurryLogPage() {
        return "watchlist";
    }
}
