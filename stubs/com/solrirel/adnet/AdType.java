/*
 * Stand-in for the ad network's ad types: no ad network here.
 */
package com.solrirel.adnet;

public enum AdType {
	ANAdNetAdTypeInterstitial
}
