/*
 * Models one location record and renders it as HTML. htmlDescription stitches together the address
 * from htmlAddress, contact entries parsed from the contacts JSON text, business hours, the
 * services list from htmlServices, the owner and optional free text. htmlServices queries
 * ServiceDAO by this uid, and every label comes from string resources through the AppDelegate
 * context. Distances are measured against one static position shared by all instances, which stays
 * unset until callers call setCurrentPosition.
 */
package ch.fensania.amavita.data.db.model;

import android.content.Context;
import android.text.TextUtils;

import ch.fensania.amavita.data.db.dao.ServiceDAO;
import ch.fensania.amavita.util.AppDelegate;
import ch.w4.tools.ResTool;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Location {
	private Long uid;
	private Long metadata_id;
	private String title;
	private String text;
	private String address_street;
	private String address_street2;
	private String address_postalcode;
	private String address_city;
	private String contacts;
	private String contact_owner;
	private String business_hours;
	private Double geo_latitude;
	private Double geo_longitude;

	public Long getUid() {
		return uid;
	}
	public void setUid(Long uid) {
		this.uid = uid;
	}
	public Long getMetadata_id() {
		return metadata_id;
	}
	public void setMetadata_id(Long metadata_id) {
		this.metadata_id = metadata_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getAddress_street() {
		return address_street;
	}
	public void setAddress_street(String address_street) {
		this.address_street = address_street;
	}
	public String getAddress_street2() {
		return address_street2;
	}
	public void setAddress_street2(String address_street2) {
		this.address_street2 = address_street2;
	}
	public String getAddress_postalcode() {
		return address_postalcode;
	}
	public void setAddress_postalcode(String address_postalcode) {
		this.address_postalcode = address_postalcode;
	}
	public String getAddress_city() {
		return address_city;
	}
	public void setAddress_city(String address_city) {
		this.address_city = address_city;
	}
	public String getContacts() {
		return contacts;
	}
	public void setContacts(String contacts) {
		this.contacts = contacts;
	}
	public String getContact_owner() {
		return contact_owner;
	}
	public void setContact_owner(String contact_owner) {
		this.contact_owner = contact_owner;
	}
	public String getBusiness_hours() {
		return business_hours;
	}
	public void setBusiness_hours(String business_hours) {
		this.business_hours = business_hours;
	}
	public Double getGeo_latitude() {
		return geo_latitude;
	}
	public void setGeo_latitude(Double geo_latitude) {
		this.geo_latitude = geo_latitude;
	}
	public Double getGeo_longitude() {
		return geo_longitude;
	}
	public void setGeo_longitude(Double geo_longitude) {
		this.geo_longitude = geo_longitude;
	}

	public String abContact() {
		return "";
	}

	/**
	 * Sections are appended in a fixed order: address, contacts, business hours, services, owner,
	 * then free text only when non-empty. The email is passed twice, as mailto target and visible
	 * link text; a missing phone, fax or email shows as an empty string after its label.
	 */
	public String htmlDescription() {
		Context c = AppDelegate.getInstance();
		StringBuilder html = new StringBuilder();

		html.append(htmlAddress()); // <p>Address</p>

		html.append(String.format(
			"<p><br /><b>%s:</b><br />%s: %s<br />%s: %s<br />%s: <a href='mailto:%s'>%s</a></p>",
			ResTool.resourceString(c, "label_contact"),
			ResTool.resourceString(c, "label_contact_phone"), contact_phone(),
			ResTool.resourceString(c, "label_contact_fax"), contact_fax(),
			ResTool.resourceString(c, "label_contact_email"), contact_email(), contact_email()
		));

		html.append(String.format(
			"<p><br /><b>%s:</b><br />%s</p>",
			ResTool.resourceString(c, "label_businesshours"), business_hours));

		html.append(String.format(
			"<p><br /><b>%s:</b><br />%s</p>",
			ResTool.resourceString(c, "label_services"), htmlServices() ));

		html.append(String.format(
			"<p><br /><b>%s:</b> %s</p>",
			ResTool.resourceString(c, "label_ceo"), contact_owner));

		if (!TextUtils.isEmpty(text)) {
			html.append(String.format("<p><br /> %s</p>", text));
		}

		return html.toString();
	}

	/**
	 * Adds street2 after a comma only when it is non-empty. For example, street A, street2 B,
	 * postal code 1000 and city C give A, B, then a newline and 1000 C under the address label.
	 */
	public String htmlAddress() {
		StringBuilder addr = new StringBuilder();

		addr.append(address_street);
		if (null != address_street2 && address_street2.length() > 0) {
			addr.append(", "+address_street2);
		}

		Context c = AppDelegate.getInstance();

		return String.format("<p><b>%s:</b><br />%s, \n%s %s</p>",
			ResTool.resourceString(c, "label_address"),
			addr,
			address_postalcode,
			address_city);
	}

	/**
	 * Wraps one list item per Service title in a single ul; with no services the loop never runs
	 * and the result is an empty string rather than an empty list.
	 */
	public String htmlServices() {
		ArrayList<Service> offerings_modelArray = ServiceDAO.findByLocationUID(uid);

		boolean flag_start = false;
		String html = new String();
		for (Service item : offerings_modelArray) {
			if (!flag_start) {
				html = html + "<ul>";
				flag_start = true;
			}
			html += String.format("<li>%s</li>", item.getTitle());
		}
		if (flag_start) {
			html += "</ul>";
		}

		return html;
	}

	/**
	 * Static, so one position serves every Location; it stays null until setCurrentPosition is
	 * called.
	 */
	private static android.location.Location currentPosition;

	public static void setCurrentPosition(android.location.Location position) {
		currentPosition = position;
	}

	public double distanceFromCurrentPosition() {
		return geo_distance();
	}

	// Distance in kilometres; 0 while no current position is known
	private double geo_distance() {
		double d = 0.0;
		// A position at exactly zero latitude and zero longitude is also treated as unknown and
		// yields 0.
		if (null == currentPosition || (0 == currentPosition.getLongitude() && 0 == currentPosition.getLatitude()))
			return d;

		android.location.Location loc1 = new android.location.Location("dummy");
		loc1.setLatitude(geo_latitude);
		loc1.setLongitude(geo_longitude);

		// distanceTo returns metres, so dividing by 1000 gives kilometres; for example, 2500 m
		// becomes 2.5.
		d = currentPosition.distanceTo(loc1) / 1000.0F;

		return d;
	}

	/**
	 * Parses contacts as a JSON array of objects with title and value keys and returns the value
	 * of the first object titled telefon. A parse error is printed and, like no match, yields an
	 * empty string. contact_fax and contact_email use the same scan for fax and email.
	 */
	public String contact_phone() {
		try {
			JSONArray jsonArray = new JSONArray(contacts);
			for(int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				String key = json.getString("title");
				if ("telefon".equals(key)) {
					return json.getString("value");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	private String contact_fax() {
		try {
			JSONArray jsonArray = new JSONArray(contacts);
			for(int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				String key = json.getString("title");
				if ("fax".equals(key)) {
					return json.getString("value");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	private String contact_email() {
		if (null == contacts) {
			return "";
		}

		try {
			JSONArray jsonArray = new JSONArray(contacts);
			for(int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				String key = json.getString("title");
				if ("email".equals(key)) {
					return json.getString("value");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Builds one table row of label and value cell pairs for email, fax and telefon entries only,
	 * skipping other titles. Labels are string resources named by the entry's title, and email
	 * values become mailto links. If parsing fails partway, the cells appended so far are still
	 * wrapped in the table.
	 */
	private String all_contacts_as_table() {
		StringBuilder ret = new StringBuilder();
		try {
			ret.append("<tr>");
			JSONArray jsonArray = new JSONArray(contacts);
			for(int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				String key = json.getString("title");
				String value = json.getString("value");
				if (!("email".equals(key) || "fax".equals(key)||"telefon".equals(key))) {
					continue;
				}
				if ("email".equals(key)) {
					value = String.format("<a href='mailto:%s'>%s</a>", value, value);
				}

				ret.append(String.format("<td>%s</td><td>%s</td>", ResTool.resourceString(AppDelegate.getInstance(), key), value));
			}
			ret.append("</tr>");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return String.format("<table>%s</table>", ret.toString());
	}

}
