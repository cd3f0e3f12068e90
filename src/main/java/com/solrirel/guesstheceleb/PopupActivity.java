/*
 * Shows one of several popups chosen by the byte extra POPUP_TYPE: a settings panel (0), an unlock
 * notice showing a text extra (3), a hint gift (4), a hint notice (5) or a full-screen ad (6).
 * onCreate picks the layout and wires its views. Clicks on close, sound, support and
 * reset_progress all go through the shared onClick, while the ad image has its own listener. The
 * fields type and adURL keep the popup kind and ad link so that onBackPressed and openStoreForAd
 * can use them later.
 */
package com.solrirel.guesstheceleb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.solrirel.guesstheceleb.category.UserDetails;
import com.solrirel.guesstheceleb.multiplayergame.network.utility.Utils;

import java.util.HashMap;

public class PopupActivity extends Activity implements View.OnClickListener {
	
	private ImageView sound = null;
	private UserDetails userDetails = null;
	/**
	 * Holds the POPUP_TYPE read in onCreate; onBackPressed compares it with 6 to choose between
	 * closing at once and asking first.
	 */
	int type = 0;
	/**
	 * Set only for type 6; both ad click paths open it through openStoreForAd.
	 */
	private String adURL;
	// The achievement sound's player is released once it has played.
	private final MediaPlayer.OnCompletionListener releaseOnCompletion = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer player) {
			player.release();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The extra must be stored as a byte; it is widened to int here, so 3 stays 3.
		type = getIntent().getExtras().getByte("POPUP_TYPE");
		
		// Any failure while building this popup, such as a missing view or extra, is caught, and
		// the activity then finishes instead of crashing.
		if (type == 3) {
			try {
				setContentView(R.layout.category_unlocked_popup);
				MediaPlayer achievementSound = MediaPlayer.create(this, R.raw.short_achievement);
				achievementSound.setOnCompletionListener(releaseOnCompletion);
				achievementSound.start();
				String levelName = getIntent().getExtras().getString("lockedCategoryId");
				final TextView name = (TextView) findViewById(R.id.label);
				name.setTypeface(Typefaces.get(this, "fonts/Futura.ttf"));
				
				TextView description = (TextView) findViewById(R.id.label_description);
				description.setTypeface(Typefaces.get(this, "fonts/Futura.ttf"));
				
				// Shows the string extra lockedCategoryId in upper case, so "movies" appears as
				// "MOVIES".
				description.setText(levelName.toUpperCase());
				
			} catch (Exception ex) {
				ex.printStackTrace();
				finish();
			}
		} else if (type == 0){
			setContentView(R.layout.popup_setting);
			findViewById(R.id.reset_progress).setOnClickListener(this);
			findViewById(R.id.support).setOnClickListener(this);
			sound = (ImageView) findViewById(R.id.sound);
			sound.setOnClickListener(this);
			
			userDetails = UserDetails.getInstance(this);
			
			// The layout's default icon is kept when volume is on; only the off state needs
			// swapping here.
			if (!userDetails.isVolumeOn()) {
				sound.setImageResource(R.drawable.sound_off_button);
			}
			
		} else if (type == 4) {
			
			setContentView(R.layout.gift_popup);
			
			TextView label = (TextView) findViewById(R.id.gift_message);
			label.setText("You've received " + getIntent().getExtras().getInt("HINT_COUNT") + " Hints");
			
			// The hint count is credited as soon as the gift popup is created, not when it is
			// closed; a popup recreated with the same intent has a saved state and credits nothing.
			if (savedInstanceState == null)
				UserDetails.getInstance(PopupActivity.this).incrementHint(
						getIntent().getExtras().getInt("HINT_COUNT"));
			
		}  else if (type == 5) {
			try {
				setContentView(R.layout.category_unlocked_popup);
				MediaPlayer achievementSound = MediaPlayer.create(this, R.raw.short_achievement);
				achievementSound.setOnCompletionListener(releaseOnCompletion);
				achievementSound.start();
				
				// Reuses the unlock layout, hiding its label and showing hint_label in its place.
				findViewById(R.id.label).setVisibility(View.GONE);
				
				TextView hintLabel = (TextView) findViewById(R.id.hint_label);
				hintLabel.setVisibility(View.VISIBLE);
				hintLabel.setTypeface(Typefaces.get(this, "fonts/Futura.ttf"));
				
				TextView description = (TextView) findViewById(R.id.label_description);
				description.setTypeface(Typefaces.get(this, "fonts/Futura.ttf"));
				
				description.setText("Page full of logos");
				
			} catch (Exception ex) {
				ex.printStackTrace();
				finish();
			}
		} else if (type == 6) {
			
			setContentView(R.layout.house_ads_layout);
			// Slides the ad in with ad_move_in; the CANCEL path in onBackPressed plays ad_move_out
			// when leaving.
			overridePendingTransition(R.anim.ad_move_in, R.anim.dummy);
			adURL = getIntent().getExtras().getString("AD_URL");
			int adResource = getIntent().getExtras().getInt("AD_IMAGE_ID");
			
			ImageView ad = (ImageView) findViewById(R.id.ad_image);
			ad.setImageResource(adResource);
			ad.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("URL", adURL);
					map.put("SC", "IMAGE");
					FlurryAgent.logEvent("AD_CLICKED", map);
					openStoreForAd();
				}
			});
		}
		
		// Runs for every type, so each layout used above must contain a view with the id close.
		findViewById(R.id.close).setOnClickListener(this);
	}
	
	/**
	 * Finishes right after launching the view intent, so returning from the store never shows the
	 * ad again.
	 */
	private void openStoreForAd() {
		
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adURL)));
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Opens the analytics session when the popup becomes visible; onStop ends it, so the two
		// calls must stay paired.
		FlurryAgent.onStartSession(this,Constants.FLURRY_API_KEY);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onClick(View view) {

		int id = view.getId();
		if (id == R.id.close) {
			// Routes close through onBackPressed so the ad popup (type 6) shows its confirmation
			// dialog instead of closing directly.
			onBackPressed();
		}
		else if (id == R.id.sound) {
			
			// Flips the saved volume setting and its icon together. Only turning sound off stops
			// the music that is already playing.
			if (userDetails.isVolumeOn()) {
				userDetails.setVolumeOn(false);
				sound.setImageResource(R.drawable.sound_off_button);
				Utils.stopBackgroundMusic();
			} else {
				userDetails.setVolumeOn(true);
				sound.setImageResource(R.drawable.sound_on_button);
			}
		}
		else if (id == R.id.support) {
			
			// Builds a feedback mail whose body holds the app version and device id. Its ######
			// marker is filled in below.
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("text/html");
			
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Feedback for Guess The Celeb ");
			Spanned emailbody = null;
			try {
				emailbody = Html.fromHtml("Hi,<br/><br/>Please enter your feedback here<br/><br/> App Version: " 
						+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName +
						" .<br/>Device Info: ######<br/><br/> Device Id: " + LogoQuizUtil.getUniqueIdFromDevice(PopupActivity.this) 
						+ "<br/><br/> <br/><br/>Thanks");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			String str = emailbody.toString();
			// The marker becomes, for example, "Android OS 21,Maker Model-product", built from the
			// Build fields.
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, str.replace("######", "Android OS " +  Build.VERSION.SDK_INT + "," + 
					Build.MANUFACTURER + " " +
					Build.MODEL + "-" + 
					Build.PRODUCT));
			
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] { "feedback@mail.example" });
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			
		}
		else if (id == R.id.reset_progress) {
			
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					
					// The labels are swapped: the positive button reads "No" and only cancels, and
					// the negative button reads "Yes" and starts the reset.
					if (which == DialogInterface.BUTTON_POSITIVE) {
						dialog.cancel();
					} else {
						
						final ProgressDialog progress = ProgressDialog.show(PopupActivity.this, "Please wait", "resetting progress...");					
						new Thread(new Runnable(){
							
							// This Handler is created when the Runnable is built on the UI thread,
							// so handleMessage closes the progress dialog on that thread.
							Handler handler = new Handler(){

								@Override
								public void handleMessage(Message msg) {
									progress.cancel();												
								}
								
							}; 
							
							public void run() {

								// The database reset runs on a worker thread so the UI stays
								// responsive while the progress dialog is shown.
								QuestionsDataSource datasource = new QuestionsDataSource(PopupActivity.this, false);
								datasource.open();
								datasource.resetProgress();
								datasource.close();
								// Sent only after close, so the progress dialog stays up until the
								// reset is fully done.
								handler.sendEmptyMessage(0);
							};
						}).start();
					}
				}
			};
			
			AlertDialog.Builder alert  = new AlertDialog.Builder(PopupActivity.this);
			alert.setTitle("Confirm Reset");
			alert.setMessage("This will reset your progress in all played levels!! Do you wish to Continue?");
			alert.setPositiveButton("No", listener);
			alert.setNegativeButton("Yes", listener);
			alert.create().show();
			
		}

	}
	
	
	@Override
	public void onBackPressed() {

		// For the ad popup, back asks first: OK logs the click with source POPUP and opens the
		// store, and CANCEL closes with the slide-out animation.
		if (type != 6) {
			
			super.onBackPressed();

		} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					PopupActivity.this);
			dialog.setMessage("This is NOT a random ad. We built this app for you and we appreciate your patronage.");
			dialog.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("URL", adURL);
							map.put("SC", "POPUP");
							FlurryAgent.logEvent("AD_CLICKED", map);
							openStoreForAd();
						}

					});

			dialog.setNegativeButton("CANCEL",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							// Called after finish so the ad leaves with ad_move_out instead of the
							// default transition.
							overridePendingTransition(R.anim.dummy, R.anim.ad_move_out);
						}

					});

			dialog.create().show();
		}

	}

}
