/*
 * Shows one event's detail page: title, period, description, the event's location with its
 * distance, and a red button bar with a watchlist toggle and a share action. refreshView loads the
 * location for the event's uid into location_model, fills the views, rebuilds the button bar and
 * loads the location's HTML into the popup view made in createView. The navigate and info buttons
 * go through onClick and do nothing while location_model is null. Button-bar clicks go through
 * onButtonbarItemClicked, which uses the watchlist icon view that makeButtonbarItem stores.
 */
package ch.fensania.amavita.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.fensania.amavita.R;
import ch.fensania.amavita.data.db.dao.LocationDAO;
import ch.fensania.amavita.data.db.dao.WatchlistDAO;
import ch.fensania.amavita.data.db.model.Event;
import ch.fensania.amavita.data.db.model.Location;
import ch.fensania.amavita.data.db.model.Watchlist;
import ch.fensania.amavita.ui.widget.CustomWebView;
import ch.fensania.amavita.ui.widget.fontawesome.TextAwesome;
import ch.fensania.amavita.util.AppDelegate;
import ch.w4.tools.SystemTool;
import ch.w4.util.LogUtils;
import ch.w4.util.UIUtils;

import java.util.ArrayList;
import java.util.Locale;

public class AktionenEventsDetails extends RootFragmentDetails<Event> {

	/**
	 * Non-negative ids index BTNBAR_TITLE_RES_ID and BTNBAR_ICON_RES_ID, so WATCHLIST and SHARE
	 * must stay 0 and 1; the separator id lies outside both arrays.
	 */
	protected static final int BTNBAR_ITEM_INVALID = -1;
	protected static final int BTNBAR_ITEM_SEPARATOR = -2;
	protected static final int BTNBAR_ITEM_WATCHLIST = 0;
	protected static final int BTNBAR_ITEM_SHARE = 1;

	public static AktionenEventsDetails newInstance(Event model) {
		// A boolean cannot be null, so this call resolves to the RootFragment overload and creates
		// a fragment with no parent set.
		return newInstance(model, null);
	}
	
	public static AktionenEventsDetails newInstance(Event model, boolean forceToShowBackButton) {
		AktionenEventsDetails ret = new AktionenEventsDetails();
		ret.setModel(model);
		ret.showBackButton = forceToShowBackButton;
		return ret;
	}
	
	public static AktionenEventsDetails newInstance(Event model, RootFragment parent) {
		AktionenEventsDetails ret = new AktionenEventsDetails();
		ret.setModel(model);
		ret.setParent(parent);
		return ret;
	}
	
	private Location location_model;

	private View popupView;
	
	private boolean showBackButton=false;
	
	@Override
	protected boolean hideBackButton() {
		// A true showBackButton forces the back button to show; otherwise the parent class
		// decides.
		return (showBackButton ? false : super.hideBackButton());
	}
	
	@Override
	protected ViewGroup createView(LayoutInflater inflater, ViewGroup container) {	
		// The info popup is inflated here and kept, so refreshView can load HTML into it and
		// onClick can show it later.
		popupView = mInflater.inflate(R.layout.dialog_default, null);
		return (ViewGroup) mInflater.inflate(R.layout.fragment_event_detail, container, false);
	}
	
