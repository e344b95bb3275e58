package ch.fensania.amavita.data.db.model;

/**
 * One watched item, named by its uid and metadata_id; the table adds its own row id.
 */
public class Watchlist {
	private Long uid;
	private Long metadata_id;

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
}
