/*
 * Holds one pair of ids, an event uid and a location uid, exposed through plain getters and
 * setters with no other logic.
 */
package ch.fensania.amavita.data.db.model;

public class EventLocation {
	private Long event_uid;
	private Long location_uid;
	
	public Long getEvent_uid() {
		return event_uid;
	}

	public void setEvent_uid(Long event_uid) {
		this.event_uid = event_uid;
	}
	
	public Long getLocation_uid() {
		return location_uid;
	}

	public void setLocation_uid(Long location_uid) {
		this.location_uid = location_uid;
	}

	
	
}
