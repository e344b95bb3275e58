/*
 * Wraps one Event as a list row showing its title, period, location title and distance from the
 * current position. The location is looked up once, when the item is built, through LocationDAO by
 * the event's uid, and the row handles it being null. updateView hands both models to the row's
 * refresh. The item neither deletes nor saves its models.
 */
package ch.fensania.amavita.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.fensania.amavita.R;
import ch.fensania.amavita.data.db.dao.LocationDAO;
import ch.fensania.amavita.data.db.model.Event;
import ch.fensania.amavita.data.db.model.Location;

public class ItemEvent implements ListViewItemInterface {

    private Event event_model;
	public Location location_model;

    public ItemEvent(Event entry) {
        event_model = entry;
        // One lookup runs per item at construction, so building many items for a list costs one
        // lookup each.
        location_model = LocationDAO.findByEventUID(event_model.getUid());
    }

	public Event getModel() {
		return event_model;
	}

	@Override
	public View createView(Context context) {
		return new Item(context);
	}

	@Override
	public void updateView(View view) {
		if(view instanceof Item){
			Item item = (Item) view;
			item.refresh(event_model, location_model);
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
		return event_model.getTitle();
	}

	private class Item extends LinearLayout {

	    private View itemView;

	    private TextView event_title_view;
		private TextView event_period_view;
		private TextView location_title_view;
		private TextView location_distance_view;

		protected Item(Context context) {
			super(context);
			final LayoutInflater mInflater = LayoutInflater.from(context);

			itemView = mInflater.inflate(R.layout.event_listing_item, this, true);

			event_title_view = (TextView)itemView.findViewById(R.id.event_title);
			event_period_view = (TextView)itemView.findViewById(R.id.event_period);
            location_title_view = (TextView)itemView.findViewById(R.id.location_title);
            location_distance_view = (TextView)itemView.findViewById(R.id.location_distance);
        }

		/**
		 * Reads event_model and location_model of the ItemEvent whose updateView calls it, which may
		 * not be the one that created this view.
		 */
		protected void refresh(Event event_model, Location location_model) {
			// Event

			event_title_view.setText(event_model.getTitle());
            event_period_view.setText(event_model.getPeriod());

            // Location
			double distance = 0.0;

            if ((location_title_view != null) && (location_model != null)) {
                location_title_view.setText(location_model.getTitle());
				distance = location_model.distanceFromCurrentPosition();
				// Only a positive distance is written; 3.456 becomes "3.5 km", with the decimal
				// separator of the default locale.
				if (0.0 < distance)
				{
                	String strDistance = String.format("%.1f km", distance);
                	location_distance_view.setText(strDistance);
				}
            }

			// Distance
			location_distance_view.setVisibility(! (0.0 < distance)  ? View.GONE : View.VISIBLE);
        }
	}
}
