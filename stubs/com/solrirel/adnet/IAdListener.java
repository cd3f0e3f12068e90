/*
 * Stand-in for the ad network's listener: no ad network here.
 */
package com.solrirel.adnet;

public interface IAdListener {

	void adShown();

	void adClicked();

	void adCancelled();
}
