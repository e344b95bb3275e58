/*
 * Lists events under a spinner filter and opens a detail fragment when an event is tapped.
 * onItemSelected maps spinner position 0 to all events and 1 to events in the favourite pharmacy's
 * city. Position 2 gives all events sorted after the device's last known position is looked up,
 * and any later position gives events in the city named by that entry. Each path sets events and
 * calls refreshView, which builds the rows through getListViewItemAdapter, and most paths first
 * set or clear the shared current position on the model Location class.
 */
package ch.fensania.amavita.ui.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import ch.fensania.amavita.R;
import ch.fensania.amavita.data.db.dao.EventsDAO;
import ch.fensania.amavita.data.db.dao.LocationDAO;
import ch.fensania.amavita.data.db.model.Event;
import ch.fensania.amavita.ui.StandorteActivity;
import ch.fensania.amavita.ui.list.ItemEvent;
import ch.fensania.amavita.ui.list.ListViewItemAdapter;
import ch.fensania.amavita.ui.list.ListViewItemInterface;
import ch.fensania.amavita.ui.widget.CustomSpinner;
import ch.fensania.amavita.ui.widget.NonScrollListView;
import ch.w4.tools.SystemTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class AktionenEventsList extends RootFragmentList implements LocationListener, AdapterView.OnItemSelectedListener {

	public static AktionenEventsList newInstance() {
		return new AktionenEventsList();
	}
	
	private ArrayList<Event> events;

	@Override
	protected ViewGroup createView(LayoutInflater inflater, ViewGroup container) {	
		ViewGroup view = (ViewGroup) mInflater.inflate(R.layout.fragment_event_list, container, false);
		TextView emptyText_view = (TextView) view.findViewById(R.id.listview_empty);
		
		//ListView
		listingView = (NonScrollListView) view.findViewById(R.id.listing); 
		listingView.setOnItemClickListener(this);
		if (listingView instanceof NonScrollListView) {
			((NonScrollListView) listingView).setViewData(listingView);
			((NonScrollListView) listingView).setViewNoData(emptyText_view);
		}
		
		//Spinner
		CustomSpinner filterView = (CustomSpinner) view.findViewById(R.id.event_filter);
		String[] array_filter_base = getResources().getStringArray(R.array.array_filter_events);
		// Resource entries come first and cities with events follow, so the fixed positions 0 to 2
		// handled in onItemSelected are resource entries. Null city names are dropped before the
		// adapter is built.
		ArrayList<String> array_tmp = new ArrayList<String>(); array_tmp.addAll(Arrays.asList(array_filter_base)); array_tmp.addAll(LocationDAO.allCitiesWithEvent());
		ArrayList<String> array_filter_events = new ArrayList<String>();
		for(String v : array_tmp) if (v != null) array_filter_events.add(v);
		ArrayAdapter<String> filter_view_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, array_filter_events);
		filter_view_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		filterView.setAdapter(filter_view_adapter);
		filterView.setOnItemSelectedListener(this);
		
		return view;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// The count check keeps getItem within range. Only ItemEvent rows open
		// AktionenEventsDetails, and they open it with no parent fragment.
		Object obj = parent.getAdapter().getCount() > position ? parent.getAdapter().getItem(position) : null;
		if (obj != null && obj instanceof ItemEvent) {
			gotoChildFragment(AktionenEventsDetails.newInstance(((ItemEvent) obj).getModel()));
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 lists all upcoming events.
		if (0 == position) {events = EventsDAO.all(); refreshView(); return;}
		if (1 == position) {_listEventsByFavorite(LocationDAO.findMemory()); return;}
		if (2 == position) {
			final AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			    @Override
			    protected void onPreExecute() {
			        // Stored in the dialog field so that _listAllEventsSortedBy or
			        // onLocationChanged can dismiss it once a position has been handled.
			        dialog = ProgressDialog.show(getActivity(), "", "Getting Coordinates", true, true);
			    }
			    @Override
			    protected Void doInBackground(Void... params) {
			    	
                    final LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                    // read the last known position on the UI thread
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only last known positions are read, not a fresh fix: the network
                            // provider first, GPS as fallback. A null from both reaches
                            // onLocationChanged and shows the error toast.
                            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (location == null) {
                                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            }
                            onLocationChanged(location);
                        }
                    });
                    
			    	return null;
			    }
			};
			task.execute((Void[])null);
			
			return;
		}
		
		// Any later position is a city entry, and its text is used as the city name to filter by.
		Object obj = parent.getAdapter().getItem(position);
		_listEventsByLocation(String.valueOf(obj));
	}
	private ProgressDialog dialog;

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	protected ArrayAdapter getListViewItemAdapter() {
		// Each event becomes one ItemEvent row; a null events list gives an empty adapter.
		ArrayList<ListViewItemInterface> listData = new ArrayList<ListViewItemInterface>();
		if (events != null) {
			for (Event item: events) {
				listData.add(new ItemEvent(item));
			}
		}
		
		return new ListViewItemAdapter(mContext, listData);
	}
	
	@Override
	public void onResumeFragment() {
		// Refreshes only if the fragment already has a context.
		if (mContext != null) {
			refreshView();
		}
	}
	
	@Override
	public String getFlurryLogPage(){
		return "events";
	}
	
	private void _listAllEvents() {
		_listAllEventsSortedBy(null);
	}
	
	private void _listAllEventsSortedBy(Location location) {
		// With a null location, events stays an empty list, so _listAllEvents shows nothing.
		// Otherwise the position is stored on the model Location before all events are loaded and
		// sorted by Event's natural ordering.
		events = new ArrayList<Event>(0);
		if (location != null) {
			ch.fensania.amavita.data.db.model.Location.setCurrentPosition(location);
			events = EventsDAO.all();
			if (events != null) {
				Collections.sort(events);
			}
		}
		refreshView();
		
		// Posted to the UI thread so the progress dialog is dismissed there; this runs after
		// refreshView whether or not a location was given.
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}
	
	private void _listEventsByFavorite(ch.fensania.amavita.data.db.model.Location stamm) {
		if (stamm != null) {
			// With a favourite, events are those in its city, sorted after the stored position is
			// set to latitude 0, longitude 0.
			events = EventsDAO.findByLocationName(stamm.getAddress_city());
			
			Location position = new Location("dummy");
			position.setLongitude(0);
			position.setLatitude(0);
			ch.fensania.amavita.data.db.model.Location.setCurrentPosition(position);
			Collections.sort(events);
			refreshView();
		} else{
			// Without a favourite, the list is emptied and the user is asked to pick one; "yes"
			// opens StandorteActivity with INTENT_TAB_ID 1.
			_listAllEvents();
			
			AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
			dialog.setTitle(R.string.menu_stammapotheke);
			dialog.setMessage(R.string.frage_stammapotheke_waehlen);
			dialog.setPositiveButton(R.string.btn_positive_yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Bundle params = new Bundle();
					params.putInt("INTENT_TAB_ID", 1);
					SystemTool.startActivity(getActivity(), StandorteActivity.class, params);
					dialog.dismiss();
				}
			});
			dialog.setNegativeButton(R.string.btn_negative_no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}
			});
			dialog.show();			
		}
	}
	
	private void _listEventsByLocation(String address_city) {
		// Clears the stored position before loading by city name, so a position from an earlier
		// filter is not left set.
		ch.fensania.amavita.data.db.model.Location.setCurrentPosition(null);
		events = EventsDAO.findByLocationName(address_city);
		refreshView();
	}

	@Override
	public void onLocationChanged(Location location) {
		// A null location dismisses the progress dialog and shows a toast without changing the
		// list.
		if (location == null) {
			dialog.dismiss();
			Toast.makeText(getActivity(), "Die GPS-Position konnte nicht ermittelt werden.", Toast.LENGTH_LONG).show();
		} else {
			_listAllEventsSortedBy(location);
		}
	}
	
	@Override
	public void onProviderDisabled(String provider) {
		// Opens the system location settings and shows a toast.
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
        Toast.makeText(getActivity(), "Gps is turned off!! ", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onProviderEnabled(String provider) {
		Toast.makeText(getActivity(), "Gps is turned on!! ", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		System.out.println("dfgdf");
	}

}
