/*
 * Carries one offerings row. uid alone is the table's primary key, so a later entry with the same
 * uid overwrites the row whatever its metadata_id.
 */
package ch.fensania.amavita.data.db.model;

/**
 * Plain row of the offerings table, filled by DBUpdateOfferings.
 */
public class Offering {
	private Long uid;
	/**
	 * Not part of the key here, unlike in promotions and starcardactivities.
	 */
	private Long metadata_id;
	private String title;
	/**
	 * Boxed to match the INTEGER column, so a missing time stays null.
	 */
	private Long time;
	private String text;
	private String image_url;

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

	public Long getTime() {
		return time;
	}
	public void setTime(Long time) {
		this.time = time;
	}

	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}

	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
}