	@Override
	protected void refreshView(Event item) {
		setModel(item);
		// Looked up again on each refresh. It is null when the event has no location, which leaves
		// the location title empty, hides the distance and turns navigate and info into no-ops.
		location_model = LocationDAO.findByEventUID(item.getUid());
		
		TextView event_title_view = (TextView)mFrameLayout.findViewById(R.id.event_title);
		TextView event_period_view = (TextView)mFrameLayout.findViewById(R.id.event_period);
		TextView location_title_view = (TextView)mFrameLayout.findViewById(R.id.location_title);
		TextView location_distance_view = (TextView)mFrameLayout.findViewById(R.id.location_distance);
		TextView event_description_view = (TextView)mFrameLayout.findViewById(R.id.event_description);
		
		populateButtonbar(mFrameLayout.findViewById(R.id.buttonbar));

		event_title_view.setText(item.getTitle());
		event_period_view.setText(item.getPeriod());
		event_description_view.setText(item.getText());
		location_title_view.setText("");
		double distance = 0;
		if (null != location_model) {
			location_title_view.setText(location_model.getTitle());
			distance = location_model.distanceFromCurrentPosition();
			// A distance of zero or less counts as unknown and stays hidden. Otherwise it shows
			// one decimal, e.g. 3.46 becomes "3.5 km", with the decimal separator taken from the
			// default locale.
			if (0 < distance) {
				String text = String.format("%.1f km", distance);
				location_distance_view.setText(text);
			}
		}
		location_distance_view.setVisibility(0 < distance ? View.VISIBLE : View.GONE);
		mFrameLayout.findViewById(R.id.btn_navigate).setOnClickListener(this);
		mFrameLayout.findViewById(R.id.btn_info_icon).setOnClickListener(this);
		
		CustomWebView infohtml_webView=(CustomWebView)popupView.findViewById(R.id.info_html);
		if (null != location_model) {
			infohtml_webView.loadHTMLString(location_model.htmlDescription());
		}
	}
	
	@Override
	public void onClick(View sender) {
		super.onClick(sender);
		if (null == location_model) {
			return;
		}
		if (R.id.btn_info_icon == sender.getId()) {
			AppDelegate.popupDialog(mContext, R.style.dialog_custom,popupView,location_model.getTitle()).show();
		}else if (R.id.btn_navigate == sender.getId()) {
			// Locale.US fixes the decimal point so the comma only separates the two coordinates,
			// each printed with six decimals, e.g. "47.376900,8.541700".
			String address_string = String.format(Locale.US, "%f,%f", location_model.getGeo_latitude(), location_model.getGeo_longitude());	
			SystemTool.serviceMapNavigate(getActivity(), address_string);
		} 
	}

	@Override
	public String getFlurryLogPage(){
		return "eventdetails";
	}
	
	@Override
	public String getFlurryLogPageDetails(){
		// Joins the event and location titles as "event: location", or returns null when there is
		// no location.
		return location_model == null ? null : String.format("%s: %s", getModel().getTitle(), location_model.getTitle());
	}

	/*
	 * Buttonbar
	 */ 
	
	private final int BTNBAR_TITLE_RES_ID[] = new int[] {
				R.string.buttonbar_starcardFreizeitangebote_watchlist,
				R.string.buttonbar_starcardFreizeitangebote_share
			};
	private final int BTNBAR_ICON_RES_ID[] = new int[] { 
				R.string.icon_hinzufuegen,
				R.string.icon_vorteile
			};

	private ArrayList<Integer>mButtonbarItems = new ArrayList<Integer>();
	private ViewGroup mButtonbarItemsListContainer;
	private View[] mButtonbarItemViews = null;

	private void populateButtonbar(View parentView) {
		LinearLayout mButtonbar = (LinearLayout) parentView.findViewById(R.id.buttonbar);
		// Cleared first because refreshView can run many times; without this, each refresh would
		// append three more ids.
		mButtonbarItems.clear();
		mButtonbarItems.add(BTNBAR_ITEM_WATCHLIST);
		mButtonbarItems.add(BTNBAR_ITEM_SEPARATOR);
		mButtonbarItems.add(BTNBAR_ITEM_SHARE);

		mButtonbarItemsListContainer = (ViewGroup) mButtonbar.findViewById(R.id.buttonbar_items_list);
		if (mButtonbarItemsListContainer != null) {
			// The bar is only built when the list container exists. Old child views are removed so
			// that a refresh replaces the buttons instead of stacking them.
			mButtonbarItemViews = new View[mButtonbarItems.size()];

			mButtonbarItemsListContainer.removeAllViews();
			int i = 0;
			for (Integer itemId : mButtonbarItems) {
				mButtonbarItemViews[i] = makeButtonbarItem(itemId, mButtonbarItemsListContainer);
				mButtonbarItemsListContainer.addView(mButtonbarItemViews[i]);
				i++;
			}
		}
	}

