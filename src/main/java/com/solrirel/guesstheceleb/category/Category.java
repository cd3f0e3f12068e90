package com.solrirel.guesstheceleb.category;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so changing the fields can make previously
 * serialized instances fail to deserialize.
 */
public class Category implements Serializable{

	private boolean isUnlocked = false;
	private String categoryName = null;
	private int categoryId;
	private int totalLogos;
	private int answeredLogos;
	private int sequenceId = 0 ;
	private int categoryIconResourceId;
	private int darkIconResourceId;
	
	/**
	 * darkIconId goes to darkIconResourceId. answeredLogos starts at 0 and the category starts
	 * locked.
	 */
	public Category(int categoryId,int totalLogos,String categoryname,int categoryIconResourceId,int darkIconId)
	{
		this.categoryId = categoryId;
		this.totalLogos = totalLogos;
		this.categoryName = categoryname;
		this.categoryIconResourceId = categoryIconResourceId;
		this.darkIconResourceId = darkIconId;
		
	}

	public int getCategoryId() {
		return categoryId;
	}

	public int getTotalLogos() {
		return totalLogos;
	}

	public String getCategoryname() {
		return categoryName;
	}
	
	public int getCategoryIconResourceId() {
		return categoryIconResourceId;
	}

	public int getAnsweredLogos() {
		return answeredLogos;
	}

	public void setAnsweredLogos(int answeredLogos) {
		this.answeredLogos = answeredLogos;
	}

	
	/**
	 * This method returns the state of category . True indicates that category is
	 * unlocked and False indicates that category is locked
	 * @return
	 */
	public boolean isUnlocked() {
		return isUnlocked;
	}

	/**
	 * Unlocking is one-way: there is no setter that locks the category again.
	 */
	public void setUnlocked() {
		this.isUnlocked = true;
	}

	public int getSequenceId() {
		return sequenceId;
	}

	/**
	 * sequenceId defaults to 0 until this is called.
	 */
	public void setSequenceId(int sequenceId) {
		this.sequenceId = sequenceId;
	}

	/**
	 * @return the darkIconResourceId
	 */
	public int getDarkIconResourceId() {
		return darkIconResourceId;
	}

	/**
	 * @param darkIconResourceId the darkIconResourceId to set
	 */
	public void setDarkIconResourceId(int darkIconResourceId) {
		this.darkIconResourceId = darkIconResourceId;
	}
}
