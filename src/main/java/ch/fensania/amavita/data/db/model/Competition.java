/*
 * Carries one competition between the competitions table and its readers. CompetitionQuestion and
 * CompetitionAnswer point back to it through a competition_id equal to this id.
 */
package ch.fensania.amavita.data.db.model;

/**
 * Plain row of the competitions table, filled by DBUpdateCompetitions.
 */
public class Competition {
	/**
	 * Maps to the table's INTEGER PRIMARY KEY.
	 */
	private Long id;
	private String title;
	private String content;
	private String teaserimg;
	private String quiztype;
	/**
	 * Boxed, so a missing end date can stay null instead of reading as 0.
	 */
	private Long end_date;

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

	public String getTeaserimg() {
		return teaserimg;
	}
	public void setTeaserimg(String teaserimg) {
		this.teaserimg = teaserimg;
	}

	public String getQuiztype() {
		return quiztype;
	}
	public void setQuiztype(String quiztype) {
		this.quiztype = quiztype;
	}

	public Long getEnd_date() {
		return end_date;
	}
	public void setEnd_date(Long end_date) {
		this.end_date = end_date;
	}
}
