/*
 * Carries one events row and orders events for lists. compareTo calls distance() on both events
 * for every comparison, and each call is a LocationDAO lookup, so a sort queries the database
 * twice per comparison.
 */
package ch.fensania.amavita.data.db.model;

import ch.fensania.amavita.data.db.dao.LocationDAO;

/**
 * Plain row of the events table. Events sort by the distance of their pharmacy from
 * Location's current position, nearest first (events without a pharmacy last), then by time.
 */
public class Event implements Comparable<Event> {
	private Long uid;
	private Long metadata_id;
	private String title;
	private String text;
	private String period;
	private Long time;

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

	public String getPeriod() {
		return period;
	}
	public void setPeriod(String period) {
		this.period = period;
	}

	public Long getTime() {
		return time;
	}
	public void setTime(Long time) {
		this.time = time;
	}

	@Override
	public int compareTo(Event other) {
		// Double.MAX_VALUE for an event without a location puts it after every located one; two
		// such events tie here and fall through to time.
		int result = Double.compare(distance(), other.distance());
		if (result == 0) {
			// A null time counts as 0, so it sorts before any positive time.
			result = Long.compare(time == null ? 0 : time, other.time == null ? 0 : other.time);
		}
		return result;
	}

	private double distance() {
		// Looked up by uid on each call; nothing is cached.
		Location location = LocationDAO.findByEventUID(uid);
		return location == null ? Double.MAX_VALUE : location.distanceFromCurrentPosition();
	}
}