	/**
	 * Separators get a divider that accessibility ignores. Other ids get a red item whose icon and
	 * title come from the arrays, with 0 when the id is out of range, and whose click calls
	 * onButtonbarItemClicked with the captured id.
	 */
	private View makeButtonbarItem(final int itemId, ViewGroup container) {
		int layoutToInflate;
		View view;

		if (isSeparator(itemId)) {
			layoutToInflate = R.layout.buttonbar_separator;
			view = mInflater.inflate(layoutToInflate, container, false);
			UIUtils.setAccessibilityIgnore(view);
		} else {
			layoutToInflate = R.layout.buttonbar_red_item;
			view = mInflater.inflate(layoutToInflate, container, false);

			// icon
			int iconId = 0;
			if (itemId >= 0 && itemId < BTNBAR_ICON_RES_ID.length) {
				iconId = BTNBAR_ICON_RES_ID[itemId];
			}
			
			if (itemId == BTNBAR_ITEM_WATCHLIST) {
				Watchlist watchlist_model = getWatchlistModel();
				// Kept in a field so onButtonbarItemClicked can swap the icon later. If the event
				// is already on the watchlist, the icon starts as icon_entfernen instead of
				// icon_hinzufuegen.
				buttonbar_watchlist_View = (TextAwesome) view.findViewById(R.id.icon);
				if (WatchlistDAO.watchlistIsChecked(watchlist_model)) iconId = R.string.icon_entfernen;
				buttonbar_watchlist_View.setVisibility(iconId > 0 ? View.VISIBLE : View.GONE);
				buttonbar_watchlist_View.setText(getResources().getText(iconId));
			} else {
				TextAwesome allother_View = (TextAwesome) view.findViewById(R.id.icon);
				allother_View.setVisibility(iconId > 0 ? View.VISIBLE : View.GONE);
				allother_View.setText(getResources().getText(iconId));
			}

			// title
			int titleResId = 0;
			if (itemId >= 0 && itemId < BTNBAR_TITLE_RES_ID.length) {
				titleResId = BTNBAR_TITLE_RES_ID[itemId];
			}
			TextView titleView = (TextView) view.findViewById(R.id.title);
			titleView.setText(mContext.getString(titleResId));

			view.setOnClickListener(new View.OnClickListener() {
				@Override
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

	private TextAwesome buttonbar_watchlist_View;
	
	private Watchlist getWatchlistModel() {
		// Builds a new Watchlist on each call, carrying only the event's metadata id and uid;
		// every watchlist check, add and remove here uses such an object.
		Watchlist watchlist_model = new Watchlist();
		watchlist_model.setMetadata_id(getModel().getMetadata_id());
		watchlist_model.setUid(getModel().getUid());
		return watchlist_model;
	}
	
	private void onButtonbarItemClicked(int itemId) {
		switch (itemId) {
			case BTNBAR_ITEM_WATCHLIST:
				LogUtils.LOGW("ItemEvent", "item nr " + itemId);
				Watchlist watchlist_model = getWatchlistModel();
				// Toggle: an event already on the watchlist is removed and its icon reset to
				// BTNBAR_ICON_RES_ID[0]; otherwise it is added and the icon becomes
				// icon_entfernen, so the icon matches the state just written.
				if (WatchlistDAO.watchlistIsChecked(watchlist_model)) {
					WatchlistDAO.watchlistRemove(watchlist_model);
					buttonbar_watchlist_View.setText(getResources().getText(BTNBAR_ICON_RES_ID[itemId]));
					LogUtils.LOGW("ItemEvent", watchlist_model.getUid() + "(" + watchlist_model.getMetadata_id()+ ") removed");
				} else {
					WatchlistDAO.watchlistAdd(watchlist_model);
					buttonbar_watchlist_View.setText(getResources().getText(R.string.icon_entfernen));
					LogUtils.LOGW("ItemEvent", watchlist_model.getUid() + "(" + watchlist_model.getMetadata_id()+ ") added");
				}
				break;
			case BTNBAR_ITEM_SHARE:
				// Shares the title, then the period in parentheses on its own line, then the
				// description.
				SystemTool.showShareDialog(mContext, getModel().getTitle() + "\n(" + getModel().getPeriod() + ")\n" + getModel().getText());
				break;
		}
	}

}
