/*
 * Starts the details screen for category 1's training menu, chapter 0, presses its start button
 * and checks that the first question opens with the same Catpos, Mode and Cappos. It also checks
 * that Quiz, started without extras, builds the same details layout.
 */
package de.syvelin.activitys;

import static de.syvelin.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import de.syvelin.Screens;
import de.syvelin.topimabilib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

	@Test
	public void startQuizOpensTheFirstQuestionAndQuizShowsTheDetailsLayout() {
		Screens.freshSession();
		Details details = Screens.start(Details.class, new Intent().putExtra("Catpos", 1).putExtra("Mode", 1).putExtra("Cappos", 0));
		LinearLayout ll = details.findViewById(R.id.lldetails);
		// The start button is the second child of the details layout.
		Button start = (Button) ll.getChildAt(1);
		assertEquals("Starte Quiz", start.getText().toString());
		start.performClick();
		Intent question = next(details, QuestionActivity.class);
		assertEquals(0, question.getIntExtra("Question", -1));
		assertEquals(1, question.getIntExtra("Catpos", -1));
		assertEquals(1, question.getIntExtra("Mode", -1));
		assertEquals(0, question.getIntExtra("Cappos", -1));

		assertNotNull(Robolectric.buildActivity(Quiz.class).setup().get().findViewById(R.id.lldetails));
	}
}
