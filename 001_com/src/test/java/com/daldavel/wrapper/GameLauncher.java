package com.daldavel.wrapper;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.daldavel.inotia3.normal.freefull.ac.cn.android.common.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the game in its host, Robolectric, doing the host's part only: creates MainActivity and
 * takes it through create, start and resume, creates the GL surface (Robolectric has no GL thread)
 * and lets the renderer run for a moment, writes a PNG of the window to target/inotia3.png, and
 * prints the dialogs shown and the engine stand-in's lines. Run: mvn -B test -Dtest=GameLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

	@Test
	public void launch() throws Exception {
		EngineLog.mark();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.wrapperRenderer.onSurfaceCreated(null, null);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/inotia3.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("window: " + png.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView message = (TextView) dialog.findViewById(android.R.id.message);
			System.out.println("dialog: " + (message == null ? dialog : message.getText()));
		}
		System.out.print(EngineLog.since());
	}
}
