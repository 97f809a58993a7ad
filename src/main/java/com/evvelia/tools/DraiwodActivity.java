/*
 * Android screen that turns a density and a weight into one two-decimal answer. onCreate loads the
 * layout, initialize binds the views and wires the listeners, and initializeLogic then starts the
 * banner and interstitial ads. The go handler checks both inputs, then runs a fixed chain of
 * steps. Each step writes a formatted number into a text view, and the next step parses that text
 * back, so every step's rounding carries forward. The fields aa, bb and cc are scratch values that
 * the steps share and overwrite in turn.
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

public class DraiwodActivity extends AppCompatActivity {
	
	private Toolbar _toolbar;
	
	/**
	 * Scratch operands that each calculation step overwrites, so they hold no meaning between
	 * clicks.
	 */
	private double aa = 0;
	private double bb = 0;
	private double cc = 0;
	/**
	 * One Intent reused by every help click; only its target class is set.
	 */
	private Intent in2 = new Intent();
	
	private AdView adview1;
	private ScrollView vscroll1;
	private LinearLayout linear7;
	private LinearLayout linear8;
	private LinearLayout linear5;
	private LinearLayout linear3;
	private LinearLayout linear9;
	private LinearLayout linear6;
	private LinearLayout linear1;
	private LinearLayout linear4;
	private TextView textview8;
	private TextView javab;
	private TextView textview6;
	private EditText dencity;
	private TextView textview9;
	private EditText vajan;
	private Button reset;
	private Button go;
	private TextView textview2;
	private TextView textview3;
	private TextView textview4;
	private TextView textview5;
	private InterstitialAd ads3;
	
	private TextToSpeech textToSpeech;
	private Vibrator vibrator;
	/**
	 * answerDialog shows the result, and one and two report an empty density or weight.
	 */
	private AlertDialog.Builder answerDialog;
	private AlertDialog.Builder one;
	private AlertDialog.Builder two;
	private AdListener _ads3_ad_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.draiwod);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	/**
	 * Must run before initializeLogic, which uses _ads3_ad_listener and the views bound here.
	 */
	private void initialize(Bundle _savedInstanceState) {
		_toolbar = (Toolbar) findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v){
					onBackPressed();
				}
			});
		
		adview1 = (AdView) findViewById(R.id.adview1);
		vscroll1 = (ScrollView) findViewById(R.id.vscroll1);
		linear7 = (LinearLayout) findViewById(R.id.linear7);
		linear8 = (LinearLayout) findViewById(R.id.linear8);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		linear9 = (LinearLayout) findViewById(R.id.linear9);
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		textview8 = (TextView) findViewById(R.id.textview8);
		javab = (TextView) findViewById(R.id.javab);
		textview6 = (TextView) findViewById(R.id.textview6);
		dencity = (EditText) findViewById(R.id.dencity);
		textview9 = (TextView) findViewById(R.id.textview9);
		vajan = (EditText) findViewById(R.id.vajan);
		reset = (Button) findViewById(R.id.reset);
		go = (Button) findViewById(R.id.go);
		textview2 = (TextView) findViewById(R.id.textview2);
		textview3 = (TextView) findViewById(R.id.textview3);
		textview4 = (TextView) findViewById(R.id.textview4);
		textview5 = (TextView) findViewById(R.id.textview5);
		// Created with no init listener and released in onDestroy.
		textToSpeech = new TextToSpeech(getApplicationContext(), null);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		answerDialog = new AlertDialog.Builder(this);
		one = new AlertDialog.Builder(this);
		two = new AlertDialog.Builder(this);
		
		textview8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				in2.setClass(getApplicationContext(), DaywodhelpActivity.class);
				startActivity(in2);
			}
		});
		
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				vajan.setText("");
				dencity.setText("");
				// Only the inputs and the answer are cleared; textview2 to textview5 keep the last
				// intermediate values.
				javab.setText("00.00");
				vibrator.vibrate(100);
			}
		});
		
		go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Density is checked before weight, so at most one error dialog shows per click.
				// Text that is not a number gets the "involit" toast and no answer.
				if (dencity.getText().toString().length() <= 0) {
					one.setTitle("error");
					one.setMessage("Message");
					one.setPositiveButton("ok", new DialogInterface.OnClickListener(){public void onClick(DialogInterface _dialog, int _which){}});
					one.create().show();
				}
				else {
					if (vajan.getText().toString().length() <= 0) {
						two.setTitle("error");
						two.setMessage("Empty Weight");
						two.setPositiveButton("ok", new DialogInterface.OnClickListener(){public void onClick(DialogInterface _dialog, int _which){}});
						two.create().show();
					}
					else {
						// Both inputs are parsed before anything is written, so bad text leaves
						// the previous results on screen.
						try {
							Double.parseDouble(dencity.getText().toString());
							Double.parseDouble(vajan.getText().toString());
						} catch (NumberFormatException _e) {
							SketchwareUtil.showMessage(getApplicationContext(), "involit");
							return;
						}
						SketchwareUtil.showMessage(getApplicationContext(), "Answer ready");
						if (dencity.getText().toString().length() <= 0) {
							SketchwareUtil.showMessage(getApplicationContext(), "involit");
						}
						else {
							// Trace for density 1030 and weight 2: 1030 - 1000 = 30, shown as
							// "00030.0000".
							aa = Double.parseDouble(dencity.getText().toString());
							bb = aa - 1000;
							textview2.setText(new DecimalFormat("00000.0000", new DecimalFormatSymbols(Locale.US)).format(bb));
						}
						if (textview2.getText().toString().length() <= 0) {
							SketchwareUtil.showMessage(getApplicationContext(), "involit");
						}
						else {
							// Locale.US keeps the decimal separator a dot, which lets parseDouble
							// read back the text written above; values here carry at most four
							// decimals.
							aa = Double.parseDouble(textview2.getText().toString());
							// 30 * 2.7 = 81, shown as "081.000".
							bb = aa * 2.7d;
							textview3.setText(new DecimalFormat("000.000", new DecimalFormatSymbols(Locale.US)).format(bb));
						}
						if (textview3.getText().toString().length() <= 0) {
							SketchwareUtil.showMessage(getApplicationContext(), "involit");
						}
						else {
							aa = Double.parseDouble(textview3.getText().toString());
							// 81 / 1.7 = 47.6470588…, rounded by the pattern to "000047.647059".
							bb = aa / 1.7d;
							textview4.setText(new DecimalFormat("000000.000000", new DecimalFormatSymbols(Locale.US)).format(bb));
						}
						if (textview4.getText().toString().length() <= 0) {
							SketchwareUtil.showMessage(getApplicationContext(), "involit");
						}
						else {
							aa = Double.parseDouble(textview4.getText().toString());
							bb = Double.parseDouble(vajan.getText().toString());
							// 47.647059 * 2 = 95.294118, shown as "095.294118".
							cc = aa * bb;
							textview5.setText(new DecimalFormat("000.000000", new DecimalFormatSymbols(Locale.US)).format(cc));
						}
						if (textview5.getText().toString().length() <= 0) {
							SketchwareUtil.showMessage(getApplicationContext(), "involit");
						}
						else {
							// A density of 0 gets past the checks, so this division gives an
							// infinite or NaN double rather than an exception.
							aa = Double.parseDouble(textview5.getText().toString());
							bb = Double.parseDouble(dencity.getText().toString());
							// 95.294118 / 1030 = 0.0925…, which "0.00" formats as "0.09".
							cc = aa / bb;
							// This pattern uses the default locale, but the text is only displayed
							// and never parsed again.
							javab.setText(new DecimalFormat("0.00").format(cc));
							answerDialog.setTitle("Answer");
							answerDialog.setMessage("                         ".concat(javab.getText().toString()));
							// OK clears only the density and keeps the weight for the next
							// calculation.
							answerDialog.setPositiveButton("ok", new DialogInterface.OnClickListener(){public void onClick(DialogInterface _dialog, int _which){dencity.setText("");}});
							answerDialog.create().show();
						}
					}
				}
			}
		});
		
		_ads3_ad_listener = new AdListener() {
			@Override
			public void onAdClosed() {
			}
			@Override
			public void onAdFailedToLoad(int _errorCode) {
			}
			@Override
			public void onAdLoaded() {
				// Shows the interstitial as soon as it loads; loadAd is called once in
				// initializeLogic, so each creation of this screen shows it at most once.
				ads3.show();
			}
			@Override
			public void onAdOpened() {
			}
		};
	}
	
	private void initializeLogic() {
		adview1.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
		ads3 = new InterstitialAd(getApplicationContext());
		// The listener is attached before loadAd so that onAdLoaded reaches it.
		ads3.setAdListener(_ads3_ad_listener);
		ads3.setAdUnitId("YOUR_AD_UNIT_ID");
		ads3.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
		setTitle("Dry weight");
	}
	
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the speech engine created in initialize.
		textToSpeech.shutdown();
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// Coordinates are relative to the window, not the screen.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Both bounds are inclusive: min 3 and max 5 give nextInt(3), which returns 0 to 2, so the
		// result is 3 to 5. If max is below min, the bound is not positive and nextInt throws.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The sparse array can keep unchecked positions with a false value, so valueAt filters
		// them; each checked position is returned as a double.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels using the display density, so 10 dp at a density of 2.0 gives
		// 20.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Reports the width of the current display metrics, which follows the orientation.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}

}
