/*
 * Shows one Starcardactivity in detail. refreshView binds the model's teaser image, title and HTML
 * text, then rebuilds a button bar made of a watchlist toggle, a separator and a share button.
 * Each real bar item id is also an index into the title and icon resource arrays, so
 * makeButtonbarItem can look up its labels by id. The watchlist icon view is kept in a field when
 * the bar is built, so onButtonbarItemClicked can swap its icon after adding or removing the entry
 * through WatchlistDAO. Each check, add or remove uses a fresh Watchlist key built from the
 * model's metadata id and uid.
 */
package ch.fensania.amavita.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.fensania.amavita.R;
import ch.fensania.amavita.data.db.dao.WatchlistDAO;
import ch.fensania.amavita.data.db.model.Starcardactivity;
import ch.fensania.amavita.data.db.model.Watchlist;
import ch.fensania.amavita.ui.widget.CustomWebView;
import ch.fensania.amavita.ui.widget.fontawesome.TextAwesome;
import ch.fensania.amavita.util.AppDelegate;
import ch.w4.tools.ImageTool;
import ch.w4.tools.ResTool;
import ch.w4.tools.SystemTool;
import ch.w4.util.LogUtils;
import ch.w4.util.UIUtils;

import java.util.ArrayList;

public class AktionenFreizeitangeboteDetails extends RootFragmentDetails<Starcardactivity> {

    /**
     * Set only through the boolean factory; when true it overrides the base class decision and
     * keeps the back button visible.
     */
    private boolean showBackButton = false;

    /**
     * Negative ids mark bar items that are not buttons; they fail the range checks in
     * makeButtonbarItem and so never index the resource arrays.
     */
    protected static final int BTNBAR_ITEM_INVALID = -1;
    protected static final int BTNBAR_ITEM_SEPARATOR = -2;

    /**
     * Real button ids are also positions in BTNBAR_TITLE_RES_ID and BTNBAR_ICON_RES_ID: 0 picks
     * the first entry of each array and 1 the second. A new button therefore needs a new id and an
     * entry at that same position in both arrays.
     */
    protected static final int BTNBAR_ITEM_WATCHLIST = 0;
    protected static final int BTNBAR_ITEM_SHARE = 1;


    // THE BUTTONBAR DEFINITION (name, icon)
    private final int[] BTNBAR_TITLE_RES_ID = new int[] {
            R.string.buttonbar_starcardFreizeitangebote_watchlist,
            R.string.buttonbar_starcardFreizeitangebote_share
    };
    /**
     * Icon string resources in the same order as the titles; the first icon is shown while the
     * activity is not on the watchlist, and R.string.icon_entfernen replaces it once it is.
     */
    private final int[] BTNBAR_ICON_RES_ID = new int[] {
            R.string.icon_hinzufuegen,
            R.string.icon_vorteile
    };

    /**
     * Ordered ids of the bar, refilled on each populateButtonbar call; mButtonbarItemViews holds
     * the inflated view for each position.
     */
    private ArrayList<Integer> mButtonbarItems = new ArrayList<Integer>();
    private View[] mButtonbarItemViews = null;
    private ViewGroup mButtonbarItemsListContainer;
    /**
     * Icon view of the watchlist button, captured while the bar is built; a click on that button
     * rewrites its text, so it must be set before the first click.
     */
    private TextAwesome buttonbar_watchlist_View;

    // Constructor
    public static AktionenFreizeitangeboteDetails newInstance(Starcardactivity model) {
        // The null literal can only match the RootFragment overload, so this sets no parent and
        // leaves showBackButton false.
        return newInstance(model,null);
    }

    /**
     * Leaves the parent unset; passing true keeps the back button shown even where the base class
     * would hide it.
     */
    public static AktionenFreizeitangeboteDetails newInstance(Starcardactivity model, boolean forceToShowBackButton) {
        AktionenFreizeitangeboteDetails ret = new AktionenFreizeitangeboteDetails();
        ret.setModel(model);
        ret.showBackButton = forceToShowBackButton;
        return ret;
    }

