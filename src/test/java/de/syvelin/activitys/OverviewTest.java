/*
 * Checks category 0's menu overview and the text page behind its first menu. setUp reloads the
 * bundled session before each test, so both screens read unchanged data.
 */
package de.syvelin.activitys;

import static de.syvelin.Screens.clickRow;
import static de.syvelin.Screens.next;
import static de.syvelin.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import de.syvelin.Screens;
import de.syvelin.topimabilib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OverviewTest {

	@Before
	public void setUp() {
		Screens.freshSession();
	}

	@Test
	public void overviewListsTheMenusAndOpensTrainingOrText() {
		Overview overview = Screens.start(Overview.class, new Intent().putExtra("Catpos", 0));
		// The header's background is the picture for category 0.
		assertEquals(R.drawable.deutscho, shadowOf(((ImageView) overview.findViewById(R.id.header)).getBackground()).getCreatedFromResId());
		ListView list = overview.findViewById(R.id.categorylist);
		assertEquals("ABI-Tipps", row(list, 0).getText().toString());
		assertEquals("ABI-Training", row(list, 1).getText().toString());
		// The training row leads to SettingOverview with Mode 1 and the tips row to the text page
		// with Mode 0; in both cases the Mode equals the clicked row.
		clickRow(list, 1);
		Intent training = next(overview, SettingOverview.class);
		assertEquals(1, training.getIntExtra("Mode", -1));
		clickRow(list, 0);
		Intent text = next(overview, TextActivity.class);
		assertEquals(0, text.getIntExtra("Mode", -1));
		assertEquals(0, text.getIntExtra("Catpos", -1));
	}

	@Test
	public void textPageShowsHtmlWithTheFontHeadAndThePicture() {
		TextActivity page = Screens.start(TextActivity.class, 0, 0);
		LinearLayout ll = page.findViewById(R.id.llayout);
		// The page holds exactly the HTML web view and one picture after it.
		assertEquals(2, ll.getChildCount());
		String html = shadowOf((WebView) ll.getChildAt(0)).getLastLoadDataWithBaseURL().data;
		// The HTML must carry the font face declaration as well as the page heading in the bold
		// class.
		assertTrue(html.contains("@font-face"));
		assertTrue(html.contains("<p class=\"fbold\">Textanalyse</p>"));
		assertEquals(R.drawable.testgrafik, shadowOf(ll.getChildAt(1).getBackground()).getCreatedFromResId());
	}
}
