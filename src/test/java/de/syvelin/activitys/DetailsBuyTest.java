/*
 * Checks the buy screen for a category against IabHelper's test store, where resetStore decides
 * whether a purchase goes through. A failed purchase shows an error dialog, leaves isbought false
 * and starts nothing. A paid one marks the category bought, saves session.ser, opens the overview
 * and finishes. A later start of the buy screen for that category goes straight to the overview.
 */
package de.syvelin.activitys;

import static de.syvelin.Screens.click;
import static de.syvelin.Screens.next;
import static de.syvelin.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import de.syvelin.Screens;
import de.syvelin.model.Category;
import de.syvelin.model.Singleton;
import de.syvelin.topimabilib.R;
import de.syvelin.util.IabHelper;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DetailsBuyTest {
	ArrayList<Category> data;

	@Before
	public void setUp() {
		// Each test begins with a store that fails purchases; the paid test switches it with
		// resetStore(true) before buying.
		IabHelper.resetStore(false);
		data = Screens.freshSession();
	}

	static DetailsBuy buyScreen(int catpos) {
		return Screens.start(DetailsBuy.class, new Intent().putExtra("Catpos", catpos));
	}

	@Test
	public void unpaidPurchaseFailsAndLiteOpensTheOverview() {
		DetailsBuy buy = buyScreen(1);
		assertTrue(text(buy, R.id.buytext).startsWith("Mathematik"));
		// Category 1 offers no lite button, while category 0 does, and that button opens its
		// overview without buying.
		assertEquals(View.GONE, buy.findViewById(R.id.litebutton).getVisibility());
		click(buy, R.id.buyitbutton);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Error: Error purchasing: "));
		assertFalse(data.get(1).isbought);
		assertNull(shadowOf(buy).getNextStartedActivity());

		buy = buyScreen(0);
		click(buy, R.id.litebutton);
		assertEquals(0, next(buy, Overview.class).getIntExtra("Catpos", -1));
		assertFalse(data.get(0).isbought);
	}

	@Test
	public void paidPurchaseUnlocksAndIsFoundAtTheNextStart() throws Exception {
		IabHelper.resetStore(true);
		DetailsBuy buy = buyScreen(1);
		click(buy, R.id.buyitbutton);
		assertTrue(data.get(1).isbought);
		assertTrue(Screens.saved().category.get(1).isbought);
		assertEquals(1, next(buy, Overview.class).getIntExtra("Catpos", -1));
		assertTrue(buy.isFinishing());

		// freshSession resets isbought to the bundled value. Starting the screen again must set it
		// back from the earlier purchase and move on to the overview.
		data = Screens.freshSession();
		buy = buyScreen(1);
		assertTrue(data.get(1).isbought);
		assertEquals(1, next(buy, Overview.class).getIntExtra("Catpos", -1));
		// Tracker event 5 carries the bought category's name in lower case as its hint.
		assertEquals("mathematik", Screens.queued("5").eventHint);
	}

	@Test
	public void anEmptyCategoryListClosesTheScreen() {
		// With no categories there is nothing at Catpos 0, and the screen must finish.
		Singleton.getSession().category = new ArrayList<>();
		assertTrue(buyScreen(0).isFinishing());
	}
}
