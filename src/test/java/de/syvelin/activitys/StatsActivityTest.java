/*
 * Checks the statistics screen for category 1's training menu in its two uses. Without mStats it
 * counts every question of the mode, and its button resets all answers after a confirming dialog.
 * With mStats it counts only the questions queued in questList, and its button leads back to
 * SettingOverview.
 */
package de.syvelin.activitys;

import static de.syvelin.Screens.click;
import static de.syvelin.Screens.next;
import static de.syvelin.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import de.syvelin.Screens;
import de.syvelin.model.Category;
import de.syvelin.model.DoubleSource;
import de.syvelin.model.Menu;
import de.syvelin.model.Question;
import de.syvelin.model.Singleton;
import de.syvelin.topimabilib.R;
import de.syvelin.view.CircleView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StatsActivityTest {

	static Intent stats(boolean mStats, int cappos) {
		return new Intent().putExtra("Catpos", 1).putExtra("Mode", 1).putExtra("mStats", mStats).putExtra("Cappos", cappos);
	}

	@Test
	public void countsTheModeOrTheRunAndResetsAfterAsking() {
		ArrayList<Category> data = Screens.freshSession();
		Menu menu = data.get(1).menuList.get(1);
		// One right, one wrong, one partly right and the fourth left as bundled give a count of 1
		// in each class out of 4.
		menu.chapter.get(0).questions.get(0).correctness = 1;
		menu.chapter.get(0).questions.get(1).correctness = 0;
		menu.chapter.get(1).questions.get(0).correctness = 2;

		StatsActivity stats = Screens.start(StatsActivity.class, stats(false, -2));
		assertEquals("Ergebnisse", text(stats, R.id.themeStats));
		assertEquals("4", text(stats, R.id.tvtaskstotal2));
		assertEquals("1", text(stats, R.id.tvtasksright2));
		assertEquals("1", text(stats, R.id.tvtaskswrong2));
		assertEquals("1", text(stats, R.id.tvtaskspartly2));
		assertEquals("1", text(stats, R.id.tvtasksnotdoneyet2));
		// The circle gets the four counts of 1 followed by the total 4.
		assertArrayEquals(new float[] { 1, 1, 1, 1, 4 }, ((CircleView) stats.findViewById(R.id.circleview)).slice, 0);

		click(stats, R.id.btnreset);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Nothing is reset until the dialog is confirmed.
		assertEquals(1, menu.chapter.get(0).questions.get(0).correctness);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		for (int c = 0; c < 2; c++) {
			for (Question q : menu.chapter.get(c).questions) {
				// The reset writes correctness 3 into every question of both chapters.
				assertEquals(3, q.correctness);
			}
		}

		// after a run: only the run's questions, and the button leads back to the overview
		menu.chapter.get(1).questions.get(1).correctness = 1;
		// The run holds chapter 1's two questions: question 1, just set right, and question 0,
		// still at 3 from the reset. So the counts are 2 in total, 1 right and 1 not done.
		Singleton.getSession().questList.add(new DoubleSource(1, 1));
		Singleton.getSession().questList.add(new DoubleSource(1, 0));
		// Cappos 1 names the run's chapter, and the header and button text change for the run
		// view.
		stats = Screens.start(StatsActivity.class, stats(true, 1));
		assertEquals("Statistik", text(stats, R.id.themeStats));
		assertEquals("2", text(stats, R.id.tvtaskstotal2));
		assertEquals("1", text(stats, R.id.tvtasksright2));
		assertEquals("1", text(stats, R.id.tvtasksnotdoneyet2));
		assertEquals("Zur Übersicht", text(stats, R.id.btnreset));
		click(stats, R.id.btnreset);
		assertEquals(1, next(stats, SettingOverview.class).getIntExtra("Mode", -1));
	}
}
