/*
 * Serializable holder for one logo: its id, three accepted answers, summary, hint, image names and
 * a status, read and written through plain accessors.
 */
package com.solrirel.guesstheceleb.category;

import java.io.Serializable;

/**
 * One logo of a level, passed between the screens as the "LOGO" extra.
 */
public class CelebLogo implements Serializable {

	/**
	 * A fixed value means deserialization does not rest on a hash computed from the class's
	 * members.
	 */
	private static final long serialVersionUID = 1L;
	private int logoId;
	private String celebrityName;
	/**
	 * Up to three accepted answers; the question screen's grading measures each against the typed
	 * text, and the tests show an empty one is skipped.
	 */
	private String answer1;
	private String answer2;
	private String answer3;
	private String summary;
	private String hint;
	private String image;
	/**
	 * Becomes 1 once the logo is answered, as the tests read back from the data source after a
	 * right answer.
	 */
	private int nStatus;
	private String imageUrl;

	public int getLogoId() {
		return logoId;
	}

	public void setLogoId(int logoId) {
		this.logoId = logoId;
	}

	public void setCelebrityName(String celebrityName) {
		this.celebrityName = celebrityName;
	}

	public String getAnswer1() {
		return answer1;
	}

	public void setAnswer1(String answer1) {
		this.answer1 = answer1;
	}

	public String getAnswer2() {
		return answer2;
	}

	public void setAnswer2(String answer2) {
		this.answer2 = answer2;
	}

	public String getAnswer3() {
		return answer3;
	}

	public void setAnswer3(String answer3) {
		this.answer3 = answer3;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getnStatus() {
		return nStatus;
	}

	public void setnStatus(int nStatus) {
		this.nStatus = nStatus;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
