/*
 * Checks the launcher screen: its category list and lite icon, the saving of the first-start event
 * and of progress between starts, and the matching of saved categories against the bundled ones.
 * It also covers the closing dialog and where a category click leads. Starts are repeated inside
 * one test by calling launch again, with serializeSingleton writing session.ser in between, so
 * each later start reads what the earlier one left.
 */
package de.syvelin.activitys;

import static de.syvelin.Screens.clickRow;
import static de.syvelin.Screens.idle;
import static de.syvelin.Screens.next;
import static de.syvelin.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import de.syvelin.Screens;
import de.syvelin.model.Category;
import de.syvelin.model.Menu;
import de.syvelin.model.Singleton;
import de.syvelin.topimabilib.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {

	@Test
	public void launcherListsTheBundledCategoriesWithTheLiteIcon() throws Exception {
		Activity start = Screens.launch();
		assertTrue(start instanceof StartMenu);
		ListView list = start.findViewById(R.id.categorylist);
		assertEquals(2, list.getAdapter().getCount());
		TextView deutsch = row(list, 0);
		TextView mathematik = row(list, 1);
		assertEquals("Deutsch", deutsch.getText().toString());
		assertEquals("Mathematik", mathematik.getText().toString());
		// Index 2 of the compound drawables is the right-hand one: Deutsch shows the lite icon
		// there and Mathematik shows none.
		assertEquals(R.drawable.lite, shadowOf(deutsch.getCompoundDrawables()[2]).getCreatedFromResId());
		assertNull(mathematik.getCompoundDrawables()[2]);
	}

	@Test
	public void firstStartSavesItsEventAndLaterStartsReadTheSavedProgress() throws Exception {
		Screens.launch();
		// The first start queues tracker event 1 with the hint FirstStart and saves the session
		// with firststart cleared; the saved tracker stack holds that event too.
		assertEquals("FirstStart", Screens.queued("1").eventHint);
		Singleton first = Screens.saved();
		assertFalse(first.firststart);
		assertEquals("1", first.trackerStack.get(0).event);

		ArrayList<Category> data = Singleton.getSession().category;
		Menu training = data.get(0).menuList.get(1);
		training.chapter.get(0).questions.get(0).correctness = 1;
		training.chapter.get(1).questions.get(1).mark = true;
		training.order = 0;
		training.task = 2;
		data.get(0).isbought = true;
		// After saving, the bundled data is reloaded in memory, so the next launch can get these
		// values only from session.ser.
		Singleton.serializeSingleton(Screens.app());
		Screens.freshSession();

		Screens.launch();
		// Later starts queue event 2 instead of 1, and waiting for it also lets the tracker
		// threads end before the checks.
		Screens.queued("2");
		Menu kept = Singleton.getSession().category.get(0).menuList.get(1);
		assertEquals(1, kept.chapter.get(0).questions.get(0).correctness);
		assertTrue(kept.chapter.get(1).questions.get(1).mark);
		assertEquals(0, kept.order);
		assertEquals(2, kept.task);
		assertTrue(Singleton.getSession().category.get(0).isbought);
	}

	@Test
	public void savedCategoriesFollowTheBundledData() throws Exception {
		// saved: Deutsch with an older version, Mathematik under another title, both bought
		ArrayList<Category> saved = Screens.freshSession();
		// The lower version makes the bundled Deutsch replace the saved one and drop its purchase,
		// while Mathematik keeps its purchase.
		saved.get(0).version = 0;
		saved.get(0).isbought = true;
		saved.get(1).isbought = true;
		Singleton.serializeSingleton(Screens.app());
		Screens.launch();
		Screens.awaitTracker();
		assertFalse(Singleton.getSession().category.get(0).isbought);
		assertTrue(Singleton.getSession().category.get(1).isbought);

		// A different title also makes the bundled category replace the saved one, with isbought
		// reset to false.
		Singleton.getSession().category.get(1).category = "Mathe";
		Singleton.serializeSingleton(Screens.app());
		Screens.launch();
		Screens.awaitTracker();
		assertEquals("Mathematik", Singleton.getSession().category.get(1).category);
		assertFalse(Singleton.getSession().category.get(1).isbought);

		// another count rebuilds all
		Singleton.getSession().category.get(0).isbought = true;
		// Three saved categories against two bundled ones: the list is rebuilt from the bundled
		// data, so Deutsch loses the flag set just before.
		Singleton.getSession().category.add(new Category("Musik"));
		Singleton.serializeSingleton(Screens.app());
		Screens.launch();
		assertEquals(2, Singleton.getSession().category.size());
		assertFalse(Singleton.getSession().category.get(0).isbought);
	}

	@Test
	public void backAsksAndOnlyYesCloses() throws Exception {
		Activity start = Screens.launch();
		start.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The negative button leaves the screen open; only the positive one finishes it.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(start.isFinishing());
		start.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(start.isFinishing());
	}

	@Test
	public void unboughtCategoryOpensTheBuyScreenAndABoughtOneTheOverview() throws Exception {
		Activity start = Screens.launch();
		ListView list = start.findViewById(R.id.categorylist);
		// Category 1 starts unbought, so the click opens the buy screen; once it is marked bought,
		// the same row opens its overview.
		clickRow(list, 1);
		assertEquals(1, next(start, DetailsBuy.class).getIntExtra("Catpos", -1));
		Singleton.getSession().category.get(1).isbought = true;
		clickRow(list, 1);
		assertEquals(1, next(start, Overview.class).getIntExtra("Catpos", -1));
	}
}
