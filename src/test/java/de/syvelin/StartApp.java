package de.syvelin;

import android.app.Activity;
import android.widget.ListView;

import de.syvelin.topimabilib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: runs the manifest's launcher activity under Robolectric and prints what the
 * start screen lists. Run it with the command the README gives; it is not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity start = Screens.launch();
		ListView list = start.findViewById(R.id.categorylist);
		System.out.println(start.getTitle() + " (" + start.getClass().getSimpleName() + ")");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("  " + Screens.row(list, i).getText());
		}
		Screens.awaitTracker();
	}
}
