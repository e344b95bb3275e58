/*
 * Carries one row of the documents table. DBUpdateAll fills it from two magazine feeds, tagging
 * each row with its EnumDocumentType.
 */
package ch.fensania.amavita.data.db.model;

/**
 * A magazine (PDF) of the documents table; type holds the ordinal of its EnumDocumentType.
 */
public class Document {

	/**
	 * Stored by ordinal, with Health as 0 and Beauty as 1, so reordering or inserting constants
	 * changes which stored rows count as which type.
	 */
	public enum EnumDocumentType {
		EnumDocumentType_Health, EnumDocumentType_Beauty
	}

	private Long id;
	/**
	 * Under the table's UNIQUE (type, id), an id can occur once per type, so a health and a beauty
	 * magazine may share an id.
	 */
	private Long type;
	private String title;
	private String path;
	private String thumbnail;
	private Long filesize;
	private Long sorting;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}

	public Long getType() {
		return type;
	}
	public void setType(Long type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}

	public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public Long getFilesize() {
		return filesize;
	}
	public void setFilesize(Long filesize) {
		this.filesize = filesize;
	}

	public Long getSorting() {
		return sorting;
	}
	public void setSorting(Long sorting) {
		this.sorting = sorting;
	}
}
