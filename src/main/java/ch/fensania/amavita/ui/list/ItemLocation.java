/*
 * Wraps one Location as a list row with title, full address, an info icon and a button bar. The
 * mode given at construction decides, when the row view is built, whether the bar holds navigate,
 * add-contact and phone-call buttons split by separators, or a single favourite button. Each
 * refresh stores the location in the row, so the info popup and the buttons act on the location
 * shown, and loads its HTML description into a web view inside the popup layout. The favourite
 * button adds the location to the watchlist, then notifies the delegate of the item that created
 * the row.
 */
package ch.fensania.amavita.ui.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.fensania.amavita.R;
import ch.fensania.amavita.data.db.dao.WatchlistDAO;
import ch.fensania.amavita.data.db.model.Location;
import ch.fensania.amavita.data.db.model.Service;
import ch.fensania.amavita.data.db.model.Watchlist;
import ch.fensania.amavita.ui.widget.CustomWebView;
import ch.fensania.amavita.ui.widget.HtmlTextView;
import ch.fensania.amavita.ui.widget.fontawesome.TextAwesome;
import ch.fensania.amavita.util.AppDelegate;
import ch.w4.tools.SystemTool;
import ch.w4.util.UIUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.Locale;

public class ItemLocation implements ListViewItemInterface {

	private final Location location_model;

	public enum MODE {
		SHOW_LISTITEM, SHOW_LISTITEM_FAVOURITE;
	}

	/**
	 * Read only when a row is built; a row keeps its button bar even when later refreshed by an
	 * item in the other mode.
	 */
	private final ItemLocation.MODE show_mode;

	private ArrayList<Service> offerings_modelArray;

	public interface ItemLocationDelegate {
		void btnFavouriteOnClick();
	}

	/**
	 * Called after a favourite is stored; it must be set before a favourite click on a row that
	 * this item created.
	 */
	private ItemLocationDelegate delegate;
	public void setDelegate(ItemLocationDelegate d) {
		this.delegate = d;
	}

	public ItemLocation(Location entry, ItemLocation.MODE mode) {
		this.location_model = entry;
		this.show_mode = mode;
	}

	public Location getModel() {
		return this.location_model;
	}

	@Override
	public View createView(Context context) {
		return new Item(context);
	}

	@Override
	public void updateView(View view) {
		if (view instanceof Item) {
			Item item = (Item) view;
			item.refresh(location_model);
		}
	}

	@Override
	public boolean delete() {
		return false;
	}

	@Override
	public boolean save() {
		return false;
	}

	@Override
	public String toString() {
		// City, a space, then title: city X and title Y give "X Y".
		return this.location_model.getAddress_city() + " " + this.location_model.getTitle();
	}

	private class Item extends LinearLayout implements CustomWebView.WebViewDelegate {
		/**
		 * Item ids 0 to 3 index the two resource arrays below; negative ids mark an invalid entry
		 * or a separator and are never used as an index.
		 */
		protected static final int BTNBAR_ITEM_INVALID = -1;
		protected static final int BTNBAR_ITEM_NAVIGATE = 0;
		protected static final int BTNBAR_ITEM_ADDCONTACT = 1;
		protected static final int BTNBAR_ITEM_PHONECALL = 2;
		protected static final int BTNBAR_ITEM_FAVOURITE = 3;
		protected static final int BTNBAR_ITEM_SEPARATOR = -2;

		/**
		 * Indexed by item id, so the order must match the BTNBAR_ITEM constants: id 2, phone call,
		 * takes the third entry here and in the icon array.
		 */
		private final int[] BTNBAR_TITLE_RES_ID = {
				R.string.buttonbar_standortesub_navigate,
				R.string.buttonbar_standortesub_contact,
				R.string.buttonbar_standortesub_call,
				R.string.buttonbar_stammapotheke_favorite};

		private final int[] BTNBAR_ICON_RES_ID = {
				R.string.icon_routenplaner,
				R.string.icon_kontakt_hinzufuegen,
				R.string.icon_anrufen,
				R.string.icon_hinzufuegen};

		private Context mContext;
		private LayoutInflater mInflater;
		private ArrayList<Integer> mButtonbarItems;

		private ViewGroup mButtonbarItemsListContainer;
		private View[] mButtonbarItemViews;

		private View itemInfoView;
		private View itemView;

