/*
 * Checks category 0's training overview and the settings screen behind it. The overview shows the
 * stored order and task filter as labels, blocks the settings in lite mode, and shows a one-time
 * hint before the first start. It then opens either the chapter list or a question run, depending
 * on the order. The settings screen highlights the stored choice, writes clicks into the menu at
 * once and saves session.ser when destroyed. The last test calls getAllRandom and getAllTheme
 * directly to pin down which questions each filter picks.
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

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import de.syvelin.Screens;
import de.syvelin.model.Category;
import de.syvelin.model.DoubleSource;
import de.syvelin.model.Menu;
import de.syvelin.model.Singleton;
import de.syvelin.topimabilib.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingOverviewTest {
	ArrayList<Category> data;

	@Before
	public void setUp() {
		data = Screens.freshSession();
	}

	@Test
	public void overviewShowsLabelsLocksLiteSettingsHintsOnceAndOpensResults() throws Exception {
		// Category 0 is not bought, so the overview runs in lite mode.
		SettingOverview overview = Screens.start(SettingOverview.class, 0, 1);
		assertEquals("Nach Kapiteln sortiert", text(overview, R.id.settingsordertext));
		assertEquals("Alle Aufgaben", text(overview, R.id.settingstasktext));

		click(overview, R.id.settings);
		assertEquals("Die Einstellungen sind nicht freigeschaltet für die Lite Version.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(overview).getNextStartedActivity());

		// The first start only shows the hint and starts nothing until it is confirmed.
		click(overview, R.id.start);
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(hint).getMessage().toString().startsWith("Hinweis"));
		assertNull(shadowOf(overview).getNextStartedActivity());
		hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		// With the bundled order, the confirmed start opens the chapter list, and firstStart is
		// saved as false.
		assertEquals(1, next(overview, DetailsCategory.class).getIntExtra("Mode", -1));
		assertFalse(Screens.saved().category.get(0).firstStart);

		// later starts ask no more; order 0 queues the filtered questions of all chapters
		data.get(0).menuList.get(1).order = 0;
		// Clearing the dialog record lets the null check below prove that no hint appeared this
		// time.
		ShadowAlertDialog.reset();
		click(overview, R.id.start);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Cappos -1 marks a run over all chapters; with the bundled task filter all four questions
		// of the two chapters are queued.
		assertEquals(-1, next(overview, QuestionActivity.class).getIntExtra("Cappos", 0));
		assertEquals(4, Singleton.getSession().questList.size());

		click(overview, R.id.results);
		// The results button opens the statistics without mStats, not the view of a single run.
		assertFalse(next(overview, StatsActivity.class).getBooleanExtra("mStats", true));
	}

	@Test
	public void settingsMarkTheStoredChoiceStoreClicksAndSaveOnClose() throws Exception {
		// Marking the category bought lifts the lite lock, so the settings can open.
		data.get(0).isbought = true;
		Menu menu = data.get(0).menuList.get(1);
		ActivityController<SettingOverview> overviewController = Robolectric.buildActivity(SettingOverview.class,
				new Intent().putExtra("Catpos", 0).putExtra("Mode", 1)).setup();
		SettingOverview overview = overviewController.get();
		click(overview, R.id.settings);
		// The settings screen is built from the intent the overview started, so it gets the same
		// extras.
		ActivityController<Setting> controller = Robolectric.buildActivity(Setting.class, next(overview, Setting.class)).setup();
		Setting setting = controller.get();
		// Orange marks the active choice: themed order and all tasks are the stored values, and
		// random is off.
		assertEquals(R.drawable.buttonorange, background(setting, R.id.all_themed));
		assertEquals(R.drawable.buttonorange, background(setting, R.id.all_tasks));
		assertEquals(R.drawable.buttonwhite, background(setting, R.id.all_random));

		// The two clicks set order 0 and task 2 on the menu at once, and the choices they replace
		// turn white.
		click(setting, R.id.all_random);
		click(setting, R.id.marked_tasks);
		assertEquals(0, menu.order);
		assertEquals(2, menu.task);
		assertEquals(R.drawable.buttonorange, background(setting, R.id.marked_tasks));
		assertEquals(R.drawable.buttonwhite, background(setting, R.id.all_tasks));
		assertEquals(R.drawable.buttonwhite, background(setting, R.id.all_themed));

		// Destroying the settings screen writes session.ser, which then holds order 0 and task 2.
		controller.pause().stop().destroy();
		Menu saved = Screens.saved().category.get(0).menuList.get(1);
		assertEquals(0, saved.order);
		assertEquals(2, saved.task);

		// Resuming the overview refreshes its labels from the changed menu.
		overviewController.pause().resume();
		assertEquals("Alle Aufgaben zufällig", text(overview, R.id.settingsordertext));
		assertEquals("Markierte Aufgaben", text(overview, R.id.settingstasktext));
	}

	@Test
	public void taskFiltersPickTheirQuestions() {
		// Grammatik: 0 right, 1 wrong; Rechtschreibung: 0 partly, 1 not done, marked
		Menu menu = data.get(0).menuList.get(1);
		menu.chapter.get(0).questions.get(0).correctness = 1;
		menu.chapter.get(0).questions.get(1).correctness = 0;
		menu.chapter.get(1).questions.get(0).correctness = 2;
		menu.chapter.get(1).questions.get(1).mark = true;
		// A bare instance suffices, because the filter methods are called without starting the
		// screen.
		SettingOverview overview = new SettingOverview();
		// Traced on the data above: filter 1 picks only the wrong Grammatik question 0/1, filter 3
		// every question except the right one 0/0, and filter 4 all four. With a chapter given,
		// filters 3 and 4 both return chapter 1's two questions.
		assertEquals(Set.of("1/1"), pairs(overview.getAllRandom(0, 1, 0)));
		assertEquals(Set.of("0/1"), pairs(overview.getAllRandom(0, 1, 1)));
		assertEquals(Set.of("1/1"), pairs(overview.getAllRandom(0, 1, 2)));
		assertEquals(Set.of("0/1", "1/0", "1/1"), pairs(overview.getAllRandom(0, 1, 3)));
		assertEquals(Set.of("0/0", "0/1", "1/0", "1/1"), pairs(overview.getAllRandom(0, 1, 4)));
		assertEquals(Set.of(), pairs(overview.getAllTheme(0, 1, 0, 0)));
		assertEquals(Set.of("0/1"), pairs(overview.getAllTheme(0, 1, 0, 1)));
		assertEquals(Set.of("1/1"), pairs(overview.getAllTheme(0, 1, 1, 2)));
		assertEquals(Set.of("1/0", "1/1"), pairs(overview.getAllTheme(0, 1, 1, 3)));
		assertEquals(Set.of("1/0", "1/1"), pairs(overview.getAllTheme(0, 1, 1, 4)));
	}

	static int background(android.app.Activity activity, int id) {
		return shadowOf(((Button) activity.findViewById(id)).getBackground()).getCreatedFromResId();
	}

	/**
	 * Turns each entry into chapter/question and fails on duplicates, since a set that shrank
	 * would hide a question queued twice.
	 */
	static Set<String> pairs(ArrayList<DoubleSource> list) {
		Set<String> pairs = new HashSet<>();
		for (DoubleSource ds : list) {
			pairs.add(ds.res + "/" + ds.view);
		}
		assertEquals(list.size(), pairs.size());
		return pairs;
	}
}
