package de.syvelin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.syvelin.model.Category;
import de.syvelin.model.ParseJson;
import de.syvelin.model.Singleton;
import de.syvelin.model.TrackerObject;
import de.syvelin.topimabilib.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: starts screens the way the app starts them and reads what they show.
 */
public class Screens {

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the manifest's launcher activity. */
	public static Activity launch() throws Exception {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		return Robolectric.buildActivity(launcher, launch).setup().get();
	}

	/** Starts the activity that an intent of the app names. */
	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		intent.setClass(app(), screen);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts a screen with Catpos and Mode, as Overview and the screens after it do. */
	public static <T extends Activity> T start(Class<T> screen, int catpos, int mode) {
		return start(screen, new Intent().putExtra("Catpos", catpos).putExtra("Mode", mode));
	}

	/** The session holds the bundled data afresh, nothing bought or answered. */
	public static ArrayList<Category> freshSession() {
		Singleton session = Singleton.getSession();
		session.questList = new ArrayList<>();
		session.trackerStack = new ArrayList<>();
		return ParseJson.parseJSON(ParseJson.importJSON(app().getResources().openRawResource(R.raw.tiajson)), false);
	}

	/** The session as saved in session.ser. */
	public static Singleton saved() throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(app().getFilesDir(), "session.ser")))) {
			return (Singleton) in.readObject();
		}
	}

	/** Waits for the app's tracker threads, its only unnamed threads, to end. */
	public static void awaitTracker() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().matches("Thread-\\d+")) {
				thread.join(5000);
			}
		}
	}

	/** The tracker event of that number that the app's tracker threads queued, once they ended. */
	public static TrackerObject queued(String event) throws InterruptedException {
		awaitTracker();
		for (TrackerObject queued : Singleton.getSession().trackerStack) {
			if (event.equals(queued.event)) {
				return queued;
			}
		}
		throw new AssertionError("tracker event " + event + " not queued");
	}

	/** The next screen the activity started, checked to be the expected one. */
	public static Intent next(Activity from, Class<? extends Activity> expected) {
		idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertNotNull("no screen started", intent);
		org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The row view of a list entry as its adapter builds it. */
	public static TextView row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return (TextView) ((ViewGroup) row).getChildAt(0);
	}

	public static void clickRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, 0);
		idle();
	}
}