    public static AktionenFreizeitangeboteDetails newInstance(Starcardactivity model, RootFragment parent) {
        AktionenFreizeitangeboteDetails ret = new AktionenFreizeitangeboteDetails();
        ret.setModel(model);
        ret.setParent(parent);
        return ret;
    }

    /**
     * Returns false whenever showBackButton is true; otherwise the base class decides.
     */
    @Override
    protected boolean hideBackButton() { return showBackButton ? false : super.hideBackButton(); }

    @Override
    protected ViewGroup createView(LayoutInflater inflater, ViewGroup container) {
        return (ViewGroup) mInflater.inflate(R.layout.fragment_starcardactivity_detail, container, false);
    }

    @Override
    protected void refreshView(Starcardactivity model) {
        // Stores the passed model first, so getWatchlistModel and the click handler, which read
        // getModel, see the activity that is being drawn.
        setModel(model);

        final TextView starcardactivity_title_view = (TextView) mFrameLayout.findViewById(R.id.starcardactivity_title);
        final CustomWebView infohtml_webView = (CustomWebView) mFrameLayout.findViewById( R.id.info_html );

        // setImageThumb gets twice this value for one dimension and the value itself for the
        // other, e.g. a value of 100 passes 200 and 100.
        int size = ResTool.dimenToInt(mContext, R.dimen.teaserdetail_thumbnail_size);
        ImageTool.setImageThumb(getActivity(), (ImageView) mFrameLayout.findViewById(R.id.starcardactivity_teaser), AppDelegate.fixExternImageUrl( model.getImage_url() ), size*2, size );

        // The bar is rebuilt on every refresh, so the watchlist icon matches the current watchlist
        // state.
        populateButtonbar(mFrameLayout.findViewById(R.id.buttonbar));

        starcardactivity_title_view.setText(model.getTitle());
        infohtml_webView.loadHTMLString(model.getText());
    }

    @Override
    // Flurry Analytics
    public String getFlurryLogPage() {
        return "starcardactivitydetails";
    }

    @Override
    // Flurry Analytics
    public String getFlurryLogPageDetails() {
        return getModel().getTitle();
    }


    // BUTTONBAR
    // =========
    // Set up of the buttonbar items
    // --------------------------------
    private void populateButtonbar(View parentView) {
        // parentView already carries the buttonbar id, and findViewById returns the view itself
        // when its own id matches, so this resolves to parentView.
        LinearLayout mButtonbar = (LinearLayout) parentView.findViewById(R.id.buttonbar);
        // Clearing the ids here, and removing all child views below, stops repeated refreshes from
        // stacking duplicate buttons.
        mButtonbarItems.clear();

        // Reihenfolge der Items:
        mButtonbarItems.add( BTNBAR_ITEM_WATCHLIST); // Merkliste
        mButtonbarItems.add( BTNBAR_ITEM_SEPARATOR); // Separator
        mButtonbarItems.add( BTNBAR_ITEM_SHARE); // Share

        mButtonbarItemsListContainer = (ViewGroup) mButtonbar.findViewById( R.id.buttonbar_items_list);
        // Without the items container nothing is built, and the previous view array is left as it
        // was.
        if( mButtonbarItemsListContainer != null ) {
            mButtonbarItemViews = new View[mButtonbarItems.size()];
            mButtonbarItemsListContainer.removeAllViews();
            int index = 0;
            for (int itemId : mButtonbarItems) {
                mButtonbarItemViews[index] = makeButtonbarItem(itemId, mButtonbarItemsListContainer);
                mButtonbarItemsListContainer.addView(mButtonbarItemViews[index]);
                index++;
            }
        }
    }

