/*
 * Drives the question screen over a two-entry run in chapter 0. setUp queues the entries in
 * reverse, question 1 before question 0, so index 0 must show the Konjunktionen question. The
 * tests cover the header texts, toggling the mark star, tapping answers and sending the unselected
 * ones on. They also cover moving between indices: forward and back restart at the neighbour, an
 * index past the run opens the statistics, a negative one closes the screen, and an empty run asks
 * before closing.
 */
package de.syvelin.activitys;

import static de.syvelin.Screens.click;
import static de.syvelin.Screens.next;
import static de.syvelin.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import de.syvelin.Screens;
import de.syvelin.model.DoubleSource;
import de.syvelin.model.Question;
import de.syvelin.model.Singleton;
import de.syvelin.topimabilib.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {
	Question konjunktionen;

	@Before
	public void setUp() {
		konjunktionen = Screens.freshSession().get(0).menuList.get(1).chapter.get(0).questions.get(1);
		// Entry 0 of the run is question 1 of chapter 0, which is why index 0 shows that question.
		Singleton.getSession().questList.add(new DoubleSource(0, 1));
		Singleton.getSession().questList.add(new DoubleSource(0, 0));
	}

	static Intent question(int index) {
		return new Intent().putExtra("Question", index).putExtra("Catpos", 0).putExtra("Cappos", 0).putExtra("Mode", 1);
	}

	static void tap(LinearLayout answers, int i) {
		View answer = ((LinearLayout) ((LinearLayout) answers.getChildAt(i)).getChildAt(0)).getChildAt(0);
		// Answers react to the touch release, so a single ACTION_UP event toggles one; a second
		// tap on the same answer toggles it back.
		answer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void questionShowsTogglesAnswersAndMarkAndChecks() {
		QuestionActivity screen = Screens.start(QuestionActivity.class, question(0));
		// The counter shows the index plus one over the run's length, here 0 + 1 of 2.
		assertEquals("Aufgabe 1 von 2", text(screen, R.id.startask));
		assertEquals("Grammatik", text(screen, R.id.starcap));
		LinearLayout ll = screen.findViewById(R.id.llayout);
		assertTrue(shadowOf((WebView) ll.getChildAt(0)).getLastLoadDataWithBaseURL().data.contains("Konjunktionen"));

		click(screen, R.id.star);
		assertTrue(konjunktionen.mark);
		// Marking swaps the star background to the selected picture, and a second click clears the
		// mark again.
		assertEquals(R.drawable.stern_selected, shadowOf(screen.findViewById(R.id.star).getBackground()).getCreatedFromResId());
		click(screen, R.id.star);
		assertFalse(konjunktionen.mark);

		LinearLayout answers = (LinearLayout) ll.getChildAt(ll.getChildCount() - 1);
		tap(answers, 0);
		// Answer 3 is tapped twice and ends unselected, so only answer 0 stays selected and 1, 2,
		// 3 go out as unselected.
		tap(answers, 3);
		tap(answers, 3);
		click(screen, R.id.check);
		Intent answer = next(screen, AnswerActivity.class);
		assertEquals(Arrays.asList(1, 2, 3), answer.getIntegerArrayListExtra("Solution"));
		assertEquals(0, answer.getIntExtra("Question", -1));
	}

	@Test
	public void backAndForwardRestartAtTheNeighbourAndTheEndsCloseOrShowResults() {
		QuestionActivity screen = Screens.start(QuestionActivity.class, question(0));
		click(screen, R.id.forward);
		assertEquals(1, next(screen, QuestionActivity.class).getIntExtra("Question", -1));
		// Moving forward finishes the current screen instead of stacking it under the next.
		assertTrue(screen.isFinishing());
		screen = Screens.start(QuestionActivity.class, question(1));
		click(screen, R.id.back);
		assertEquals(0, next(screen, QuestionActivity.class).getIntExtra("Question", -1));

		// A negative index closes the screen at once.
		assertTrue(Screens.start(QuestionActivity.class, question(-1)).isFinishing());

		// Index 2 equals the run's length, so the screen hands on to the statistics with mStats
		// set and the chapter in Cappos.
		screen = Screens.start(QuestionActivity.class, question(2));
		Intent stats = next(screen, StatsActivity.class);
		assertTrue(stats.getBooleanExtra("mStats", false));
		assertEquals(0, stats.getIntExtra("Cappos", -1));

		Singleton.getSession().questList.clear();
		screen = Screens.start(QuestionActivity.class, question(0));
		AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.nochoosenquestions), shadowOf(empty).getMessage().toString());
		// The dialog keeps the screen open until its positive button is pressed.
		assertFalse(screen.isFinishing());
		empty.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertTrue(screen.isFinishing());
	}
}