		/**
		 * Shadows the outer field and is replaced on every refresh, so a reused row and its buttons
		 * use the location of the item shown.
		 */
		private Location location_model;

		private CustomWebView infohtmlDetail_view;
		private CustomWebView infohtml_webView;
		private TextView location_title_view;
		private HtmlTextView location_description_view;
		private TextView location_addressComplete_view;

		/**
		 * Shows the popup built around itemInfoView, titled with the location of the last refresh,
		 * so refresh must have run before the icon is clicked.
		 */
		private final View.OnClickListener btnInfoOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppDelegate.popupDialog(mContext, R.style.dialog_custom, itemInfoView, location_model.getTitle()).show();
			}
		};

		protected Item(Context context) {
			super(context);
			mContext = context;
			mButtonbarItems = new ArrayList<>();
			mButtonbarItemViews = null;

			mInflater = LayoutInflater.from(context);

			// Inflated without a parent so it can be handed to the popup dialog as its content;
			// its web view is reloaded on every refresh.
			itemInfoView = mInflater.inflate(R.layout.dialog_default, null);
			infohtml_webView = (CustomWebView) itemInfoView.findViewById(R.id.info_html);

			itemView = mInflater.inflate(R.layout.location_listing_item, this, true);

			location_title_view = (TextView)itemView.findViewById(R.id.location_title);
			location_addressComplete_view = (TextView)itemView.findViewById(R.id.location_address_complete);

			TextAwesome info_icon = (TextAwesome)itemView.findViewById(R.id.btn_info_icon);
			info_icon.setOnClickListener(this.btnInfoOnClick);

			if (show_mode == MODE.SHOW_LISTITEM) {
				populateButtonbar(itemView);
			} else if (show_mode == MODE.SHOW_LISTITEM_FAVOURITE) {
				populateButtonbarFav(itemView);
			}
		}

		/**
		 * Reads the model of the ItemLocation whose updateView calls it. The address reads "street,
		 * ", a line break, then "postal code city".
		 */
		protected void refresh(Location location_model) {
			// The info icon and every button read this field, so it must be set before any of them
			// is clicked.
			this.location_model = location_model;
			location_addressComplete_view.setText(String.format("%s, \n%s %s", location_model.getAddress_street(), location_model.getAddress_postalcode(), location_model.getAddress_city()));
			infohtml_webView.loadHTMLString(location_model.htmlDescription());
			location_title_view.setText(location_model.getTitle());
		}

		public void webViewDidFinishLoad(WebView view) {

		}

		@Override
		public void webViewHasClicked(WebView webView, URI imgUri) {
			if (webView instanceof CustomWebView) {
			}
		}

		private void populateButtonbar(View view) {
			LinearLayout mButtonbar = (LinearLayout) view.findViewById(R.id.buttonbar);

			mButtonbarItems.clear();
			mButtonbarItems.add(BTNBAR_ITEM_NAVIGATE);
			mButtonbarItems.add(BTNBAR_ITEM_SEPARATOR);
			mButtonbarItems.add(BTNBAR_ITEM_ADDCONTACT);
			mButtonbarItems.add(BTNBAR_ITEM_SEPARATOR);
			mButtonbarItems.add(BTNBAR_ITEM_PHONECALL);

			// The bar is filled only when the container exists; otherwise mButtonbarItemViews
			// stays null.
			this.mButtonbarItemsListContainer = (ViewGroup) mButtonbar.findViewById(R.id.buttonbar_items_list);
			if (this.mButtonbarItemsListContainer != null) {
				// Old children are removed first, so the bar holds exactly the five entries listed
				// above: navigate, separator, contact, separator, call.
				mButtonbarItemViews = new View[mButtonbarItems.size()];
				this.mButtonbarItemsListContainer.removeAllViews();

				int i = 0;
				for (int itemId : mButtonbarItems) {
					mButtonbarItemViews[i] = makeButtonbarItem(itemId, mButtonbarItemsListContainer);
					mButtonbarItemsListContainer.addView(mButtonbarItemViews[i]);
					++i;
				}
			}
		}

		private void populateButtonbarFav(View view) {
			LinearLayout mButtonbar = (LinearLayout) view.findViewById(R.id.buttonbar);

			mButtonbarItems.clear();
			mButtonbarItems.add(BTNBAR_ITEM_FAVOURITE);

			this.mButtonbarItemsListContainer = (ViewGroup) mButtonbar.findViewById(R.id.buttonbar_items_list);
			if (this.mButtonbarItemsListContainer != null) {
				// Same build as populateButtonbar, but with only the favourite entry, so the array
				// has length one.
				mButtonbarItemViews = new View[mButtonbarItems.size()];
				this.mButtonbarItemsListContainer.removeAllViews();

				int i = 0;
				for (int itemId : mButtonbarItems) {
					mButtonbarItemViews[i] = makeButtonbarItem(itemId, mButtonbarItemsListContainer);
					mButtonbarItemsListContainer.addView(mButtonbarItemViews[i]);
					++i;
				}
			}
		}

		private View makeButtonbarItem(final int itemId, ViewGroup container) {
			int layoutToInflate = 0;
			if (itemId == BTNBAR_ITEM_SEPARATOR) {
				layoutToInflate = R.layout.buttonbar_separator;
			} else {
				layoutToInflate = R.layout.buttonbar_red_item;
			}

			// attachToRoot is false because the caller adds the view to the container itself;
			// passing the container still supplies its layout parameters.
			View view = mInflater.inflate(layoutToInflate, container, false);

			if (!this.isSeparator(itemId)) {
				// For id 0, navigate, this is buttonbar_standortesub_navigate; ids outside the
				// array give 0.
				int titleResId = itemId >= 0 && itemId < BTNBAR_TITLE_RES_ID.length ? BTNBAR_TITLE_RES_ID[itemId] : 0;

				TextView titleView = (TextView) view.findViewById(R.id.title);
				titleView.setText(getContext().getString(titleResId));

				int iconResId = itemId >= 0 && itemId < BTNBAR_ICON_RES_ID.length ? BTNBAR_ICON_RES_ID[itemId] : 0;

				TextAwesome iconView = (TextAwesome) view.findViewById(R.id.icon);
				// The icon is hidden when no icon resource applies, that is when the id falls
				// outside the icon array.
				iconView.setVisibility(iconResId > 0 ? View.VISIBLE : View.GONE);
				if (iconResId > 0) {
					iconView.setText(getResources().getText(iconResId));
				}

				// The listener captures itemId, so each button runs its own case in
				// onButtonbarItemClicked.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onButtonbarItemClicked(itemId);
					}

				});
			} else {
				// separator
				UIUtils.setAccessibilityIgnore(view);
			}
			return view;
		}

		private boolean isSeparator(final int itemId) {
			return itemId == BTNBAR_ITEM_SEPARATOR;
		}

		/**
		 * Builds a new Watchlist entry carrying only the metadata id and uid of the location last
		 * refreshed.
		 */
		private Watchlist getWatchlistModel() {
			Watchlist watchlist_model = new Watchlist();
			watchlist_model.setMetadata_id(location_model.getMetadata_id());
			watchlist_model.setUid(location_model.getUid());
			return watchlist_model;
		}

		private void onButtonbarItemClicked(int itemId) {
			Activity mActivity = SystemTool.activityByContext(mContext);

			switch (itemId) {
				case BTNBAR_ITEM_NAVIGATE:
					// Locale.US keeps a dot as decimal separator; latitude 47.5 and longitude 7.25
					// give "47.500000,7.250000", since %f prints six decimals.
					String address_string = String.format(Locale.US, "%f,%f", location_model.getGeo_latitude(), location_model.getGeo_longitude());
					SystemTool.serviceMapNavigate(mActivity, address_string);
					break;

				case BTNBAR_ITEM_ADDCONTACT:
					// The readable address orders postal code, city and street, each separated by
					// a space.
					String address_string_readable = String.format("%s %s %s", location_model.getAddress_postalcode(), location_model.getAddress_city(), location_model.getAddress_street());
					SystemTool.serviceContactAdd(mActivity, location_model.contact_phone(), location_model.getTitle(), address_string_readable);
					break;

				case BTNBAR_ITEM_PHONECALL:
					SystemTool.servicePhoneCall(mActivity, location_model.contact_phone());
					break;

				case BTNBAR_ITEM_FAVOURITE:
					final Watchlist watchlist_model = getWatchlistModel();
					// The entry is added before the delegate is notified.
					WatchlistDAO.watchlistAdd(watchlist_model);
					delegate.btnFavouriteOnClick();
					break;

				default :
					// cannot happen
			}
		}
	}
}
