/*
 * Stand-in for the native interactive ads' listener: no ad network here.
 */
package com.junesoftware.navtiveinteractiveads;

public interface INativeInteractiveAdListener {

	void nativeInteractiveAdShown();

	void installButtonClicked();

	void nativeInteractiveAdCancelled();

	void nativeInteractiveAdTappedWrong();

	void nativeInteractiveAdTappedCorrect();

	void nativeInteractiveAdInstallScreenAppear();
}
