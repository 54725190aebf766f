/*
 * Checks VMain's behaviour under Robolectric through its views, stored preferences, sound pool and
 * started intents. press clicks a view and idles the main looper for a second so posted work
 * finishes before the asserts run. background and font read the drawable resource and the typeface
 * family back from Robolectric shadows. The mytlo and myfont choices must survive into a new
 * activity, which the tests check by building a second VMainTest, and with it a second activity,
 * inside the same test.
 */
package com.calrania.hipsterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowTypeface;
import org.robolectric.util.ReflectionHelpers;

import com.calrania.hipsterbutton.R;

@RunWith(RobolectricTestRunner.class)
public class VMainTest {
	/**
	 * JUnit makes a new instance for each test method, so every test gets its own fully set-up
	 * activity. A new VMainTest() inside a test builds another one that shares the same
	 * preferences.
	 */
	private final ActivityController<VMain> controller = Robolectric.buildActivity(VMain.class).setup();
	private final VMain main = controller.get();

	private void press(int id) {
		main.findViewById(id).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private int background() {
		return shadowOf(((ImageView) main.findViewById(R.id.IVHipTlo)).getBackground()).getCreatedFromResId();
	}

	private String font() {
		TextView text = main.findViewById(R.id.VShare);
		// The size check sits inside font(), so every font check also checks that the text size
		// stays at 16.
		assertEquals(16, text.getTextSize(), 0);
		return ((ShadowTypeface) Shadow.extract(text.getTypeface())).getFontDescription().getFamilyName();
	}

	@Test
	public void startShowsTheScreen() {
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
		assertEquals(R.drawable.hipt0, background());
		assertEquals("font1.ttf", font());
		assertEquals(View.VISIBLE, main.findViewById(R.id.IVHip2).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.textView1).getVisibility());
		assertEquals("Ad", ((TextView) main.findViewById(R.id.adMob)).getText().toString());
	}

	@Test
	public void pointlessButtonShowsLinesLiftsFiveTimesAndComesBack() {
		// Marking the three sounds as loaded stands in for the load callbacks a device would
		// deliver.
		ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(main, "soundPool"));
		for (int key : new int[] {R.raw.key0, R.raw.key1, R.raw.key2})
			sounds.notifyResourceLoaded(key, true);
		View cloud = main.findViewById(R.id.IVHip2);
		View button = main.findViewById(R.id.IVPointless);
		float base = button.getY();
		// The step is a fifth of the gap between the button's starting y and the cloud's bottom.
		// For example, with base 500 and cloud bottom 300 the step is 40, and after five presses y
		// is 300.
		float step = (base - cloud.getBottom()) / 5;
		assertTrue(step > 0);
		for (int i = 1; i <= 5; i++) {
			press(R.id.IVPointless);
			assertEquals(base - i * step, button.getY(), 0.01);
		}
		TextView text = main.findViewById(R.id.textView1);
		assertEquals("Vinyl sounds warmer, and so does this button.", text.getText().toString());
		assertEquals(View.VISIBLE, text.getVisibility());
		assertEquals(View.INVISIBLE, cloud.getVisibility());
		// Each of the five lifting presses plays key0 or key1. Only the sixth press, which returns
		// the button to base, plays key2.
		assertEquals(5, sounds.getResourcePlaybacks(R.raw.key0).size() + sounds.getResourcePlaybacks(R.raw.key1).size());
		assertFalse(sounds.wasResourcePlayed(R.raw.key2));

		press(R.id.IVPointless);
		assertEquals(base, button.getY(), 0.01);
		assertTrue(sounds.wasResourcePlayed(R.raw.key2));
		press(R.id.IVPointless);
		// The seventh press starts the cycle again, one step above base.
		assertEquals(base - step, button.getY(), 0.01);
	}

	@Test
	public void backgroundTogglesAndIsKept() {
		// The start shows hipt0, so the first press stores "1" and shows hipt1.
		press(R.id.VMainButMenuChangeBG);
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(main).getString("mytlo", null));
		assertEquals(R.drawable.hipt1, background());
		press(R.id.VMainButMenuChangeBG);
		assertEquals(R.drawable.hipt0, background());
		press(R.id.VMainButMenuChangeBG);
		// The third press stores "1" again, and a new activity shows hipt1, so the stored choice
		// is read when the activity is created.
		assertEquals(R.drawable.hipt1, new VMainTest().background());
	}

	@Test
	public void backgroundOtherThanZeroOrOneIsLeftAlone() {
		// "2" is stored before the activity is built. A null background shows that neither hipt0
		// nor hipt1 is set for any value other than 0 or 1.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("mytlo", "2").commit();
		VMain other = Robolectric.buildActivity(VMain.class).setup().get();
		assertNull(((ImageView) other.findViewById(R.id.IVHipTlo)).getBackground());
	}

	@Test
	public void fontCyclesAndIsKept() {
		// From the starting font1, one press stores "0" and shows font0, and the next press
		// returns to font1.
		press(R.id.VMainButMenuChangeFT);
		assertEquals("0", PreferenceManager.getDefaultSharedPreferences(main).getString("myfont", null));
		assertEquals("font0.ttf", font());
		assertEquals("font0.ttf", new VMainTest().font());
		press(R.id.VMainButMenuChangeFT);
		assertEquals("font1.ttf", font());
	}

	@Test
	public void proAndShareOpenTheirPages() {
		press(R.id.VProAppLink);
		Intent pro = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, pro.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.calrania.hipsterbuttonpro", pro.getDataString());
		press(R.id.VShare);
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, share.getAction());
		assertEquals("http://www.facebook.com/sharer/sharer.php?u=https://play.google.com/store/apps/details?id=com.calrania.hipsterbutton", share.getDataString());
	}

	@Test
	public void leavingTheScreenDestroysTheAd() {
		controller.pause().stop().destroy();
		// The stub AdView's destroy sets its text to "", so empty text shows that VMain destroyed
		// the ad during teardown.
		assertEquals("", ((TextView) main.findViewById(R.id.adMob)).getText().toString());
	}
}
