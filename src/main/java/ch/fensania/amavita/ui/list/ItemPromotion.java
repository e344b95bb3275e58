/*
 * Wraps one Promotion as a list row. The adapter calls createView for an empty row and updateView
 * on every bind, and updateView hands the model to the inner Item. Item reinflates a pink or green
 * layout by type code on each refresh. In SHOW_LISTITEM mode, refresh also builds a button bar
 * holding a watchlist toggle, a separator and a benefit button. Clicks toggle the watchlist entry
 * through WatchlistDAO or open a benefit dialog, which shows an EAN barcode for the "special"
 * type. The extra text is shown with its strong-tagged parts coloured pink.
 */
package ch.fensania.amavita.ui.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.fensania.amavita.R;
import ch.fensania.amavita.data.db.dao.WatchlistDAO;
import ch.fensania.amavita.data.db.model.Promotion;
import ch.fensania.amavita.data.db.model.Watchlist;
import ch.fensania.amavita.ui.widget.UrlImageView;
import ch.fensania.amavita.ui.widget.fontawesome.TextAwesome;
import ch.fensania.amavita.util.AppDelegate;
import ch.w4.tools.StringTool;
import ch.w4.tools.ViewTool;
import ch.w4.util.LogUtils;
import ch.w4.util.UIUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.jwetherell.quick_response_code.qrcode.QRCodeEncoder;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ItemPromotion implements ListViewItemInterface {

    /**
     * SHOW_LISTITEM shows the button bar; SHOW_LISTITEMBLANK hides it and gives the row a minimum
     * height instead.
     */
    public static enum MODE {
        SHOW_LISTITEM, SHOW_LISTITEMBLANK
    }

    /**
     * Fixed per instance. A recycled row keeps using the mode of the ItemPromotion that created
     * it, because Item.refresh reads it through ItemPromotion.this rather than from the item whose
     * updateView is running.
     */
    private final MODE show_mode;

    /**
     * Passed to the row on every updateView. toString reads title, text and extra text from it,
     * and a null among them appears as "null" in that string.
     */
    private Promotion promotion_model;

    public ItemPromotion(Promotion entry, MODE mode) {
        promotion_model = entry;
        show_mode = mode;
    }

    @Override
    public Promotion getModel() {
        return promotion_model;
    }

    @Override
    public View createView(Context context) {
        // Returns an empty row; nothing is inflated until updateView calls refresh.
        return new Item(context);
    }

    @Override
    public void updateView(View view) {
        // Views not created as an Item by an ItemPromotion are left untouched.
        if (view instanceof Item) {
            Item item = (Item) view;
            item.refresh(promotion_model);
        }
    }

    /**
     * Neither delete nor save changes anything; both report false.
     */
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
        // Joined with single spaces, e.g. title "Sale", text "Now" and an empty extra text give
        // "Sale Now " with a trailing space. The adapter's getListAsString joins this text.
        return promotion_model.getTitle() + " " + promotion_model.getText() + " " + promotion_model.getText_xtra();
    }

    /**
     * Inner UI controller
     */
    private class Item extends LinearLayout {


        /** controller vars */
        private View listItem_viewLayout;

        /**
         * Shadows the outer field. It is set at the top of refresh and read by the button bar and
         * click handlers, so refresh must run before any button can be built or clicked.
         */
        private Promotion promotion_model;

        private Context mContext;
        private LayoutInflater mInflater;


        /**
         * Ids 0 and 1 index the two resource arrays below, 0 for the watchlist entries and 1 for
         * the benefit entries; negative ids are kept out of the arrays by the range checks in
         * makeButtonbarItem.
         */
        protected final static int BTNBAR_ITEM_INVALID = -1;
        protected final static int BTNBAR_ITEM_WATCHLIST = 0;
        protected final static int BTNBAR_ITEM_BENEFIT = 1;
        protected final static int BTNBAR_ITEM_SEPARATOR = -2;

        /** Buttonbar properties */
        private final int[] BTNBAR_TITLE_RES_ID = {R.string.buttonbar_aktionen_watchlist, R.string.buttonbar_aktionen_benefit};
        private final int[] BTNBAR_ICON_RES_ID = {R.string.icon_hinzufuegen, R.string.icon_passbook};

        private TextView promotion_title_view, promotion_subtitle_view, promotion_description_view, promotion_descriptionAdditional_view;

        private UrlImageView promotion_teaser_view;
        /**
         * Icon of the watchlist button, kept so that onButtonbarItemClicked can swap the add and
         * remove icons after a toggle; it points at the button built by the latest refresh.
         */
        private TextAwesome buttonbar_watchlist_View;


        /** Buttonbar properties */
        private ViewGroup mButtonbarItemsListContainer;

        /**
         * Ordered ids for the bar, cleared and refilled on each populateButtonbar so that repeated
         * refreshes do not add duplicates.
         */
        private ArrayList<Integer> mButtonbarItems = new ArrayList<Integer>();

        /**
         * Same order and length as mButtonbarItems, rebuilt each time the container is found.
         */
        private View[] mButtonbarItemViews = null;


        protected Item(Context context) {
            super(context);
            mContext = context;
            mInflater = LayoutInflater.from(context);

        }

        protected void refresh(Promotion pm) {
			this.promotion_model = pm;

            // recycled views must not stack a second layout below the first one
            removeAllViews();

            // The type code must be non-null; "beauty" selects the pink layout and any other value
            // the green one. Inflating with attachToRoot true returns this row itself, so the
            // findViewById calls below search the freshly inflated children.
            if(this.promotion_model.getType_code().equals("beauty")) {
                listItem_viewLayout = mInflater.inflate(R.layout.promotion_listing_item_pink, this, true);

            }else{
                listItem_viewLayout = mInflater.inflate(R.layout.promotion_listing_item, this, true);

                }

            promotion_teaser_view = (UrlImageView) listItem_viewLayout.findViewById(R.id.teaser);

                promotion_title_view = (TextView) listItem_viewLayout.findViewById(R.id.title);
                promotion_subtitle_view = (TextView) listItem_viewLayout.findViewById(R.id.subtitle);
            promotion_description_view = (TextView) listItem_viewLayout.findViewById(R.id.description);
            promotion_descriptionAdditional_view = (TextView) listItem_viewLayout.findViewById(R.id.description_additional);

                if (ItemPromotion.this.show_mode == MODE.SHOW_LISTITEM) {

                    /** Buttonbar Init */
                    View buttonBarView = listItem_viewLayout.findViewById(R.id.buttonbar);
                    populateButtonbar(buttonBarView);

                } else {
                    // Adjust view for blank list items
                    RelativeLayout item = (RelativeLayout) listItem_viewLayout.findViewById(R.id.itemrow);
                    // Blank rows have no button bar, so the row gets a fixed minimum height in
                    // pixels instead.
                    item.setMinimumHeight(274);
                    View buttonBarView = listItem_viewLayout.findViewById(R.id.buttonbar);
                    ViewTool.hide(buttonBarView);
                }

            String image_url = this.promotion_model.getImage_url();
            // The raw URL from the model is rewritten by AppDelegate.fixExternImageUrl before the
            // teaser view loads it.
            image_url = AppDelegate.fixExternImageUrl(image_url);

            promotion_teaser_view.setImageURL(image_url);
            promotion_title_view.setText(StringTool.html(this.promotion_model.getTitle()));
            ViewTool.setText(promotion_subtitle_view, StringTool.html(this.promotion_model.getSubtitle()));
            promotion_subtitle_view.setText(StringTool.html(this.promotion_model.getSubtitle()));
            // The main text has its HTML stripped, while title and subtitle are rendered through
            // StringTool.html.
            promotion_description_view.setText(StringTool.stripHtml(this.promotion_model.getText()));
            String text_xtra = this.promotion_model.getText_xtra();
            // An empty extra text leaves the additional view as the layout inflated it, which is
            // fresh after each refresh; a null extra text would throw here.
            if(text_xtra.length() > 0){
                promotion_descriptionAdditional_view.setText(formatXtraText(text_xtra));
            }


        }

        /**
         * Creates the Button Bar items and their callbacks in list view items.
         */
        private void populateButtonbar(View buttonBarView) {

            // The caller passes the view with id buttonbar; it must be a LinearLayout or the cast
            // throws.
            LinearLayout mButtonbar = (LinearLayout) buttonBarView;

            mButtonbarItems.clear();

            mButtonbarItems.add(BTNBAR_ITEM_WATCHLIST);
            mButtonbarItems.add(BTNBAR_ITEM_SEPARATOR);
            mButtonbarItems.add(BTNBAR_ITEM_BENEFIT);




            mButtonbarItemsListContainer = (ViewGroup) mButtonbar.findViewById(R.id.buttonbar_items_list);
            // Without the inner container no buttons are built, and mButtonbarItemViews keeps its
            // previous value.
            if (mButtonbarItemsListContainer != null) {

                // a) Buttonbar Items für die Button Bar definieren

                // b) Array anlegen mit den Button Views
                mButtonbarItemViews = new View[mButtonbarItems.size()];

                // c) Items hinzufügen, und Click-Handler konfigurieren
                mButtonbarItemsListContainer.removeAllViews();
                // The container is emptied just above, before the buttons are added one by one in
                // list order.
                int index = 0;

                for (int itemId : mButtonbarItems) {
                    // kleine Hilfsmethode, die ein Button-Item zurückgibt, um mit einer Zahl ein
                    // Button zu erzeugen
                        mButtonbarItemViews[index] = makeButtonbarItem(itemId, mButtonbarItemsListContainer);

                    mButtonbarItemsListContainer.addView(mButtonbarItemViews[index]);
                    index++;

                }


            }
        }

        /**
         * Erzeugt View für ein Button bzw. für ein Separator zwischen den Buttons.
         *
         * @param itemId
         *            die Button-id
         * @param container
         *            das Container-Element
         * @return ein View, entweder ein Button oder ein Separator.
         */
        private View makeButtonbarItem(final int itemId, ViewGroup container) {
            View theView = null;

            int layout;

            // Separators get their own layout, are hidden from accessibility services and get no
            // click handler.
            if (isSeparator(itemId)) {
                layout = R.layout.buttonbar_separator;
                theView = mInflater.inflate(layout, container, false);
                UIUtils.setAccessibilityIgnore(theView);

            } else {
                // Button colour follows the same type code rule as the row layout in refresh.
                if(this.promotion_model.getType_code().equals("beauty")) layout = R.layout.buttonbar_pink_item;
                else layout = R.layout.buttonbar_green_item;

                theView = mInflater.inflate(layout, container, false);
                // finde und setze Icon (wenn eins hinterlegt ist)
                int resId;
                // Ids outside the icon array get resource id 0, which hides the icon.
                if((itemId >= 0) && (itemId < BTNBAR_ICON_RES_ID.length))
                    resId = BTNBAR_ICON_RES_ID[itemId];
                else resId = 0;
                // The DAO is asked each time this button is built, so a row shows the remove icon
                // when its promotion is already on the watchlist and the add icon otherwise.
                if(itemId == BTNBAR_ITEM_WATCHLIST){
                    Watchlist watchlist_model = getWatchlistModel();
                    buttonbar_watchlist_View = (TextAwesome) theView.findViewById(R.id.icon);
                    // item already in watchlist: show the remove icon
                    if (WatchlistDAO.watchlistIsChecked(watchlist_model))
                        resId = R.string.icon_entfernen;
                    buttonbar_watchlist_View.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
                    buttonbar_watchlist_View.setText(getResources().getText(resId));

                }else {
                    TextAwesome allother_View = (TextAwesome) theView.findViewById(R.id.icon);
                    allother_View.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
                    allother_View.setText(getResources().getText(resId));
                }
                // finde und setze Button Beschriftung im Buttonbar-Layout
                if((itemId >= 0) && (itemId < BTNBAR_TITLE_RES_ID.length))
                    resId = BTNBAR_TITLE_RES_ID[itemId];
                else resId = 0;
                TextView titleView = (TextView) theView.findViewById(R.id.title);
                titleView.setText(mContext.getString(resId));

                // itemId is final, so the listener captures the id of this button; separators
                // never reach this branch and so never react to clicks.
                theView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onButtonbarItemClicked(itemId);
                    }
                });
            }

            return theView;
        }

        private boolean isSeparator(int itemId) {
            return (itemId == BTNBAR_ITEM_SEPARATOR);
        }

        private void onButtonbarItemClicked(int itemId) {

            // Ids other than the watchlist and benefit buttons fall to the default case and do
            // nothing.
            switch (itemId) {
                case BTNBAR_ITEM_WATCHLIST:
                    LogUtils.LOGW("ItemPromotion", "item nr " + itemId );
                    Watchlist watchlist_model = getWatchlistModel();
                    // The checked state is read from the DAO on every click, so the toggle follows
                    // the stored watchlist rather than the icon. The icon is then set to match the
                    // new state: add after a removal, remove after an add.
                    if (WatchlistDAO.watchlistIsChecked(watchlist_model)) {
                        WatchlistDAO.watchlistRemove(watchlist_model);
                        buttonbar_watchlist_View.setText(getResources().getText(BTNBAR_ICON_RES_ID[itemId]));
                        LogUtils.LOGW("ItemPromotion", watchlist_model.getUid() + "(" + watchlist_model.getMetadata_id() + ") removed");

                    }
                    else {
                        WatchlistDAO.watchlistAdd(watchlist_model);
                        buttonbar_watchlist_View.setText(getResources().getText(R.string.icon_entfernen));
                        LogUtils.LOGW("ItemPromotion", watchlist_model.getUid() + "(" + watchlist_model.getMetadata_id() + ") added");
                    }

                    break;
                case BTNBAR_ITEM_BENEFIT:
                    // A null type code would throw in the string switch; "special" opens the
                    // custom dialog and every other code a general alert.
                    String type_code = promotion_model.getType_code();
                    switch(type_code){
                        case "special":
                            // Inflate the view
                            final View itemInfoView = mInflater.inflate(R.layout.promotion_dialog_info, null);


                            // Promotion Title
                            TextView promotion_title_view = ((TextView) itemInfoView.findViewById(R.id.promotion_title));
                            promotion_title_view.setText(promotion_model.getTitle());

                            // Promotion Infotext
                            TextView promotion_infotext_view = ((TextView) itemInfoView.findViewById(R.id.promotion_infotext));
                            promotion_infotext_view.setText(R.string.promotions_info_special);

                            // Promotion Eancode
                            String ean_code = promotion_model.getEan_code();

                            // An empty EAN code hides the barcode area; a non-empty one is drawn
                            // into it before the dialog is shown.
                            if(ean_code.length() > 0) populateEanCode(itemInfoView, ean_code);
                            else{
                                View promotion_eancode = itemInfoView.findViewById(R.id.area_eancode);
                                ViewTool.hide(promotion_eancode);
                            }

                            AppDelegate.popupDialog(mContext, R.style.dialog_custom, itemInfoView, mContext.getString(R.string.promotion_bon)).show();
                            break;
                        default:
                            UIUtils.alertDialog(mContext, mContext.getString(R.string.promotions_info_general), mContext.getString(R.string.label_benefit), mContext.getString(R.string.btn_close));
                            break;


                    }

                    break;
                default:
                    break;

            } // END switch
        }



        // create Watchlist Model and return it
        private Watchlist getWatchlistModel(){
            // A new Watchlist is built on every call, carrying only the promotion's metadata id
            // and uid; these two values are all the DAO calls receive from this row.
            Watchlist watchlist_model = new Watchlist();
            watchlist_model.setMetadata_id(promotion_model.getMetadata_id());
            watchlist_model.setUid(promotion_model.getUid());

            return watchlist_model;

        }

        private void populateEanCode(View parentView, String ean_code){


            WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            // The barcode side is seven eighths of the smaller screen dimension, e.g. a 1080 by
            // 1920 display gives 1080 * 7 / 8 = 945 pixels.
            int smallerDimension = width < height ? width : height;
            smallerDimension = smallerDimension * 7 / 8;
            try {

                String contents = ean_code;

                String type = "TEXT_TYPE";
                String format = BarcodeFormat.EAN_13.toString();

                // The encoder gets the EAN code as contents and the EAN_13 format name; its bitmap
                // and display text fill the image and text views of the dialog.
                QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(contents, null, type, format, smallerDimension);
                Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
                ImageView view = (ImageView) parentView.findViewById(R.id.image_view);
                view.setImageBitmap(bitmap);

                TextView contentsTextView = (TextView) parentView.findViewById(R.id.contents_text_view);
                contentsTextView.setText(qrCodeEncoder.getDisplayContents());
            } catch (WriterException e) {
                Log.e("ItemPromotion", "Could not encode barcode", e);
            } catch (IllegalArgumentException e) {
                Log.e("ItemPromotion", "Could not encode barcode", e);
            }

        }

        private CharSequence formatXtraText(String text_xtra) {


            // Non-empty text is turned into a Spannable; empty text is returned as it came.
            if(text_xtra.length() > 0){
                // Strong tags are swapped for marker characters so that the emphasised ranges
                // survive the HTML stripping below: an opening tag becomes one marker and a
                // closing tag two.
                final String textExplanationMarker = "\u200E";
                text_xtra = text_xtra.replaceAll("<strong.*?>", textExplanationMarker);
                text_xtra = text_xtra.replace("</strong>", textExplanationMarker + textExplanationMarker);
                text_xtra = StringTool.html(StringTool.stripHtml(text_xtra).trim());
                // A double marker that follows a newline is moved in front of it, and three
                // markers in a row become two, so that the closing double marker sits next to the
                // emphasised text the pattern expects.
                text_xtra = text_xtra.replace("\n" + textExplanationMarker + textExplanationMarker,  textExplanationMarker + textExplanationMarker + "\n");
                text_xtra = text_xtra.replace(textExplanationMarker + textExplanationMarker + textExplanationMarker,  textExplanationMarker + textExplanationMarker);
                // Drop the markers and colour the text that was between them pink


                String pattern = textExplanationMarker + "(.*?)" + textExplanationMarker + textExplanationMarker;
                Pattern mPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
                Matcher mMatcher = mPattern.matcher(text_xtra);
                int posLast = 0;
                SpannableStringBuilder spannable =  new SpannableStringBuilder();

                while (mMatcher.find()) {
                    spannable.append(text_xtra.substring(posLast, mMatcher.start()));
                    int spanStart = spannable.length();
                    spannable.append(mMatcher.group(1));
                    posLast = mMatcher.end();
                    if (spanStart + mMatcher.group(1).length() <= spannable.length()) {
                        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.COLOR_pink)), spanStart, spanStart + mMatcher.group(1).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                // Text after the last match, or the whole text when nothing matched, is copied
                // unchanged.
                if (posLast != text_xtra.length()) {
                    spannable.append(text_xtra.substring(posLast, text_xtra.length()));
                }

                return spannable;

            }
            return text_xtra;
        }

    }
		
	}
