/*
 * Carries one starcardactivities row, holding a full and a short form of both title and text.
 */
package ch.fensania.amavita.data.db.model;

/**
 * Plain row of the starcardactivities table, filled by DBupdateActivities.
 */
public class Starcardactivity {
	/**
	 * The table keys rows on (metadata_id, uid), so the same uid can appear once for each metadata
	 * id.
	 */
	private Long uid;
	private Long metadata_id;
	private String title;
	private String title_short;
	private String text;
	private String text_short;
	private String image_url;
	/**
	 * Boxed to match the INTEGER column, so a row without a time keeps null rather than 0.
	 */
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

	public String getTitle_short() {
		return title_short;
	}
	public void setTitle_short(String title_short) {
		this.title_short = title_short;
	}

	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}

	public String getText_short() {
		return text_short;
	}
	public void setText_short(String text_short) {
		this.text_short = text_short;
	}

	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public Long getTime() {
		return time;
	}
	public void setTime(Long time) {
		this.time = time;
	}
}
