/*
 * Shows either a filterable accordion of location cities or the detail of one remembered location,
 * swapping the two layouts inside one FrameLayout. Each refresh first calls init, which asks
 * LocationDAO.findMemory for the remembered location and sets the mode to match. In detail mode
 * the detail layout shows that location's title, its HTML description and a button bar with one
 * remove button. In list mode the accordion shows city strings, filtered by the typed text once
 * the user has typed. Clicking a city fills a nested list of that city's locations, each of which
 * can make itself the favourite and then calls back into btnFavouriteOnClick, which refreshes.
 */
package ch.fensania.amavita.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.fensania.amavita.R;
import ch.fensania.amavita.data.db.dao.LocationDAO;
import ch.fensania.amavita.data.db.dao.WatchlistDAO;
import ch.fensania.amavita.data.db.model.Location;
import ch.fensania.amavita.data.db.model.Watchlist;
import ch.fensania.amavita.ui.list.ItemLocation;
import ch.fensania.amavita.ui.list.ListViewItemAdapter;
import ch.fensania.amavita.ui.list.ListViewItemInterface;
import ch.fensania.amavita.ui.widget.ActionSlideExpandableListView;
import ch.fensania.amavita.ui.widget.CustomWebView;
import ch.fensania.amavita.ui.widget.NonScrollListView;
import ch.fensania.amavita.ui.widget.SlideExpandableListAdapter;
import ch.fensania.amavita.ui.widget.fontawesome.TextAwesome;
import ch.w4.tools.SystemTool;
import ch.w4.util.UIUtils;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the accordion and the nested lists, as the text watcher for
 * the filter field, and as the delegate of every ItemLocation it creates.
 */
