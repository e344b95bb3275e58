/*
 * Carries one row of competition_answers. Several answers can share a competition_id, which
 * matches Competition.id.
 */
package ch.fensania.amavita.data.db.model;

/**
 * One answer of a competition, linked by competition_id.
 */
public class CompetitionAnswer {
	private Long id;
	/**
	 * The table declares no foreign key, so the link holds only as far as the feed fills it.
	 */
	private Long competition_id;
	private String content;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}

	public Long getCompetition_id() {
		return competition_id;
	}
	public void setCompetition_id(Long competition_id) {
		this.competition_id = competition_id;
	}

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
