/*
 * Shows one celebrity picture from the bundled assets and grades typed guesses against up to three
 * accepted answers; the logo arrives as the "LOGO" intent extra. onCreate loads and downsamples
 * the picture, then either shows the stored answer of a solved logo or animates the picture in and
 * opens the keyboard. Each guess goes through checkAnswer, which uses the nested
 * LevenshteinDistance grader and, on success, awards streak hints, hides the keyboard, slides in
 * the footer and finishes with RESULT_OK. Hint buttons draw on the shared UserDetails balance and
 * fall back to buyCoins, whose dialog leads to the store manager that getStoreItemManager creates
 * lazily. Sharing goes through Facebook or Twitter, and onActivityResult must forward results to
 * the Facebook object for its login to complete.
 */
package com.solrirel.guesstheceleb.category;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.solrirel.guesstheceleb.Constants;
import com.solrirel.guesstheceleb.JLog;
import com.solrirel.guesstheceleb.LogoQuizUtil;
import com.solrirel.guesstheceleb.R;
import com.solrirel.guesstheceleb.Typefaces;
import com.solrirel.guesstheceleb.billing.StoreItem;
import com.solrirel.guesstheceleb.billing.StoreManager;
import com.solrirel.guesstheceleb.multiplayergame.network.utility.Utils;
import com.solrirel.guesstheceleb.paid.facebookutilities.DialogError;
import com.solrirel.guesstheceleb.paid.facebookutilities.Facebook;
import com.solrirel.guesstheceleb.paid.facebookutilities.FacebookError;
import com.solrirel.guesstheceleb.sound.SoundManager;
import com.junesoftware.inapphelper_version3.GenericStoreActivity;
import com.junesoftware.inapphelper_version3.GenericStoreItem;
import com.junesoftware.inapphelper_version3.GenericStoreItemManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class CategoryQuestionActivity extends GenericStoreActivity implements OnClickListener {
	private ImageView backButton = null;
	private EditText answerEditText = null;
	private ImageView questionImage = null;
	private TextView answerText;
	private SoundManager mSoundManager = null;
	private ImageView answerStatus = null;
	private UserDetails userDetails = null;
	private TextView hintsLabel;
	private static final String TAG = CategoryQuestionActivity.class.toString();
	/**
	 * Hints deducted by the trophy (resolve) button; the trophy click also requires at least this
	 * many before it opens its dialog.
	 */
	private final int resolveCost=5;
	/**
	 * Flipped by each cancel of the short-on-hints dialog, so only every second cancel opens the
	 * free-hints screen.
	 */
	private boolean isFirstAttempt = true;
	private ImageView artistLink = null;
	/**
	 * Grade codes returned by LevenshteinDistance.validateAnswer and compared in checkAnswer.
	 */
	private static final int ANSWER_CORRECT = 0;
	private static final int ANSWER_ALMOST_CORRECT= 1;
	private static final int ANSWER_INCORRECT = 2;
	/**
	 * Set once a guess grades correct; from then on the back button and onBackPressed do nothing,
	 * so the delayed finish in startMessageAnimation runs undisturbed.
	 */
	private boolean isQuestionAnswered = false;
	private Typeface mTypeface=null;
	/**
	 * One animation instance attached to the back button and the three hint buttons, so starting
	 * it plays on every view it is set on.
	 */
	Animation disableAnimation=null;
	/**
	 * Make the plot hint and the letter hint cost a hint only on their first viewing in this
	 * screen; later viewings deduct nothing.
	 */
	private boolean isQuestionUsed=false,isBoltUsed=false;
	private Facebook facebook=null;
	private CelebLogo logo;
	private StoreManager storeManager=null;
	private BroadcastReceiver receiver;
	/**
	 * Number of correct answers in a row that earns one hint: 2 in the paid build, 3 otherwise.
	 * The running count lives in CategoryLogoGridActivity.streakCount, so it carries across
	 * questions.
	 */
	private static final int hintAwardOffset = Constants.isGamePaid ? 2 : 3;
	private BroadcastReceiver mReceiver;

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with FlurryAgent.onEndSession in onStop.
		FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);

		// Each start makes a new sound manager, so the one of the previous start is released.
		if(mSoundManager!=null)
			mSoundManager.release();
		mSoundManager = new SoundManager();
		mSoundManager.initSounds(getBaseContext());

		// Ids passed to playSound elsewhere: 1 correct, 2 incorrect, 3 tap, 4 hint used.
		mSoundManager.addSound(1, R.raw.correct);
		mSoundManager.addSound(2, R.raw.incorrect);
		mSoundManager.addSound(3, R.raw.tap_sound);
		mSoundManager.addSound(4, R.raw.hint_used);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 
		 * get user info instance to have userdetails handy 
		 */
		userDetails = UserDetails.getInstance(this);

		// Small screens get a separate layout; both are expected to hold every id looked up below.
		if(!userDetails.isScreenSmall()){
			setContentView(R.layout.movie_logo_layout);
		}else{
			setContentView(R.layout.small_movie_layout);
		}
		
		findViewById(R.id.hint_text).setOnClickListener(this);
		
		answerEditText = (EditText)findViewById(R.id.category_answer_edittext);
		answerText = (TextView)findViewById(R.id.movie_title);
		mTypeface=Typefaces.get(this, "fonts/Futura.ttf");
		answerText.setTypeface(mTypeface);
		findViewById(R.id.checkAnswer).setOnClickListener(this);

		// The caller must supply this extra; everything below dereferences logo, so a missing
		// extra fails here.
		logo = (CelebLogo) getIntent().getSerializableExtra("LOGO");
		/**
		 *  load the logo from the assets folder 
		 */
		Bitmap logoBitmap = null ;
		// A missing asset or failed read is only printed, leaving logoBitmap null and the image
		// view empty. getDownSampling opens the same asset a second time just to read its bounds.
		try {
			InputStream logoStream = getAssets().open("logos/"+logo.getImage());
			logoBitmap  = BitmapFactory.decodeStream(logoStream,new Rect(10, 10, 10, 10),getDownSampling(logo.getImage()));
			logoStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		questionImage = (ImageView)findViewById(R.id.movie_icon);
		questionImage.setImageBitmap(logoBitmap);
		
		
		backButton = (ImageView)findViewById(R.id.back_image);
		backButton.setOnClickListener(this);
		
		CustomLayout.setActivity(this);

		hintsLabel = (TextView)findViewById(R.id.hint_text);
		hintsLabel.setText(userDetails.getHints()+"");

		answerStatus = (ImageView)findViewById(R.id.status_icon);
		answerEditText.setTypeface(mTypeface);
		
		answerEditText.setOnEditorActionListener(
				new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;

						// Submits on the Done action or on a hardware key's down event, such as Enter.
						// The up event that follows a handled down is only consumed, so one press
						// grades once.
						if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
							handled = true;
						} else if (actionId == EditorInfo.IME_ACTION_DONE || event != null) {

							String triedAnswer = v.getText().toString().trim();
							
							// checkAnswer returns false only for a correct answer, so the action
							// then falls through to the platform's default handling; a wrong or
							// near answer is consumed and the keyboard stays up.
							handled = checkAnswer(triedAnswer, false);

						}
						return handled;
					}
				});
		
		// Registered for the HOMEPRESSED action with an empty body; this receiver and mReceiver
		// are both unregistered in onDestroy.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

			}
		};
		
		registerReceiver(receiver,new IntentFilter("HOMEPRESSED"));
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		mReceiver = new ScreenReceiver(){

			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
					Utils.debugLog(TAG, " on Screen Off.....");
			}
			
		};
		registerReceiver(mReceiver, filter);
		disableAnimation = AnimationUtils.loadAnimation(this, R.anim.disabled_button_anim);
		artistLink = (ImageView)findViewById(R.id.message);
		artistLink.setOnClickListener(this);

		// Status 1 marks a logo already solved; any other value takes the unsolved path with the
		// intro animation and live hint buttons.
		if(logo.getnStatus()==1){
			/**
			 * already solved: the hint buttons get no click listeners 
			 * and the answer is shown 
			 */
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			hideKeyboard();
			answerEditText.setFocusable(false);
			answerEditText.setFocusableInTouchMode(false);
			findViewById(R.id.question).setVisibility(View.VISIBLE);
			findViewById(R.id.bolt).setVisibility(View.VISIBLE);
			findViewById(R.id.trophy).setVisibility(View.VISIBLE);
			findViewById(R.id.category_answer_layout).setVisibility(View.GONE);
			findViewById(R.id.question).setAnimation(disableAnimation);
			findViewById(R.id.bolt).setAnimation(disableAnimation);
			findViewById(R.id.trophy).setAnimation(disableAnimation);
			
			findViewById(R.id.footer_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.facebook).setVisibility(View.VISIBLE);
			
			if(!userDetails.isScreenSmall()){
				findViewById(R.id.twitter).setVisibility(View.VISIBLE);
			}
			// The tap-to-zoom listener on the picture is attached only when the screen isn't
			// large, in both branches.
			if(!userDetails.isScreenLarge())
				findViewById(R.id.movie_icon).setOnClickListener(this);
			answerText.setVisibility(View.VISIBLE);
			answerText.setText(logo.getAnswer1());
			disableAnimation.start();
		}else{
			
			findViewById(R.id.question).setOnClickListener(this);
			findViewById(R.id.bolt).setOnClickListener(this);
			findViewById(R.id.trophy).setOnClickListener(this);
			// The answer box is hidden and unfocusable while the picture animates in;
			// onAnimationEnd reveals it, focuses it and forces the soft keyboard up.
			Animation logoAnim = AnimationUtils.loadAnimation(this, R.anim.movie_logo_anim);
			logoAnim.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					hideKeyboard();
					findViewById(R.id.category_answer_layout).setVisibility(View.GONE);
					answerEditText.setFocusable(false);
					answerEditText.setFocusableInTouchMode(false);

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					findViewById(R.id.category_answer_layout).setVisibility(View.VISIBLE);

					findViewById(R.id.question).setVisibility(View.VISIBLE);
					findViewById(R.id.bolt).setVisibility(View.VISIBLE);
					findViewById(R.id.trophy).setVisibility(View.VISIBLE);

					answerEditText.setFocusableInTouchMode(true);
					answerEditText.requestFocus();
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
					mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
					answerEditText.setVisibility(View.VISIBLE);
					findViewById(R.id.facebook).setVisibility(View.VISIBLE);

					if(!userDetails.isScreenSmall()){
						findViewById(R.id.twitter).setVisibility(View.VISIBLE);
					}
					if(!userDetails.isScreenLarge())
						findViewById(R.id.movie_icon).setOnClickListener(CategoryQuestionActivity.this);
				}
			});
			findViewById(R.id.movie_logo_layout).setAnimation(logoAnim);
			
			logoAnim.start();
		}
		findViewById(R.id.facebook).setOnClickListener(this);
		findViewById(R.id.twitter).setOnClickListener(this);
		
		hintsLabel.setOnClickListener(this);
		// Created once per activity instance and reused by postLogoOnFacebook and
		// onActivityResult.
		if(facebook==null)
		facebook = new Facebook(Constants.FACEBOOK_APP_ID);
	}
	/**
	 * this method is to show the alert when the user click on the hints(leaf , bolt)
	 *  
	 * @param hint
	 */
	private void showHintAlert(String hint){

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Hint!");
		builder.setMessage(hint);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Grades the guess, sets the status icon, sound, vibration and analytics, and returns whether
	 * the keyboard should stay up (true for every grade except correct). isResolved marks a bought
	 * solve: it hides the status icon, skips the streak and refreshes the hint count.
	 */
	private boolean checkAnswer(String triedAnswer, boolean isResolved) {
		
		boolean showKeyboard = true;
		answerStatus.setVisibility(View.VISIBLE);
		// Only the guess is lowercased here; validateAnswer lowercases the stored answers itself.
		int validationResult = LevenshteinDistance.validateAnswer(triedAnswer.toLowerCase(), logo);
		
		if(validationResult==ANSWER_CORRECT){
			
			// On success every control that could change state or leave the screen is made
			// unclickable before the closing animation starts.
			findViewById(R.id.checkAnswer).setClickable(false);
			backButton.setAnimation(disableAnimation);
			disableAnimation.start();
			answerEditText.setFocusable(false);
			answerEditText.setFocusableInTouchMode(false);
			if(userDetails.isVolumeOn())
				mSoundManager.playSound(1);
			isQuestionAnswered = true;
			try{
				FlurryAgent.logEvent("CATEGORY_LOGO_RIGHT");
			}catch (Exception e) {
				e.printStackTrace();
			}

			
			if(!isResolved)
				answerStatus.setImageResource(R.drawable.correct_tick);
			else
				answerStatus.setVisibility(View.GONE);
			backButton.setClickable(false);
			findViewById(R.id.question).setClickable(false);
			findViewById(R.id.bolt).setClickable(false);
			findViewById(R.id.trophy).setClickable(false);

			// The streak counts only for unsolved logos answered by typing. Example with
			// hintAwardOffset 3: streakCount 2 gives (2+1)%3 == 0, so the count resets to 0 and
			// one hint is added; streakCount 0 or 1 just goes up by one.
			if(logo.getnStatus()==0 && !isResolved){
				if((CategoryLogoGridActivity.streakCount+1)%hintAwardOffset == 0)
				{
					CategoryLogoGridActivity.streakCount = 0;
					userDetails.incrementHint(1);
					FlurryAgent.logEvent("HINT_WON");
					hintsLabel.setText(""+userDetails.getHints());
					/**
					 * show the custom toast informing the user about the hint won
					 */
					Toast toast = new Toast(this);
					toast.setGravity(Gravity.TOP, 0, 75);
					LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View customToastLayout = inflater.inflate(R.layout.hint_won_toast_layout, null);
					TextView tv =(TextView) customToastLayout.findViewById(R.id.extra_hint_textview);
					tv.setText(hintAwardOffset+" in a row!");
					tv.setTypeface(mTypeface);
					tv = (TextView) customToastLayout.findViewById(R.id.custom_toast_hint_txtview);
					tv.setText(" +1 Hint");
					tv.setTypeface(mTypeface);
					toast.setView(customToastLayout);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.show();
				}
				else{
					CategoryLogoGridActivity.streakCount = CategoryLogoGridActivity.streakCount+1;
				}
			}
			if(isResolved){
				hintsLabel.setText(""+userDetails.getHints());
			}
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			// The answer text and the closing animation wait for the keyboard to go away; this
			// receiver runs them when the hide reports RESULT_HIDDEN, on the main thread through
			// the Handler.
			ResultReceiver keyboardHiddenReceiver= new ResultReceiver(new Handler()){

				@Override
				protected void onReceiveResult(int resultCode, Bundle resultData) {
					super.onReceiveResult(resultCode, resultData);
					if(resultCode==InputMethodManager.RESULT_HIDDEN){
						startMessageAnimation();
						answerText.setVisibility(View.VISIBLE);
						answerText.setText(logo.getAnswer1());
					}
				}
			};
			// When the hide call returns false the receiver isn't relied on, and the answer and
			// closing animation are shown at once.
			if(!imm.hideSoftInputFromWindow(answerEditText.getWindowToken(), 0,keyboardHiddenReceiver)){
				answerText.setVisibility(View.VISIBLE);
				answerText.setText(logo.getAnswer1());
				startMessageAnimation();
			}
			showKeyboard = false;
		}else{
			if(userDetails.isVolumeOn())
				mSoundManager.playSound(2);
			// Any grade other than correct vibrates for 200 ms after the optional wrong sound.
			Vibrator vibr = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibr.vibrate(200);
			// Only a fully wrong grade gets the cross; ANSWER_ALMOST_CORRECT gets the almost icon.
			if(ANSWER_INCORRECT==validationResult){
				answerStatus.setImageResource(R.drawable.wrong_tick);
				try{
					FlurryAgent.logEvent("CATEGORY_LOGO_WRONG");
				}catch (Exception e) {
					e.printStackTrace();
				}

			}else{
				answerStatus.setImageResource(R.drawable.almost_icon);
				try{
					FlurryAgent.logEvent("CATEGORY_LOGO_ALMOST_CORRECT");
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return showKeyboard;
	}

	/**
	 * Slides the footer in; when that ends, waits 500 ms, then hands the launching intent back
	 * with RESULT_OK (to the parent activity when this one is embedded) and finishes. The result
	 * is set only when the logo was unsolved on opening, so a re-viewed solved logo leaves the
	 * default result.
	 */
	private void startMessageAnimation() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.toast_push_from_bottom);
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				findViewById(R.id.category_answer_layout).setVisibility(View.GONE);
				findViewById(R.id.question).setAnimation(disableAnimation);
				findViewById(R.id.bolt).setAnimation(disableAnimation);
				findViewById(R.id.trophy).startAnimation(disableAnimation);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {


			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Handler finishHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						disableAnimation.start();
						if(logo.getnStatus()==0){
						if(getParent() == null)
							setResult(RESULT_OK, getIntent());
						else
							getParent().setResult(RESULT_OK, getIntent());
						}
						finish();
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				};
				// The 500 ms pause keeps the revealed answer on screen before the exit transition.
				finishHandler.sendMessageDelayed(new Message(), 500);
			}
		});
		View footer = findViewById(R.id.footer_layout);
		footer.setVisibility(View.VISIBLE);
		footer.startAnimation(animation);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Background music restarts on each resume if sound is on; onPause hands playback status
		// back to Utils.
		if(userDetails.isVolumeOn())
			Utils.startBackGroundMusic(this);
		// Re-read on every resume because the balance may change while another screen, such as the
		// store or the free-hints screen, is in front.
		hintsLabel.setText(userDetails.getHints()+"");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed on key down and handled on key up, so a single press calls
		// onBackPressed once.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean status= false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			//Handle back.
			onBackPressed();
			status=true;
		}else{
			status = super.onKeyUp(keyCode, event);
		}

		return status;

	}

	/**
	 * gets the instance of bitmap factory opts to downsample the logo image
	 * @param logo
	 * @return
	 */
	private Options getDownSampling(String logo) throws IOException{

		// Target size in pixels for the longer side, read from a string resource and parsed as an
		// integer.
		int width = Integer.valueOf(getResources().getString(R.string.logo_size));

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inJustDecodeBounds set, the decoder only fills outWidth and outHeight and allocates
		// no pixels.
		opts.inJustDecodeBounds = true;
		InputStream boundsStream = getAssets().open("logos/"+logo);
		BitmapFactory.decodeStream(boundsStream, null, opts);
		boundsStream.close();
		int imageHeight = opts.outHeight;
		int imageWidth = opts.outWidth;
		// Integer division of the longer side by the target. Example: a 600x400 picture with
		// logo_size 200 gives 3, which the decoder rounds down to the power of two 2; a picture
		// smaller than the target gives 0, which the decoder treats like 1, no scaling.
		int sampleSize = (imageHeight > imageWidth ? imageHeight :  imageWidth )  / width;

		// A fresh Options object is returned so inJustDecodeBounds is off for the real decode in
		// onCreate.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sampleSize;

		return opts;
	}

	/**
	 * 
	 * unbinds all drawables and removes the child views to prevent memory leaks
	 * 
	 * @param view
	 */
	private void unbindDrawables(View view) {
		// Clearing each background's callback stops drawables from keeping a reference back to
		// their views.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			// AdapterView subclasses throw UnsupportedOperationException from removeAllViews, so
			// that case is ignored and their children stay attached.
			try {
				((ViewGroup) view).removeAllViews();
			}
			catch(UnsupportedOperationException e){

			}
		}
	}
	/**
	 * util method to get the formatted hint
	 * 
	 * @param hint
	 * @return
	 */
	private String getFormattedHint(String hint){
		// Puts a space after every character, so "ABC" becomes "A B C " with a trailing space; an
		// empty hint gives an empty string.
		StringBuffer buffer = new StringBuffer();
		for(int i=0;i<hint.length();i++){
			buffer.append(hint.charAt(i)+" ");
		}
		return buffer.toString();
	}

	@Override
	public void onClick(View v) {

		final int id = v.getId();

		if(id==R.id.back_image){

			Animation animation = AnimationUtils.loadAnimation(this, R.anim.disabled_button_anim);
			v.startAnimation(animation);
			// Once answered, the back button only plays its animation.
			if(!isQuestionAnswered)
				onBackPressed();

		}else if(id==R.id.question){
			// At least one hint is needed even for a repeat viewing that deducts nothing; with
			// zero hints the purchase prompt opens instead.
			if(userDetails.getHints()>=1){
				showHintAlert(logo.getSummary());
				if(!isQuestionUsed){
					v.startAnimation(disableAnimation);
					userDetails.decrementHint(1);
					isQuestionUsed=true;
				}
				hintsLabel.setText(""+userDetails.getHints());
				FlurryAgent.logEvent("HINT_CONSUMED_PLOT");
			}else{
				buyCoins();
			}
		}else if(id==R.id.bolt){
			if(userDetails.getHints()>=1){

				showHintAlert(getFormattedHint(logo.getHint()));
				if(!isBoltUsed){
					v.startAnimation(disableAnimation);
					userDetails.decrementHint(1);
					isBoltUsed=true;
				}
				hintsLabel.setText(""+userDetails.getHints());
				FlurryAgent.logEvent("HINT_CONSUMED_BOLT");
			}else{
				buyCoins();
			}			
		}else if(id==R.id.checkAnswer){
			checkAnswer(answerEditText.getText().toString().trim(), false);

		}else if(id==R.id.trophy){
			// Resolving needs resolveCost hints, as the dialog text says. Fewer hints opens the
			// purchase prompt instead.
			if(userDetails.getHints()>=resolveCost){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				// One listener serves both buttons: the positive button, labelled Cancel, only
				// dismisses, while the negative one, labelled Resolve, spends resolveCost hints.
				android.content.DialogInterface.OnClickListener resolveListener = new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(which==DialogInterface.BUTTON_POSITIVE){
							dialog.cancel();
						}else{
							userDetails.decrementHint(resolveCost);
							// The stored first answer is fed back as the guess, which grades
							// correct at distance 0 and runs the usual success path with
							// isResolved set.
							checkAnswer(logo.getAnswer1(), true);
						}
					}
				};

				builder.setPositiveButton("Cancel",resolveListener);
				builder.setNegativeButton("Resolve",resolveListener);
				builder.setTitle("Resolve!");
				builder.setMessage("Solve this question for 5 hints?");
				AlertDialog alert = builder.create();
				alert.show();
				FlurryAgent.logEvent("RESOLVE_CLICKED");
			}else{
				buyCoins();
			}

		}else if(id==R.id.hint_text){
			buyCoins();

		}else if(id==R.id.facebook){
			postLogoOnFacebook();
			
		}else if(id==R.id.twitter){
			sendTweet();

		}else if(id==R.id.movie_icon){
			// Decodes the full-size picture, without the downsampling used for the main view, into
			// a borderless dialog.
			LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final View view = factory.inflate(R.layout.zoom_layout, null);

			ImageView im =(ImageView)view.findViewById(R.id.zoom_movie_icon);
			try {
				InputStream zoomStream = getAssets().open("logos/"+logo.getImage());
				final Bitmap logoBitmap = BitmapFactory.decodeStream(zoomStream);
				zoomStream.close();
				im.setImageBitmap(logoBitmap);

				final Dialog dialog = new Dialog(this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.setContentView(view);
				dialog.show();

				// Tapping the dialog content closes it, strips its views and recycles the bitmap,
				// which can't be drawn after that.
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
						Utils.unbindDrawables(view);
						logoBitmap.recycle();
					}
				});
			} catch (IOException e) {
				e.printStackTrace();
			}		}
	}
	/**
	 * posts the logo image to Facebook
	 */
	private void postLogoOnFacebook(){
		Facebook.DialogListener authListener = new Facebook.DialogListener() {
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
		// With a valid session the post goes out at once; otherwise it is sent from onComplete
		// after authorization, which needs onActivityResult to forward to authorizeCallback.
		if (facebook.isSessionValid()) 
			postMessage();
		else 
			facebook.authorize(CategoryQuestionActivity.this, new String[] { "publish_stream" }, authListener);
			
		
	}
	/**
	 * a util method for sharing info on facebook
	 */
	@SuppressWarnings("deprecation")
	private void postMessage(){

		// Fields of the feed dialog: caption, store link, description, the logo's image URL and
		// the app name.
		Bundle params = new Bundle();
		params.putString("caption","Can you help me guess this celebrity?");
		params.putString("link", "https://play.google.com/store/apps/details?id="+getPackageName());
		params.putString("description", "Get Guess The Celeb for free on your Android phone/tab");
		params.putString("picture", logo.getImageUrl());
		params.putString("name", getResources().getString(R.string.app_name));
		facebook.dialog(this, "stream.publish", params, 
				new Facebook.DialogListener() {
			public void onFacebookError(FacebookError e) {
				Utils.debugLog(TAG,"FACEBOOK FacebookError"+e.getMessage());
			}

			public void onError(DialogError e) {
				Utils.debugLog(TAG,"FACEBOOK DialogError"+e.getMessage());

			}

			public void onComplete(Bundle values) {

				// A completed dialog without post_id is treated as cancelled; every outcome is
				// only logged.
				if (values.containsKey("post_id")) 
				{
					Utils.debugLog(TAG,"FACEBOOK onComplete");
				}
				else {
					Utils.debugLog(TAG,"FACEBOOK Cancelled");

				}
			}

			public void onCancel() {
				Utils.debugLog(TAG,"FACEBOOK onCancel");

			}
		});
	}
	/**
	 * this method is for sharing logo image and url on twitter 
	 */
	private void sendTweet()
	{
		try { 

			// This intent is only a probe used to list the activities that accept an image share,
			// so the installed Twitter app's compose activity can be found.
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, "");
			shareIntent.setType("image/jpeg");

			boolean isTweeted = false;

			PackageManager pm = getPackageManager();
			List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);

			for (final ResolveInfo app : activityList) {
				// Matches the exact activity class name; the first match is launched explicitly
				// with the text and a file stream, and the loop stops.
				if ("com.twitter.android.PostActivity".equals(app.activityInfo.name)) {
					final ActivityInfo activity = app.activityInfo;
					final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					intent.setComponent(name);
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_TEXT, "Can you help me guess this celebrity? "+logo.getImageUrl()+"  http://bit.ly/Ux8Zbg" );
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(logo.getImageUrl()	)));
					isTweeted = true;
					startActivity(intent);

					break;
				}
			}

			// Without a matching app the tweet opens as a web intent URL, with its text
			// URL-encoded.
			if ( !isTweeted ) {
				String tweetUrl=null;
				try {
					tweetUrl = "https://twitter.com/intent/tweet?button_hashtag=guesstheceleb&text="+URLEncoder.encode("Can you help me guess this celebrity?"+logo.getImageUrl()+"  http://bit.ly/Ux8Zbg" , "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Uri uri = Uri.parse(tweetUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		}catch (ActivityNotFoundException e) {

			Utils.debugLog(TAG,"no twitter native");
			e.printStackTrace();
			String tweetUrl = "https://twitter.com/intent/tweet?text=Can you help me guess this celebrity?&button_hashtag=guesstheceleb&url="+logo.getImageUrl();
			Uri uri = Uri.parse(tweetUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);	

		}
	}


	/**
	 * buy some coins from the store to play again 
	 */
	private void buyCoins(){
		// Every purchase path needs the network; offline, only a long toast is shown.
		if(LogoQuizUtil.isNetworkAvailable(getApplicationContext())){

			try{
				FlurryAgent.logEvent("INAPP_PACKAGE_1_CLICKED");
			}catch (Exception e) {
				e.printStackTrace();
			}
			if(userDetails.isVolumeOn())
				mSoundManager.playSound(3);
			AlertDialog.Builder  alert = new AlertDialog.Builder(this);
			alert.setPositiveButton("cancel", new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();

					// Example: the first cancel sets isFirstAttempt to false and does nothing
					// else; the second sets it back to true and opens GetFreeHintsActivity unless
					// the user has already shared on Facebook, tweeted and rated the app.
					if(isFirstAttempt){
						isFirstAttempt = false;
					}else{
						isFirstAttempt = true;
						if(!(userDetails.isFacebookShared() && userDetails.isTwitted() && userDetails.isAppRated())){
							startActivity(new Intent(CategoryQuestionActivity.this,GetFreeHintsActivity.class));
							overridePendingTransition(R.anim.push_from_bottom, R.anim.dummy);
						}
					}
				}
			});
			alert.setNegativeButton("Buy hints!",  new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Starts the purchase of the 50-hint item; the outcome comes back through
					// purchaseSuccessfull or purchaseFailed.
					buyProduct(getStoreItemManager().getStoreItem(StoreItem.BUY_50_HINTS));

				}
			});
			
			// The upgrade button exists only in the free build.
			if(!Constants.isGamePaid)
			alert.setNeutralButton("get Full Version!",  new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					FlurryAgent.logEvent("BUY_FULL_CLICKED");
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName()+".paid")));

				}
			});
			alert.setTitle("Short on hints!");
			// The price comes from the store item, so getStoreItemManager creates the store
			// manager here if it doesn't exist yet.
			if(Constants.isGamePaid){
				Utils.debugLog(TAG, "value of getSTore manager:----"+getStoreItemManager());
				Utils.debugLog(TAG, "value of store item----"+getStoreItemManager().getStoreItem(StoreItem.BUY_50_HINTS));
				alert.setMessage("Either buy one pack of 50 hints for "+getStoreItemManager().getStoreItem(StoreItem.BUY_50_HINTS).getPrice()+"." );
			}else{
				alert.setMessage("Either buy one pack of 50 hints for "+getStoreItemManager().getStoreItem(StoreItem.BUY_50_HINTS).getPrice()+" Or Upgrade to Full version for better rewards (earn a hint for two correct answers and No ads!)" );
			}
			alert.create().show();
		}else{
			Toast.makeText(getApplicationContext(), "No Internet!. You require internet to buy hints. Please check your internet and try again.", Toast.LENGTH_LONG).show();
		}
	}
	private void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Safe to call before the keyboard has been shown; the request then simply changes
		// nothing.
		imm.hideSoftInputFromWindow(answerEditText.getWindowToken(), 0);

	}
	@Override
	public void onBackPressed() {
		// Does nothing once the question is answered, so the pending finish in
		// startMessageAnimation can't be cut short. overridePendingTransition follows finish so
		// the slide applies to this exit.
		if(!isQuestionAnswered){
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			try{
				FlurryAgent.logEvent("LEVEL_CLOSED");
			}catch (Exception e) {
				e.printStackTrace();
			}
			super.onBackPressed();

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		JLog.d(TAG, "On Stop");
		FlurryAgent.onEndSession(this);

	}
	
	private void releaseObjects(){
		backButton = null;
		answerEditText = null;
		questionImage = null;
		answerText=null;
		answerStatus=null;
	}
	
	@Override
	protected void onDestroy() {
		// Undoes onCreate and onStart: unregisters both receivers, releases the sound manager, and
		// strips drawables and child views from the layout before dropping the view references.
		super.onDestroy();

		Utils.debugLog(TAG, "Ond destroy....");
		unregisterReceiver(receiver);
		unregisterReceiver(mReceiver);
		unbindDrawables(questionImage);
		logo = null;
		mSoundManager.release();
		mSoundManager=null;
		unbindDrawables(findViewById(R.id.movie_logo_parent_layout));
		releaseObjects();
		System.gc();
		Runtime.getRuntime().gc();
		
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		Utils.checkMusicPlaysbackStatus(getApplicationContext());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Needed for the Facebook login started in postLogoOnFacebook to deliver its result.
		facebook.authorizeCallback(requestCode, resultCode, data);
	}

	public static class LevenshteinDistance {

		private static int minimum(int a, int b, int c) {
			return Math.min(Math.min(a, b), c);
		}

		/**
		 * Returns ANSWER_CORRECT when the guess is within one edit of any non-empty accepted
		 * answer, ANSWER_ALMOST_CORRECT when its edit distance is at most 40% of some answer's
		 * length, and ANSWER_INCORRECT otherwise or for null or empty input. Example: against "tom
		 * hanks" (9 characters), "tom hank" is 1 edit and correct; "tim henks" is 2 edits, 2/9 =
		 * 22%, so almost correct.
		 */
		public static int validateAnswer(String triedAnswer,CelebLogo logo) {

			int status=ANSWER_CORRECT;
			if(triedAnswer!=null && triedAnswer.length()>0){
				float minDistance =  computeLevenshteinDistance(triedAnswer, logo.getAnswer1().toLowerCase());
				Utils.debugLog(TAG, "min distabce 1 ::"+minDistance+"  % "+((minDistance/logo.getAnswer1().length())*100.0f));

				if(minDistance <= 1)
					status= ANSWER_CORRECT;
				else{
					// 100 marks an alternative answer that was never compared, so the 40% test
					// below skips it.
					float distance2=100.0f;
					float distance3=100.0f;
					if(logo.getAnswer2().length()>0){
						distance2 = computeLevenshteinDistance(triedAnswer, logo.getAnswer2().toLowerCase());
						Utils.debugLog(TAG, "min distabce 2 ::"+distance2);
						// Alternatives are checked only after the first answer misses by more than
						// one edit, and any close alternative returns at once.
						if(distance2 <= 1) return ANSWER_CORRECT;
					}
					if(logo.getAnswer3().length()>0){
						distance3 = computeLevenshteinDistance(triedAnswer, logo.getAnswer3().toLowerCase());
						Utils.debugLog(TAG, "min distabce 1 ::"+distance3);
						if(distance3 <= 1) return ANSWER_CORRECT;
					}
					if((((minDistance/logo.getAnswer1().length())*100.0f) <= 40.0f)||(distance2!=100.0f && ((distance2/logo.getAnswer2().length())*100.0f) <= 40.0f)||( distance3!=100.0f && ((distance3/logo.getAnswer3().length())*100.0f) <= 40.0f)){
						status= ANSWER_ALMOST_CORRECT;
					}else{
						status= ANSWER_INCORRECT;
					}
				}
			}else{
				status= ANSWER_INCORRECT;
			}
			return status;
		}

		/**
		 * Dynamic-programming edit distance: distance[i][j] holds the cost of turning the first i
		 * characters of str1 into the first j of str2, where insert, delete and substitute each
		 * cost 1. It uses (len1+1)*(len2+1) ints. An empty str2 returns 2, which never counts as
		 * within one edit.
		 */
		public static int computeLevenshteinDistance(CharSequence str1,
				CharSequence str2) {
			if(str2.length()>0){
				int[][] distance = new int[str1.length() + 1][str2.length() + 1];
				for (int i = 0; i <= str1.length(); i++)
					distance[i][0] = i;
				for (int j = 1; j <= str2.length(); j++)
					distance[0][j] = j;

				for (int i = 1; i <= str1.length(); i++)
					for (int j = 1; j <= str2.length(); j++)
						distance[i][j] = minimum(
								distance[i - 1][j] + 1,
								distance[i][j - 1] + 1,
								distance[i - 1][j - 1]
										+ ((str1.charAt(i - 1) == str2.charAt(j - 1)) ? 0
												: 1));

				return distance[str1.length()][str2.length()];
			}else
				return 2;
		}
	}
	
	@Override
	public GenericStoreItemManager getStoreItemManager() {
		// Created on first use and then reused; its callbacks forward purchase results to this
		// activity after the base handling.
		if(storeManager==null){
			storeManager = new StoreManager(this){
				@Override
				public void onPurchaseFailed(GenericStoreItem item) {
					super.onPurchaseFailed(item);
					purchaseFailed(item);
				}
				@Override
				public void onPurchaseSuccessfull(GenericStoreItem item) {
					super.onPurchaseSuccessfull(item);
					purchaseSuccessfull(item);	
				}

			};
		}
		return storeManager;
	}
	
	/**
	 * Re-reads the balance from UserDetails into the hint label after a purchase goes through.
	 */
	public void purchaseSuccessfull(GenericStoreItem item){
		((TextView)findViewById(R.id.hint_text)).setText(""+userDetails.getHints()); 
		((TextView)findViewById(R.id.hint_text)).invalidate();
	}

	/**
	 * A failed purchase only shows a short toast; the balance and label stay as they were.
	 */
	public void purchaseFailed(GenericStoreItem item){
		Toast.makeText(this, "PURCHASE FAILED", Toast.LENGTH_SHORT).show();

	}

}
