/*
 * Runs as a JUnit test and also as a program: main runs the test through JUnitCore and exits with
 * 0 on success or 1 on failure. The test sets up MainActivity and idles its looper so that posted
 * work runs. It then draws the window's decor view into an ARGB bitmap of the laid-out size and
 * writes it out as lossless PNG.
 */
package com.evvelia.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android starts its launcher activity, with Robolectric as the host, and
 * saves a picture of the home screen to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	
	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(Launcher.class).wasSuccessful() ? 0 : 1);
	}
	
	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(activity.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		// NATIVE graphics mode makes Canvas draw real pixels. createBitmap throws if layout left
		// the decor view with zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// FileOutputStream throws if the target folder does not exist.
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Home screen saved to target/home.png");
	}
}
