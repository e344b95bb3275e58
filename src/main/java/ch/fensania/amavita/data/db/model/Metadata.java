/*
 * Carries four plain values, an id, seq_max, seq_count and bottom_text, with a getter and setter
 * for each and no logic of its own.
 */
package ch.fensania.amavita.data.db.model;

public class Metadata {
	private Long id;
	private Long seq_max;
	private Long seq_count;
	private String bottom_text;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getSeq_max() {
		return seq_max;
	}

	public void setSeq_max(Long seq_max) {
		this.seq_max = seq_max;
	}

	public Long getSeq_count() {
		return seq_count;
	}

	public void setSeq_count(Long seq_count) {
		this.seq_count = seq_count;
	}
	
	public String getBottom_text() {
		return bottom_text;
	}

	public void setBottom_text(String bottom_text) {
		this.bottom_text = bottom_text;
	}
}
