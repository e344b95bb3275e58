/*
 * Carries one healthtips row: id, title, content and image_path, each mapped to the table column
 * of the same name.
 */
package ch.fensania.amavita.data.db.model;

/**
 * Plain row of the healthtips table, filled by DBUpdateTipps.
 */
public class Healthtip {
	/**
	 * Maps to the table's INTEGER PRIMARY KEY, so a replace with the same id overwrites the tip.
	 */
	private Long id;
	private String title;
	private String content;
	private String image_path;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

	public String getImage_path() {
		return image_path;
	}
	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}
}
