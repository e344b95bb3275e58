/*
 * Builds the home screen from three teaser tiles and a button bar, each opening another activity
 * on tap. onCreateView inflates the layout, wires the teasers, fills the button bar and wraps
 * everything in a FrameLayout. onResume then sets the teaser titles and images through refresh.
 * Which container id the inflated layout has decides whether the bar is built vertically or
 * horizontally; that choice is kept in flag_isVertical and also selects the separator layout.
 */
package ch.fensania.amavita.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.fensania.amavita.Config;
import ch.fensania.amavita.R;
import ch.fensania.amavita.ui.widget.TeaserboxItem;
import ch.fensania.amavita.ui.widget.fontawesome.TextAwesome;
import ch.fensania.amavita.util.AppDelegate;
import ch.w4.tools.ResTool;
import ch.w4.tools.SystemTool;
import ch.w4.util.SharedPreferencesUtils;
import ch.w4.util.UIUtils;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Item codes 0 to 2 double as indices into the title and icon arrays below; the two negative
     * codes fall outside them.
     */
    protected static final int BTNBAR_ITEM_INVALID = -1;
    protected static final int BTNBAR_ITEM_WETTBEWERBE = 0;
    protected static final int BTNBAR_ITEM_STANDORTE = 1;
    protected static final int BTNBAR_ITEM_TIPPS = 2;
    protected static final int BTNBAR_ITEM_SEPARATOR = -2;

    /**
     * Entries are ordered by item code, so index 1 must stay the title for BTNBAR_ITEM_STANDORTE,
     * and so on; the icon array follows the same order.
     */
    private static final int[] BTNBAR_TITLE_RES_ID = new int[]{
            R.string.buttonbar_home_wettbewerbe,
            R.string.buttonbar_home_standorte,
            R.string.buttonbar_home_tipps,
    };

    private static final int[] BTNBAR_ICON_RES_ID = new int[]{
            R.string.icon_wettbewerbe,
            R.string.icon_standorte,
            R.string.icon_healthy_tipps,
    };

    private View listing_viewLayout;
    private LayoutInflater mInflater;
    private Context mContext;
    private FrameLayout mFrameLayout;
    /**
     * Order of codes in the bar, rebuilt on each populateButtonbar call.
     */
    private ArrayList<Integer> mButtonbarItems = new ArrayList<Integer>();
    private ViewGroup mButtonbarItemsListContainer;
    private View[] mButtonbarItemViews = null;
    /**
     * Starts true and becomes false only when the layout lacks the vertical bar. makeButtonbarItem
     * reads it, so it must be set before any items are created.
     */
    private boolean flag_isVertical = true;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    TeaserboxItem teaser1_view, teaser2_view, teaser3_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = this.getActivity();
        mInflater = inflater;
        listing_viewLayout = mInflater.inflate(R.layout.fragment_home, null, false);
        // An error text can arrive in the launching intent's extras. It is shown only when both
        // debug flags are on and the layout has an error_info view.
        String errorText = getActivity().getIntent().getStringExtra("uncaught_handled_error");

        if(Config.DEBUG && Config.DEBUGHOMELOG) {
            TextView error_view = (TextView) listing_viewLayout.findViewById(R.id.error_info);
            if (error_view != null && errorText != null) {
                error_view.setText(errorText);
                error_view.setVisibility(View.VISIBLE);
            }
        }

        teaser1_view = (TeaserboxItem) listing_viewLayout.findViewById(R.id.teaser_aktionenEvents);
        teaser1_view.setOnClickListener(this);
        teaser2_view = (TeaserboxItem) listing_viewLayout.findViewById(R.id.teaser_emagazine);
        teaser2_view.setOnClickListener(this);
        teaser3_view = (TeaserboxItem) listing_viewLayout.findViewById(R.id.teaser_starcard);
        teaser3_view.setOnClickListener(this);

        populateButtonbar(listing_viewLayout);

        // The inflated layout is wrapped in a new FrameLayout sized to match its parent, and the
        // fragment returns that wrapper.
        mFrameLayout = new FrameLayout(mContext);
        mFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        populateView(listing_viewLayout);
        return mFrameLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Clears the wrapper before adding, so calling this again swaps the content instead of
     * stacking it. The touch delegate is reset to none.
     */
    private void populateView(View view) {
        mFrameLayout.removeAllViewsInLayout();
        view.setTouchDelegate(null);
        mFrameLayout.addView(view);
    }

    /**
     * Runs on every resume, and all teaser sizes derive from one dimension. With a thumbnail size
     * of 100 px, the first teaser is 250 by 100 and the other two are 140 by 100. The first teaser
     * uses the banner file name stored in shared preferences, passed through fixExternImageUrl,
     * when one exists; otherwise it uses a bundled asset.
     */
    private void refresh() {
        teaser1_view.setTitle(R.string.title_aktionenEvents);
        // The preferences helper is initialised before it is read.
        SharedPreferencesUtils.init(getActivity().getBaseContext());
        String img_remote_url = SharedPreferencesUtils.getString("aktionen_events_banner_filename", null);

        int teaser_thumbnail_size = ResTool.dimenToInt(mContext, R.dimen.teaser_thumbnail_size);
        int w_teaser1 = (int) Math.round(2.5 * teaser_thumbnail_size);
        int h_teaser1 = Math.round(1 * teaser_thumbnail_size);

        if(img_remote_url != null) {
            img_remote_url = AppDelegate.fixExternImageUrl(img_remote_url);
            teaser1_view.setImageByUrl(img_remote_url, w_teaser1, h_teaser1);
        }
        else {
            teaser1_view.setImageByAssets(getString(R.string.teaser_img_aktionen), w_teaser1, h_teaser1);
        }

        // defaults
        int w_teaser23 = (int) Math.round(1.4 * teaser_thumbnail_size);
        int h_teaser23 = Math.round(1 * teaser_thumbnail_size);

        teaser2_view.setImageByAssets(getString(R.string.teaser_img_emagazine), w_teaser23, h_teaser23);
        teaser2_view.setTitle(R.string.menu_emagazine);

        teaser3_view.setImageByAssets(getString(R.string.teaser_img_starcard), w_teaser23, h_teaser23);
        teaser3_view.setTitle(R.string.menu_starcard);
    }

    @Override
    public void onClick(View v)
    {
        // Each teaser id opens its own activity; clicks from other views do nothing.
        switch(v.getId()) {
            case R.id.teaser_aktionenEvents:
                SystemTool.gotoActivity(getActivity(), ActivityAktionen.class);
                break;
            case R.id.teaser_emagazine:
                SystemTool.gotoActivity(getActivity(), EMagazineActivity.class);
                break;
            case R.id.teaser_starcard:
                SystemTool.gotoActivity(getActivity(), StarcardActivity.class);
                break;
        }
    }


    /**
     *
     * Components: helper for the buttonbar menu
     *
     *
     * @param parentView view containing the buttonbar
     */
    private void populateButtonbar(View parentView) {
        // The vertical bar is tried first. Only when it is missing is the horizontal one used and
        // the orientation flag cleared.
        LinearLayout mButtonbar = (LinearLayout) parentView.findViewById(R.id.buttonbar_vertical);

        if(mButtonbar == null) {
            mButtonbar = (LinearLayout) parentView.findViewById(R.id.buttonbar_horizontal);
            flag_isVertical = false;
        }

        // Clearing first keeps repeated calls from adding the entries twice. The result is five
        // views: three buttons with a separator between each pair.
        mButtonbarItems.clear();
        mButtonbarItems.add(BTNBAR_ITEM_WETTBEWERBE);
        mButtonbarItems.add(BTNBAR_ITEM_SEPARATOR);
        mButtonbarItems.add(BTNBAR_ITEM_STANDORTE);
        mButtonbarItems.add(BTNBAR_ITEM_SEPARATOR);
        mButtonbarItems.add(BTNBAR_ITEM_TIPPS);

        mButtonbarItemsListContainer = (ViewGroup) mButtonbar.findViewById(R.id.buttonbar_items_list);
        // Without the items container the bar stays empty, and mButtonbarItemViews keeps its
        // previous value.
        if(mButtonbarItemsListContainer == null) {
            return;
        }

        // In vertical mode the container gets wrap-content width, full height and vertical
        // centering.
        if(flag_isVertical) {
            LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layout_params.gravity = Gravity.CENTER_VERTICAL;

            mButtonbarItemsListContainer.setLayoutParams(layout_params);
        }

        // The views array is indexed like mButtonbarItems. The container is emptied before the
        // views are added in that same order.
        mButtonbarItemViews = new View[mButtonbarItems.size()];
        mButtonbarItemsListContainer.removeAllViews();
        int i = 0;
        for (final int item : mButtonbarItems) {
            mButtonbarItemViews[i] = makeButtonbarItem(item, mButtonbarItemsListContainer);
            mButtonbarItemsListContainer.addView(mButtonbarItemViews[i]);
            ++i;
        }
    }

    /**
     * Separators get an orientation-specific layout, are hidden from accessibility, and return
     * without text or click handling. Other codes look up their title and icon by code. A code
     * outside the arrays leaves the id at 0, and an icon id of 0 hides the icon view.
     */
    private View makeButtonbarItem(final int item, ViewGroup container) {
        int layout_id = 0;
        if(item == BTNBAR_ITEM_SEPARATOR) {
            // special light separator
            if(flag_isVertical) {
                layout_id = R.layout.buttonbar_highlight_separator_v;
            }
            else {
                layout_id = R.layout.buttonbar_highlight_separator;
            }
        }
        else {
            // default
            layout_id = R.layout.buttonbar_highlight_item;
        }
        View view = mInflater.inflate(layout_id, container, false);

        if (isSeparator(item)) {
            UIUtils.setAccessibilityIgnore(view);
            return view;
        }

        // -- non separator items:

        // set view title
        int titleId = 0;
        if (item >= 0 && item < BTNBAR_TITLE_RES_ID.length) {
            titleId = BTNBAR_TITLE_RES_ID[item];
        }
        TextView titleView = ((TextView) view.findViewById(R.id.title));

        titleView.setText(getString(titleId));

        // set view icon
        int iconId = 0;
        if (item >= 0 && item < BTNBAR_ICON_RES_ID.length) {
            iconId = BTNBAR_ICON_RES_ID[item];
        }
        TextAwesome iconView = ((TextAwesome) view.findViewById(R.id.icon));

        iconView.setVisibility(iconId > 0 ? View.VISIBLE : View.GONE);
        if(iconId > 0) {
            iconView.setText(getResources().getText(iconId));
        }

        // setup item click action
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonbarItemClicked(item);
            }
        });

        return view;
    }

    private boolean isSeparator(int item) {
        return (item == BTNBAR_ITEM_SEPARATOR);
    }

    /**
     * Maps a button bar code to its activity; separators and unknown codes are ignored.
     */
    private void onButtonbarItemClicked(final int item) {
        switch (item) {
            case BTNBAR_ITEM_WETTBEWERBE:
            SystemTool.gotoActivity(getActivity(), ActivityWettbewerbe.class); break;
            case BTNBAR_ITEM_STANDORTE:
                SystemTool.gotoActivity(getActivity(), StandorteActivity.class); break;
            case BTNBAR_ITEM_TIPPS:
                SystemTool.gotoActivity(getActivity(), ActivityTipps.class); break;
        }
    }
}
