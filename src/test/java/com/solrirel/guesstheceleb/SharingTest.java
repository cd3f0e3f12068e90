/*
 * Checks the sharing and zoom buttons on the first logo's question screen. Facebook posts the logo
 * picture, seen in the "Facebook" log. Twitter picks an installed app when one handles image sends
 * and otherwise opens the web link. Tapping the picture opens a zoom dialog that closes on its own
 * tap.
 */
package com.solrirel.guesstheceleb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import com.solrirel.guesstheceleb.category.CategoryQuestionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SharingTest {

	private CategoryQuestionActivity question;

	@Before
	public void setUp() throws Exception {
		Game.allowMedia();
		question = Game.openLogo(Game.openGrid(Game.launch().get(), 0), 0);
	}

	@Test
	public void facebookLogsInAndPostsTheLogo() {
		question.findViewById(R.id.facebook).performClick();
		// The post's log line must carry the logo's picture address.
		String post = ShadowLog.getLogsForTag("Facebook").get(0).msg;
		assertTrue(post, post.contains("picture=http://images.example/guesstheceleb/logo_1.png"));
	}

	@Test
	public void twitterOpensTheAppWhenInstalledElseTheWebLink() {
		question.findViewById(R.id.twitter).performClick();
		// While no app resolves an image send, the tap opens the tweet web link.
		assertTrue(shadowOf(question).getNextStartedActivity().getDataString().startsWith("https://twitter.com/intent/tweet?"));

		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.name = "com.twitter.android.PostActivity";
		twitter.activityInfo.packageName = "com.twitter.android";
		twitter.activityInfo.applicationInfo = new ApplicationInfo();
		twitter.activityInfo.applicationInfo.packageName = "com.twitter.android";
		// Registers a Twitter activity for image/jpeg sends, so the second tap must target that
		// component.
		shadowOf(question.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), twitter);
		question.findViewById(R.id.twitter).performClick();
		assertEquals("com.twitter.android.PostActivity", shadowOf(question).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tappingThePictureZoomsItUntilTapped() {
		question.findViewById(R.id.movie_icon).performClick();
		Dialog zoom = ShadowDialog.getLatestDialog();
		assertTrue(zoom.isShowing());
		zoom.findViewById(R.id.zoom_movie_icon).performClick();
		// Tapping the zoomed image dismisses its own dialog.
		assertFalse(zoom.isShowing());
	}
}
