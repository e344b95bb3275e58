/*
 * Carries one promotions row. Each of the three promotion feeds that DBUpdateAll fetches is parsed
 * into this one shape and stored in the single promotions table.
 */
package ch.fensania.amavita.data.db.model;

/**
 * Plain row of the promotions table; type_code is e.g. special, hit, beauty or starcard.
 */
public class Promotion {

	/** The feed shape handed to DBUpdatePromotions.parse(reader, type). */
	public enum EnumPromotionType {
		/**
		 * The only constant. DBUpdateAll passes it for promotions_special.json, while the other
		 * two promotion feeds use a parse without a type argument.
		 */
		EnumPromotionType_Special
	}

	/**
	 * uid alone need not be unique, because the table keys rows on (metadata_id, uid): the same
	 * uid under two metadata ids gives two rows.
	 */
	private Long uid;
	private Long metadata_id;
	private String type_code;
	private String type_text;
	private String title;
	private String subtitle;
	private String text;
	private String text_xtra;
	private String image_url;
	/**
	 * Kept as text so leading zeros of an EAN barcode number are not lost.
	 */
	private String ean_code;
	/**
	 * Stored in an INTEGER column; null when the feed gives no time.
	 */
	private Long time;
	/**
	 * Free text, stored as delivered, next to the numeric time.
	 */
	private String period;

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

	public String getType_code() {
		return type_code;
	}
	public void setType_code(String type_code) {
		this.type_code = type_code;
	}

	public String getType_text() {
		return type_text;
	}
	public void setType_text(String type_text) {
		this.type_text = type_text;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}

	public String getText_xtra() {
		return text_xtra;
	}
	public void setText_xtra(String text_xtra) {
		this.text_xtra = text_xtra;
	}

	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getEan_code() {
		return ean_code;
	}
	public void setEan_code(String ean_code) {
		this.ean_code = ean_code;
	}

	public Long getTime() {
		return time;
	}
	public void setTime(Long time) {
		this.time = time;
	}

	public String getPeriod() {
		return period;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
}
