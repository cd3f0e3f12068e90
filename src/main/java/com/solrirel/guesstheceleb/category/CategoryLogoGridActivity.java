/*
 * Shows one category's logos as swipeable pages of up to 16 grid cells, marks the answered ones,
 * tracks progress, unlocks the next level and shows ads after answers. onCreate reads the level
 * from the intent, and a background thread loads the logo list and the placeholder bitmap; a
 * Handler on the UI thread then builds the pager adapter and its page indicator. Each page is an
 * ImageGridFragment whose CustomGridAdapter maps cells to list indexes and decodes logos off the
 * UI thread through BitmapWorkerTask and AsyncDrawable. Tapping a cell starts
 * CategoryQuestionActivity for a result, and onActivityResult records the answer, refreshes
 * progress, may unlock a level, may reward a full page and may show an ad. The static list, level,
 * mContext, mPlaceHolderBitmap and clickedLogoView are shared between the activity and the static
 * fragment class.
 */
package com.solrirel.guesstheceleb.category;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.solrirel.adnet.AdType;
import com.solrirel.adnet.IAdListener;
import com.solrirel.adnet.universal.JuneAdManager;
import com.solrirel.guesstheceleb.Constants;
import com.solrirel.guesstheceleb.JLog;
import com.solrirel.guesstheceleb.PopupActivity;
import com.solrirel.guesstheceleb.QuestionsDataSource;
import com.solrirel.guesstheceleb.R;
import com.solrirel.guesstheceleb.Typefaces;
import com.solrirel.guesstheceleb.multiplayergame.network.utility.Utils;
import com.junesoftware.navtiveinteractiveads.INativeInteractiveAdListener;
import com.junesoftware.navtiveinteractiveads.NativeInteractiveAdHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Listens for the back and free-hint clicks, for the ad network's interstitial callbacks and for
 * native interactive ad callbacks, which log events chosen by currentAdType.
 */
