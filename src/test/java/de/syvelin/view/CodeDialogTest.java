/*
 * Drives CodeDialog, opened from DetailsBuy's code button, through wrong, empty and right book
 * codes and checks the toasts, the bought flag in session and saved state, the tracker event and
 * the next screen. codeTest is checked on its own for matching against a semicolon list.
 */
package de.syvelin.view;

import static de.syvelin.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import de.syvelin.Screens;
import de.syvelin.activitys.DetailsBuy;
import de.syvelin.activitys.Overview;
import de.syvelin.model.Category;
import de.syvelin.topimabilib.R;
import de.syvelin.util.IabHelper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CodeDialogTest {

	/**
	 * Clicks the code button and returns the dialog it opened, the latest one Robolectric has
	 * seen.
	 */
	static Dialog open(DetailsBuy buy) {
		Screens.click(buy, R.id.codebutton);
		return ShadowDialog.getLatestDialog();
	}

	static void enter(Dialog dialog, String code) {
		((EditText) dialog.findViewById(R.id.editbookcode)).setText(code);
		dialog.findViewById(R.id.codecheck).performClick();
		// Runs posted work so the check's toast and state changes are visible to the next
		// assertion.
		Screens.idle();
	}

	@Test
	public void onlyTheBookCodeUnlocksAndBackCloses() throws Exception {
		// The store takes no payment, so only a code can mark the category bought.
		IabHelper.resetStore(false);
		ArrayList<Category> data = Screens.freshSession();
		DetailsBuy buy = Screens.start(DetailsBuy.class, new Intent().putExtra("Catpos", 0));
		Dialog dialog = open(buy);
		assertEquals("Gib den Buchcode für Deutsch ein.", ((TextView) dialog.findViewById(R.id.mcodetext)).getText().toString());
		enter(dialog, "ma87ns");
		assertEquals(buy.getString(R.string.nocorrectcode), ShadowToast.getTextOfLatestToast());
		// Clears the toast so the next assertion sees a toast raised by the empty entry, not the
		// one left from the wrong code.
		ShadowToast.reset();
		enter(dialog, "");
		assertEquals(buy.getString(R.string.nocorrectcode), ShadowToast.getTextOfLatestToast());
		assertFalse(data.get(0).isbought);

		// Case and the hyphen differ from the de47fx queued below, yet the code is accepted.
		enter(dialog, "DE-47FX");
		assertTrue(data.get(0).isbought);
		assertTrue(Screens.saved().category.get(0).isbought);
		assertEquals(buy.getString(R.string.correctcode), ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		assertEquals(0, next(buy, Overview.class).getIntExtra("Catpos", -1));
		assertEquals("de47fx", Screens.queued("100").eventHint);

		dialog = open(Screens.start(DetailsBuy.class, new Intent().putExtra("Catpos", 1)));
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.codeback).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void codeTestAcceptsAnyCodeOfASemicolonList() {
		Screens.freshSession();
		CodeDialog dialog = new CodeDialog(Screens.start(DetailsBuy.class, new Intent().putExtra("Catpos", 0)), 0, "de47fx");
		assertTrue(dialog.codeTest("de47fx", "de47fx"));
		assertFalse(dialog.codeTest("de47f", "de47fx"));
		assertTrue(dialog.codeTest("b2", "a1;b2;c3"));
		assertFalse(dialog.codeTest("b", "a1;b2;c3"));
		assertFalse(dialog.codeTest("a1;b2", "a1;b2"));
	}
}