    // --------------------------------
    private View makeButtonbarItem(final int itemId, ViewGroup container) {
        View view;
        // Separators get their own layout, are hidden from accessibility services and get no click
        // listener.
        if (isSeparator( itemId)) {
            view = mInflater.inflate(R.layout.buttonbar_separator, container, false);
            UIUtils.setAccessibilityIgnore(view);
        } else {
            view = mInflater.inflate(R.layout.buttonbar_red_item, container, false);

            int iconId = 0;

            // Ids outside the array range keep iconId at 0, and the visibility checks below treat
            // 0 as no icon.
            if( itemId >= 0 && itemId < BTNBAR_ICON_RES_ID.length ) iconId = BTNBAR_ICON_RES_ID[itemId];
            if ( itemId == BTNBAR_ITEM_WATCHLIST ) {
                Watchlist watchlist_model = getWatchlistModel();
                buttonbar_watchlist_View = (TextAwesome) view.findViewById(R.id.icon);
                // An entry already on the watchlist shows the remove icon instead of the first
                // icon from the array.
                if (WatchlistDAO.watchlistIsChecked( watchlist_model)) {
                    iconId = R.string.icon_entfernen;
                }
                buttonbar_watchlist_View.setVisibility(  iconId > 0 ? View.VISIBLE : View.GONE );
                buttonbar_watchlist_View.setText( getResources().getText( iconId));

            } else {
                TextAwesome allother_View = (TextAwesome) view.findViewById(R.id.icon);
                allother_View.setVisibility(iconId > 0 ? View.VISIBLE : View.GONE);
                allother_View.setText(getResources().getText(iconId));
            }

            int titleResId = 0;
            if( itemId >= 0 && itemId < BTNBAR_TITLE_RES_ID.length ) titleResId = BTNBAR_TITLE_RES_ID[itemId];
            TextView titleView = (TextView) view.findViewById(R.id.title);
            titleView.setText( mContext.getString( titleResId));

            // itemId is final, so the anonymous listener can capture it; each non-separator item
            // reports its own id on click.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonbarItemClicked(itemId);
                }
            });
        }
        return view;
    }


    private boolean isSeparator(final int itemId) {
        return itemId == BTNBAR_ITEM_SEPARATOR;
    }

    /**
     * Builds a new, unsaved Watchlist that carries only the metadata id and uid; it serves as the
     * key for WatchlistDAO checks, adds and removes.
     */
    private Watchlist getWatchlistModel() {
        Starcardactivity starcardactivity_model = getModel();
        Watchlist watchlist_model = new Watchlist();
        watchlist_model.setMetadata_id( starcardactivity_model.getMetadata_id());
        watchlist_model.setUid( starcardactivity_model.getUid());
        return watchlist_model;
    }
    // --------------------------------
    private void onButtonbarItemClicked(int itemId) {

        Starcardactivity starcardactivity_model = getModel();

        switch ( itemId) {

            // Action/Merkliste-Button
            case BTNBAR_ITEM_WATCHLIST:
                LogUtils.LOGW("ItemStarcardactivity", "item nr " + itemId);
                Watchlist watchlist_model = getWatchlistModel();
                // Toggles the entry: a present entry is removed and the icon goes back to the
                // array entry at index 0, while an absent one is added and the icon switches to
                // the remove icon.
                if (WatchlistDAO.watchlistIsChecked( watchlist_model)) {
                    WatchlistDAO.watchlistRemove( watchlist_model);
                    buttonbar_watchlist_View.setText( getResources().getText( BTNBAR_ICON_RES_ID[itemId]));
                    LogUtils.LOGW("ItemStarcardactivity", watchlist_model.getUid() + "(" + watchlist_model.getMetadata_id() + ") removed");
                } else {
                    WatchlistDAO.watchlistAdd( watchlist_model);
                    buttonbar_watchlist_View.setText( getResources().getText( R.string.icon_entfernen));
                    LogUtils.LOGW("ItemStarcardactivity", watchlist_model.getUid() + "(" + watchlist_model.getMetadata_id() + ") added");
                }
                break;

                // Teilen-Button
            case BTNBAR_ITEM_SHARE:
                // Shares the short title and short text joined by a newline, e.g. a short title
                // Title and short text Text become Title, a line break, then Text.
                SystemTool.showShareDialog( mContext, starcardactivity_model.getTitle_short() + "\n" + starcardactivity_model.getText_short());
                break;

        }
    }




}
