package ch.fensania.amavita.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import ch.fensania.amavita.R;
import ch.fensania.amavita.data.db.dao.LocationDAO;
import ch.fensania.amavita.data.db.dao.ServiceDAO;
import ch.fensania.amavita.data.db.model.Location;
import ch.fensania.amavita.data.db.model.Service;
import ch.fensania.amavita.ui.list.ItemLocation;
import ch.fensania.amavita.ui.list.ListViewItemAdapter;
import ch.fensania.amavita.ui.list.ListViewItemInterface;

import java.util.ArrayList;

/**
 * Pharmacy finder: a service and one of the cities offering it are chosen, the matching locations
 * are listed as ItemLocation rows (info, navigate, add contact, call).
 */
public class StandorteSucheFragment extends Fragment implements AdapterView.OnItemSelectedListener {

	private ArrayList<Service> service_modelArray;
	private ArrayList<String> city_stringArray;
	private Spinner service_view;
	private Spinner city_view;
	private ListView listing_view;

	public static StandorteSucheFragment newInstance() {
		return new StandorteSucheFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_standorte_suche, container, false);
		service_view = (Spinner) view.findViewById(R.id.service_filter);
		city_view = (Spinner) view.findViewById(R.id.city_filter);
		listing_view = (ListView) view.findViewById(R.id.listing);

		// all() and allTitles() are both one row per title, ordered by title: same positions
		service_modelArray = ServiceDAO.all();
		service_view.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, ServiceDAO.allTitles()));
		service_view.setOnItemSelectedListener(this);
		city_view.setOnItemSelectedListener(this);
		return view;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// LocationDAO's filter is static and shared with the home pharmacy tab: set it for the
		// query only.
		LocationDAO.service_model = service_modelArray.get(service_view.getSelectedItemPosition());
		if (parent == service_view) {
			city_stringArray = LocationDAO.filterAll();
			city_view.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, city_stringArray));
		} else {
			LocationDAO._location_address_city = city_stringArray.get(position);
			ArrayList<ListViewItemInterface> list = new ArrayList<ListViewItemInterface>();
			for (Location location : LocationDAO.all()) {
				list.add(new ItemLocation(location, ItemLocation.MODE.SHOW_LISTITEM));
			}
			listing_view.setAdapter(new ListViewItemAdapter(getActivity(), list));
		}
		LocationDAO.service_model = null;
		LocationDAO._location_address_city = null;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
