/*
 * Robolectric tests of the Dry weight screen. JUnit makes a new test instance for each test, so
 * every test gets a freshly set-up DraiwodActivity. Each test fills the density and weight boxes,
 * clicks go, reset or the help link, and then checks the texts, toasts, dialogs, vibration and
 * intents that result.
 */
package com.evvelia.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DraiwodActivityTest {
	
	/**
	 * setup runs create through visible, so the layout exists when the two field lookups below
	 * run.
	 */
	private final DraiwodActivity activity = Robolectric.buildActivity(DraiwodActivity.class).setup().get();
	private final EditText density = activity.findViewById(R.id.dencity);
	private final EditText weight = activity.findViewById(R.id.vajan);
	
	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
	
	@Test
	public void goGivesTheDryWeightThroughEachStageAndOkClearsOnlyTheDensity() {
		assertEquals("Dry weight", activity.getTitle().toString());
		density.setText("1800");
		weight.setText("500");
		activity.findViewById(R.id.go).performClick();
		// The expected strings chain from 1800 and 500 as 1800 - 1000 = 800, 800 × 2.7 = 2160,
		// 2160 / 1.7 ≈ 1270.588235, × 500 = 635294.1175, and ÷ 1800 ≈ 352.94.
		assertEquals("00800.0000", text(R.id.textview2));
		assertEquals("2160.000", text(R.id.textview3));
		assertEquals("001270.588235", text(R.id.textview4));
		assertEquals("635294.117500", text(R.id.textview5));
		assertEquals("352.94", text(R.id.javab));
		assertEquals("Answer ready", ShadowToast.getTextOfLatestToast());
		AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Answer", shadowOf(answer).getTitle().toString());
		assertEquals("352.94", shadowOf(answer).getMessage().toString().trim());
		// Dialog buttons deliver their click through a handler message, so the main looper must
		// idle before the boxes are checked. Only the density box is cleared; the weight keeps
		// "500".
		answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("", density.getText().toString());
		assertEquals("500", weight.getText().toString());
	}
	
	@Test
	public void goWithAnEmptyInputShowsItsErrorAndNoAnswer() {
		weight.setText("500");
		activity.findViewById(R.id.go).performClick();
		// With density empty the dialog reads title "error" and message "Message". With weight
		// empty it reads "Empty Weight". In both cases the answer keeps its starting "00.00".
		assertEquals("error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals("Message", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		density.setText("1800");
		weight.setText("");
		activity.findViewById(R.id.go).performClick();
		assertEquals("Empty Weight", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("00.00", text(R.id.javab));
	}
	
	@Test
	public void goWorksInACommaLocaleAndTakesANonNumberAsInvalid() {
		Locale before = Locale.getDefault();
		// The default locale is JVM-wide, so the finally block restores it for later tests. Under
		// GERMANY the answer is formatted with a decimal comma.
		Locale.setDefault(Locale.GERMANY);
		try {
			density.setText("1800");
			weight.setText("500");
			activity.findViewById(R.id.go).performClick();
			assertEquals("352,94", text(R.id.javab));
		} finally {
			Locale.setDefault(before);
		}
		// A lone "." is not a number: the screen toasts "involit" and leaves the earlier answer,
		// still in comma form, unchanged.
		density.setText(".");
		activity.findViewById(R.id.go).performClick();
		assertEquals("involit", ShadowToast.getTextOfLatestToast());
		assertEquals("352,94", text(R.id.javab));
	}
	
	@Test
	public void resetClearsBothInputsRestoresTheAnswerAndVibrates() {
		density.setText("1800");
		weight.setText("500");
		activity.findViewById(R.id.go).performClick();
		activity.findViewById(R.id.reset).performClick();
		assertEquals("", density.getText().toString());
		assertEquals("", weight.getText().toString());
		assertEquals("00.00", text(R.id.javab));
		// The shadow Vibrator records the duration of the last vibrate call.
		assertEquals(100, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}
	
	@Test
	public void helpLinkOpensTheDryWeightHelp() {
		activity.findViewById(R.id.textview8).performClick();
		// getNextStartedActivity removes and returns the intent recorded by startActivity. The
		// help screen is then built from that same intent so that its title can be checked.
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(DaywodhelpActivity.class.getName(), help.getComponent().getClassName());
		assertEquals("Dry weight help", Robolectric.buildActivity(DaywodhelpActivity.class, help).setup().get().getTitle().toString());
	}
}
