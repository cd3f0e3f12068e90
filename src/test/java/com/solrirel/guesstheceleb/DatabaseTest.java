/*
 * Robolectric tests of the game database through QuestionsDataSource. They cover its build from
 * assets when the first source is made and the connection that open sources share. They also cover
 * the rebuild on a version change, which keeps answered logos and opened levels, and each level's
 * unlock offset as answers change.
 */
package com.solrirel.guesstheceleb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solrirel.guesstheceleb.category.Level;
import com.solrirel.guesstheceleb.category.UserDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void databaseIsBuiltOnFirstUseAndSharedByItsCallers() {
		// No database file exists before the first data source is constructed; the constructor
		// creates it.
		assertFalse(app.getDatabasePath("guesstheceleb.db").exists());
		QuestionsDataSource first = new QuestionsDataSource(app, false);
		assertTrue(app.getDatabasePath("guesstheceleb.db").exists());
		first.open();
		QuestionsDataSource second = new QuestionsDataSource(app, false);
		second.open();
		// Closing the second source must leave the first one's connection usable, which DBHelper's
		// per-caller reference keeps open.
		second.close();
		assertEquals(12, first.getlevels().size());
		assertEquals(18, first.getAllLevelLogos(1).size());
		first.close();
	}

	@Test
	public void newVersionRebuildsTheDatabaseAndKeepsTheProgress() throws Exception {
		QuestionsDataSource data = new QuestionsDataSource(app, false);
		data.open();
		data.updateLogoStatusById(5);
		data.unLockLevel(3);
		// Deleting a level row shows that the rebuild restores all twelve.
		data.database.execSQL("delete from tLevel where iLevelId = 12");
		data.close();
		UserDetails.getInstance(app).setTwitterShare();
		// An older stored version name makes the launch treat this start as an update; the last
		// check shows the update also clears the Twitter reward flag.
		app.getSharedPreferences("USER_PROFILE", 0).edit().putString("VERSION_NAME", "0.9").commit();
		// the update starts in a new process, where DBHelper holds nothing yet
		for (String name : new String[] { "appContext", "staticDb" }) {
			java.lang.reflect.Field field = DBHelper.class.getDeclaredField(name);
			field.setAccessible(true);
			// With both statics null, DBHelper must take its context afresh and open the file
			// again.
			field.set(null, null);
		}
		Game.allowMedia();
		Game.launch();

		data = new QuestionsDataSource(app, false);
		data.open();
		List<Level> levels = data.getlevels();
		assertEquals(12, levels.size());
		assertFalse(levels.get(2).isLocked());
		// Only logo 5, answered before the update, still has its status, and level 3 stays open.
		assertEquals(Collections.singletonList(5), data.getCurrentLogoStatus());
		data.close();
		assertFalse(UserDetails.getInstance(app).isTwitted());
	}

	@Test
	public void unlockOffsetsFollowTheAnswers() {
		QuestionsDataSource data = new QuestionsDataSource(app, false);
		data.open();
		List<Level> levels = data.getlevels();
		assertEquals(9, levels.get(0).getUnlockOffset().intValue());
		assertTrue(levels.get(1).isLocked());
		// Level 1 starts at offset 9 and level 12 at 51 - 3; after unlockAllLogos(1), level 1's
		// offset reads -9 and level 2 is open with offset 0.
		assertEquals(51 - 3, levels.get(11).getUnlockOffset().intValue());

		data.unlockAllLogos(1);
		levels = data.getlevels();
		assertEquals(-9, levels.get(0).getUnlockOffset().intValue());
		assertFalse(levels.get(1).isLocked());
		assertEquals(0, levels.get(1).getUnlockOffset().intValue());
		data.close();
	}
}
