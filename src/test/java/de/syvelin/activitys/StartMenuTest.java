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
import de.syvelin.model.Singleton;
import de.syvelin.topimabilib.R;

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
		assertEquals(R.drawable.lite, shadowOf(deutsch.getCompoundDrawables()[2]).getCreatedFromResId());
		assertNull(mathematik.getCompoundDrawables()[2]);
	}

	@Test
	public void backAsksAndOnlyYesCloses() throws Exception {
		Activity start = Screens.launch();
		start.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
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
		clickRow(list, 1);
		assertEquals(1, next(start, DetailsBuy.class).getIntExtra("Catpos", -1));
		Singleton.getSession().category.get(1).isbought = true;
		clickRow(list, 1);
		assertEquals(1, next(start, Overview.class).getIntExtra("Catpos", -1));
	}
}
