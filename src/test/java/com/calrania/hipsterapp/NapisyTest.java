/*
 * Checks Napisy's text list under Robolectric: twelve bundled lines read in order with wraparound,
 * lookups by number, random picks, and extra lines taken from the app-private file myfile, whether
 * written beforehand or added through addString. Each test expects to start with no myfile in the
 * app's files.
 */
package com.calrania.hipsterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NapisyTest {
	private static final String FIRST = "I liked this button before it was cool.";
	private static final String LAST = "Nothing happened, and it was beautiful.";
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void nextTextGoesInOrderAndWrapsWithoutMyfile() {
		Napisy napisy = new Napisy(context);
		// The first call gives index 0. The loop's ten calls (i from 1 to 10) reach index 10, so
		// the next call gives index 11, LAST, and the one after that wraps back to FIRST.
		assertEquals(FIRST, napisy.getNextText());
		for (int i = 1; i < 11; i++)
			napisy.getNextText();
		assertEquals(LAST, napisy.getNextText());
		assertEquals(FIRST, napisy.getNextText());
	}

	@Test
	public void numberedAndRandomTextsComeFromTheList() {
		Napisy napisy = new Napisy(context);
		List<String> lines = new ArrayList<String>();
		// Twelve calls collect every bundled line in order, giving the set that the later lookups
		// are checked against.
		for (int i = 0; i < 12; i++)
			lines.add(napisy.getNextText());
		assertEquals(FIRST, napisy.getNrText(0));
		assertEquals(LAST, napisy.getNrText(11));
		for (int i = 0; i < 20; i++) {
			assertTrue(lines.contains(napisy.getRandText()));
			// Index 12 is one past the end and -1 is below the start. The test accepts any line of
			// the list for these, not a particular one.
			assertTrue(lines.contains(napisy.getNrText(12)));
			assertTrue(lines.contains(napisy.getNrText(-1)));
		}
	}

	@Test
	public void myfileLinesFollowTheBundledOnesOnEachLoad() throws Exception {
		FileOutputStream out = context.openFileOutput("myfile", Context.MODE_PRIVATE);
		out.write("kept one\nkept two\n".getBytes());
		out.close();
		// The object is built twice to check that loading does not append myfile's lines again: on
		// the second load they still sit at indices 12 and 13.
		for (int load = 0; load < 2; load++) {
			Napisy napisy = new Napisy(context);
			assertEquals(LAST, napisy.getNrText(11));
			assertEquals("kept one", napisy.getNrText(12));
			assertEquals("kept two", napisy.getNrText(13));
		}
	}

	@Test
	public void addedStringIsListedAndReadBackOnALaterLoad() {
		Napisy napisy = new Napisy(context);
		napisy.addString("added");
		assertEquals("added", napisy.getNrText(12));
		napisy.addString("added too");
		// A fresh instance must read both additions back in the order they were added, so
		// addString has to store each string, not only the first.
		Napisy later = new Napisy(context);
		assertEquals("added", later.getNrText(12));
		assertEquals("added too", later.getNrText(13));
	}
}
