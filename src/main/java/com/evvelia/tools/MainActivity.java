/*
 * Builds the home screen: a toolbar with a navigation drawer, a set of buttons that each open
 * another activity, banner and interstitial ads, and a promo image whose picture, click target,
 * message and counter come from the "home" node of Firebase Realtime Database. onCreate runs
 * initialize to bind views and wire listeners, then initializeLogic to send a network request,
 * load ads and schedule a delayed reveal of the promo image. The database child listener writes
 * its values into TextViews, and the timer tasks read them back later, so those views are the
 * shared state between the callbacks. A successful request schedules an increment of the counter
 * in view, which is written back to "home/lod/user". Back presses open an exit dialog.
 */
package com.evvelia.tools;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
	
	/**
	 * One Timer serves both delayed tasks; they run on its background thread, which is why each
	 * task posts its UI work through runOnUiThread.
	 */
	private Timer _timer = new Timer();
	
	private Toolbar _toolbar;
	
	private DrawerLayout _drawer;
	private ScrollView vscroll1;
	private LinearLayout linear27;
	private LinearLayout linear29;
	private LinearLayout linear31;
	private LinearLayout linear32;
	private LinearLayout linear33;
	private LinearLayout linear34;
	private LinearLayout linear35;
	private LinearLayout linear36;
	private LinearLayout linear41;
	private LinearLayout linear18;
	private LinearLayout linear43;
	private LinearLayout linear45;
	private LinearLayout linear44;
	private LinearLayout linear46;
	private Button button14;
	private LinearLayout linear47;
	private AdView adview2;
	private AdView adview3;
	private LinearLayout linear40;
	private TextView view;
	private TextView ads_onclick_url;
	private TextView sms;
	private TextView img_url;
	private ImageView image_ads;
	private Button button7;
	private Button button8;
	private Button button9;
	private Button button10;
	private Button button11;
	private Button button12;
	private Button button15;
	private Button qc;
	private Button button17;
	private Button button13;
	private Button job_form;
	private Button job_list;
	
	private ScrollView _drawer_vscroll1;
	private LinearLayout _drawer_linear3;
	private LinearLayout _drawer_linear1;
	private LinearLayout _drawer_linear4;
	private LinearLayout _drawer_linear6;
	private LinearLayout _drawer_linear7;
	private LinearLayout _drawer_linear5;
	private ImageView _drawer_imageview1;
	private ImageView _drawer_imageview2;
	private TextView _drawer_help;
	private ImageView _drawer_imageview4;
	private TextView _drawer_share;
	private ImageView _drawer_imageview5;
	private TextView _drawer_feedback;
	private ImageView _drawer_imageview6;
	private TextView _drawer_contect;
	
	private AlertDialog.Builder exitDialog;
	private RequestNetwork net;
	private TextToSpeech textToSpeech;
	private AlertDialog.Builder connectionDialog;
	private InterstitialAd ads;
	/**
	 * Declared but never assigned in the code here, so it must be set before loadRewardedVideoAd
	 * is called.
	 */
	RewardedVideoAd mRewardedVideoAd;
	/**
	 * Holds whichever delayed task was created last: initializeLogic assigns the image-reveal
	 * task, and a successful network response reassigns it to the counter task.
	 */
	private TimerTask time1;
	private TimerTask time2;
	private TimerTask z;
	private SoundPool spijz;
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private double number = 0;
	/**
	 * Scratch values for the counter increment in the network response task.
	 */
	private double nextValue = 0;
	private double currentValue = 0;
	/**
	 * Rebuilt before each database write so the update carries only the "user" key.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	/**
	 * Reused by the NextActivity, StopwotchActivity and drawer feedback listeners; each call to
	 * setClass replaces the target, so sharing the Intent does not mix destinations.
	 */
	private Intent in = new Intent();
	private Intent help = new Intent();
	private Intent contactIntent = new Intent();
	private Intent ratingIntent = new Intent();
	private Intent jobApplyIntent = new Intent();
	private Intent jobReqIntent = new Intent();
	private Intent porocityIntent = new Intent();
	private Intent morIntent = new Intent();
	private Intent draiwodIntent = new Intent();
	private Intent loiIntent = new Intent();
	private Intent wwwwIntent = new Intent();
	private Intent feedbackIntent = new Intent();
	private Intent testIntent = new Intent();
	private Intent qcrepotIntent = new Intent();
	private Intent digitalIntent = new Intent();
	private Intent adsIntent = new Intent();
	
	/**
	 * Points at the "home" node; the child listener watches its direct children, and counter
	 * updates go to its "lod" child.
	 */
	private DatabaseReference ad_fdb = _firebase.getReference("home");
	private ChildEventListener _ad_fdb_child_listener;
	private RequestNetwork.RequestListener _net_request_listener;
	private AdListener _ads_ad_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.main);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		_toolbar = findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// A tap on the toolbar's navigation icon is sent to onBackPressed.
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		_drawer = findViewById(R.id._drawer);
		// The toggle links the drawer's open and close events to the toolbar icon; syncState runs
		// after addDrawerListener so the icon matches the drawer's current state.
		ActionBarDrawerToggle _toggle = new ActionBarDrawerToggle(MainActivity.this, _drawer, _toolbar, R.string.app_name, R.string.app_name);
		_drawer.addDrawerListener(_toggle);
		_toggle.syncState();
		
		// Drawer views are looked up inside _nav_view because the drawer reuses ids such as
		// vscroll1 that also exist in the main layout; a lookup on the activity would return the
		// main layout's view instead.
		LinearLayout _nav_view = findViewById(R.id._nav_view);
		
		adview2 = findViewById(R.id.adview2);
		vscroll1 = findViewById(R.id.vscroll1);
		linear27 = findViewById(R.id.linear27);
		linear29 = findViewById(R.id.linear29);
		linear31 = findViewById(R.id.linear31);
		linear32 = findViewById(R.id.linear32);
		linear33 = findViewById(R.id.linear33);
		linear34 = findViewById(R.id.linear34);
		linear35 = findViewById(R.id.linear35);
		linear36 = findViewById(R.id.linear36);
		linear41 = findViewById(R.id.linear41);
		linear18 = findViewById(R.id.linear18);
		linear43 = findViewById(R.id.linear43);
		linear45 = findViewById(R.id.linear45);
		linear44 = findViewById(R.id.linear44);
		linear46 = findViewById(R.id.linear46);
		button14 = findViewById(R.id.button14);
		linear47 = findViewById(R.id.linear47);
		adview3 = findViewById(R.id.adview3);
		linear40 = findViewById(R.id.linear40);
		view = findViewById(R.id.view);
		ads_onclick_url = findViewById(R.id.ads_onclick_url);
		sms = findViewById(R.id.sms);
		img_url = findViewById(R.id.img_url);
		image_ads = findViewById(R.id.image_ads);
		button7 = findViewById(R.id.button7);
		button8 = findViewById(R.id.button8);
		button9 = findViewById(R.id.button9);
		button10 = findViewById(R.id.button10);
		button11 = findViewById(R.id.button11);
		button12 = findViewById(R.id.button12);
		button15 = findViewById(R.id.button15);
		qc = findViewById(R.id.qc);
		button17 = findViewById(R.id.button17);
		button13 = findViewById(R.id.button13);
		job_form = findViewById(R.id.job_form);
		job_list = findViewById(R.id.job_list);
		
		_drawer_vscroll1 = _nav_view.findViewById(R.id.vscroll1);
		_drawer_linear3 = _nav_view.findViewById(R.id.linear3);
		_drawer_linear1 = _nav_view.findViewById(R.id.linear1);
		_drawer_linear4 = _nav_view.findViewById(R.id.linear4);
		_drawer_linear6 = _nav_view.findViewById(R.id.linear6);
		_drawer_linear7 = _nav_view.findViewById(R.id.linear7);
		_drawer_linear5 = _nav_view.findViewById(R.id.linear5);
		_drawer_imageview1 = _nav_view.findViewById(R.id.imageview1);
		_drawer_imageview2 = _nav_view.findViewById(R.id.imageview2);
		_drawer_help = _nav_view.findViewById(R.id.help);
		_drawer_imageview4 = _nav_view.findViewById(R.id.imageview4);
		_drawer_share = _nav_view.findViewById(R.id.share);
		_drawer_imageview5 = _nav_view.findViewById(R.id.imageview5);
		_drawer_feedback = _nav_view.findViewById(R.id.feedback);
		_drawer_imageview6 = _nav_view.findViewById(R.id.imageview6);
		_drawer_contect = _nav_view.findViewById(R.id.contect);
		exitDialog = new AlertDialog.Builder(this);
		net = new RequestNetwork(this);
		// No init listener is passed, so speech is requested later without checking that the
		// engine is ready.
		textToSpeech = new TextToSpeech(getApplicationContext(), null);
		connectionDialog = new AlertDialog.Builder(this);
		
		button14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				feedbackIntent.setClass(getApplicationContext(), FeedbackActivity.class);
				startActivity(feedbackIntent);
			}
		});
		
		// Opens whatever text ads_onclick_url holds as a URI; that text is filled from the "ads"
		// field of the "lod" record.
		image_ads.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				adsIntent.setAction(Intent.ACTION_VIEW);
				adsIntent.setData(Uri.parse(ads_onclick_url.getText().toString()));
				startActivity(adsIntent);
			}
		});
		
		button7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				in.setClass(getApplicationContext(), NextActivity.class);
				startActivity(in);
			}
		});
		
		button8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				porocityIntent.setClass(getApplicationContext(), PorocityActivity.class);
				startActivity(porocityIntent);
			}
		});
		
		button9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				morIntent.setClass(getApplicationContext(), MorActivity.class);
				startActivity(morIntent);
			}
		});
		
		button10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				draiwodIntent.setClass(getApplicationContext(), DraiwodActivity.class);
				startActivity(draiwodIntent);
			}
		});
		
		button11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				loiIntent.setClass(getApplicationContext(), LoiActivity.class);
				startActivity(loiIntent);
			}
		});
		
		button12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				wwwwIntent.setClass(getApplicationContext(), WwwwActivity.class);
				startActivity(wwwwIntent);
			}
		});
		
		button15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				testIntent.setClass(getApplicationContext(), TestActivity.class);
				startActivity(testIntent);
			}
		});
		
		qc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				qcrepotIntent.setClass(getApplicationContext(), QcrepotActivity.class);
				startActivity(qcrepotIntent);
			}
		});
		
		button17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				digitalIntent.setClass(getApplicationContext(), DigitalActivity.class);
				startActivity(digitalIntent);
			}
		});
		
		button13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				in.setClass(getApplicationContext(), StopwotchActivity.class);
				startActivity(in);
			}
		});
		
		job_form.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				jobApplyIntent.setClass(getApplicationContext(), JobApplyActivity.class);
				startActivity(jobApplyIntent);
			}
		});
		
		job_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				jobReqIntent.setClass(getApplicationContext(), JobReqActivity.class);
				startActivity(jobReqIntent);
			}
		});
		
		// The response body and tag are ignored; only success or failure decides what happens.
		_net_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2) {
				time1 = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A counter reading exactly "0" is left as it is. Otherwise the
								// text is parsed and increased by one: "07" becomes 7.0, then 8.0,
								// and prints as "08"; "123" prints as "124", because the "00"
								// pattern only sets a minimum of two digits.
								if (!view.getText().toString().equals("0")) {
									currentValue = Double.parseDouble(view.getText().toString());
									nextValue = currentValue + 1;
									// Locale.US keeps ASCII digits and no grouping, so the text
									// can be parsed again by Double.parseDouble on the next
									// increment.
									view.setText(new DecimalFormat("00", new DecimalFormatSymbols(Locale.US)).format(nextValue));
									map = new HashMap<>();
									map.put("user", view.getText().toString());
									// updateChildren merges only the "user" key into "home/lod"
									// and leaves img, sms and ads in place; onChildChanged is
									// empty, so this write is not read back, and the view already
									// shows the new value.
									ad_fdb.child("lod").updateChildren(map);
									map.clear();
								}
							}
						});
					}
				};
				// Delay of 8000 ms, so this runs after the 4000 ms image task scheduled in
				// initializeLogic.
				_timer.schedule(time1, 8000);
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// The builder is reused, and each failure builds and shows a new dialog with a
				// single button that only closes it.
				connectionDialog.setTitle("connection failed");
				connectionDialog.setMessage("please check your internet connection");
				connectionDialog.setNegativeButton("ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
					}
				});
				connectionDialog.create().show();
			}
		};
		
		_ad_fdb_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				if (_childKey.equals("lod")) {
					// The image loads here as soon as the data arrives, while img_url keeps the
					// same URL for the delayed reveal task in initializeLogic.
					Glide.with(getApplicationContext()).load(Uri.parse(_childValue.get("img").toString())).into(image_ads);
					sms.setText(_childValue.get("sms").toString());
					view.setText(_childValue.get("user").toString());
					ads_onclick_url.setText(_childValue.get("ads").toString());
					img_url.setText(_childValue.get("img").toString());
				}
			}
			
			// Empty, so edits to "lod" made after the first load do not update the screen while
			// the activity is alive.
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				
			}
		};
		ad_fdb.addChildEventListener(_ad_fdb_child_listener);
		
		_drawer_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				help.setClass(getApplicationContext(), AllhelpActivity.class);
				startActivity(help);
			}
		});
		
		_drawer_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// publicSourceDir is the path of the installed APK, looked up by this package's
				// name; the chooser then offers it as a file stream with a wildcard MIME type.
				// Failures are only shown as a toast.
				String appPath = "";
				try {
					appPath = getPackageManager().getPackageInfo("com.evvelia.tools", PackageManager.GET_ACTIVITIES).applicationInfo.publicSourceDir;
				} catch (Exception e) {
					showMessage(e.toString());
				}
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("*/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(appPath)));
				startActivity(Intent.createChooser(shareIntent, "Send APK"));
			}
		});
		
		_drawer_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				in.setClass(getApplicationContext(), FeedbackActivity.class);
				startActivity(in);
			}
		});
		
		_drawer_contect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Opens a fixed web address through ACTION_VIEW.
				contactIntent.setAction(Intent.ACTION_VIEW);
				contactIntent.setData(Uri.parse("https://wa.me/10000000000"));
				startActivity(contactIntent);
			}
		});
		
		// Every callback is empty, so the interstitial's load and close events trigger nothing.
		_ads_ad_listener = new AdListener() {
			@Override
			public void onAdLoaded() {
			}
			
			@Override
			public void onAdFailedToLoad(int i) {
			}
			
			@Override
			public void onAdOpened() {
			}
			
			@Override
			public void onAdClosed() {
			}
		};
	}
	
	private void initializeLogic() {
		// The promo image stays hidden until the delayed task below decides to show it.
		image_ads.setVisibility(View.GONE);
		// Only the outcome of this request matters: success schedules the counter increment, and
		// failure shows the connection dialog.
		net.startRequestNetwork("POST", "http://google.com", "a", _net_request_listener);
		// Both banners are loaded with the same request, which registers one test device.
		adview2.loadAd(new AdRequest.Builder().addTestDevice("166330D91859094EA36DAE248FD6EB8A").build());
		adview3.loadAd(new AdRequest.Builder().addTestDevice("166330D91859094EA36DAE248FD6EB8A").build());
		// The interstitial is loaded once here and displayed from onBackPressed.
		ads = new InterstitialAd(getApplicationContext());
		ads.setAdListener(_ads_ad_listener);
		ads.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		
		ads.loadAd(new AdRequest.Builder().addTestDevice("166330D91859094EA36DAE248FD6EB8A").build());
		time1 = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// After 4000 ms the image is shown only if img_url's text is not the
						// literal "img"; the database listener has that long to put a URL there.
						if (!img_url.getText().toString().equals("img")) {
							image_ads.setVisibility(View.VISIBLE);
							Glide.with(getApplicationContext()).load(Uri.parse(img_url.getText().toString())).into(image_ads);
						}
					}
				});
			}
		};
		_timer.schedule(time1, 4000);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	/**
	 * The builder's buttons are set again on every back press, replacing the earlier handlers, and
	 * a new dialog is created each time.
	 */
	@Override
	public void onBackPressed() {
		exitDialog.setMessage("are you sure exit ?");
		exitDialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				ads.show();
				// QUEUE_ADD puts the message from the "sms" field after any speech already queued;
				// finish then closes the activity.
				textToSpeech.speak(sms.getText().toString(), TextToSpeech.QUEUE_ADD, null);
				finish();
			}
		});
		exitDialog.setNegativeButton("no", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				
			}
		});
		exitDialog.setNeutralButton("rating-us", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				// Opens this package's store page.
				ratingIntent.setAction(Intent.ACTION_VIEW);
				ratingIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.evvelia.tools"));
				startActivity(ratingIntent);
			}
		});
		// The interstitial is shown when the dialog opens and again when "yes" is chosen.
		ads.show();
		exitDialog.create().show();
	}
	
	/**
	 * Needs mRewardedVideoAd to be assigned first; it loads the fixed ad unit with a default
	 * request.
	 */
	private void loadRewardedVideoAd() {
		mRewardedVideoAd.loadAd("ca-app-pub-3940256099942544/5224354917", new AdRequest.Builder().build());
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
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
	public float getDip(int _input) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	private void _extra() {
		
	}
}
