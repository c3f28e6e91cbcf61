package valnovio.FastPOS;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: Android's part under Robolectric. It starts the launcher activity as Android
 * would (on a device with an Android id), lets its posted layout run, saves the screen as target/fastpos-main.png and prints the
 * texts shown. With -Dfastpos.open=TEXT it then taps main's button with that text and does the same
 * for the screen it opens (target/fastpos-open.png).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h600dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		device();
		Activity shown = Robolectric.buildActivity(main.class).setup().get();
		show(shown, "main");
		String open = System.getProperty("fastpos.open", "");
		if (!open.isEmpty()) {
			find((ViewGroup) shown.getWindow().getDecorView(), open).performClick();
			settle();
			Intent next = shadowOf(shown).getNextStartedActivity();
			Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			show(Robolectric.buildActivity(screen, next).setup().get(), "open");
		}
	}

	/** What a device has and Robolectric leaves empty: its Android id. */
	static void device() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c41d07e3b68");
	}

	static void settle() {
		for (int i = 0; i < 20; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	static void show(Activity activity, String name) throws Exception {
		settle();
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target", "fastpos-" + name + ".png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + activity.getClass().getSimpleName() + " (" + png + ")");
		print(root);
	}

	static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}

	/** Taps the view, answering the list it shows with the row whose text is row. */
	static void choose(anywheresoftware.b4a.objects.ViewWrapper<?> v, String row) {
		anywheresoftware.b4a.BA.handler.post(() -> {
			android.widget.ListView list = ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
			for (int i = 0; i < list.getCount(); i++)
				if (list.getItemAtPosition(i).toString().equals(row))
					list.performItemClick(null, i, i);
		});
		v.getObject().performClick();
		settle();
	}

	static TextView find(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView && ((TextView) child).getText().toString().equals(text))
				return (TextView) child;
			if (child instanceof ViewGroup && find((ViewGroup) child, text) != null)
				return find((ViewGroup) child, text);
		}
		return null;
	}
}
