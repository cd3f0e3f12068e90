/*
 * Mutable, serializable description of one level: id, lock flag, sort order, answered and total
 * logo counts, an unlock offset and a name, all set through setters after construction.
 */
package com.solrirel.guesstheceleb.category;

import java.io.Serializable;

public class Level implements Serializable {

	/**
	 * Boxed, so it stays null until setId is called.
	 */
	private Integer id;
	/**
	 * A new Level starts locked until setLocked(false) is called.
	 */
	private boolean isLocked = true;
	private int nSortOrder;
	private int answeredLogos;
	private int totalLogos;
	/**
	 * Boxed but starts at 0, so getUnlockOffset returns 0 rather than null unless null is set
	 * explicitly.
	 */
	private Integer unlockOffset = 0;
	private String name = null;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public boolean isLocked() {
		return isLocked;
	}

	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

	public Integer getUnlockOffset() {
		return unlockOffset;
	}

	public void setUnlockOffset(Integer unlockOffset) {
		this.unlockOffset = unlockOffset;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getnSortOrder() {
		return nSortOrder;
	}

	public void setnSortOrder(int nSortOrder) {
		this.nSortOrder = nSortOrder;
	}

	public int getAnsweredLogos() {
		return answeredLogos;
	}

	public void setAnsweredLogos(int answeredLogos) {
		this.answeredLogos = answeredLogos;
	}

	public int getTotalLogos() {
		return totalLogos;
	}

	public void setTotalLogos(int totalLogos) {
		this.totalLogos = totalLogos;
	}

}
