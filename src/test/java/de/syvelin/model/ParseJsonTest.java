/*
 * Checks that ParseJson's export of the session model parses back to the same data, survives a
 * write to and read from a file, and that parsing drops items it can't use. Comparison works by
 * flattening every field into one string with describe, so any difference in any field makes the
 * strings differ.
 */
package de.syvelin.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.syvelin.Screens;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParseJsonTest {

	/**
	 * Appends each item as res:views; so both the items and their order show in the string.
	 */
	static void describe(List<DoubleSource> items, StringBuilder out) {
		for (DoubleSource ds : items) {
			out.append(ds.res).append(':').append(ds.views).append(';');
		}
	}

	/** Every field the data file sets, read from the model. */
	static String describe(ArrayList<Category> categories) {
		StringBuilder out = new StringBuilder();
		for (Category c : categories) {
			out.append(c.category).append(c.inAppID).append(c.passCode).append(c.isLite).append(c.version).append('\n');
			for (Menu m : c.menuList) {
				out.append(' ').append(m.title).append(m.typ).append('\n');
				describe(m.text, out);
				for (Chapter ch : m.chapter) {
					out.append("  ").append(ch.chapter).append(ch.isLite).append('\n');
					for (Question q : ch.questions) {
						describe(q.question, out);
						for (Answer a : q.answers) {
							out.append(a.isCorrect);
							describe(a.answer, out);
						}
						describe(q.explanation, out);
						out.append('\n');
					}
				}
			}
		}
		return out.toString();
	}

	@Test
	public void exportParsesBackToTheSameDataAndPrintsToAFile() throws Exception {
		ArrayList<Category> bundled = Screens.freshSession();
		String json = ParseJson.exportJSONfromModel();
		ArrayList<Category> back = ParseJson.parseJSON(json, true);
		assertEquals(describe(bundled), describe(back));
		// Checks that an item naming an image file survives the round trip.
		assertTrue(describe(back).contains("Testgrafik.png"));

		File file = new File(Screens.app().getFilesDir(), "export.json");
		assertEquals("JSON Exportieren erfolgreich.", ParseJson.printJSON(json, file.getPath()));
		String read = ParseJson.importJSON(new FileInputStream(file));
		assertEquals(describe(bundled), describe(ParseJson.parseJSON(read, true)));
		// Writing below a path that is a file can't create the directory, so printJSON returns
		// Fail. here.
		assertEquals("Fail.", ParseJson.printJSON(json, new File(file, "no/such/dir.json").getPath()));
	}

	@Test
	public void itemsOfAnUnknownTypOrWithoutValueAreLeftOutAndTheExportReadsBack() {
		// Of these three items, the Video one and the Text one without Value are left out; only
		// the last, with value t, is kept.
		String item = "[{\"Typ\":\"Video\",\"Value\":\"v\"},{\"Typ\":\"Text\"},{\"Typ\":\"Text\",\"Value\":\"t\"}]";
		String json = "[{\"Title\":\"Musik\",\"Menue\":[{\"Title\":\"Tipps\",\"Typ\":\"Text\",\"Daten\":" + item + "},"
				+ "{\"Title\":\"Training\",\"Typ\":\"Kapitel\",\"Daten\":[{\"Typ\":\"Kapitel\",\"Title\":\"K\",\"Questions\":[{\"Question\":"
				+ item + ",\"Answers\":[{\"isCorrect\":true,\"Text\":" + item + "}],\"Explanation\":" + item + "}]}]}]}]";
		ArrayList<Category> parsed = ParseJson.parseJSON(json, false);
		// In all four places the item list appears, only the kept item remains, printed as 0:t;.
		assertEquals("Musiknullfalse1\n TippsText\n0:t; TrainingKapitel\n  Kfalse\n0:t;true0:t;0:t;\n", describe(parsed));
		assertEquals(describe(parsed), describe(ParseJson.parseJSON(ParseJson.exportJSONfromModel(), true)));
	}
}
