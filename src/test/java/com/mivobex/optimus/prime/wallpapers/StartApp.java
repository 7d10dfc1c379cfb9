/*
 * Both tests go through launch(), which asks the package manager for the launch intent and runs
 * that activity's whole start-up through Robolectric. printScreen then walks the decor view tree,
 * while savePicture renders the same tree with native graphics.
 */
package com.mivobex.optimus.prime.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: creates and resumes the manifest's MAIN/LAUNCHER activity, as a launcher does, prints
 * what its screen shows, and saves a picture of it as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {
	private static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launcher class is taken from the launch intent's component by reflection, so no
		// activity is named here. asSubclass throws ClassCastException if the class is not an
		// Activity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/**
	 * Depth-first walk that skips any view that is not VISIBLE, along with its whole subtree. It
	 * prints only TextViews with text, which includes Buttons since they extend TextView. Every
	 * line gets the same indent because the indent is passed down unchanged.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}

	@Test
	public void printScreen() throws Exception {
		Activity activity = launch();
		System.out.println("Started " + activity.getClass().getName());
		System.out.println("Title: " + activity.getTitle());
		System.out.println("Action bar shown: " + (activity.getActionBar() != null && activity.getActionBar().isShowing()));
		print(activity.getWindow().getDecorView(), "  ");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void savePicture() throws Exception {
		// NATIVE graphics mode makes draw() paint real pixels into the bitmap. The PNG format
		// ignores the quality value of 100. The relative path target/home.png resolves against the
		// working directory, and FileOutputStream throws FileNotFoundException if target/ does not
		// exist.
		View root = launch().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/home.png (" + root.getWidth() + "x" + root.getHeight() + ")");
	}
}
