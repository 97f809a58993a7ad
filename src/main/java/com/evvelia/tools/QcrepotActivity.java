/*
 * Runs a screen that takes four numeric grades, adds them into a total and shows each grade's
 * percentage share of that total. The go button checks the boxes in order and parses them. It
 * writes the two-decimal total into totalbox, then for each grade writes grade×100 into a helper
 * text view and divides that text by the total text to fill javab1 to javab4. Because each step
 * re-parses view text, the results come from the rounded strings on screen rather than from the
 * exact doubles. At the end it reads the spich text aloud, and it shuts the speech engine down
 * when the activity is destroyed.
 */
package com.evvelia.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class QcrepotActivity extends AppCompatActivity {

	private Toolbar _toolbar;
	
	/**
	 * Scratch numbers for the go handler. Each is reassigned before it is read in every click, and
	 * operandA and scaledValue change meaning from step to step: grade, then grade×100, then
	 * total.
	 */
	private double operandA = 0;
	private double scaledValue = 0;
	private double ratioValue = 0;
	private double ddValue = 0;
	private double gradeTotal = 0;
	
	private InterstitialAd ads;
	private AdListener _ads_ad_listener;
	private Vibrator vibrator;
	private TextToSpeech textToSpeech;
	/**
	 * Four dialog builders, one per empty-box error. Each is configured again on every click
	 * before create().show(), so repeated errors build new dialogs with the same text.
	 */
	private AlertDialog.Builder one;
	private AlertDialog.Builder two;
	private AlertDialog.Builder three;
	private AlertDialog.Builder fore;
	
	private LinearLayout linear1;
	private AdView adview1;
	private ScrollView vscroll1;
	private LinearLayout linear6;
	private TextView textview10;
	private TextView textview12;
	private TextView textview13;
	private TextView textview14;
	private TextView textview15;
	private TextView textview16;
	private TextView textview17;
	private TextView textview18;
	private LinearLayout linear8;
	private LinearLayout linear9;
	private LinearLayout linear10;
	private LinearLayout linear11;
	private EditText totalbox;
	private TextView textview3;
	private EditText fastbox;
	private TextView textview4;
	private EditText secondbox;
	private TextView textview6;
	private EditText thardbox;
	private TextView textview8;
	private EditText dd;
	private LinearLayout linear13;
	private LinearLayout linear14;
	private LinearLayout linear17;
	private Button resat;
	private Button go;
	private LinearLayout linear19;
	private TextView javab1;
	private TextView javab2;
	private TextView javab3;
	private TextView javab4;
	private LinearLayout linear20;
	private LinearLayout linear18;
	private LinearLayout linear21;
	private LinearLayout linear12;
	private TextView spich;
	private TextView textview20;
	private TextView textview21;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.qcrepot);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		_toolbar = (Toolbar) findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		adview1 = (AdView) findViewById(R.id.adview1);
		vscroll1 = (ScrollView) findViewById(R.id.vscroll1);
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		linear8 = (LinearLayout) findViewById(R.id.linear8);
		linear9 = (LinearLayout) findViewById(R.id.linear9);
		linear10 = (LinearLayout) findViewById(R.id.linear10);
		linear11 = (LinearLayout) findViewById(R.id.linear11);
		linear13 = (LinearLayout) findViewById(R.id.linear13);
		linear14 = (LinearLayout) findViewById(R.id.linear14);
		linear17 = (LinearLayout) findViewById(R.id.linear17);
		linear19 = (LinearLayout) findViewById(R.id.linear19);
		linear20 = (LinearLayout) findViewById(R.id.linear20);
		linear18 = (LinearLayout) findViewById(R.id.linear18);
		linear21 = (LinearLayout) findViewById(R.id.linear21);
		linear12 = (LinearLayout) findViewById(R.id.linear12);
		totalbox = (EditText) findViewById(R.id.totalbox);
		textview3 = (TextView) findViewById(R.id.textview3);
		fastbox = (EditText) findViewById(R.id.fastbox);
		textview4 = (TextView) findViewById(R.id.textview4);
		secondbox = (EditText) findViewById(R.id.secondbox);
		textview6 = (TextView) findViewById(R.id.textview6);
		thardbox = (EditText) findViewById(R.id.thardbox);
		textview17 = (TextView) findViewById(R.id.textview17);
		dd = (EditText) findViewById(R.id.dd);
		resat = (Button) findViewById(R.id.resat);
		go = (Button) findViewById(R.id.go);
		textview12 = (TextView) findViewById(R.id.textview12);
		javab1 = (TextView) findViewById(R.id.javab1);
		textview8 = (TextView) findViewById(R.id.textview8);
		javab2 = (TextView) findViewById(R.id.javab2);
		textview10 = (TextView) findViewById(R.id.textview10);
		javab3 = (TextView) findViewById(R.id.javab3);
		textview18 = (TextView) findViewById(R.id.textview18);
		javab4 = (TextView) findViewById(R.id.javab4);
		textview13 = (TextView) findViewById(R.id.textview13);
		spich = (TextView) findViewById(R.id.spich);
		textview14 = (TextView) findViewById(R.id.textview14);
		textview16 = (TextView) findViewById(R.id.textview16);
		textview15 = (TextView) findViewById(R.id.textview15);
		textview20 = (TextView) findViewById(R.id.textview20);
		textview21 = (TextView) findViewById(R.id.textview21);
		// Created with no init listener, so nothing here waits for or checks the engine's
		// readiness before speak is called.
		textToSpeech = new TextToSpeech(getApplicationContext(), null);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		one = new AlertDialog.Builder(this);
		two = new AlertDialog.Builder(this);
		three = new AlertDialog.Builder(this);
		fore = new AlertDialog.Builder(this);
		
		resat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Clears only the three grade boxes and vibrates for 100 ms. The dd box, the total
				// and the result views keep their text.
				secondbox.setText("");
				fastbox.setText("");
				thardbox.setText("");
				vibrator.vibrate(100);
			}
		});
		
		go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The boxes are checked in order from first to dd, and only the first empty one
				// gets a dialog. Text that is not a number gets the "involit" toast and no answer.
				if (fastbox.getText().toString().length() <= 0) {
					one.setTitle("error");
					one.setMessage("Empty first grade box");
					// The ok button's listener is empty, so the dialog just closes and nothing is
					// computed for this click.
					one.setPositiveButton("ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							
						}
					});
					one.create().show();
				}
				else {
					if (secondbox.getText().toString().length() <= 0) {
						two.setTitle("error");
						two.setMessage("Empty Second Grade Box");
						two.setPositiveButton("ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								
							}
						});
						two.create().show();
					}
					else {
						if (thardbox.getText().toString().length() <= 0) {
							three.setTitle("error");
							three.setMessage("Empty Third grade box");
							three.setPositiveButton("ok", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									
								}
							});
							three.create().show();
						}
						else {
							if (dd.getText().toString().length() <= 0) {
								fore.setTitle("error");
								fore.setMessage("Empty dd/eco");
								fore.setPositiveButton("ok", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										
									}
								});
								fore.create().show();
							}
							else {
								// Parses all four texts only to validate them. The values are
								// discarded and parsed again below. Double.parseDouble trims
								// surrounding whitespace and also accepts forms such as "1e2",
								// "NaN" and "Infinity".
								try {
									Double.parseDouble(fastbox.getText().toString());
									Double.parseDouble(secondbox.getText().toString());
									Double.parseDouble(thardbox.getText().toString());
									Double.parseDouble(dd.getText().toString());
								} catch (NumberFormatException _e) {
									SketchwareUtil.showMessage(getApplicationContext(), "involit");
									return;
								}
								// This toast shows only once all four boxes hold numbers.
								SketchwareUtil.showMessage(getApplicationContext(), "Answer ready");
								// The sum uses the exact parsed values. For example, grades 10,
								// 20, 30 and dd 40 give gradeTotal 100.
								operandA = Double.parseDouble(fastbox.getText().toString());
								scaledValue = Double.parseDouble(secondbox.getText().toString());
								ratioValue = Double.parseDouble(thardbox.getText().toString());
								ddValue = Double.parseDouble(dd.getText().toString());
								gradeTotal = operandA + scaledValue + ratioValue + ddValue;
								// Locale.US keeps '.' as the decimal separator, so this text can
								// be read back by Double.parseDouble at each division. The pattern
								// gives at least two integer digits and exactly two fraction
								// digits: 7.5 becomes "07.50" and 123.456 becomes "123.46".
								totalbox.setText(new DecimalFormat("00.00", new DecimalFormatSymbols(Locale.US)).format(gradeTotal));
								if (totalbox.getText().toString().length() <= 0) {
									SketchwareUtil.showMessage(getApplicationContext(), "involit");
								}
								else {
									operandA = Double.parseDouble(fastbox.getText().toString());
									// Writes grade×100 into textview13 and also stores it in
									// scaledValue. A grade of 12.5 gives "1250.00".
									textview13.setText(new DecimalFormat("00.00", new DecimalFormatSymbols(Locale.US)).format(scaledValue = operandA * 100));
								}
								if (textview13.getText().toString().length() <= 0) {
									SketchwareUtil.showMessage(getApplicationContext(), "involit");
								}
								else {
									// Divides grade×100 by the two-decimal total, both read back
									// from the views, so the share comes out in percent. Grades
									// 10, 20, 30, 40 give total "100.00", textview13 "1000.00" and
									// javab1 "10.00". A total of zero makes the double division
									// yield NaN or Infinity instead of throwing.
									operandA = Double.parseDouble(textview13.getText().toString());
									scaledValue = Double.parseDouble(totalbox.getText().toString());
									ratioValue = operandA / scaledValue;
									// No Locale is given here, so the device's decimal separator
									// is used. This text is only displayed and never parsed back.
									javab1.setText(new DecimalFormat("00.00").format(ratioValue));
								}
								if (totalbox.getText().toString().length() <= 0) {
									SketchwareUtil.showMessage(getApplicationContext(), "involit");
								}
								else {
									// Repeats the first grade's two steps for secondbox, going
									// through textview14 into javab2.
									operandA = Double.parseDouble(secondbox.getText().toString());
									textview14.setText(new DecimalFormat("00.00", new DecimalFormatSymbols(Locale.US)).format(scaledValue = operandA * 100));
								}
								if (textview14.getText().toString().length() <= 0) {
									SketchwareUtil.showMessage(getApplicationContext(), "involit");
								}
								else {
									operandA = Double.parseDouble(textview14.getText().toString());
									scaledValue = Double.parseDouble(totalbox.getText().toString());
									ratioValue = operandA / scaledValue;
									javab2.setText(new DecimalFormat("00.00").format(ratioValue));
								}
								if (totalbox.getText().toString().length() <= 0) {
									SketchwareUtil.showMessage(getApplicationContext(), "involit");
								}
								else {
									// Repeats the same steps for thardbox, going through
									// textview15 into javab3.
									operandA = Double.parseDouble(thardbox.getText().toString());
									textview15.setText(new DecimalFormat("00.00", new DecimalFormatSymbols(Locale.US)).format(scaledValue = operandA * 100));
								}
								if (textview15.getText().toString().length() <= 0) {
									SketchwareUtil.showMessage(getApplicationContext(), "involit");
								}
								else {
									operandA = Double.parseDouble(textview15.getText().toString());
									scaledValue = Double.parseDouble(totalbox.getText().toString());
									ratioValue = operandA / scaledValue;
									javab3.setText(new DecimalFormat("00.00").format(ratioValue));
								}
								if (totalbox.getText().toString().length() <= 0) {
									SketchwareUtil.showMessage(getApplicationContext(), "involit");
								}
								else {
									// Repeats the same steps for the dd box, going through
									// textview20 into javab4. The four shares add up to about 100,
									// give or take rounding.
									operandA = Double.parseDouble(dd.getText().toString());
									textview20.setText(new DecimalFormat("00.00", new DecimalFormatSymbols(Locale.US)).format(scaledValue = operandA * 100));
								}
								if (textview20.getText().toString().length() <= 0) {
									SketchwareUtil.showMessage(getApplicationContext(), "involit");
								}
								else {
									operandA = Double.parseDouble(textview20.getText().toString());
									scaledValue = Double.parseDouble(totalbox.getText().toString());
									ratioValue = operandA / scaledValue;
									javab4.setText(new DecimalFormat("00.00").format(ratioValue));
								}
								// QUEUE_ADD appends this text after anything already queued, so
								// quick repeated clicks are spoken one after another instead of
								// cutting each other off.
								textToSpeech.speak(spich.getText().toString(), TextToSpeech.QUEUE_ADD, null);
							}
						}
					}
				}
			}
		});
		
		// Only failures do anything here: each one shows a toast with the numeric error code. This
		// listener is attached to the interstitial in initializeLogic, which is why initialize
		// must run first.
		_ads_ad_listener = new AdListener() {
			@Override
			public void onAdFailedToLoad(int error) {
				SketchwareUtil.showMessage(getApplicationContext(), "Ad Load Fail Error :-" + String.valueOf(error));
			}
			@Override
			public void onAdLoaded() {
			}
			@Override
			public void onAdOpened() {
			}
			@Override
			public void onAdClosed() {
			}
		};
	}
	
	/**
	 * Depends on initialize having built _ads_ad_listener. It requests the banner and the
	 * interstitial ad, then sets the screen title.
	 */
	private void initializeLogic() {
		adview1.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
		ads = new InterstitialAd(getApplicationContext());
		ads.setAdListener(_ads_ad_listener);
		ads.setAdUnitId("YOUR_AD_UNIT_ID");
		ads.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
		setTitle("Qc Report");
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the speech engine created in initialize. This is done here because it is the
		// last callback in the activity's life.
		textToSpeech.shutdown();
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Returns the view's left edge in window coordinates, taken from the first slot of the array
	 * filled by getLocationInWindow.
	 */
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		// Same as getLocationX, but returns the second slot, the top edge in window coordinates.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels by multiplying by the display density. For example, 16 dp on a
		// density-2.0 screen gives 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Uses the current display metrics, so the value follows the screen orientation in effect
		// when it is called.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
