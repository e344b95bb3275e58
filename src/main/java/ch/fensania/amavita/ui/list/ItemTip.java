/*
 * Shows a Healthtip either as a teaser box in a list or as a detail page with title, image, HTML
 * content and a back control. The mode given to the constructor fixes which layout Item inflates
 * when created and which views refresh later fills. Clicks on the back icon or label are forwarded
 * to an ItemTipDelegate set through setDelegate.
 */
package ch.fensania.amavita.ui.list;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.fensania.amavita.R;
import ch.fensania.amavita.data.db.model.Healthtip;
import ch.fensania.amavita.ui.widget.HtmlTextView;
import ch.fensania.amavita.ui.widget.TeaserboxItem;
import ch.fensania.amavita.ui.widget.fontawesome.TextAwesome;
import ch.fensania.amavita.util.AppDelegate;
import ch.w4.tools.ImageTool;
import ch.w4.tools.ResTool;

import java.util.ArrayList;

/**
 * ItemTip
 * 
 */
public class ItemTip implements ListViewItemInterface {

    /**
     * Implemented by whatever shows the detail page, so that it is told when the user taps back.
     */
    public static interface ItemTipDelegate {
        public void backBtnOnClick();
    }

    public static enum MODE {
		SHOW_LISTITEM, SHOW_DETAIL
	}

	
	private final MODE show_mode;
	
	private final Healthtip healthtip_model;

	private ArrayList<Healthtip> healthtip_modelArray;
	
	/**
	 * May stay null, in which case back clicks are ignored. It is read at click time, so a
	 * delegate set after the view exists still receives them.
	 */
	private ItemTipDelegate delegate;

	public ItemTip(Healthtip entry, MODE mode) {
		healthtip_model = entry;
		show_mode = mode;
	}
	
	@Override
	public Healthtip getModel() {
		return healthtip_model;
	}

	@Override
	public View createView(Context context) {
		return new Item(context);
	}

	@Override
	public void updateView(View view) {
		if (view instanceof Item) {
			// The row keeps using the mode and delegate of the ItemTip that created it, because
			// Item reads both through ItemTip.this.
			Item item = (Item) view;
			item.refresh(healthtip_model);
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
        return healthtip_model.getTitle();
    }

    public void setDelegate(ItemTipDelegate d) {
        delegate = d;
    }
	
	/**
	 * Inner UI controller
	 */
	private class Item extends LinearLayout {

		private TextView tip_title_view;
		private HtmlTextView tip_description_view;

		private TeaserboxItem tip_teaserbox;
		private ImageView tip_teaser_view;
		
		/**
		 * controller vars
		 */
		private LayoutInflater mInflater;
		private Context mContext;
		private View itemView;
		/**
		 * One listener is shared by the back icon and the back label, so both trigger the same
		 * delegate call.
		 */
		private final View.OnClickListener btnBackOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (delegate != null) {
                    delegate.backBtnOnClick();
                }
			}
		};

		protected Item(Context context) {
			super(context);
			mContext = context;
			mInflater = LayoutInflater.from(context);
			
			
			// Only the views of the chosen layout are looked up and the others stay null, so
			// refresh must branch on the same mode.
			if (ItemTip.this.show_mode == MODE.SHOW_LISTITEM) {
				itemView = mInflater.inflate(R.layout.tip_listing_item, this, true);
				
				tip_teaserbox = (TeaserboxItem) itemView.findViewById(R.id.teaserbox);
				   
			} else if (ItemTip.this.show_mode == MODE.SHOW_DETAIL) {
				itemView = mInflater.inflate(R.layout.fragment_tipp_details, this, true);
				tip_title_view = (TextView) itemView.findViewById(R.id.tip_title);
				tip_description_view = (HtmlTextView) itemView.findViewById(R.id.tip_description);
				tip_teaser_view = (ImageView) itemView.findViewById(R.id.tip_teaser);
			
				TextAwesome back_icon = (TextAwesome) itemView.findViewById(R.id.btn_back_icon);
				back_icon.setOnClickListener(btnBackOnClick);
				TextView back_label = (TextView) itemView.findViewById(R.id.btn_back_label);
				// The back label is underlined by adding the underline flag to its existing paint
				// flags.
				back_label.setPaintFlags(back_label.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				back_label.setOnClickListener(btnBackOnClick);
			}
		}

		protected void refresh(Healthtip healthtip_model) {
            String image_url = healthtip_model.getImage_path();
            image_url = AppDelegate.fixExternImageUrl(image_url);

			if (ItemTip.this.show_mode == MODE.SHOW_LISTITEM) {
                tip_teaserbox.setTitle(healthtip_model.getTitle());
                tip_teaserbox.disableCaps();
                // In list mode the thumbnail is square at teaser_thumbnail_size; in detail mode
                // the image is twice as wide as it is tall.
                int size = ResTool.dimenToInt(getContext(), R.dimen.teaser_thumbnail_size);
                tip_teaserbox.setImageByUrl(image_url, size, size);
               
			} else if (ItemTip.this.show_mode == MODE.SHOW_DETAIL) {
				tip_title_view.setText(healthtip_model.getTitle());
				int size = ResTool.dimenToInt(mContext, R.dimen.teaserdetail_thumbnail_size);
				ImageTool.setImageThumb(getContext(), tip_teaser_view, image_url, size * 2, size);
				// Self-closing br tags such as <br/> or <br /> are removed before the HTML is set,
				// while a plain <br> is kept; null content would throw.
				tip_description_view.setHtmlFromString(healthtip_model.getContent().replaceAll("<br\\s*/>", ""), false);				
			}
		}
		
		
	}
	
}