public class CategoryLogoGridActivity extends FragmentActivity implements
		View.OnClickListener, IAdListener, INativeInteractiveAdListener {

	/**
	 * The two native installer ad kinds, in the order kept by nativeInstallerAdSequence.
	 */
	public static enum nativeInstallerAdType {
		GTM, THINK
	};

	private static final String TAG = CategoryLogoGridActivity.class
			.toString();
	private MyAdapter mAdapter;
	private ViewPager mPager;
	private ImageView backButton;
	/**
	 * Logos of the current level, static so page fragments can read it; getLevelLogoList replaces
	 * it after every answer, so the next getView sees fresh status values.
	 */
	private static ArrayList<CelebLogo> list = null;
	/**
	 * Taken from the "CATEGORY" extra; its answered count is raised locally in onActivityResult as
	 * well as in the store.
	 */
	private static Level level = null;
	private BroadcastReceiver mReceiver;
	public static int streakCount = 0;
	/**
	 * Target size in pixels for a logo's longer side when downsampling; replaced by the
	 * logo_grid_Size string resource in onCreate.
	 */
	private static int maxSize = 125;
	private BroadcastReceiver receiver;
	/**
	 * Application context, so static fragment code can open assets without holding this activity.
	 */
	private static Context mContext = null;
	private static boolean isLogoTapped = false;
	/**
	 * Set on every tap and cleared after showAds runs, so at most one ad follows each successful
	 * answer; it stays set if the result is not OK.
	 */
	private static boolean isLogoAnswered = false;
	/**
	 * Correct answers still needed before checkUnlockingLevel runs; Integer.MAX_VALUE means no
	 * unlock is pending, since decrements from it never reach zero in practice.
	 */
	private int unlockOffset = 0;
	/**
	 * Index into the getlevels() list of the level unlocked next, not a level id.
	 */
	private int lockedLevelId = 0;
	/**
	 * Static, so the rotation through not-installed apps continues across instances of this
	 * screen.
	 */
	private static int shownAdId = 0;
	/**
	 * Filled by getInterstitialHouseAd, together with adResourceId, and passed to the house ad
	 * popup.
	 */
	private String adURL;

	private UserDetails userDetails = null;

	private boolean isAdVisible = false;
	FrameLayout container;
	int finalWidth;
	private View adView = null;

	private int adResourceId = 0;

	private boolean isAllCategoryUnlocked = false;

	/**
	 * Cell frame of the last tapped logo, tagged with its page index; onActivityResult shows its
	 * checkmark and reads that tag.
	 */
	private static View clickedLogoView = null;

	/**
	 * Counts the showAds calls that pass the paid and ad-removed check.
	 */
	private int totalQuestionAnswered = 0;

	/**
	 * Order in which native installer ads are tried; a shown type is moved to the end, giving a
	 * round robin.
	 */
	private static ArrayList<nativeInstallerAdType> nativeInstallerAdSequence = new ArrayList<CategoryLogoGridActivity.nativeInstallerAdType>();

	/**
	 * "GTM" or "THINK", set when a native ad is shown; the native callbacks pick their event name
	 * from it.
	 */
	private String currentAdType = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();

		userDetails = UserDetails.getInstance(CategoryLogoGridActivity.this);
		level = (Level) intent.getSerializableExtra("CATEGORY");
		unlockOffset = intent.getExtras().getInt("UnlockCategoryOffset");
		streakCount = 0;

		lockedLevelId = intent.getExtras().getInt("lockedCategoryId");

		// For level id 8, unless lockedLevelId is 7, the offset becomes Integer.MAX_VALUE, so no
		// unlock fires from this screen.
		if (level.getId() == 8 && lockedLevelId != 7) {
			unlockOffset = Integer.MAX_VALUE;
		}

		setContentView(R.layout.category_fragment_grid_layout);

		// Integer.valueOf throws NumberFormatException if the resource string is not a whole
		// number.
		maxSize = Integer.valueOf(getResources().getString(
				R.string.logo_grid_Size));
		mContext = getApplicationContext();

		// The database read and the placeholder decode run off the UI thread; the adapter is built
		// only after the message, so mPlaceHolderBitmap is set before any page calls loadBitmap.
		new Thread(new Runnable() {

			// Created on the UI thread; sets up the pager once the logos are loaded
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// Nothing to build once the screen has closed before the logos loaded.
					if (mPager == null || isFinishing()) {
						return;
					}

					mAdapter = new MyAdapter(getSupportFragmentManager());
					mPager.setAdapter(mAdapter);
					// Keeps at most one page on each side alive; pages further away are destroyed
					// by the state adapter, and their onDestroyView unbinds drawables.
					mPager.setOffscreenPageLimit(1);
					CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
					indicator.setViewPager(mPager);
					indicator.setSnap(true);

					// Sizes are in dp scaled to pixels, e.g. radius 6 at density 2 gives 12 px and
					// a stroke of 2 px.
					final float density = getResources().getDisplayMetrics().density;
					indicator.setBackgroundColor(0);
					indicator.setRadius(6 * density);
					// Colors are ARGB, so 0x88 in the top byte makes the fill partly transparent.
					indicator.setFillColor(0x88222222);
					indicator.setPageColor(0xFFEEEEEE);
					indicator.setStrokeColor(0xFFFF88AA);
					indicator.setStrokeWidth(1 * density);
				}
			};

			@Override
			public void run() {
				getLevelLogoList(level.getId());
				mPager = (ViewPager) findViewById(R.id.pager);
				mPlaceHolderBitmap = BitmapFactory.decodeResource(
						getResources(), R.drawable.loading_image);
				handler.sendEmptyMessage(0);

			}
		}).start();

		backButton = (ImageView) findViewById(R.id.back_image);
		backButton.setOnClickListener(this);

		// Finishes this screen on the "HOMEPRESSED" broadcast; unregistered in onDestroy.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};

		registerReceiver(receiver, (new IntentFilter("HOMEPRESSED")));

		final IntentFilter theFilter = new IntentFilter();
		theFilter.addAction(Intent.ACTION_SCREEN_ON);
		theFilter.addAction(Intent.ACTION_SCREEN_OFF);

		mReceiver = new ScreenReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				// Logs a screen-off only while isAdVisible is set.
				if (isAdVisible) {
					if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
						Utils.debugLog(TAG, " on Screen Off.....");
					}
				}
			}
		};
		registerReceiver(mReceiver, theFilter);

		// Needs level and the content view already set, since it reads both.
		setCurrentStatus();

		TextView levelName = (TextView) findViewById(R.id.levelName);
		levelName.setText(level.getName().toUpperCase());
		levelName.setTypeface(Typefaces.get(CategoryLogoGridActivity.this,
				"fonts/Futura.ttf"));

		findViewById(R.id.free_hint).setOnClickListener(this);

		container = new FrameLayout(CategoryLogoGridActivity.this);
		// setOnClickListener makes a view clickable, so this later setClickable(false) is what
		// leaves the free-hint view unclickable.
		findViewById(R.id.free_hint).setClickable(false);

		// GTM goes first, so it is tried before THINK.
		nativeInstallerAdSequence.add(nativeInstallerAdType.GTM);
		nativeInstallerAdSequence.add(nativeInstallerAdType.THINK);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Keeps the keyboard closed on return.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		UserDetails userDetails = UserDetails
				.getInstance(CategoryLogoGridActivity.this);
		if (userDetails.isVolumeOn()) {
			Utils.startBackGroundMusic(CategoryLogoGridActivity.this);
		}

		// A help toast appears only for level ids 11 and 12 while none of their logos is answered;
		// 11 gets pictionary_help and 12 gets character_help.
		if (level.getAnsweredLogos() == 0
				&& (level.getId() == 11 || level.getId() == 12)) {
			Toast toast = new Toast(CategoryLogoGridActivity.this);
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View helpToastView = inflater.inflate(R.layout.help_toast_layout, null);

			TextView tv = (TextView) helpToastView.findViewById(R.id.help_text);
			tv.setTypeface(Typefaces.get(CategoryLogoGridActivity.this,
					"fonts/Futura.ttf"));
			if (level.getId() == 11) {
				tv.setText(R.string.pictionary_help);
			} else {
				tv.setText(R.string.character_help);
			}
			toast.setView(helpToastView);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
		}
	}

	/**
	 * Collects the indexes of R.array.apps whose package is not installed (NameNotFoundException)
	 * and picks one by shownAdId modulo their count; only indexes 0 and 1 can be used. With three
	 * apps and app 0 installed, the list is [1, 2]: shownAdId 0 picks 1, uses URL and image 1 and
	 * becomes 1; the next call picks 2, which fails the check, and returns false without
	 * advancing.
	 */
	private boolean getInterstitialHouseAd() {

		String[] apps = this.getResources().getStringArray(R.array.apps);
		PackageManager pm = this.getPackageManager();
		ArrayList<Integer> list = new ArrayList<Integer>();

		for (int i = 0; i < apps.length; i++) {
			try {
				pm.getPackageInfo(apps[i], PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
				list.add(i);
			}
		}

		boolean result = false;
		if (list.size() > 0
				&& list.get(shownAdId % list.size()) < 2) {
			// android_urls and interstitial_ad_image_id are indexed in parallel with apps.
			adURL = this.getResources().getStringArray(R.array.android_urls)[list
					.get(shownAdId % list.size())];
			adResourceId = getResources().getIdentifier(
					this.getResources().getStringArray(
							R.array.interstitial_ad_image_id)[list
							.get(shownAdId % list.size())], "drawable",
					getPackageName());
			shownAdId++;
			// getIdentifier returns 0 when no drawable has that name, so a missing image yields
			// false even after shownAdId advanced.
			result = adResourceId != 0;
		}
		return result;
	}

	/**
	 * House ads are considered only for an unpaid game whose ads are not removed.
	 */
	private boolean initHouseAd() {
		if (!Constants.isGamePaid
				&& !UserDetails.getInstance(CategoryLogoGridActivity.this)
						.isAdRemoved()) {

			return getInterstitialHouseAd();
		} else {
			return false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		Utils.checkMusicPlaysbackStatus(getApplicationContext());
	}

	/**
	 * Shows "answered / total" and sizes the progress bar. 12 of 48 gives (12 * 100) / 48 = 25;
	 * integer division truncates, so 1 of 3 gives 33, and a total of 0 throws ArithmeticException.
	 */
	private void setCurrentStatus() {
		TextView categoryCurrentStatusTxtView = (TextView) findViewById(R.id.category_type_completion_textview);
		categoryCurrentStatusTxtView.setText(level.getAnsweredLogos() + " / "
				+ level.getTotalLogos());
		categoryCurrentStatusTxtView.setTypeface(Typefaces.get(
				CategoryLogoGridActivity.this, "fonts/Futura.ttf"));
		View progress = findViewById(R.id.category_done_indicator);
		progress.setVisibility(View.VISIBLE);
		// The width goes to the bar's parent layout, so the visible bar is clipped to the progress
		// share.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
				getProgressImageWidth((level.getAnsweredLogos() * 100)
						/ level.getTotalLogos()), ViewGroup.LayoutParams.WRAP_CONTENT);
		((LinearLayout) progress.getParent()).setLayoutParams(params);
	}

	/**
	 * Opens and closes its own data source each call; it runs on the loader thread from onCreate
	 * and on the UI thread from onActivityResult.
	 */
	private void getLevelLogoList(int levelId) {
		list = new ArrayList<CelebLogo>();
		QuestionsDataSource dataSource = new QuestionsDataSource(
				CategoryLogoGridActivity.this, false);
		dataSource.open();
		list = dataSource.getAllLevelLogos(levelId);
		dataSource.close();
	}

	@Override
	public void onClick(View v) {

		// The back button is matched by identity, the other views by id.
		if (v == backButton) {
			Animation clickAnimation = AnimationUtils.loadAnimation(
					CategoryLogoGridActivity.this, R.anim.disabled_button_anim);
			v.startAnimation(clickAnimation);
			onBackPressed();
		}

		else if (v.getId() == R.id.free_hint) {
			Animation clickAnimation = AnimationUtils.loadAnimation(
					CategoryLogoGridActivity.this, R.anim.disabled_button_anim);
			v.startAnimation(clickAnimation);
			clickAnimation.setFillAfter(false);
			startActivity(new Intent(CategoryLogoGridActivity.this,
					GetFreeHintsActivity.class));
			overridePendingTransition(R.anim.push_from_bottom, R.anim.dummy);
		}

		else if (v.getId() == R.id.remove_ad_layout) {
			System.out.println("REMOVE ADS");
		}
	}

	@Override
	public void onBackPressed() {
		// The transition is overridden after finish so the screen slides out to the right.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Decodes only the bounds of progress_bar_bg_base, with no pixels allocated, scales by
	 * density, takes 12 dp off, then applies the percentage. With outWidth 200 and density 2: 400
	 * - 24 = 376, and 25 percent gives 94; a negative result is clamped to 0.
	 */
	private int getProgressImageWidth(double progress) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(),
				R.drawable.progress_bar_bg_base, options);
		int width = options.outWidth;
		width = (int) ((width * getResources().getDisplayMetrics().density) - 12f
				* getResources().getDisplayMetrics().density);
		width = (int) (width * progress / 100);
		Utils.debugLog(getClass().getName(), " Progress width " + width
				+ "Progress " + progress + " Oy=utW	dth " + finalWidth);
		if (width < 0) {
			width = 0;
		}
		return width;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 0 matches the startActivityForResult call in the grid adapter.
		if (RESULT_OK == resultCode) {

			if (requestCode == 0) {
				JLog.d(TAG, "in result");

				QuestionsDataSource datasource = new QuestionsDataSource(
						CategoryLogoGridActivity.this, false);
				datasource.open();
				// The "LOGO" extra is the CelebLogo handed back by the question screen.
				datasource.updateLogoStatusById(((CelebLogo) data
						.getSerializableExtra("LOGO")).getLogoId());
				datasource.close();
				level.setAnsweredLogos(level.getAnsweredLogos() + 1);

				getLevelLogoList(level.getId());

				try {
					// clickedLogoView is normally the cell frame; if its id is not grid_frame, the
					// checkmark is looked up in its parent. Exceptions are printed so the steps
					// after it still run.
					if (clickedLogoView.getId() == R.id.grid_frame) {
						clickedLogoView.findViewById(R.id.category_checkbox)
								.setVisibility(View.VISIBLE);
					} else {
						((View) clickedLogoView.getParent())
								.findViewById(R.id.category_checkbox)
								.setVisibility(View.VISIBLE);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				setCurrentStatus();

				// Each correct answer counts down; e.g. an offset of 3 unlocks on the third
				// answer, unless everything is already unlocked.
				unlockOffset--;
				if (!isAllCategoryUnlocked && unlockOffset <= 0) {
					checkUnlockingLevel();
				}

				// The tag is the page index set by CustomGridAdapter.onClick.
				if (checkPageFull((Integer) clickedLogoView.getTag(R.id.category_grid))) {
					Intent intent = new Intent(
							CategoryLogoGridActivity.this,
							PopupActivity.class);
					FlurryAgent.logEvent("PAGEFULL_OFF_LOGOS");
					// A full page earns 5 hints and popup type 5.
					UserDetails.getInstance(CategoryLogoGridActivity.this)
							.incrementHint(5);
					intent.putExtra("POPUP_TYPE", (byte) 5);
					startActivity(intent);
				}

				if (isLogoAnswered) {

					showAds(userDetails);

					isLogoAnswered = false;
				}

			}

		}
		System.gc();
		Runtime.getRuntime().gc();
	}

	/**
	 * Page offset covers list indexes offset * 16 to offset * 16 + 15, cut at the list end; e.g. a
	 * 40-logo list and offset 2 check 32 to 39. It returns true when none has status 0, and also
	 * for an empty range.
	 */
	private boolean checkPageFull(int offset) {
		for (int i = offset * 16; i < offset * 16 + 16 && i < list.size(); i++) {
			if (list.get(i).getnStatus() == 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Unlocks the level at index lockedLevelId in the store and in the local list, then finds the
	 * first level still locked. That level's index becomes lockedLevelId and its predecessor's
	 * getUnlockOffset becomes the new countdown. With [A, B unlocked, C, D locked] and
	 * lockedLevelId 2: C unlocks, D at index 3 is found, and the offset becomes C's unlock offset.
	 */
	private void checkUnlockingLevel() {

		Utils.debugLog(" unLock Offset", " " + unlockOffset
				+ " ** locked level id" + lockedLevelId);

		QuestionsDataSource dataSource = new QuestionsDataSource(
				CategoryLogoGridActivity.this, false);
		dataSource.open();
		ArrayList<Level> levelList = dataSource.getlevels();

		// lockedLevelId is the list index of the level waiting to unlock.
		dataSource.unLockLevel(levelList.get(lockedLevelId).getId());
		levelList.get(lockedLevelId).setLocked(false);
		unlockOffset = Integer.MAX_VALUE;

		String levelname = levelList.get(lockedLevelId).getName();

		for (int i = 0; i < levelList.size(); i++) {
			if (levelList.get(i).isLocked()) {
				unlockOffset = levelList.get(i - 1).getUnlockOffset();
				lockedLevelId = i;
				break;
			}
		}

		// No locked level was found, so the offset stayed Integer.MAX_VALUE and later answers skip
		// the unlock check.
		if (unlockOffset == Integer.MAX_VALUE) {
			isAllCategoryUnlocked = true;
		}
		dataSource.close();
		Intent intent = new Intent(CategoryLogoGridActivity.this,
				PopupActivity.class);
		FlurryAgent.logEvent("LEVEL_UNLOCKED_" + levelname);
		// Popup type 3 gets the unlocked level's name under "lockedCategoryId".
		intent.putExtra("POPUP_TYPE", (byte) 3);
		intent.putExtra("lockedCategoryId", levelname);
		startActivity(intent);
	}

	/**
	 * One pager page with up to 16 logos; startOffset is the page index, not a list index.
	 */
	public static class ImageGridFragment extends Fragment {

		GridView mGridView;
		private CustomGridAdapter gridAdapter = null;
		int startOffset;

		@Override
		public void onDestroy() {
			super.onDestroy();
			Utils.debugLog(TAG, "onDestroy   position ImageGridFragment");
			// Unbinds drawables and drops the grid so the page's bitmaps can be collected.
			if (mGridView != null) {
				Utils.unbindDrawables(mGridView);
				mGridView = null;
			}
			gridAdapter = null;

			System.gc();
			Runtime.getRuntime().gc();
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			Utils.debugLog(TAG, "onDestroyView   position " + startOffset);
			Utils.unbindDrawables(mGridView);
			mGridView = null;

			System.gc();
			Runtime.getRuntime().gc();
		}

		/**
		 * The page index is also stored in the arguments so a fragment rebuilt by the framework
		 * recovers it in onCreate.
		 */
		public static ImageGridFragment newInstance(int num) {
			ImageGridFragment fragment = new ImageGridFragment(num);

			Bundle args = new Bundle();
			args.putInt("num", num);
			fragment.setArguments(args);

			return fragment;
		}

		/**
		 * The framework recreates fragments through a public no-arg constructor.
		 */
		public ImageGridFragment() {

		}

		/**
		 * The page index is passed here and in the "num" argument, which onCreate reads back for a
		 * fragment rebuilt through the no-arg constructor; every later callback reads startOffset.
		 */
		public ImageGridFragment(int startOffset) {
			this.startOffset = startOffset;

		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			startOffset = getArguments().getInt("num");
			Utils.debugLog(TAG, "OnCreate  " + startOffset);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			Utils.debugLog(TAG, "OnCreate View position" + startOffset);
			View view = inflater.inflate(R.layout.grid_fragment_layout,
					container, false);
			mGridView = (GridView) view.findViewById(R.id.category_grid);
			// The adapter is made here and attached in onActivityCreated, once the activity
			// exists.
			gridAdapter = new CustomGridAdapter(startOffset, inflater);

			return view;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			Utils.debugLog(TAG, "onActivityCreated  position" + startOffset);

			mGridView.setAdapter(gridAdapter);
		}

		/**
		 * Returns true when a new load should start. A recycled cell moving from "a.png" to
		 * "b.png" cancels the old task and returns true; the same name, ignoring case, returns
		 * false. A task that has not yet reached doInBackground still has data "", so any request
		 * replaces it.
		 */
		public boolean cancelPotentialWork(String data, ImageView imageView) {
			final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

			if (bitmapWorkerTask != null) {
				final String bitmapData = bitmapWorkerTask.data;
				if (!bitmapData.equalsIgnoreCase(data)) {
					// Cancel previous task
					bitmapWorkerTask.cancel(true);
				} else {
					// The same work is already in progress
					return false;
				}
			}
			// No task associated with the ImageView, or an existing task was
			// cancelled
			return true;
		}

		/**
		 * Finds the task only while the placeholder AsyncDrawable is shown; after the real bitmap
		 * is set it returns null.
		 */
		private BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
			if (imageView != null) {
				final Drawable drawable = imageView.getDrawable();
				if (drawable instanceof AsyncDrawable) {
					final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
					return asyncDrawable.getBitmapWorkerTask();
				}
			}
			return null;
		}

		/**
		 * Reads the asset logos/<name> twice: first for bounds, then to decode with inSampleSize =
		 * longer side / maxSize, using integer division. A 500 x 300 logo with maxSize 125 gives
		 * 4, about 125 x 75; a logo smaller than maxSize gives 0, which BitmapFactory treats as 1.
		 * An IOException is printed, and a failed decode returns null.
		 */
		public Bitmap getDownSampling(String resourceName) {

			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			Bitmap mBitmap = null;
			try {
				InputStream boundsStream = mContext.getAssets().open(
						"logos/" + resourceName);
				BitmapFactory.decodeStream(boundsStream,
						new Rect(20, 20, 20, 20), options);
				boundsStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			int max;
			int oh = options.outHeight;
			int ow = options.outWidth;
			if (oh > ow) {
				max = oh;
			} else {
				max = ow;
			}
			int neededSampleSize = max / maxSize;

			final BitmapFactory.Options option = new BitmapFactory.Options();
			option.inSampleSize = neededSampleSize;
			try {
				InputStream logoStream = mContext.getAssets()
						.open("logos/" + resourceName);
				mBitmap = BitmapFactory.decodeStream(logoStream,
						new Rect(20, 20, 20, 20), option);
				logoStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return mBitmap;
		}

		/**
		 * Decodes one logo off the UI thread; the weak reference lets a destroyed page's ImageView
		 * be collected while the task runs.
		 */
		class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
			private String data = "";
			private final WeakReference<ImageView> imageViewReference;

			public BitmapWorkerTask(ImageView imageView) {
				imageViewReference = new WeakReference<ImageView>(imageView);
			}

			@Override
			protected Bitmap doInBackground(String... params) {
				// data is set only here, so cancelPotentialWork sees the asset name only once the
				// task runs.
				data = params[0];
				return getDownSampling(data);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (isCancelled()) {
					bitmap = null;
				}

				if (imageViewReference != null && bitmap != null) {
					final ImageView imageView = imageViewReference.get();
					final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
					// Sets the bitmap only if this task is still the one attached to the view, so
					// a recycled cell never shows a late result from an older request.
					if (this == bitmapWorkerTask && imageView != null) {
						imageView.setImageBitmap(bitmap);
					}
				}
			}
		}

		/**
		 * Placeholder drawable that carries a weak link back to the task loading the real logo; it
		 * is the link between a view and its load.
		 */
		class AsyncDrawable extends BitmapDrawable {
			private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

			public AsyncDrawable(Resources res, Bitmap bitmap,
					BitmapWorkerTask bitmapWorkerTask) {
				super(res, bitmap);
				bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(
						bitmapWorkerTask);
			}

			public BitmapWorkerTask getBitmapWorkerTask() {
				return bitmapWorkerTaskReference.get();
			}
		}

		/**
		 * Maps page positions to list indexes as position + startOffset * 16.
		 */
		class CustomGridAdapter extends BaseAdapter implements View.OnClickListener {

			private int startOffset;
			private LayoutInflater inflator = null;

			public CustomGridAdapter(int startOffset, LayoutInflater inflator) {
				Utils.debugLog(TAG, " Constructor CustomGridAdapter pos"
						+ startOffset);
				this.startOffset = startOffset;
				this.inflator = inflator;
			}

			public void setOffset(int offset) {
				this.startOffset = offset;

			}

			@Override
			public int getCount() {
				// Full pages hold 16 and the last holds the rest: with 40 logos, pages 0 and 1
				// give 16 and page 2 gives 40 - 32 = 8; with exactly 48, page 2 gives 16.
				return ((startOffset + 1) * 16 < list.size()) ? 16 : list
						.size() - (startOffset * 16);
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				int i = position + startOffset * 16;
				if (convertView == null) {
					convertView = inflator.inflate(
							R.layout.category_grid_item_layout, null);
				}

				ImageView logoImage = (ImageView) convertView
						.findViewById(R.id.category_logo_image);
				// Both tags carry the list index, which onClick reads back.
				logoImage.setTag(i);

				String resname = list.get(i).getImage();
				loadBitmap(resname, logoImage);

				logoImage.setOnClickListener(this);
				logoImage.setFocusable(false);
				logoImage.setFocusableInTouchMode(false);

				// Status 1 shows the checkmark; otherwise it must be hidden because recycled cells
				// keep their old state.
				if (list.get(i).getnStatus() == 1) {
					convertView.findViewById(R.id.category_checkbox)
							.setVisibility(View.VISIBLE);
				} else {
					convertView.findViewById(R.id.category_checkbox)
							.setVisibility(View.GONE);
				}

				convertView.setTag(i);
				convertView.setFocusable(true);
				convertView.setFocusableInTouchMode(true);

				// The image and the frame both open the question, so a tap anywhere in the cell
				// works.
				convertView.setOnClickListener(this);

				return convertView;
			}

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(),
						CategoryQuestionActivity.class);

				// Request code 0 matches the check in onActivityResult.
				isLogoTapped = true;
				isLogoAnswered = true;

				intent.putExtra("LOGO", list.get((Integer) v.getTag()));
				getActivity().startActivityForResult(intent, 0);
				getActivity().overridePendingTransition(R.anim.pull_right_out,
						R.anim.pull_right_in);
				// Normalizes the clicked view to the cell frame, whether the image or the frame
				// was tapped.
				if (v.getId() != R.id.category_logo_image) {
					clickedLogoView = v;
				} else {
					clickedLogoView = (View) v.getParent();
				}
				// The page index goes under its own key, so the logo index set in getView stays.
				// onActivityResult reads it back to pick the page for checkPageFull.
				clickedLogoView.setTag(R.id.category_grid, startOffset);

			}

			/**
			 * Shows the placeholder at once and starts a decode only when no task for the same
			 * asset is running.
			 */
			public void loadBitmap(String resId, ImageView imageView) {
				if (cancelPotentialWork(resId, imageView)) {
					final BitmapWorkerTask task = new BitmapWorkerTask(imageView);
					final AsyncDrawable asyncDrawable = new AsyncDrawable(
							getResources(), mPlaceHolderBitmap, task);
					imageView.setImageDrawable(asyncDrawable);
					task.execute(resId);
				}
			}
		}

	}

	/**
	 * Decoded by the loader thread before the pager adapter exists.
	 */
	private static Bitmap mPlaceHolderBitmap;

	/**
	 * Page count is the logo count divided by 16, rounded up: 40 gives 3, 32 gives 2, 0 gives 0.
	 */
	public class MyAdapter extends FragmentStatePagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return list.size() % 16 == 0 ? list.size() / 16
					: list.size() / 16 + 1;
		}

		@Override
		public Fragment getItem(int position) {
			Utils.debugLog(TAG, "Fragment getItem   position" + position);
			return ImageGridFragment.newInstance(position);
		}
	}

	/**
	 * Clears background callbacks depth first, then removes children; AdapterView subclasses such
	 * as GridView throw UnsupportedOperationException on removeAllViews, which is swallowed.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			try {
				((ViewGroup) view).removeAllViews();
			} catch (UnsupportedOperationException unsupportedOperationException) {
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with both registerReceiver calls in onCreate.
		unregisterReceiver(receiver);
		unregisterReceiver(mReceiver);
		Utils.debugLog(getClass().getName(),
				"****On destroy Grid activity**** ISACTIVITY SHOWN  ::");

		// Drawable callbacks are detached before the views are dropped, so the views no longer
		// reference them.
		// mPager is null when the screen closes before the loader thread has found it.
		if (mPager != null) {
			unbindDrawables(mPager);
			mPager.removeAllViews();
		}
		mAdapter = null;
		unbindDrawables(findViewById(R.id.category_grid_parent_layout));
		System.gc();
		Runtime.getRuntime().gc();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session starts here and ends in onStop.
		FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void adShown() {

		Utils.debugLog(TAG, "AD SHOWN");

	}

	@Override
	public void adClicked() {
		Utils.debugLog(TAG, "AD adClicked");

	}

	@Override
	public void adCancelled() {

		Utils.debugLog(TAG, "AD adCancelled");
	}

	/**
	 * Repeats the paid and ad-removed check, counts the answer, then shows a popup of type 6 with
	 * the house ad's URL and image, else the network's interstitial with this activity as
	 * listener.
	 */
	private void showAds(UserDetails userDetails) {

		if (!Constants.isGamePaid && !userDetails.isAdRemoved()) {

			totalQuestionAnswered++;

			// A house ad of an app not yet installed goes first; otherwise the network's ad.
			if (initHouseAd()) {
				Intent intent = new Intent(CategoryLogoGridActivity.this, PopupActivity.class);
				intent.putExtra("POPUP_TYPE", (byte) 6);
				intent.putExtra("AD_URL", adURL);
				intent.putExtra("AD_IMAGE_ID", adResourceId);
				startActivity(intent);
			} else {
				JuneAdManager.showAd(CategoryLogoGridActivity.this,
						AdType.ANAdNetAdTypeInterstitial, this);
			}
		}
	}

	/**
	 * True while either native ad has been shown fewer than 3 times.
	 */
	private boolean isNativeInstallerAdsAvailable(UserDetails userDetails) {
		return ((userDetails.getNativeGtmAdShownCount() < 3) || userDetails
				.getNativeThinkAdShownCount() < 3);
	}

	/**
	 * Walks the sequence and shows the first type still under 3 views whose ad is available,
	 * counts it, moves it to the end and stops. [GTM, THINK] becomes [THINK, GTM] after a GTM
	 * view; if neither qualifies, nothing is shown.
	 */
	private void showNativeInstallerAds(UserDetails userDetails) {

		for (int i = 0; i < nativeInstallerAdSequence.size(); i++) {

			switch (nativeInstallerAdSequence.get(i)) {
			case GTM:
				if ((userDetails.getNativeGtmAdShownCount() < 3)) {

					if (NativeInteractiveAdHelper
							.isInteractiveAdAvailable(mContext)) {

						currentAdType = "GTM";

						NativeInteractiveAdHelper
								.showNativeInteractiveAd(
										CategoryLogoGridActivity.this,
										NativeInteractiveAdHelper.NativeInteractivAds.GuessTheMovie);
						userDetails.incrementNativeGtmAdShownCount();
						nativeInstallerAdSequence.remove(i);
						nativeInstallerAdSequence
								.add(nativeInstallerAdSequence.size(),
										nativeInstallerAdType.GTM);
						return;
					}
				}

				break;
			case THINK:
				if ((userDetails.getNativeThinkAdShownCount() < 3)) {

					if (NativeInteractiveAdHelper
							.isInteractiveAdAvailable(mContext)) {

						currentAdType = "THINK";

						NativeInteractiveAdHelper
								.showNativeInteractiveAd(
										CategoryLogoGridActivity.this,
										NativeInteractiveAdHelper.NativeInteractivAds.Think);
						userDetails.incrementNativeThinkAdShownCount();
						nativeInstallerAdSequence.remove(i);
						nativeInstallerAdSequence.add(nativeInstallerAdSequence
								.size(), nativeInstallerAdType.THINK);
						return;
					}
				}

				break;
			default:
				break;
			}
		}

	}

	@Override
	public void nativeInteractiveAdShown() {

		// Events are chosen by currentAdType; any other value logs nothing.
		if (currentAdType.equals("GTM")) {
			FlurryAgent.logEvent("GTM_NATIVE_INTERACTIVE_AD_SHOWN_COUNT");
		} else if (currentAdType.equals("THINK")) {
			FlurryAgent.logEvent("THINK_NATIVE_INTERACTIVE_AD_SHOWN_COUNT");
		}

	}

	@Override
	public void installButtonClicked() {
		if (currentAdType.equals("GTM")) {
			FlurryAgent
					.logEvent("GTM_NATIVE_INTERACTIVE_AD_INSTALL_BTNCLICKED_COUNT");
		} else if (currentAdType.equals("THINK")) {
			FlurryAgent
					.logEvent("THINK_NATIVE_INTERACTIVE_AD_INSTALL_BTNCLICKED_COUNT");
		}
	}

	@Override
	public void nativeInteractiveAdCancelled() {
		if (currentAdType.equals("GTM")) {
			FlurryAgent.logEvent("GTM_NATIVE_INTERACTIVE_AD_SHOWN_COUNT");
		} else if (currentAdType.equals("THINK")) {
			FlurryAgent.logEvent("THINK_NATIVE_INTERACTIVE_AD_SHOWN_COUNT");
		}

	}

	@Override
	public void nativeInteractiveAdTappedWrong() {
		if (currentAdType.equals("GTM")) {
			FlurryAgent.logEvent("GTM_NATIVE_INTERACTIVE_AD_TAPPED_WRONG");
		} else if (currentAdType.equals("THINK")) {
			FlurryAgent.logEvent("THINK_NATIVE_INTERACTIVE_AD_TAPPED_WRONG");
		}

	}

	@Override
	public void nativeInteractiveAdTappedCorrect() {

		if (currentAdType.equals("GTM")) {
			FlurryAgent.logEvent("GTM_NATIVE_INTERACTIVE_AD_TAPPED_CORRECT");
		} else if (currentAdType.equals("THINK")) {
			FlurryAgent.logEvent("THINK_NATIVE_INTERACTIVE_AD_TAPPED_CORRECT");
		}
	}

	@Override
	public void nativeInteractiveAdInstallScreenAppear() {
		if (currentAdType.equals("GTM")) {
			FlurryAgent.logEvent("GTM_INSTALL_SCREEN_APPEAR");
		} else if (currentAdType.equals("THINK")) {
			FlurryAgent.logEvent("THINK_INSTALL_SCREEN_APPEAR");
		}

	}
}
