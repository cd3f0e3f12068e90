package com.solrirel.guesstheceleb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solrirel.guesstheceleb.category.CategoriesPlayActivity;
import com.solrirel.guesstheceleb.category.CategoryLogoGridActivity;
import com.solrirel.guesstheceleb.category.CategoryQuestionActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the game the way Android does and plays the host's part, for the tests and the runner. */
public final class Game {

	/** Media the host can play, so that MediaPlayer works for every sound. */
	public static void allowMedia() {
		// Every source reports a 1000 ms clip with no preparation delay, so MediaPlayer.create
		// succeeds for any sound.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Starts the launcher activity from the launcher's intent, then the activity it opens. */
	public static ActivityController<CategoriesPlayActivity> launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher class is read from the manifest, so the test follows whatever activity is
		// declared as the launcher.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> splash = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		Activity started = Robolectric.buildActivity(splash, launcher).setup().get();
		return next(started, CategoriesPlayActivity.class);
	}

	/** Builds and shows the activity that the given one started last. */
	public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails at once, naming the intent that was actually started, rather than building the
		// wrong screen.
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError(type.getSimpleName() + " not started, got " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The level list's rows, without the ad footer. */
	public static List<View> rows(Activity play) {
		ListView list = play.findViewById(R.id.category_listview);
		ListAdapter adapter = list.getAdapter();
		List<View> rows = new ArrayList<View>();
		// Footer views come last in the adapter, so dropping their count leaves only the level
		// rows.
		for (int i = 0; i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			rows.add(adapter.getView(i, null, list));
		}
		return rows;
	}

	/** Taps a row of the level list and shows the grid it opens, once its logos are loaded. */
	public static CategoryLogoGridActivity openGrid(Activity play, int row) throws Exception {
		rows(play).get(row).performClick();
		CategoryLogoGridActivity grid = next(play, CategoryLogoGridActivity.class).get();
		waitForLogos(grid);
		return grid;
	}

	/** Waits until the grid's loader has handed over its logos and the pages are shown. */
	public static void waitForLogos(Activity grid) throws InterruptedException {
		ViewPager pager = grid.findViewById(R.id.pager);
		// The pager gets its adapter once the loader finishes. The extra 100 ms lets the pages lay
		// out.
		waitFor(() -> pager.getAdapter() != null);
		idle(100);
	}

	/** The grid cell of the logo at the given index of the level. */
	public static View cell(Activity grid, int logoIndex) {
		ViewPager pager = grid.findViewById(R.id.pager);
		for (int c = 0; c < pager.getChildCount(); c++) {
			GridView page = pager.getChildAt(c).findViewById(R.id.category_grid);
			// Each page holds 16 logos, and its first cell is tagged with the index the page
			// starts at. Logo 21 is on the page tagged 16, at cell 5.
			if ((Integer) page.getAdapter().getView(0, null, page).getTag() == logoIndex / 16 * 16) {
				return page.getAdapter().getView(logoIndex % 16, null, page);
			}
		}
		throw new AssertionError("no page shows logo " + logoIndex);
	}

	/** Taps a logo and shows the question screen it opens, once the logo has moved in. */
	public static CategoryQuestionActivity openLogo(Activity grid, int logoIndex) {
		cell(grid, logoIndex).performClick();
		// The grid starts the question for a result, and that same intent builds the question
		// screen here.
		Intent intent = shadowOf(grid).getNextStartedActivityForResult().intent;
		CategoryQuestionActivity question = Robolectric.buildActivity(CategoryQuestionActivity.class, intent).setup().get();
		// 500 ms lets the logo finish moving in before the test acts on it.
		idle(500);
		return question;
	}

	/** Types an answer, checks it and lets the reveal run to its end. */
	public static void answer(Activity question, String text) {
		((EditText) question.findViewById(R.id.category_answer_edittext)).setText(text);
		question.findViewById(R.id.checkAnswer).performClick();
		// 1500 ms covers the reveal, including the screen closing after a right answer.
		idle(1500);
	}

	/** Answers a logo of the grid and hands the grid the question screen's result. */
	public static CategoryQuestionActivity answerLogo(Activity grid, int logoIndex, String text) {
		CategoryQuestionActivity question = openLogo(grid, logoIndex);
		answer(question, text);
		// The result is not passed back to the grid on its own here, so the question's result is
		// handed to the grid directly.
		shadowOf(grid).receiveResult(question.getIntent(), shadowOf(question).getResultCode(),
				shadowOf(question).getResultIntent());
		return question;
	}

	/** Marks logos answered in the database, as earlier play would have. */
	public static void answered(int... logoIds) {
		// Writes straight to the database, so no screen or animation is involved.
		QuestionsDataSource data = new QuestionsDataSource(RuntimeEnvironment.getApplication(), false);
		data.open();
		for (int id : logoIds) {
			data.updateLogoStatusById(id);
		}
		data.close();
	}

	/** Puts an activity of the given package at the top of the running tasks. */
	public static void inFront(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, "Top");
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		// This is the only task reported, so it is what the music check sees as being in front.
		shadowOf(am).setTasks(java.util.Collections.singletonList(task));
	}

	/** Takes Wi-Fi and mobile data down. */
	public static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
	}

	/** A private field of one of the game's objects, for what the host does not show. */
	public static Object field(Object owner, String name) throws Exception {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Runs the main looper for the given time, as the host's clock moves on. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the condition holds, as background work finishes. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about five seconds. The real sleeps give background threads
		// time to finish.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle(10);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
