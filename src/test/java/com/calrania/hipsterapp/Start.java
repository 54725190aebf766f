/*
 * Drives VMain through a scripted session for a person to read rather than for assertions. run
 * sets up the activity, feeds it the requested presses, and after each step calls show, which
 * turns the visible state into a printed block. show also empties the sound log and takes the next
 * started intent off the queue, so each block reports only what that step caused.
 */
package com.calrania.hipsterapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowTypeface;
import org.robolectric.util.ReflectionHelpers;

import com.calrania.hipsterbutton.R;

/**
 * The start. Robolectric is the app's host here, standing in for the phone: this starts VMain,
 * completes the sound loads as a phone would, presses the views named in -Dpress (names of R.id,
 * comma-separated) in order, prints what the screen shows after the start and after each press,
 * then leaves the screen. Run by the README's start command, not by the plain test command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		ActivityController<VMain> controller = Robolectric.buildActivity(VMain.class).setup();
		VMain main = controller.get();
		// soundPool is read by reflection from VMain's field of that name, so renaming the field
		// breaks this line. Robolectric's shadow records which resources were loaded and played.
		ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(main, "soundPool"));
		// This reports the three key sounds as loaded, as a phone's load-complete callbacks would.
		for (int key : new int[] {R.raw.key0, R.raw.key1, R.raw.key2})
			sounds.notifyResourceLoaded(key, true);
		show(main, sounds, "start");
		// With no property the default "" splits to a single empty name, and empty entries such as
		// those from ",," are skipped below.
		for (String name : System.getProperty("press", "").split(",")) {
			if (name.isEmpty())
				continue;
			// The name is resolved as a static int constant of R.id. A misspelled name throws
			// NoSuchFieldException, which ends the run.
			main.findViewById(R.id.class.getField(name).getInt(null)).performClick();
			// Idling the main looper for a second lets work posted by the click, such as
			// animations, finish before the screen is read.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			show(main, sounds, "press " + name);
		}
		// Running the activity's teardown lets the last line show whether the ad view was
		// destroyed; the stub AdView empties its text when destroyed.
		controller.pause().stop().destroy();
		System.out.println("left the screen: ad shows \"" + ((TextView) main.findViewById(R.id.adMob)).getText() + "\"");
	}

	private static void show(VMain main, ShadowSoundPool sounds, String step) {
		TextView text = main.findViewById(R.id.textView1);
		ImageView background = main.findViewById(R.id.IVHipTlo);
		StringBuilder played = new StringBuilder();
		for (int key : new int[] {R.raw.key0, R.raw.key1, R.raw.key2})
			if (sounds.wasResourcePlayed(key))
				played.append(main.getResources().getResourceEntryName(key)).append(' ');
		// The played flags are cleared after reading, so the next step lists only the sounds it
		// caused.
		sounds.clearPlayed();
		// getNextStartedActivity removes the intent it returns, so each started activity is
		// printed once, under the step that started it.
		Intent started = shadowOf(main).getNextStartedActivity();
		ShadowTypeface font = Shadow.extract(text.getTypeface());
		System.out.println("== " + step
				+ "\n  text: \"" + text.getText() + "\" " + (text.getVisibility() == View.VISIBLE ? "shown" : "hidden")
				+ ", cloud " + (main.findViewById(R.id.IVHip2).getVisibility() == View.VISIBLE ? "shown" : "hidden")
				+ "\n  button y: " + main.findViewById(R.id.IVPointless).getY()
				+ "\n  background: " + main.getResources().getResourceEntryName(shadowOf(background.getBackground()).getCreatedFromResId())
				+ " (mytlo " + PreferenceManager.getDefaultSharedPreferences(main).getString("mytlo", "unset") + ")"
				+ "\n  font: " + font.getFontDescription().getFamilyName() + " size " + text.getTextSize()
				+ " (myfont " + PreferenceManager.getDefaultSharedPreferences(main).getString("myfont", "unset") + ")"
				+ "\n  sound played: " + played
				+ "\n  ad: \"" + ((TextView) main.findViewById(R.id.adMob)).getText() + "\""
				+ (started == null ? "" : "\n  started: " + started.getAction() + " " + started.getData()));
	}
}
