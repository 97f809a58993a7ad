/*
 * Robolectric tests of the home screen MainActivity. Before each test, every proxied HTTP request
 * the app makes is pointed at a loopback port that refuses connections, unless serve opens a
 * server there that answers "200 ok". writeLod stores the home/lod record before the screen
 * starts, and readLod reads it back afterwards. runFor and waitFor let the app's threads and
 * timers post work to the main looper while real time passes.
 */
package com.evvelia.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	
	private ServerSocket server;
	
	/** Every request of the app goes through a proxy on this machine; with no server there, it fails. */
	@Before
	public void pointRequestsAtThisMachine() throws Exception {
		// Binding port 0 lets the system pick a free port. Closing it at once leaves a port that
		// nothing listens on, so proxied requests are refused quickly instead of timing out.
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		// These properties are global to the JVM and are read when a connection opens, so they
		// must be set before an activity starts. stopServer clears them so they do not carry over
		// to other test classes.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(closedPort));
	}
	
	@After
	public void stopServer() throws IOException {
		// server is set only by serve; tests that never call it leave it null.
		if (server != null) {
			server.close();
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}
	
	/** Lets real time pass while the main looper runs what the app's threads post to it. */
	private static void runFor(long millis) throws InterruptedException {
		// The loop ends on wall-clock time, so runFor(3000) gives about 60 rounds of sleep
		// followed by idle.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}
	
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls at most 100 times, 50 ms apart, which is about 5 seconds. The final assert fails
		// the test if the condition never became true.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.getAsBoolean());
	}
	
	private static void writeLod(String img, String sms, String user, String ads) {
		HashMap<String, Object> lod = new HashMap<>();
		lod.put("img", img);
		lod.put("sms", sms);
		lod.put("user", user);
		lod.put("ads", ads);
		// updateChildren merges these four keys into home/lod and leaves its other children alone.
		// Tests call this before start so the screen finds the record on its first read.
		FirebaseDatabase.getInstance().getReference("home").child("lod").updateChildren(lod);
	}
	
	/**
	 * Returns the map straight away. Callers read it at once, so they count on onChildAdded having
	 * run before addChildEventListener returns. The isEmpty check keeps only the first lod
	 * snapshot.
	 */
	private static HashMap<String, Object> readLod() {
		final HashMap<String, Object> lod = new HashMap<>();
		FirebaseDatabase.getInstance().getReference("home").addChildEventListener(new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot snapshot, String previous) {
				if (snapshot.getKey().equals("lod") && lod.isEmpty()) {
					lod.putAll(snapshot.getValue(new GenericTypeIndicator<HashMap<String, Object>>() {}));
				}
			}
			@Override
			public void onChildChanged(DataSnapshot snapshot, String previous) {
			}
			@Override
			public void onChildRemoved(DataSnapshot snapshot) {
			}
			@Override
			public void onChildMoved(DataSnapshot snapshot, String previous) {
			}
			@Override
			public void onCancelled(DatabaseError error) {
			}
		});
		return lod;
	}
	
	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}
	
	@Test
	public void homeShowsToolbarBannersButtonsAndTheToggleOpensTheDrawer() {
		MainActivity activity = start();
		Toolbar toolbar = activity.findViewById(R.id._toolbar);
		assertEquals("Evvelia Tools", toolbar.getTitle().toString());
		assertTrue(activity.findViewById(R.id.adview2) instanceof AdView);
		assertTrue(activity.findViewById(R.id.adview3) instanceof AdView);
		assertTrue(activity.findViewById(R.id.button10).isShown());
		DrawerLayout drawer = activity.findViewById(R.id._drawer);
		// Clicks every ImageButton among the toolbar's children; the navigation button is one of
		// them and has no id to look up.
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton) {
				toolbar.getChildAt(i).performClick();
			}
		}
		// The drawer slides open under a ViewDragHelper. Each round moves the looper clock on by
		// 20 ms and calls computeScroll to step the slide, giving up after 100 rounds, or 2 s of
		// looper time.
		for (int i = 0; i < 100 && !drawer.isDrawerOpen(Gravity.START); i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			drawer.computeScroll();
		}
		assertTrue(drawer.isDrawerOpen(Gravity.START));
	}
	
	@Test
	public void homeButtonsOpenTheirScreens() {
		MainActivity activity = start();
		// These are three parallel arrays: button i must start screen i, and that screen must have
		// title i. The loop runs over buttons.length, so the other two arrays must be at least as
		// long and in the same order.
		int[] buttons = {R.id.button7, R.id.button8, R.id.button9, R.id.button10, R.id.button11, R.id.button12, R.id.button15, R.id.qc, R.id.button17, R.id.button13, R.id.job_form, R.id.job_list, R.id.button14};
		Class<?>[] screens = {NextActivity.class, PorocityActivity.class, MorActivity.class, DraiwodActivity.class, LoiActivity.class, WwwwActivity.class, TestActivity.class, QcrepotActivity.class, DigitalActivity.class, StopwotchActivity.class, JobApplyActivity.class, JobReqActivity.class, FeedbackActivity.class};
		String[] titles = {"Next", "Porosity", "MOR", "Dry weight", "LOI", "WWWW", "Test", "Qc Report", "Digital", "Stopwatch", "Job form", "Job list", "Feedback"};
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			// Each intent is taken off the queue right after its click, so every turn of the loop
			// checks only its own button's intent.
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup().get();
			assertEquals(titles[i], screen.getTitle().toString());
		}
	}
	
	@Test
	public void drawerItemsOpenHelpShareFeedbackAndContact() {
		MainActivity activity = start();
		View nav = activity.findViewById(R.id._nav_view);
		nav.findViewById(R.id.help).performClick();
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(AllhelpActivity.class.getName(), help.getComponent().getClassName());
		assertEquals("Help", Robolectric.buildActivity(AllhelpActivity.class, help).setup().get().getTitle().toString());
		
		// Share must open a chooser titled "Send APK" that wraps an ACTION_SEND. Its stream is a
		// file URI of the installed APK's publicSourceDir.
		nav.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Send APK", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String apk = activity.getApplicationInfo().publicSourceDir;
		assertEquals(Uri.fromFile(new java.io.File(apk)), send.getParcelableExtra(Intent.EXTRA_STREAM));
		
		nav.findViewById(R.id.feedback).performClick();
		assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		
		// contect is the drawer item's id as written in the layout. It opens an ACTION_VIEW with a
		// fixed link.
		nav.findViewById(R.id.contect).performClick();
		Intent contact = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, contact.getAction());
		assertEquals("https://wa.me/10000000000", contact.getDataString());
	}
	
	@Test
	public void lodFillsTheTextsAndTheBannerShowsAfterFourSecondsAndOpensTheAd() throws Exception {
		// The image URL points at the closed port chosen before the test.
		writeLod("http://127.0.0.1:" + System.getProperty("http.proxyPort") + "/ad.png", "hello", "07", "https://ads.example/offer");
		MainActivity activity = start();
		assertEquals("hello", ((TextView) activity.findViewById(R.id.sms)).getText().toString());
		assertEquals("07", ((TextView) activity.findViewById(R.id.view)).getText().toString());
		assertEquals("https://ads.example/offer", ((TextView) activity.findViewById(R.id.ads_onclick_url)).getText().toString());
		final View banner = activity.findViewById(R.id.image_ads);
		assertEquals(View.GONE, banner.getVisibility());
		// The banner is still hidden after 3 s of real time. It must then appear within the
		// roughly 5 s that waitFor allows, so somewhere between about 3 and 8 s after start.
		runFor(3000);
		assertEquals(View.GONE, banner.getVisibility());
		waitFor(() -> banner.getVisibility() == View.VISIBLE);
		banner.performClick();
		Intent ad = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, ad.getAction());
		assertEquals("https://ads.example/offer", ad.getDataString());
	}
	
	@Test
	public void bannerStaysHiddenWhileImgUrlReadsImg() throws Exception {
		// An img field that is just the word "img" keeps the banner hidden, even at 4.5 s, past
		// the point where the previous test sees it appear.
		writeLod("img", "hello", "07", "https://ads.example/offer");
		MainActivity activity = start();
		runFor(4500);
		assertEquals(View.GONE, activity.findViewById(R.id.image_ads).getVisibility());
	}
	
	@Test
	public void noServerShowsConnectionFailed() throws Exception {
		start();
		// The failure comes back on a background thread through runOnUiThread, so the test polls.
		// It matches on the title because other dialogs may be the latest.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "connection failed".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		assertEquals("please check your internet connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
	
	/** A server on this machine that answers each request "200 ok" and counts them. */
	private AtomicInteger serve() throws Exception {
		final AtomicInteger requests = new AtomicInteger();
		// A loopback-only server on a free port with a backlog of 50. Moving http.proxyPort to it
		// below means serve must run before start, or the app's request still reaches the closed
		// port.
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread answering = new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket socket = server.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					// Reads header lines up to the blank line that ends them. Any request body is
					// not read before the reply is sent.
					while (!request.readLine().isEmpty()) {
					}
					requests.incrementAndGet();
					// Content-Length 2 matches the two bytes of "ok". Connection: close tells the
					// client not to reuse the socket, which try-with-resources closes right after
					// the write.
					socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok".getBytes());
				} catch (IOException e) {
				}
			}
		});
		// A daemon thread does not keep the JVM alive while accept blocks. Closing server in
		// stopServer makes accept throw, and the loop then ends.
		answering.setDaemon(true);
		answering.start();
		System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
		return requests;
	}
	
	/** Persian digits on screen must not reach the stored counter. */
	@Test
	@Config(qualifiers = "fa")
	public void responseRaisesTheCounterEightSecondsLaterAndWritesItBack() throws Exception {
		AtomicInteger requests = serve();
		writeLod("img", "hello", "07", "https://ads.example/offer");
		MainActivity activity = start();
		// Exactly one request must reach the server before the counter is watched.
		waitFor(() -> requests.get() == 1);
		TextView counter = activity.findViewById(R.id.view);
		// About 7 s after the response the counter still reads "07". It must read "08" within the
		// next roughly 5 s of waitFor.
		runFor(7000);
		assertEquals("07", counter.getText().toString());
		waitFor(() -> counter.getText().toString().equals("08"));
		// The record read back must hold user "08" in ASCII digits, and the other three fields
		// exactly as they were written.
		HashMap<String, Object> lod = readLod();
		assertEquals("08", lod.get("user"));
		assertEquals("img", lod.get("img"));
		assertEquals("hello", lod.get("sms"));
		assertEquals("https://ads.example/offer", lod.get("ads"));
	}
	
	@Test
	public void counterReadingZeroStaysZero() throws Exception {
		AtomicInteger requests = serve();
		// A stored "0" must still read "0", on screen and in the database, 8.5 s after the
		// response, where "07" in the test above becomes "08".
		writeLod("img", "hello", "0", "https://ads.example/offer");
		MainActivity activity = start();
		waitFor(() -> requests.get() == 1);
		runFor(8500);
		assertEquals("0", ((TextView) activity.findViewById(R.id.view)).getText().toString());
		assertEquals("0", readLod().get("user"));
	}
	
	@Test
	public void backAsksToExitAndYesSpeaksTheSmsAndFinishes() {
		writeLod("img", "good bye", "07", "https://ads.example/offer");
		MainActivity activity = start();
		activity.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("are you sure exit ?", shadowOf(exit).getMessage().toString());
		// Each dialog button acts through a handler message, hence the idle after every click.
		// Neutral opens the app's Play Store page, negative leaves the activity running, and
		// positive speaks the sms field and finishes.
		exit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("https://play.google.com/store/apps/details?id=com.evvelia.tools", shadowOf(activity).getNextStartedActivity().getDataString());
		
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(activity.isFinishing());
		
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("good bye", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void helpersOfEachScreen() throws Exception {
		// The helpers are looked up by reflection so that one loop checks the same set on three
		// screen classes. getMethod finds only public methods.
		for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, DraiwodActivity.class, QcrepotActivity.class)) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			float density = activity.getResources().getDisplayMetrics().density;
			// getDip(16) must equal 16 × density within 0.001, for example 32 at density 2.0.
			assertEquals(16 * density, (float) screen.getMethod("getDip", int.class).invoke(activity, 16), 0.001f);
			assertEquals(activity.getResources().getDisplayMetrics().widthPixels, screen.getMethod("getDisplayWidthPixels").invoke(activity));
			assertEquals(activity.getResources().getDisplayMetrics().heightPixels, screen.getMethod("getDisplayHeightPixels").invoke(activity));
			HashSet<Object> drawn = new HashSet<>();
			// 60 draws of getRandom(2, 3) must give both 2 and 3 and nothing else, so both ends of
			// the range are included. If draws are even, missing one value has a chance of 2 ×
			// 0.5^60.
			for (int i = 0; i < 60; i++) {
				drawn.add(screen.getMethod("getRandom", int.class, int.class).invoke(activity, 2, 3));
			}
			assertEquals(new HashSet<>(Arrays.asList(2, 3)), drawn);
			View toolbar = activity.findViewById(R.id._toolbar);
			int[] location = new int[2];
			toolbar.getLocationInWindow(location);
			assertEquals(location[0], screen.getMethod("getLocationX", View.class).invoke(activity, toolbar));
			assertEquals(location[1], screen.getMethod("getLocationY", View.class).invoke(activity, toolbar));
			ListView list = new ListView(activity);
			list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b", "c", "d"}));
			// Rows 3, 1 and 2 are checked and then 2 is unchecked. The result must list the rows
			// still checked, in ascending order and as Doubles: 1.0 and 3.0.
			list.setItemChecked(3, true);
			list.setItemChecked(1, true);
			list.setItemChecked(2, true);
			list.setItemChecked(2, false);
			assertEquals(Arrays.asList(1.0, 3.0), screen.getMethod("getCheckedItemPositionsToArray", ListView.class).invoke(activity, list));
			screen.getMethod("showMessage", String.class).invoke(activity, "shown");
			assertEquals("shown", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		}
	}
}
