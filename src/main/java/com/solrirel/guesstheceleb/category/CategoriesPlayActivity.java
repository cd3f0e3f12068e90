/*
 * Shows the quiz levels as an animated list with lock, progress and completion state, and opens
 * CategoryLogoGridActivity for any unlocked level that is tapped. Each onResume reloads the levels
 * from QuestionsDataSource through getLevels, which also unlocks levels whose gate is met and
 * records the next gated level's offset and index. The adapter reads these shared fields, and the
 * click handler passes them on as intent extras. A HOMEPRESSED broadcast finishes the screen, and
 * the scroll position is saved in onStop and restored in onResume.
 */
package com.solrirel.guesstheceleb.category;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.solrirel.adnet.IAdListener;
import com.solrirel.adnet.universal.JuneAdManager;
import com.solrirel.guesstheceleb.Constants;
import com.solrirel.guesstheceleb.LogoQuizUtil;
import com.solrirel.guesstheceleb.PopupActivity;
import com.solrirel.guesstheceleb.QuestionsDataSource;
import com.solrirel.guesstheceleb.R;
import com.solrirel.guesstheceleb.Typefaces;
import com.solrirel.guesstheceleb.multiplayergame.network.utility.Utils;

import java.util.ArrayList;

public class CategoriesPlayActivity extends Activity implements View.OnClickListener {
	private final String TAG = this.getClass().getName();
	private BroadcastReceiver receiver;
	private ListView categoryListView = null;
	private CustomAdapter adapter = null;
	private QuestionsDataSource dataSource = null;
	private ArrayList<Level> levels = null;
	/**
	 * List index, not database id, of the first level still gated, set in getLevels.
	 */
	private int toUnlockLevelId = 0;
	private int firstVisibleRow = 0;
	private UserDetails userDetails = null;
	private View adView = null;
	private View lockPopupLayout=null;
	private BroadcastReceiver mReceiver;
	/**
	 * Stays at MIN_VALUE until the first getLevels, which resets it to MAX_VALUE and lowers it
	 * only when a gated level is found.
	 */
	private int unlockLevelOffset = Integer.MIN_VALUE;
	private View buyView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.catogeries_play_layout);
		
		findViewById(R.id.back_image).setOnClickListener(this);
		findViewById(R.id.settings).setOnClickListener(this);
		
		// Registered below for HOMEPRESSED and unregistered in onDestroy; on receipt it only
		// finishes this screen.
		receiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				CategoriesPlayActivity.this.finish();
			}
		};
		userDetails = UserDetails.getInstance(this);
		registerReceiver(receiver, new IntentFilter("HOMEPRESSED"));
		categoryListView = (ListView) findViewById(R.id.category_listview);
		//Setting the divider line to null to avoid the last row getting a separator
		categoryListView.setDivider(null);
		categoryListView.setDividerHeight(0);
		//CREATING ANIMATION FOR GRID ITEMS
		AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(50);
        set.addAnimation(animation);
        animation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(200);
        set.addAnimation(animation);
        LayoutAnimationController controller =
            new LayoutAnimationController(set, 0.75f);
        categoryListView.setLayoutAnimation(controller);		
		
		// The ad banner is added as a list footer here in onCreate, before onResume first sets the
		// adapter, as older platform versions require for footers.
		if(!Constants.isGamePaid && !userDetails.isAdRemoved()){
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			adView = inflater.inflate(R.layout.ad_layout, null);
			View adUnitView = adView.findViewById(R.id.adnet_banner);			
			JuneAdManager.showBannerAd(adUnitView, this,new IAdListener() {
				
				@Override
				public void adShown() {					
				}
				
				@Override
				public void adClicked() {					
				}
				
				@Override
				public void adCancelled() {					
				}
			});
			categoryListView.addFooterView(adView);
		}
			
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // After the base handling, turning the screen off stops the background music.
        mReceiver = new ScreenReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    Utils.stopBackgroundMusic();
                }
            }
        };
        registerReceiver(mReceiver, filter);
        
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Utils.debugLog(TAG, "Screen size " + (metrics.heightPixels/metrics.ydpi));
        // heightPixels over ydpi is the screen height in inches; e.g. 800 px at 240 dpi is about
        // 3.33, which is neither small (at most 2.8) nor large (at least 5.5).
        if((metrics.heightPixels/metrics.ydpi) <= 2.8f){
        	userDetails.setSmallScreen();
        }else if((metrics.heightPixels/metrics.ydpi) >= 5.5f){
        	userDetails.setLargeScreen();
        }
        String query = "select * from tLogos";
        // Reads the first row of tLogos and returns its third column as a string, which is only
        // logged.
        String result = (String)DBHandler.runQuery(this,query,  new IConvertible() {

			@Override
			public Object convert(Cursor cursor) {
				cursor.moveToFirst();
				Utils.debugLog(TAG, "LogoId" + cursor.getInt(0));
				return cursor.getString(2);
			}
		});
        Utils.debugLog(TAG, "RESULT" +  result);
	}
	
	private boolean getHouseAd() {
		return false;
	}
	
	/**
	 * Walks the levels in order. A locked level whose predecessor has a positive unlock offset is
	 * the gate, so its predecessor's offset and its own index are saved and the walk stops. A
	 * locked level whose predecessor has no offset is unlocked both in the database and in memory.
	 * E.g. with offsets 0 and 5 for levels 0 and 1, and levels 1 and 2 locked, level 1 is unlocked
	 * and the walk stops at level 2 with offset 5 and index 2.
	 */
	private void getLevels() {
		//getting lock/unlock status of categories
		dataSource = new QuestionsDataSource(this, false);
		dataSource.open();
		levels = dataSource.getlevels();		
		//Calculating the offsets for the current levels
		unlockLevelOffset = Integer.MAX_VALUE;
		dataSource.close();
		for (int i = 0; i < levels.size(); i++) {			
			if (levels.get(i).isLocked()) {
				if (levels.get(i - 1).getUnlockOffset() >0 ) {					
					unlockLevelOffset = levels.get(i - 1).getUnlockOffset();
					toUnlockLevelId = i;
					break;
				} else {					
					dataSource.open();
					dataSource.unLockLevel(levels.get(i).getId());			
					dataSource.close();
					levels.get(i).setLocked(false);
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();	
		// Levels and adapter are rebuilt on every resume so that lock and progress changes made in
		// other screens show up, then the list scrolls back to the row saved in onStop.
		getLevels();
		findViewById(R.id.settings).clearAnimation();		
		if(userDetails.isVolumeOn()){
			Utils.startBackGroundMusic(this);
		}
		adapter = new CustomAdapter();
		categoryListView.setAdapter(adapter);
		categoryListView.setSelection(firstVisibleRow);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_image) {
			Animation clickAnimation = AnimationUtils.loadAnimation(
					CategoriesPlayActivity.this, R.anim.disabled_button_anim);
			v.startAnimation(clickAnimation);
			onBackPressed();
		} else if (v.getId() == R.id.settings) {
			Animation clickAnimation = AnimationUtils.loadAnimation(
					CategoriesPlayActivity.this, R.anim.disabled_button_anim);
			clickAnimation.setFillAfter(false);
			v.startAnimation(clickAnimation);			
				Intent intent = new Intent(CategoriesPlayActivity.this,
						PopupActivity.class);
				intent.putExtra("POPUP_TYPE", (byte) 0);
				startActivity(intent);			
		}
		
	}

	@Override
	public void onBackPressed() {		
		super.onBackPressed();
		// Slides out to the right; the broadcast after finish reaches this screen's own receiver
		// and any other screen listening for HOMEPRESSED.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
		System.gc();
		sendBroadcast(new Intent("HOMEPRESSED"));
	}
	
	/**
	 * Decodes only the bounds of the progress bar background, scales its width by screen density
	 * and subtracts 12 density units. E.g. width 100 at density 2 gives 200 - 24 = 176, and
	 * progress 50 gives 88. Results below zero are clamped to 0.
	 */
	private int getProgressImageWidth(double progress){
		int progressWidth = 0;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds=true;
		BitmapFactory.decodeResource(getResources(), R.drawable.progress_bar_bg_base,opts);
		int totalWidth = (int) (opts.outWidth*getResources().getDisplayMetrics().density - (4*3*getResources().getDisplayMetrics().density));
		progressWidth = (int)(totalWidth*progress/100);
		Utils.debugLog(this.getClass().getName(), " Progress width " + progressWidth + "Progress " + progress + " Oy=utW	dth " + progressWidth);
		if(progressWidth<0){
			progressWidth=0;
		}
		return progressWidth;
	}
	
	/**
	 * Binds each level to a row; row colour, icon and flag depend on the row's position, and lock
	 * state follows the same gate rule as getLevels.
	 */
	class CustomAdapter extends BaseAdapter {
		
		/**
		 * Background colours indexed directly by row position.
		 */
		private final int[] rowBg = { Color.argb(255, 69, 158, 208),Color.argb(255, 200, 79, 43), 
									  	Color.argb(255, 199, 137, 47),Color.argb(255, 206, 197, 158), 
									  	Color.argb(255, 120, 182, 173),Color.argb(255, 129, 152, 174), 
									  	Color.argb(255, 138, 121, 161),Color.argb(255, 146, 157, 198),
									  	Color.argb(255, 150, 176, 130), Color.argb(255, 80, 156, 135),
									  	Color.argb(255, 70, 192, 196), Color.argb(255, 103, 130, 190)
		};
		
		public CustomAdapter() {			
		}
		
		@Override
		public int getCount() {
			return levels.size();
		}
		
		@Override
		public Object getItem(int position) {
			// Items are identified by position; the Level itself is read from levels.
			return position;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Utils.debugLog("Play Activity","get View called for Grid with index:::"+ position);
			// Recycled rows are reused as they are, so every bind below resets each view it
			// touches.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.categorylist_grid_item,null);
			}
			RelativeLayout bg = (RelativeLayout) convertView.findViewById(R.id.levels_row_bg);
			bg.setBackgroundColor(rowBg[position]);
			ImageView iv = (ImageView) convertView.findViewById(R.id.status_icon);
			ImageView progress = (ImageView) convertView.findViewById(R.id.category_done_indicator);
			TextView levelnametextview = (TextView) convertView.findViewById(R.id.levelName);			
			levelnametextview.setText(levels.get(position).getName().toUpperCase());			
			levelnametextview.setTypeface(Typefaces.get(CategoriesPlayActivity.this, "fonts/Futura.ttf"));
			TextView completiontextview = (TextView) convertView.findViewById(R.id.category_type_completion_textview);
			// The tag carries the position for the click listener set later in this bind.
			convertView.setTag(position);
			
			ImageView flag = ((ImageView)convertView.findViewById(R.id.flag));
			// Rows after the seventh get a new or buy flag depending on isLastLevelAvailable; a
			// completed level overwrites it with the done flag below.
			if(position >6){
				flag.setVisibility(View.VISIBLE);
				if(UserDetails.getInstance(CategoriesPlayActivity.this).isLastLevelAvailable())
					flag.setImageResource(R.drawable.new_flag);
				else
					flag.setImageResource(R.drawable.buy_flag);
			}else{
				flag.setVisibility(View.INVISIBLE);
			}
			if (levels.get(position).isLocked() && levels.get(position - 1).getUnlockOffset() >0){
				//set the categories as locked
				iv.setImageResource(R.drawable.tableview_lock);
				iv.setVisibility(View.VISIBLE);
				completiontextview.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.progress_layout).setVisibility(View.GONE);
				// The count shown is the predecessor's unlock offset, the same value getLevels
				// stores as the gate.
				completiontextview.setText(String.format("Answer %d logos to Unlock",levels.get(position - 1).getUnlockOffset()));
				(convertView.findViewById(R.id.reel_base)).setBackgroundResource(R.drawable.reel_base);
				completiontextview.setTypeface(Typefaces.get(CategoriesPlayActivity.this, "fonts/Futura.ttf"));
			} else {
				(convertView.findViewById(R.id.reel_base)).setBackgroundResource(R.drawable.reel_base);
				(convertView.findViewById(R.id.category_type_completion_textview)).setVisibility(View.GONE);
					// set the categories as unlocked
					iv.setImageResource(R.drawable.tableview_arrow);
					iv.setClickable(false);
					completiontextview.setVisibility(View.GONE);
					progress.setVisibility(View.VISIBLE);
					// Progress is an integer percent, e.g. 7 of 20 answered gives 35, and the
					// width is set on the progress image's parent layout.
					ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
							getProgressImageWidth((levels.get(position).getAnsweredLogos()*100)/levels.get(position).getTotalLogos()),	ViewGroup.LayoutParams.WRAP_CONTENT);
				  ((LinearLayout)progress.getParent()).setLayoutParams(lp);
					if (levels.get(position).getAnsweredLogos() == levels.get(position).getTotalLogos()) {
						// level completed: show the done flag
						flag.setVisibility(View.VISIBLE);
						flag.setImageResource(R.drawable.done_flag);
						iv.setVisibility(View.GONE);
						(convertView.findViewById(R.id.progress_layout)).setVisibility(View.GONE);
						completiontextview.setText(String.format("Completed"));
						completiontextview.setVisibility(View.VISIBLE);
						completiontextview.setTypeface(Typefaces.get(CategoriesPlayActivity.this,"fonts/Futura.ttf"));
					} else {
						// set the state of the completion bar
						iv.setVisibility(View.VISIBLE);
						(convertView.findViewById(R.id.progress_layout)).setVisibility(View.VISIBLE);
						completiontextview.setVisibility(View.GONE);
					}
			}
			convertView.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {					
					// Taps on locked rows do nothing; unlocked rows log a one-based level event
					// and open the grid with the level and the gate offset and index from
					// getLevels.
					if (!levels.get((Integer) v.getTag()).isLocked()) {
						try {
							FlurryAgent.logEvent("LEVEL_CLICKED_"+(position+1));
						} catch (Exception e) {
							e.printStackTrace();
						}
						Intent intent = new Intent(CategoriesPlayActivity.this, CategoryLogoGridActivity.class);
						intent.putExtra("CATEGORY", levels.get(position));
						intent.putExtra("UnlockCategoryOffset", unlockLevelOffset);
						intent.putExtra("lockedCategoryId", toUnlockLevelId);
						CategoriesPlayActivity.this.startActivity(intent);
						CategoriesPlayActivity.this.overridePendingTransition(R.anim.pull_right_out, R.anim.pull_right_in);
					}
				}
			});
			// The first seven rows replace the reel background set above with their category icon;
			// later rows keep it.
			switch (position) {
			case 0:
				(convertView.findViewById(R.id.reel_base)).setBackgroundResource(R.drawable.movies_icon);
				break;
			case 1:
				(convertView.findViewById(R.id.reel_base)).setBackgroundResource(R.drawable.music_icon);
				break;
			case 2:
				(convertView.findViewById(R.id.reel_base)).setBackgroundResource(R.drawable.sports_icon);
				break;
			case 3:
				(convertView.findViewById(R.id.reel_base)).setBackgroundResource(R.drawable.television_icon);
				break;
			case 4:
				(convertView.findViewById(R.id.reel_base)).setBackgroundResource(R.drawable.bag_icon);
				break;
			case 5:
				(convertView.findViewById(R.id.reel_base)).setBackgroundResource(R.drawable.science_icon);
				break;
			case 6:
				(convertView.findViewById(R.id.reel_base)).setBackgroundResource(R.drawable.leaders_icon);
				break;
			default:
				break;
			}
			return convertView;
		}
	}
	
	private void buySuperHardLevel(){
		if (!LogoQuizUtil.isNetworkAvailable(getApplicationContext())) {
				Toast.makeText(
						getApplicationContext(),
						"No Internet!. You require internet to buy. Please check your internet and try again.",
						Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onDestroy() {		
		super.onDestroy();
		// Clears drawable callbacks and child views, then unregisters both receivers registered in
		// onCreate.
		unbindDrawables(findViewById(R.id.category_listview));
		adapter = null;
		levels.clear();
		levels = null;
		if(lockPopupLayout != null){
			unbindDrawables(lockPopupLayout);
			lockPopupLayout = null;
		}
		((RelativeLayout)findViewById(R.id.category_play_parent_layout)).removeAllViews();
		unregisterReceiver(receiver);
		unregisterReceiver(mReceiver);
		System.gc();
		Runtime.getRuntime().gc();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		Utils.checkMusicPlaysbackStatus(getApplicationContext());
	}
	
	/**
	 * Recurses through the tree, detaching each background's callback so the drawable no longer
	 * refers to the view. AdapterView rejects removeAllViews with UnsupportedOperationException,
	 * which is ignored so the walk can finish.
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
			} catch (UnsupportedOperationException e) {
				
			}
		}   
	}
	
	
	
	@Override
	protected void onStart() {
		super.onStart();		
		// Flurry sessions begin here and end in onStop, pairing with each visible period.
		FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);		
		// Saved for onResume, which restores the list to this row.
		firstVisibleRow = categoryListView.getFirstVisiblePosition();
	}
	
	
}
