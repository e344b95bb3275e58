package ch.fensania.amavita.data.db.model;

/**
 * A service a pharmacy offers; service_location links it to its locations.
 */
public class Service {
	private Long uid;
	private Long metadata_id;
	private String title;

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
}
