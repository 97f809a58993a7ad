/*
 * Robolectric tests of the Qc Report screen, each on a freshly set-up QcrepotActivity. Tests fill
 * the grade boxes and the dd box, click go or resat, and check the total, each share, toasts,
 * error dialogs, speech and vibration.
 */
package com.evvelia.tools;

import android.content.Context;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QcrepotActivityTest {
	
	private final QcrepotActivity activity = Robolectric.buildActivity(QcrepotActivity.class).setup().get();
	
	private EditText box(int id) {
		return activity.findViewById(id);
	}
	
	private void fillTheFourBoxes() {
		box(R.id.fastbox).setText("10");
		box(R.id.secondbox).setText("20");
		box(R.id.thardbox).setText("30");
		box(R.id.dd).setText("40");
	}
	
	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
	
	@Test
	public void startShowsTheAdFailureToast() {
		assertEquals("Qc Report", activity.getTitle().toString());
		// No click happens before this check, so the toast comes from the screen's own start.
		assertEquals("Ad Load Fail Error :-2", ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void goGivesTheTotalAndEachShareThenSpeaks() {
		fillTheFourBoxes();
		activity.findViewById(R.id.go).performClick();
		// The inputs add up to 10 + 20 + 30 + 40 = 100, so each expected share equals its input:
		// 10.00 through 40.00, with two decimals.
		assertEquals("100.00", text(R.id.totalbox));
		assertEquals("10.00", text(R.id.javab1));
		assertEquals("20.00", text(R.id.javab2));
		assertEquals("30.00", text(R.id.javab3));
		assertEquals("40.00", text(R.id.javab4));
		assertEquals("Answer ready", ShadowToast.getTextOfLatestToast());
		// The spoken text must equal whatever the spich view shows, so the test does not fix its
		// wording.
		assertEquals(text(R.id.spich), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
	}
	
	@Test
	public void goWorksInACommaLocaleAndTakesANonNumberAsInvalid() {
		fillTheFourBoxes();
		Locale before = Locale.getDefault();
		// Locale.setDefault is global to the JVM, so the finally block restores it. Under GERMANY
		// the shares use a decimal comma.
		Locale.setDefault(Locale.GERMANY);
		try {
			activity.findViewById(R.id.go).performClick();
			assertEquals("40,00", text(R.id.javab4));
		} finally {
			Locale.setDefault(before);
		}
		// A lone "." makes go toast "involit" and leaves the earlier share "40,00" in place.
		box(R.id.dd).setText(".");
		activity.findViewById(R.id.go).performClick();
		assertEquals("involit", ShadowToast.getTextOfLatestToast());
		assertEquals("40,00", text(R.id.javab4));
	}
	
	@Test
	public void goShowsTheDialogOfTheFirstEmptyBoxOnly() {
		int[] boxes = {R.id.fastbox, R.id.secondbox, R.id.thardbox, R.id.dd};
		String[] messages = {"Empty first grade box", "Empty Second Grade Box", "Empty Third grade box", "Empty dd/eco"};
		// Each click must show the dialog for the first box that is still empty, and that box is
		// filled afterwards. No click follows the last fill, so totalbox stays empty.
		for (int i = 0; i < boxes.length; i++) {
			activity.findViewById(R.id.go).performClick();
			assertEquals("error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			assertEquals(messages[i], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			box(boxes[i]).setText("10");
		}
		assertEquals("", text(R.id.totalbox));
	}
	
	@Test
	public void resatClearsTheGradeBoxesKeepsDdAndTotalAndVibrates() {
		fillTheFourBoxes();
		// The total is set by hand so the test can show that resat leaves it alone, just as it
		// keeps dd.
		box(R.id.totalbox).setText("100.00");
		activity.findViewById(R.id.resat).performClick();
		assertEquals("", text(R.id.fastbox));
		assertEquals("", text(R.id.secondbox));
		assertEquals("", text(R.id.thardbox));
		assertEquals("40", text(R.id.dd));
		assertEquals("100.00", text(R.id.totalbox));
		assertEquals(100, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}
}
