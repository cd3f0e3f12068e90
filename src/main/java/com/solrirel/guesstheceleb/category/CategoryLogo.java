/*
 * Holds one logo's data as a serializable record: an id, the question and answer image source ids,
 * three answer strings and an int status. The constructor sets every field, and afterwards only
 * status can change, and only through setStatus.
 */
package com.solrirel.guesstheceleb.category;

import java.io.Serializable;

public class CategoryLogo implements Serializable {
	/**
	 * Fixed stream version for Java serialization; serialized instances are checked against this
	 * value when they are read back.
	 */
	private static final long serialVersionUID = 8146642606048810670L;
	private int logoId;
	private String	logoImageSourceId = null;
	private int status;
	private String	sLogoAnswerImageSourceId = null;
		
	private String	sAnswer1 = null;
	private String	sAnswer2  = null;
	private String	sAnswer3  = null;

	public CategoryLogo(int logoId, String logoImageSourceId,
			String sLogoAnswerImageSourceId, String sAnswer1,
			String sAnswer2, String sAnswer3, int status) {
		this.logoId = logoId;
		this.logoImageSourceId = logoImageSourceId;
		this.sLogoAnswerImageSourceId = sLogoAnswerImageSourceId;
		this.sAnswer1 = sAnswer1;
		this.sAnswer2 = sAnswer2;
		this.sAnswer3 = sAnswer3;
		this.status = status;
	}
	public int getLogoId() {
		return logoId;
	}
	public String getLogoImageSourceId() {
		return logoImageSourceId;
	}
	public int getStatus() {
		return status;
	}

	/**
	 * @return the sLogoAnswerImageSourceId
	 */
	public String getsLogoAnswerImageSourceId() {
		return sLogoAnswerImageSourceId;
	}

	/**
	 * @return the sAnswer1
	 */
	public String getsAnswer1() {
		return sAnswer1;
	}

	/**
	 * @return the sAnswer2
	 */
	public String getsAnswer2() {
		return sAnswer2;
	}

	/**
	 * @return the sAnswer3
	 */
	public String getsAnswer3() {
		return sAnswer3;
	}

	/**
	 * Takes no argument, so status can only be moved to 1; nothing here sets it back.
	 */
	public void setStatus() {
		this.status =1;
	}
	

}
