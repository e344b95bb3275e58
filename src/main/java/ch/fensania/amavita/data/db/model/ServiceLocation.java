/*
 * Holds one service uid and one location uid; ServiceLocationDAO stores such pairs in the
 * service_location table that ServiceDAO joins against.
 */
package ch.fensania.amavita.data.db.model;

public class ServiceLocation {
	private Long service_uid;
	private Long location_uid;
	
	public Long getService_uid() {
		return service_uid;
	}

	public void setService_uid(Long service_uid) {
		this.service_uid = service_uid;
	}
	
	public Long getLocation_uid() {
		return location_uid;
	}

	public void setLocation_uid(Long location_uid) {
		this.location_uid = location_uid;
	}

	
	
}
