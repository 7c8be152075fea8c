/*
 * Opens the chapter list of category 0's training menu in lite mode and checks that only the first
 * chapter can start a run. Clicking the locked chapter shows a toast and starts nothing. Clicking
 * the open one queues that chapter's two questions in questList and opens its first question.
 */
package de.syvelin.activitys;

import static de.syvelin.Screens.clickRow;
import static de.syvelin.Screens.next;
import static de.syvelin.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import de.syvelin.Screens;
import de.syvelin.model.DoubleSource;
import de.syvelin.model.Singleton;
import de.syvelin.topimabilib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailsCategoryTest {

	@Test
	public void liteCategoryOpensOnlyItsLiteChapter() {
		Screens.freshSession();
		DetailsCategory chapters = Screens.start(DetailsCategory.class, 0, 1);
		ListView list = chapters.findViewById(R.id.categorylist);
		assertEquals("Grammatik", row(list, 0).getText().toString());
		assertEquals("Rechtschreibung", row(list, 1).getText().toString());

		clickRow(list, 1);
		assertEquals("Dieses Kapitel ist nicht freigeschaltet für die Lite Version.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(chapters).getNextStartedActivity());

		clickRow(list, 0);
		Intent question = next(chapters, QuestionActivity.class);
		// Cappos names the clicked chapter, and the run starts at index 0.
		assertEquals(0, question.getIntExtra("Cappos", -1));
		assertEquals(0, question.getIntExtra("Question", -1));
		assertEquals(2, Singleton.getSession().questList.size());
		for (DoubleSource ds : Singleton.getSession().questList) {
			// res holds the chapter index, so every queued entry comes from chapter 0.
			assertEquals(0, ds.res);
		}
	}
}