public class StandorteMeineStammapothekeFragment extends Fragment
      implements AdapterView.OnItemClickListener, TextWatcher, ItemLocation.ItemLocationDelegate  {

  
  /** Mode of the listing/detail fragment. */
  public enum MODE {
    /** Render the accordion with a filter. */
    SHOW_LIST,
    /** Render detail with only one location (stammapotheke). */
    SHOW_DETAIL
  }

  private Context mContext;
  private LayoutInflater mInflater;
  private FrameLayout mFrameLayout;

  /**
   * Set by newInstance, but replaced by init on every refresh according to whether a location is
   * remembered.
   */
  private MODE mShowMode;

  private ArrayList<Location> location_modelArray;
  private Location location_model;
  private ArrayList<String> location_stringArray;
  private ArrayAdapter<String> locations_listAdapter;
  private ActionSlideExpandableListView locations_accordionView;
  private View listing_viewLayout;
  private EditText locationFilter_view;
  /**
   * Null until the user first types a character. After that it is never reset to null, so even an
   * emptied field goes through filterContains.
   */
  private CharSequence locationFilter_current = null;

  
  private View detail_viewLayout;
  private TextView location_title_view;
  private CustomWebView infohtmlDetail_view;
  private View detailPopup_viewLayout;
  
  /**
   * Holds at most one entry, the remembered location found by init.
   */
  private ArrayList<Location> locationMemory_modelArray;


  /**
   * newInstance constructor for creating fragment with arguments
   */
  public static StandorteMeineStammapothekeFragment newInstance() {
    // List mode without a preselected location.
    return newInstance(null, MODE.SHOW_LIST);
  }

  public static StandorteMeineStammapothekeFragment newInstance(ItemLocation item, MODE m) {
    StandorteMeineStammapothekeFragment f = new StandorteMeineStammapothekeFragment();
    // The item and mode are kept in fields, and onCreateView reads them to choose the first view
    // shown.
    f.setItem(item);
    f.setMode(m);
    return f;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {

    // Initializing
    mContext = getActivity();
    mInflater = inflater;

    // Inflate the layout
    listing_viewLayout = inflater.inflate(R.layout.fragment_locationfavorite_list, null, false);

    locationFilter_view = (EditText)listing_viewLayout.findViewById(R.id.location_filter);
    locationFilter_view.addTextChangedListener(this);
    
    // The field starts unfocusable, so it does not take focus when the screen opens; the touch
    // listener below makes it focusable on the first touch.
    locationFilter_view.setFocusableInTouchMode(false);
    locationFilter_view.setFocusable(false);
    locationFilter_view.setOnTouchListener(new View.OnTouchListener() {
      
      public boolean onTouch(View v, MotionEvent event) {
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        // Returning false leaves the touch unconsumed, so the EditText still handles it and can
        // gain focus from that same touch.
        return false;
      }
    });

    //Accordion
    locations_accordionView = (ActionSlideExpandableListView)listing_viewLayout.findViewById(R.id.listing_accordion);
    // Clicks on city rows reach onItemClick with the accordion as parent.
    locations_accordionView.setOnItemClickListener(this);

    // Detail: Inflate the layout
    detail_viewLayout = inflater.inflate(R.layout.fragment_locationfavorite_detail, null, false);
    location_title_view = (TextView)detail_viewLayout.findViewById(R.id.location_title);
     infohtmlDetail_view = (CustomWebView)detail_viewLayout.findViewById(R.id.info_html);

    locationMemory_modelArray = new ArrayList<Location>();
    // Prepare the FrameLayout
    mFrameLayout = new FrameLayout(mContext);
    // This is only the initial choice; onResume then calls refresh, which sets the mode again from
    // the remembered location.
    if (MODE.SHOW_DETAIL == mShowMode && location_model != null) {
      populateDetailView(location_model);
    } else {
      populateView(listing_viewLayout);
    }

    return mFrameLayout;
  }

  @Override
  public void onResume() {
    super.onResume();
    refresh();
  }

  public void setItem(ItemLocation item) {
    // A null item leaves location_model unchanged.
    if (item != null) {
      location_model = item.getModel();
      if (location_model == null) {
        System.out.println(item.toString());
      }
    }
  }
  public void setMode(MODE m) {
    mShowMode = m;
  }

  private void populateView(View view) {
    mFrameLayout.removeAllViewsInLayout();
    view.setTouchDelegate(null);
    mFrameLayout.addView(view);
  }
  
  private void init() {
    // Rebuilds the memory list on every call, so a location that is no longer remembered does not
    // linger from an earlier call.
    Location stammLocation = LocationDAO.findMemory();
    locationMemory_modelArray = new ArrayList<Location>();
    if (stammLocation != null) {
      locationMemory_modelArray.add(stammLocation);
      setMode(MODE.SHOW_DETAIL);
    } else {
      setMode(MODE.SHOW_LIST);
    }
  }

  private void refresh() {
    init();
    // Detail mode is set only when init added a location, so index 0 exists here.
    if (MODE.SHOW_DETAIL == mShowMode && locationMemory_modelArray.size() > 0) {
      location_model = locationMemory_modelArray.get(0);
      populateDetailView(location_model);
    } else {
      // With no filter typed yet, every city is listed; otherwise only the cities matching the
      // typed text are listed.
      location_stringArray = locationFilter_current != null ? LocationDAO.filterContains(locationFilter_current) : LocationDAO.filterAll();
      // Each city string is shown in the R.id.text view of a location_accordion_item row;
      // onItemClick indexes location_stringArray by the same positions.
      locations_listAdapter = new ArrayAdapter<String>(getActivity(),
          R.layout.location_accordion_item,
          R.id.text,
          location_stringArray);
      
      locations_listAdapter.notifyDataSetChanged();
      locations_accordionView.setAdapter(locations_listAdapter);
    }
  }

  private void populateDetailView(Location location_model) {
    // A null location leaves the frame showing whatever it held before.
    if (location_model != null) {
      location_title_view.setText(location_model.getTitle());
      location_model.htmlDescription();
      infohtmlDetail_view.loadHTMLString(location_model.htmlDescription());
      
      // findViewById also matches the view it is called on, so passing the buttonbar view itself
      // still lets populateButtonbarFavRemove find R.id.buttonbar.
      populateButtonbarFavRemove(detail_viewLayout.findViewById(R.id.buttonbar));

      populateView(detail_viewLayout);
    }
  }

  public void onItemClick(AdapterView<?> parent, View itemView, int position,
      long id) {

    // The same handler serves the accordion and the nested lists registered below, and the
    // parent's type tells them apart.
    if (parent instanceof ActionSlideExpandableListView) {

      // The static city must be set before LocationDAO.all(), which returns the locations of that
      // city.
      LocationDAO._location_address_city = location_stringArray.get(position);
      location_modelArray = LocationDAO.all(); //all locations with current address city
      ArrayList<ListViewItemInterface> locationsByCity_list = new ArrayList<ListViewItemInterface>();
      if (location_modelArray.size() > 0) {

        for(Location item : location_modelArray) {
          // Items use favourite mode, and this fragment as delegate, so picking a favourite
          // triggers a refresh.
          ItemLocation itemLocation = new ItemLocation(item, ItemLocation.MODE.SHOW_LISTITEM_FAVOURITE);
          locationsByCity_list.add(itemLocation);
          itemLocation.setDelegate(this);
        }

      }


      ListViewItemAdapter listAdapter = new ListViewItemAdapter(getActivity(), locationsByCity_list);
      // The nested list lives inside the clicked accordion row, so each row gets its own adapter.
      NonScrollListView locationsByCity_listView = (NonScrollListView)itemView.findViewById(R.id.listing_cities);
      locationsByCity_listView.setViewData(locationsByCity_listView);
      locationsByCity_listView.setAdapter(listAdapter);
      
      // Clicks inside the nested list come back to this method through the NonScrollListView
      // branch.
      locationsByCity_listView.setOnItemClickListener(this); //nested
      
      // The cast expects the accordion to report a SlideExpandableListAdapter.
      SlideExpandableListAdapter adapter = (SlideExpandableListAdapter)parent.getAdapter();

      //get expand toggle button by helper method
      View toggleButton = adapter.getExpandToggleButton(itemView);
      // Clicking the toggle from code expands or collapses the row after its nested list has been
      // filled.
      toggleButton.performClick();
      
      TextAwesome awesome = (TextAwesome)itemView.findViewById(R.id.expandable_toggle_button);
      
      
    } else if (parent instanceof NonScrollListView) {
      
      // For nested clicks the item is only checked for its type; no action follows.
      Object obj = parent.getAdapter().getItem(position);
      if (obj instanceof ItemLocation) {
      }
    }
    // Runs after either kind of click, so the keyboard opened by the filter field is hidden.
    SystemTool.hideKeyboard(getActivity());
  }
  
  //
  //implements ItemLocationDelegate
  //
  public void btnFavouriteOnClick() {
    // Called after an item makes itself the favourite; refresh re-evaluates the mode from the
    // stored home pharmacy.
    refresh();
  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Filtering starts at the first non-empty text and then follows every change. For example,
    // typing "B" stores "B" and refreshes; deleting it stores the empty text and refreshes again.
    if ((locationFilter_current != null) || (locationFilter_current == null && s.length() > 0)) {
      locationFilter_current = s;
      refresh();
    }
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
  @Override public void afterTextChanged(Editable s) {}

  
  // =========================================================================
  // Buttonbar methods
  // =========================================================================


  // Indices of buttons in 'mButtonbarItems'
  protected static final int BTNBAR_ITEM_INVALID = -1;
  /**
   * Marks a separator entry; makeButtonbarItem gives it the separator layout with no title, icon
   * or click handler.
   */
  protected static final int BTNBAR_ITEM_SEPARATOR = -2;

  /**
   * Index into the title and icon resource arrays.
   */
  protected static final int BTNBAR_ITEM_FAVOURITEREMOVE = 0;

  // indices correspond to BTNBAR_ITEM_* constants
  // ACHTUNG: keep in sync with BTNBAR_ICON_RES_ID!!!
  private final int[] BTNBAR_TITLE_RES_ID = {
    R.string.buttonbar_stammapotheke_favorite_remove
  };    
  /**
   * Icon text resources, at the same indices as the title array.
   */
  private final int[] BTNBAR_ICON_RES_ID = {
     R.string.icon_entfernen
  };

  private ViewGroup mButtonbarItemsListContainer;
  private ArrayList<Integer> mButtonbarItems = new ArrayList<Integer>();
  /**
   * Rebuilt by populateButtonbarFavRemove, holding one view per entry of mButtonbarItems.
   */
  private View mButtonbarItemViews[] = null; // item views in the buttonbar, by instance index.

  private TextAwesome buttonbar_watchlist_View;


  private void populateButtonbarFavRemove(View parentView) {
    LinearLayout mButtonbar = (LinearLayout) parentView.findViewById(R.id.buttonbar);

    // Clearing first keeps repeated detail renders from adding the remove button more than once.
    mButtonbarItems.clear();
    mButtonbarItems.add(BTNBAR_ITEM_FAVOURITEREMOVE);
    
    mButtonbarItemsListContainer = (ViewGroup) mButtonbar.findViewById(R.id.buttonbar_items_list);

    // Without the items container, nothing is added to the button bar.
    if (mButtonbarItemsListContainer != null) {
      mButtonbarItemViews = new View[mButtonbarItems.size()];
      // Old button views are removed before the current list is inflated, so the bar matches
      // mButtonbarItems.
      mButtonbarItemsListContainer.removeAllViews();
      int i = 0;
      for (int itemId : mButtonbarItems) {
        mButtonbarItemViews[i] = makeButtonbarItem(itemId, mButtonbarItemsListContainer);
        mButtonbarItemsListContainer.addView(mButtonbarItemViews[i]);
        ++i;
      }
    }
  }
  

  //here 'itemId' = BTNBAR_ITEM_FAVOURITEREMOVE
  private View makeButtonbarItem(final int itemId, ViewGroup container) {
    // A separator gets its own layout, and every other id gets the red item layout.
    int layoutToInflate = isSeparator(itemId) ? R.layout.buttonbar_separator : R.layout.buttonbar_red_item;

    View view = mInflater.inflate(layoutToInflate, container, false);
    
    if (isSeparator(itemId)) {
      UIUtils.setAccessibilityIgnore(view);
    } else {
             
      int titleId = 0;
      // The range check guards the array read, so ids outside the arrays keep 0.
      if (itemId >= 0 && itemId < BTNBAR_TITLE_RES_ID.length) {
        titleId = BTNBAR_TITLE_RES_ID[itemId];
      }

      TextView titleView = (TextView) view.findViewById(R.id.title);
      titleView.setText(mContext.getString(titleId));
      
      int iconId = 0;
      if (itemId >= 0 && itemId < BTNBAR_ICON_RES_ID.length) {
        iconId = BTNBAR_ICON_RES_ID[itemId];
      }
      

      TextAwesome iconView = (TextAwesome) view.findViewById(R.id.icon);
      // The icon view is hidden when no icon resource is found, and the text is set only when one
      // exists.
      iconView.setVisibility(iconId <= 0 ? View.GONE : View.VISIBLE);
      if (iconId > 0) {
        iconView.setText(this.getResources().getText(iconId));
      }

      // itemId is final so the listener can pass it on when clicked.
      view.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          onButtonbarItemClicked(itemId);
        }
      });
    }

    return view;
  }

  private boolean isSeparator(int itemId) {
    return itemId == BTNBAR_ITEM_SEPARATOR;
  }

  /**
   * Builds a Watchlist carrying only the current location's metadata id and uid, which identify
   * the entry to remove.
   */
  private Watchlist getWatchlistModel() {
    Watchlist watchlist_model = new Watchlist();
    watchlist_model.setMetadata_id(location_model.getMetadata_id());
    watchlist_model.setUid(location_model.getUid());
    return watchlist_model;
  }

  private void onButtonbarItemClicked(final int itemId) {
    SystemTool.activityByContext(mContext);
    switch (itemId) {
      // The one button removes the current location's watchlist entry.
      case BTNBAR_ITEM_FAVOURITEREMOVE:
        //remove from watchlist
        WatchlistDAO.watchlistRemove(getWatchlistModel());

        // refresh re-reads the remembered location and rebuilds the view for the resulting mode.
        refresh();
        // Shows the listing layout in the frame, whichever view refresh populated.
        populateView(listing_viewLayout);
        
        break;
        
      default: break;
    }
  }

  //end of Buttonbar methods
  

}
