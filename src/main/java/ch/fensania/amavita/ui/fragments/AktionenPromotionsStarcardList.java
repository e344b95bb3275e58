/*
 * Lists the Starcard promotions from PromotionDAO.allStarCard() in SHOW_LISTITEM mode, with a
 * footer that can show footnotes. createView builds the list and footer and stores the footnotes
 * view. getListViewItemAdapter reads that stored view when filling rows and footnotes, so it
 * depends on createView having run first.
 */
package ch.fensania.amavita.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ch.fensania.amavita.R;
import ch.fensania.amavita.data.db.dao.MetadataDAO;
import ch.fensania.amavita.data.db.dao.PromotionDAO;
import ch.fensania.amavita.data.db.model.Metadata;
import ch.fensania.amavita.data.db.model.Promotion;
import ch.fensania.amavita.ui.list.ItemPromotion;
import ch.fensania.amavita.ui.list.ListViewItemAdapter;
import ch.fensania.amavita.ui.list.ListViewItemInterface;
import ch.fensania.amavita.ui.widget.GridViewWithHeaderAndFooter;
import ch.w4.tools.StringTool;

import java.util.ArrayList;

//  Übersicht des Angebotes von Starcard-"Promotions"
public class AktionenPromotionsStarcardList extends RootFragmentList<Promotion> {

    /**
     * Footnotes view inside the footer layout; its text comes from the bottom text of a
     * promotion's metadata.
     */
    private TextView footnotes_view;

    // Constructor
    public static AktionenPromotionsStarcardList newInstance() {
        return new AktionenPromotionsStarcardList();
    }

    @Override
    protected ViewGroup createView(LayoutInflater inflater, ViewGroup container) {

        // inflate views and baseview
        ViewGroup view = (ViewGroup) mInflater.inflate( R.layout.fragment_promotion_list, null, false);
        // The footer view is created on its own here and attached to the listing further down.
        View listingFooter_viewLayout = mInflater.inflate( R.layout.aktionen_list_footer, null, false);
        footnotes_view = (TextView)listingFooter_viewLayout.findViewById(R.id.footnotes);

        TextView emptyText_view = (TextView) view.findViewById( R.id.listview_empty );

        listingView = (AdapterView) view.findViewById( R.id.listing );
        listingView.setOnItemClickListener( this );

        // Only a ListView takes the empty text view; a GridViewWithHeaderAndFooter gets just the
        // footer, and other adapter views get neither.
        if ( listingView instanceof ListView) {
            ((ListView)listingView).setEmptyView( emptyText_view );
            ((ListView)listingView).addFooterView( listingFooter_viewLayout );

        } else if ( listingView instanceof GridViewWithHeaderAndFooter) {
            ((GridViewWithHeaderAndFooter)listingView).addFooterView(listingFooter_viewLayout);
        }
        return view;
    }

    @Override
    protected ArrayAdapter getListViewItemAdapter() {

        Promotion promo = null;
        ArrayList<ListViewItemInterface> listData = new ArrayList<ListViewItemInterface>();
        for ( Promotion item : PromotionDAO.allStarCard()) {
            // promo ends up holding the final Starcard promotion, or stays null when the DAO
            // returns none.
            promo = item;
            listData.add( new ItemPromotion( item, ItemPromotion.MODE.SHOW_LISTITEM));
        }

        // Reset to hidden on every build, so a list that has become empty or lost its bottom text
        // shows no footnote.
        footnotes_view.setVisibility( View.GONE);

        if( promo != null) {
            String footnotes = new String();
            // Footnotes come from the metadata of the final promotion only, e.g. promotions with
            // metadata ids 2, 2 and 5 use metadata 5.
            Long list_metadata_id = promo.getMetadata_id();

            Metadata meta_promotions = MetadataDAO.findById(list_metadata_id);
            if( meta_promotions != null) footnotes = meta_promotions.getBottom_text();
            // An empty bottom text keeps the footer hidden; otherwise it is converted from HTML
            // and made visible.
            if( footnotes.length() > 0) {
                footnotes_view.setText( StringTool.html( footnotes));
                footnotes_view.setVisibility(View.VISIBLE);
            }

        }

        return new ListViewItemAdapter(mContext, listData);
    }

    @Override
    public String getFlurryLogPage() {
        return "starcardpromotions";
    }
}
