/*
 * Drives the answer screen under Robolectric against the bundled data. setUp resets the session
 * and queues a four-question run over two chapters. answer() starts the screen with a question
 * index and the answers left unselected, and toast() reads the grade the screen shows. The grading
 * tests then read the correctness the screen writes into the training menu, both in memory and in
 * session.ser.
 */
package de.syvelin.activitys;

import static de.syvelin.Screens.click;
import static de.syvelin.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.syvelin.Screens;
import de.syvelin.model.DoubleSource;
import de.syvelin.model.Menu;
import de.syvelin.model.Question;
import de.syvelin.model.Singleton;
import de.syvelin.topimabilib.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AnswerActivityTest {
	Menu training;

	@Before
	public void setUp() {
		// Category 0, menu 1 is the training menu; the test keeps it so it can read the
		// correctness that grading writes into its questions.
		training = Screens.freshSession().get(0).menuList.get(1);
		// random order over both chapters
		for (int chapter = 0; chapter < 2; chapter++) {
			// Two chapters times two questions gives four entries in the order (0,0), (0,1),
			// (1,0), (1,1), so index 2 points into the second chapter.
			for (int question = 0; question < 2; question++) {
				Singleton.getSession().questList.add(new DoubleSource(chapter, question));
			}
		}
	}

	/** The answer screen for the question at index, with the unselected answers. */
	static AnswerActivity answer(int index, Integer... unselected) {
		// Cappos -1 with Mode 1 is the pair SettingOverview sends for a run over all chapters.
		// Solution carries the indices of the answers left unselected, the same list
		// QuestionActivity sends.
		return Screens.start(AnswerActivity.class, new Intent().putExtra("Question", index).putExtra("Catpos", 0)
				.putExtra("Cappos", -1).putExtra("Mode", 1).putIntegerArrayListExtra("Solution", new ArrayList<>(Arrays.asList(unselected))));
	}

	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// Reads the text view inside the toast's own layout, so it works only for toasts whose
		// view holds R.id.text.
		return ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
	}

	@Test
	public void gradesTheSelectionStoresAndSavesIt() throws Exception {
		// question 1 of Grammatik: answers 0 and 1 are right
		Question question = training.chapter.get(0).questions.get(1);
		// Leaving 2 and 3 unselected selects exactly the right pair, so the grade is 1 and
		// session.ser holds it as well.
		AnswerActivity screen = answer(1, 2, 3);
		assertEquals("Richtig", toast());
		assertEquals(1, question.correctness);
		assertEquals(1, Screens.saved().category.get(0).menuList.get(1).chapter.get(0).questions.get(1).correctness);
		LinearLayout ll = screen.findViewById(R.id.llayout);
		// The explanation web view is the last child of the layout.
		assertTrue(shadowOf((WebView) ll.getChildAt(ll.getChildCount() - 1)).getLastLoadDataWithBaseURL().data.contains("leitet einen Nebensatz ein"));

		// Only answer 0 is selected, one of the two right ones, so the grade is 2 for partly
		// right.
		answer(1, 1, 2, 3);
		assertEquals("Teilweise richtig", toast());
		assertEquals(2, question.correctness);

		// Only answer 2 is selected, so the grade is 0, and it replaces the earlier 1 in
		// session.ser.
		answer(1, 0, 1, 3);
		assertEquals("Falsch", toast());
		assertEquals(0, question.correctness);
		assertEquals(0, Screens.saved().category.get(0).menuList.get(1).chapter.get(0).questions.get(1).correctness);
	}

	@Test
	public void backShowsTheSameQuestionAndNextTheFollowingOne() {
		AnswerActivity screen = answer(1, 2, 3);
		// Back starts the question screen again at the same index; next starts it at index plus
		// one.
		click(screen, R.id.back);
		assertEquals(1, next(screen, QuestionActivity.class).getIntExtra("Question", -1));
		screen = answer(1, 2, 3);
		click(screen, R.id.next);
		assertEquals(2, next(screen, QuestionActivity.class).getIntExtra("Question", -1));
	}

	@Test
	public void thirdQuestionOfARandomRunOverTwoChaptersStaysOpen() {
		// Index 2 lies past the first chapter's two questions. With four entries queued, the
		// screen must still show it rather than finish.
		assertFalse(answer(2, 1, 2, 3).isFinishing());
	}
}
