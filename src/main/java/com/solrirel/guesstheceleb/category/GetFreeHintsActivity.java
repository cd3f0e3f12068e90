/*
 * Screen where the player earns hints by rating the app, sharing on Facebook or tweeting, and can
 * buy ad removal through the in-app store base class. onCreate picks the free or paid layout and
 * wires the views. onResume reads UserDetails each time the screen comes back and either disables
 * a reward button with an animation or attaches this activity as its click listener. onClick
 * routes each button: rating and tweeting record the action and add 10 hints, Facebook waits for a
 * post id before rewarding, and the store manager's callbacks refresh the hint count after a
 * purchase.
 */
package com.solrirel.guesstheceleb.category;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.solrirel.guesstheceleb.Constants;
import com.solrirel.guesstheceleb.R;
import com.solrirel.guesstheceleb.Typefaces;
import com.solrirel.guesstheceleb.billing.StoreItem;
import com.solrirel.guesstheceleb.billing.StoreManager;
import com.solrirel.guesstheceleb.multiplayergame.network.utility.Utils;
import com.solrirel.guesstheceleb.paid.facebookutilities.DialogError;
import com.solrirel.guesstheceleb.paid.facebookutilities.Facebook;
import com.solrirel.guesstheceleb.paid.facebookutilities.FacebookError;
import com.junesoftware.inapphelper_version3.GenericStoreActivity;
import com.junesoftware.inapphelper_version3.GenericStoreItem;
import com.junesoftware.inapphelper_version3.GenericStoreItemManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class GetFreeHintsActivity extends GenericStoreActivity implements
		View.OnClickListener {
	
	protected final String TAG = getClass().getName();
	private Animation disableAnimation = null;
	private ImageView rateUs = null;
	private ImageView fbShare = null;
	private ImageView tweet = null;
	private ImageView removeAds;
	private UserDetails userDetails = null;
	private TextView hintLabel = null;

	// FB Integration
	private Facebook facebook = null;

	/**
	 * Created lazily by getStoreItemManager and reused afterwards.
	 */
	private StoreManager storeManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both layouts must contain every view id looked up below, or findViewById returns null
		// and the later calls on those views fail.
		if (!Constants.isGamePaid)
			setContentView(R.layout.free_hints_layout);
		else
			setContentView(R.layout.paid_free_hints_layout);

		// Loaded once and reused on every button that is shown as already claimed.
		disableAnimation = AnimationUtils.loadAnimation(this,
				R.anim.disabled_button_anim);

		rateUs = (ImageView) findViewById(R.id.rate_hints);
		fbShare = (ImageView) findViewById(R.id.fb_hints);
		tweet = (ImageView) findViewById(R.id.twitter_hints);
		removeAds = (ImageView) findViewById(R.id.remove_ads);
		hintLabel = (TextView) findViewById(R.id.hint_text);
		// Shared per-user state: the reward flags and hint count read in onResume and changed by
		// the click and share handlers.
		userDetails = UserDetails.getInstance(this);
		
		Typeface mTypeface = Typefaces.get(this, "fonts/Futura.ttf");
		hintLabel.setTypeface(mTypeface);
		findViewById(R.id.back_image).setOnClickListener(this);
		
		((TextView)findViewById(R.id.fb_hints_label)).setTypeface(mTypeface);
		((TextView)findViewById(R.id.twitter_hints_label)).setTypeface(mTypeface);
		((TextView)findViewById(R.id.rate_hints_label)).setTypeface(mTypeface);

		// FB Integration
		if (facebook == null)
			facebook = new Facebook(Constants.FACEBOOK_APP_ID);
	}

	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so flags set during a share or purchase show up. A
		// claimed reward gets the disabled animation, and no listener is attached to it in this
		// pass.
		if (userDetails.isAppRated())
			rateUs.startAnimation(disableAnimation);
		else
			rateUs.setOnClickListener(this);

		if (userDetails.isFacebookShared())
			fbShare.startAnimation(disableAnimation);
		else
			fbShare.setOnClickListener(this);

		if (userDetails.isTwitted())
			tweet.startAnimation(disableAnimation);
		else
			tweet.setOnClickListener(this);

		if (userDetails.isAdRemoved())
			removeAds.startAnimation(disableAnimation);
		else
			removeAds.setOnClickListener(this);

		// Appending an empty string turns the int count into text; setText(int) would be read as a
		// resource id instead.
		hintLabel.setText(userDetails.getHints() + "");

	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rate_hints:
			if (!Utils.checkNetworkStatus(this)) {
				showNoNetworkAlert();
			} else {
				// Marks the app as rated and adds 10 hints before the store page opens, so the
				// reward does not depend on what happens there.
				userDetails.setAppRated();
				userDetails.incrementHint(10);
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id="
								+ getPackageName())));

				// Analytics exceptions are caught and printed so they cannot stop the click from
				// finishing.
				try {
					FlurryAgent.logEvent("FREE_HINTS_RATE_US");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Stops further clicks in this activity instance; later visits are handled by the
				// rated flag in onResume.
				rateUs.setClickable(false);
			}
			break;

		case R.id.fb_hints:
			if (!Utils.checkNetworkStatus(this)) {
				showNoNetworkAlert();
			} else {
				// No hints are added here; the reward comes only from postMessage's callback once
				// a post id is returned.
				FlurryAgent.logEvent("FREE_HINTS_FACEBOOK_SHARE");
				shareOnFacebook();
			}
			break;

		case R.id.twitter_hints:
			if (!Utils.checkNetworkStatus(this)) {
				showNoNetworkAlert();
			} else {
				FlurryAgent.logEvent("FREE_HINTS_TWITTER_SHARE");
				// As with rating, the flag and the 10 hints are set before the tweet screen opens.
				userDetails.setTwitterShare();
				userDetails.incrementHint(10);
				sendTweet();
				v.setClickable(false);
			}
			break;
		case R.id.remove_ads:
			// Starts a purchase through the base store activity; the result arrives in
			// purchaseSuccessfull or purchaseFailed through the manager built in
			// getStoreItemManager.
			buyProduct(getStoreItemManager().getStoreItem(
					StoreItem.BUY_AD_REMOVE));
			break;
		case R.id.back_image:
			onBackPressed();
			break;

		}
	}

	private void showNoNetworkAlert() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("No Network");
		alert.setMessage("Internet is required to get free hints.Please try again later");
		// A null listener means the button only dismisses the dialog.
		alert.setPositiveButton("Ok", null);
		alert.create().show();
	}

	public void onBackPressed() {
		super.onBackPressed();
		// Sets a custom exit animation, which must be requested right as the activity finishes to
		// take effect.
		overridePendingTransition(R.anim.dummy, R.anim.pull_from_bottom);
		finish();
	}

	/*************** TWITTER INTEGRATION *****************/
	private void sendTweet() {
		// Looks for the Twitter app's post activity among those that accept a SEND intent. If it
		// is found, the share text goes straight to it; otherwise the web tweet page opens in a
		// browser.
		try {
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, "");
			intent.setType("image/jpeg");
			boolean isTweeted = false;
			// The image/jpeg type limits the list to share targets that accept images.
			List<ResolveInfo> mResolvedInfo = getPackageManager()
					.queryIntentActivities(intent, 0);
			for (int i = 0, mLength = mResolvedInfo.size(); i < mLength; i++) {
				ResolveInfo ri = mResolvedInfo.get(i);
				String activityName = ri.activityInfo.name;
				// Matched by exact activity class name; every other share target is skipped.
				if ("com.twitter.android.PostActivity".equals(activityName)) {
					ActivityInfo activity = ri.activityInfo;
					ComponentName name = new ComponentName(
							activity.applicationInfo.packageName, activity.name);
					Intent shareIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					// NEW_TASK together with RESET_TASK_IF_NEEDED starts the target in its own
					// task.
					shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					shareIntent.setComponent(name);
					shareIntent.setType("image/*");
					shareIntent.putExtra(Intent.EXTRA_TEXT,
							getResources().getString(R.string.fb_share));
					isTweeted = true;
					startActivity(shareIntent);
					break;
				}
			}
			// Reached when no matching activity was listed; the share text is URL-encoded as UTF-8
			// into the text parameter.
			if (!isTweeted) {

				String tweetUrl = null;
				try {
					tweetUrl = "https://twitter.com/intent/tweet?button_hashtag=guesstheceleb&text="
							+ URLEncoder.encode(getResources().getString(
									R.string.fb_share), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				Uri uri = Uri.parse(tweetUrl);
				Intent twitt = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(twitt);

			}
		} catch (ActivityNotFoundException e) {
			/*
			 * In case twitter is not installed, we will open share URL on
			 * browser
			 */
			Utils.debugLog(TAG, "no twitter native");
			// Reached if a startActivity call above finds no handler; it opens a browser tweet URL
			// instead.
			e.printStackTrace();
			String tweetUrl = null;
			try {
				tweetUrl = "https://twitter.com/intent/tweet?button_hashtag=guessthemovie&text="
						+ URLEncoder.encode(getResources().getString(
								R.string.fb_share), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (Resources.NotFoundException e1) {
				e1.printStackTrace();
			}
			Uri uri = Uri.parse(tweetUrl);
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
		}
	}

	// FB Integration
	/**
	 * Facebook authorization callback
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the Facebook client so it can finish an authorize call started
		// in shareOnFacebook.
		facebook.authorizeCallback(requestCode, resultCode, data);

	}

	/**
	 * Share the post to facebook
	 */
	private void shareOnFacebook() {

		// Re-created if null, so this method does not depend on onCreate having built the client.
		if (facebook == null)
			facebook = new Facebook(Constants.FACEBOOK_APP_ID);

		Facebook.DialogListener facebookCallback = new Facebook.DialogListener() {

			public void onFacebookError(FacebookError e) {
				Utils.debugLog(TAG, "onFacebookError");

			}

			public void onError(DialogError e) {
				Utils.debugLog(TAG, "onError");

			}

			public void onComplete(Bundle values) {
				Utils.debugLog(TAG, "onComplete");
				postMessage();
			}

			public void onCancel() {
				Utils.debugLog(TAG, "onCancel");

			}
		};

		// With a valid session it posts at once; otherwise it asks for publish permission and
		// posts from onComplete. The error and cancel handlers only log.
		if (facebook.isSessionValid()) {
			postMessage();

		} else {
			facebook.authorize(this, new String[] { "publish_stream" },
					facebookCallback);

		}
	}

	private void postMessage() {

		// Builds the feed dialog parameters: caption, store link, a description from the share
		// string, an icon image address and the app name.
		Bundle parameters = new Bundle();
		parameters.putString("caption", "Can you help me guess this celebrity?");
		parameters.putString("link", "https://play.google.com/store/apps/details?id=" + getPackageName());
		parameters.putString("description",
				getResources().getString(R.string.fb_share));
		// Add icon to facebook share
		String iconPath = "http://cdn05.icons-host.example/icons/gtc128.png";
		parameters.putString("picture", iconPath);

		parameters.putString("name", getResources().getString(R.string.app_name));

		facebook.dialog(this, "stream.publish", parameters,
				new Facebook.DialogListener() {

					public void onFacebookError(FacebookError e) {
						Utils.debugLog(TAG, "FACEBOOK FacebookError"
								+ e.getMessage());

					}

					public void onError(DialogError e) {
						Utils.debugLog(TAG, "FACEBOOK DialogError"
								+ e.getMessage());
					}

					public void onComplete(Bundle values) {

						// Only a returned post id counts as a share; without one the dialog closed
						// without posting and no hints are given.
						if (values.containsKey("post_id")) {
							Utils.debugLog(TAG, "FACEBOOK onComplete");
							// Disables the button, stores the shared flag and adds 10 hints,
							// matching the rating and tweet rewards.
							fbShare.startAnimation(disableAnimation);
							userDetails.setFacebookShare();
							userDetails
									.incrementHint(10);
							fbShare.setClickable(false);
						} else {
							Utils.debugLog(TAG, "FACEBOOK Cancelled");
						}

					}

					public void onCancel() {
						Utils.debugLog(TAG, "FACEBOOK onCancel");

					}
				});

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Ties the analytics session to onStart and onStop so it covers only the time the screen
		// is visible.
		FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/******************** inapp billing ***************************/

	@Override
	public GenericStoreItemManager getStoreItemManager() {
		// Built once; the anonymous subclass keeps the base handling through super, then updates
		// this screen.
		if (storeManager == null) {
			storeManager = new StoreManager(this) {
				@Override
				public void onPurchaseFailed(GenericStoreItem mstoreItem) {
					super.onPurchaseFailed(mstoreItem);
					GetFreeHintsActivity.this.purchaseFailed(mstoreItem);

				}

				@Override
				public void onPurchaseSuccessfull(GenericStoreItem mstoreItem) {
					super.onPurchaseSuccessfull(mstoreItem);
					GetFreeHintsActivity.this.purchaseSuccessfull(mstoreItem);

				}
			};
		}
		return storeManager;
	}

	public void purchaseSuccessfull(GenericStoreItem mStoreItem) {
		((TextView) findViewById(R.id.hint_text)).setText(""
				+ userDetails.getHints());
		((TextView) findViewById(R.id.hint_text)).invalidate();

	}

	public void purchaseFailed(GenericStoreItem mStoreItem) {
		// Shows a short toast; nothing is stored.
		Toast.makeText(this, "PURCHASE FAILED", Toast.LENGTH_SHORT).show();

	}
	
}
