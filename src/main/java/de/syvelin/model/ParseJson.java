/*
 * Converts between the session's content tree (Category, Menu, Chapter, Question, Answer,
 * DoubleSource) and a JSON array of categories. exportJSONfromModel turns session.category into
 * compact JSON text, and printJSON writes such text to a file as UTF-8. importJSON reads a stream
 * back into one string, and parseJSON builds a new category list from it, optionally installing it
 * into the session. Both directions use the same keys (Title, Menue, Daten, Questions, Answers,
 * Explanation, Typ, Value), so exported text parses back into an equal structure for the fields
 * both sides handle.
 */
package de.syvelin.model;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJson {


	public static String jsonTest = "";

	/**
	 * Walks the tree depth-first and nests one JSON array per level. Fields with no key here
	 * (firstStart, isbought, order, task, correctness, mark, DoubleSource.view) are not written,
	 * so after a round trip through parseJSON they hold their defaults again.
	 */
	public static String exportJSONfromModel() {
		
		Singleton session = Singleton.getSession();
		String miniJSON = "";

		// Root CategoryList
		try {
			JSONArray root = new JSONArray();

			// Category List
			for (Category cat : session.category) {
				JSONObject category = new JSONObject();
				category.put("Title", cat.category);
				// A null inAppID is not stored as a key by org.json's put, so the key is simply
				// absent and parseJSON leaves inAppID null again.
				category.put("InAppID", cat.inAppID);
				category.put("PassCode", cat.passCode);
				category.put("Version", cat.version);
				category.put("isLite", cat.isLite);

				// Menu List
				JSONArray menuroot = new JSONArray();
				for (Menu m : cat.menuList) {

					JSONObject menu = new JSONObject();
					menu.put("Title", m.title);
					menu.put("Typ", m.typ);

					// Data List from Typ
					JSONArray dataroot = new JSONArray();
					// Chapters take precedence: a menu holding both chapters and text entries
					// exports only the chapters, and a menu with neither gets an empty Daten
					// array.
					if (m.chapter.size() > 0) {
						// ABI Training Data List
						for (Chapter c : m.chapter) {
							JSONObject data = new JSONObject();
							// The "Kapitel" marker on each chapter entry is written but parseJSON
							// does not read it; it decides by the menu's own Typ.
							data.put("Typ", "Kapitel");
							data.put("Title", c.chapter);
							data.put("isLite", c.isLite);
							JSONArray qroot = new JSONArray();

							// Question List
							for (Question q : c.questions) {
								JSONObject question = new JSONObject();
								JSONArray textroot = new JSONArray();
								// Text / Pic List
								for (DoubleSource qs : q.question) {
									JSONObject text = new JSONObject();
									// res picks the type and views is always the value, e.g.
									// DoubleSource(0, "abc") gives {"Typ":"Text","Value":"abc"}
									// and DoubleSource(1, "img") gives
									// {"Typ":"Pic","Value":"img"}.
									if (qs.res == 0)
										text.put("Typ", "Text");
									else
										text.put("Typ", "Pic");
									text.put("Value", qs.views);
									textroot.put(text);
								}

								// Answer List
								JSONArray answerroot = new JSONArray();
								for (Answer ans : q.answers) {
									JSONObject answer = new JSONObject();
									JSONArray anstextroot = new JSONArray();

									// Text / Pic List Answer Value
									for (DoubleSource a : ans.answer) {
										JSONObject text = new JSONObject();
										if (a.res == 0)
											text.put("Typ", "Text");
										else
											text.put("Typ", "Pic");
										text.put("Value", a.views);
										anstextroot.put(text);
									}

									answer.put("isCorrect", ans.isCorrect);
									answer.put("Text", anstextroot);
									answerroot.put(answer);
								}

								// Explanation List
								JSONArray exroot = new JSONArray();
								for (DoubleSource ex : q.explanation) {
									JSONObject text = new JSONObject();
									if (ex.res == 0)
										text.put("Typ", "Text");
									else
										text.put("Typ", "Pic");
									text.put("Value", ex.views);
									exroot.put(text);
								}

								// Empty lists are left out rather than written as empty arrays;
								// parseJSON treats a missing key as an empty list, so the result
								// is the same.
								if (textroot.length() > 0) {
									question.put("Question", textroot);
								}
								if (answerroot.length() > 0) {
									question.put("Answers", answerroot);
								}
								if (exroot.length() > 0) {
									question.put("Explanation", exroot);
								}
								qroot.put(question);
							}

							data.put("Questions", qroot);
							dataroot.put(data);
						}
					} else if (m.text.size() > 0) {
						// Text Data List
						for (DoubleSource ds : m.text) {
							JSONObject data = new JSONObject();
							if (ds.res == 0)
								data.put("Typ", "Text");
							else
								data.put("Typ", "Pic");
							data.put("Value", ds.views);
							dataroot.put(data);
						}
					}

					// Daten is always present, even when empty, so every menu object carries it.
					menu.put("Daten", dataroot);
					menuroot.put(menu);
				}

				category.put("Menue", menuroot);
				root.put(category);
			}

			// toString without indentation yields a single line with no line breaks between
			// elements.
			miniJSON = root.toString();

		} catch (JSONException e) {
			// JSON Fehler
			e.printStackTrace();
		}

		// An empty string when any JSONException occurred, otherwise the full array text.
		return miniJSON;
	}

	/**
	 * Returns a German status message rather than throwing; callers must compare the text to tell
	 * success from "Fail.".
	 */
	public static String printJSON(String json, String filename) {

		String status;

		try {
			// Opened with append false, so an existing file is overwritten, not extended.
			FileOutputStream os = new FileOutputStream(filename, false);
			BufferedOutputStream bos = new BufferedOutputStream(os);
			DataOutputStream dos = new DataOutputStream(bos);

			Writer sw = new OutputStreamWriter(dos, "UTF-8");
			Writer fw = new BufferedWriter(sw);
			fw.write(json);
			// Closing the outermost writer flushes and closes the whole stream chain; without it
			// buffered text could be lost.
			fw.close();
			status = "JSON Exportieren erfolgreich.";
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			status = "Fail.";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			status = "Fail.";
		} catch (IOException e) {
			e.printStackTrace();
			status = "Fail.";
		}

		return status;
	}
	

	/**
	 * Builds a fresh list and never edits existing Category objects; with useTmp false the result
	 * also replaces session.category.
	 */
	public static ArrayList<Category> parseJSON(String jsonFile, boolean useTmp) {

		// Category List Singelton
		ArrayList<Category> categorie = new ArrayList<Category>();

		try {
			// The text must be a JSON array at the top level; anything else, including an error
			// message from importJSON, throws here and leads to an empty result.
			JSONArray jJson = new JSONArray(jsonFile);
			for (int i = 0; i < jJson.length(); i++) {
				// Titel Objekt nur bis zur Lerneinheit
				Category category = new Category();

				// isNull is true for both a missing key and a JSON null, so either case keeps the
				// field's default; a value of a type that cannot be converted throws and ends the
				// whole parse.
				if (!jJson.getJSONObject(i).isNull("Title"))
					category.category = jJson.getJSONObject(i)
							.getString("Title");
				if (!jJson.getJSONObject(i).isNull("InAppID"))
					category.inAppID = jJson.getJSONObject(i).getString(
							"InAppID");
				if (!jJson.getJSONObject(i).isNull("PassCode"))
					category.passCode = jJson.getJSONObject(i).getString(
							"PassCode");
				if (!jJson.getJSONObject(i).isNull("isLite"))
					category.isLite = jJson.getJSONObject(i).getBoolean("isLite");
				if (!jJson.getJSONObject(i).isNull("Version"))
					category.version = jJson.getJSONObject(i).getInt("Version");

				if (!jJson.getJSONObject(i).isNull("Menue")) {
					JSONArray menue = jJson.getJSONObject(i).getJSONArray(
							"Menue");

					for (int h = 0; h < menue.length(); h++) {
						Menu menu = new Menu();

						if (!menue.getJSONObject(h).isNull("Title"))
							menu.title = menue.getJSONObject(h).getString(
									"Title");
						if (!menue.getJSONObject(h).isNull("Typ"))
							menu.typ = menue.getJSONObject(h).getString("Typ");

						// Daten is interpreted according to the menu's Typ, matched
						// case-sensitively; a menu with any other Typ is still added, but with
						// empty text and chapter lists.
						if (menu.typ.equals("Text")) {
							// setze Daten es ist ein Textmenü
							if (!menue.getJSONObject(h).isNull("Daten")) {
								JSONArray data = menue.getJSONObject(h)
										.getJSONArray("Daten");
								for (int g = 0; g < data.length(); g++) {
									JSONObject text = data.getJSONObject(g);
									DoubleSource ds = null;

									// Items without Typ, with an unknown Typ or without Value are
									// skipped.
									if (!text.isNull("Typ")) {
										String key = text.getString("Typ");
										if (key.equals("Text")) {
											if (!text.isNull("Value"))
												ds = new DoubleSource(0,
														text.getString("Value"));
										} else if (key.equals("Pic")) {
											if (!text.isNull("Value"))
												ds = new DoubleSource(1,
														text.getString("Value"));
										}
										if (ds != null)
											menu.text.add(ds);
									}
								}
							}
						} else if (menu.typ.equals("Kapitel")) {
							// setze Kapitel es ist ein Kapitelmenü
							if (!menue.getJSONObject(h).isNull("Daten")) {
								JSONArray data = menue.getJSONObject(h)
										.getJSONArray("Daten");

								// Liste der Kapitel
								for (int g = 0; g < data.length(); g++) {
									Chapter chapter = new Chapter();

									// Lese Kapitel
									JSONObject kapitel = data.getJSONObject(g);
									if (!kapitel.isNull("Title"))
										chapter.chapter = kapitel
												.getString("Title");
									if (!kapitel.isNull("isLite"))
										chapter.isLite = kapitel
												.getBoolean("isLite");

									// Lese Kapitel Daten
									if (!kapitel.isNull("Questions")) {
										JSONArray questions = kapitel
												.getJSONArray("Questions");

										// Liste der Questions je Kapitel
										for (int f = 0; f < questions.length(); f++) {
											// A parsed question starts with correctness 3 and mark
											// false; neither is read from JSON.
											Question question = new Question();

											if (!questions.getJSONObject(f)
													.isNull("Question")) {
												JSONArray texts = questions
														.getJSONObject(f)
														.getJSONArray(
																"Question");

												for (int e = 0; e < texts
														.length(); e++) {
													JSONObject text = texts
															.getJSONObject(e);
													DoubleSource ds = null;

													if (!text.isNull("Typ")) {
														String key = text
																.getString("Typ");
														if (key.equals("Text")) {
															if (!text.isNull("Value"))
																ds = new DoubleSource(
																		0,
																		text.getString("Value"));
														} else if (key
																.equals("Pic")) {
															if (!text.isNull("Value"))
																ds = new DoubleSource(
																		1,
																		text.getString("Value"));
														}
														if (ds != null)
															question.question
																	.add(ds);
													}
												}
											}
											if (!questions.getJSONObject(f)
													.isNull("Explanation")) {
												JSONArray texts = questions
														.getJSONObject(f)
														.getJSONArray(
																"Explanation");

												for (int e = 0; e < texts
														.length(); e++) {
													JSONObject text = texts
															.getJSONObject(e);
													DoubleSource ds = null;

													if (!text.isNull("Typ")) {
														String key = text
																.getString("Typ");
														if (key.equals("Text")) {
															if (!text.isNull("Value"))
																ds = new DoubleSource(
																		0,
																		text.getString("Value"));
														} else if (key
																.equals("Pic")) {
															if (!text.isNull("Value"))
																ds = new DoubleSource(
																		1,
																		text.getString("Value"));
														}
														if (ds != null)
															question.explanation
																	.add(ds);
													}
												}
											}

											if (!questions.getJSONObject(f)
													.isNull("Answers")) {
												JSONArray answers = questions
														.getJSONObject(f)
														.getJSONArray("Answers");

												for (int e = 0; e < answers
														.length(); e++) {
													Answer answer = new Answer();

													if (!answers.getJSONObject(
															e).isNull("Text")) {
														JSONArray texts = answers
																.getJSONObject(e)
																.getJSONArray(
																		"Text");
														for (int d = 0; d < texts
																.length(); d++) {
															JSONObject text = texts
																	.getJSONObject(d);
															DoubleSource ds = null;

															if (!text.isNull("Typ")) {
																String key = text
																		.getString("Typ");
																if (key.equals("Text")) {
																	if (!text.isNull("Value"))
																		ds = new DoubleSource(
																				0,
																				text.getString("Value"));
																} else if (key
																		.equals("Pic")) {
																	if (!text.isNull("Value"))
																		ds = new DoubleSource(
																				1,
																				text.getString("Value"));
																}
																if (ds != null)
																	answer.answer
																			.add(ds);
															}
														}
													}

													// Without isCorrect the answer keeps false, so only
													// answers marked true count as correct in
													// Question.prove.
													if (!answers.getJSONObject(
															e)
															.isNull("isCorrect"))
														answer.isCorrect = answers
																.getJSONObject(
																		e)
																.getBoolean(
																		"isCorrect");
													question.answers
															.add(answer);
												}
											}
											chapter.questions.add(question);
										}
									}
									menu.chapter.add(chapter);
								}
							}
						}
						category.menuList.add(menu);
					}
				}
				// Added even when it has no Menue key, giving a category with an empty menu list.
				categorie.add(category);

			}
			// Assigned only after every category parsed, so a JSONException anywhere leaves the
			// session's existing categories untouched.
			if (!useTmp) {
				Singleton session = Singleton.getSession();
				session.category = categorie;
			}
		} catch (JSONException e) {
			// JSON Fehler
			e.printStackTrace();
			// Discards the partly filled list so callers see either the full result or an empty
			// one.
			categorie = new ArrayList<Category>();
		}

		return categorie;
	}

	/**
	 * Returns either the stream's content or a German error message in the same string; the stream
	 * is not closed here, so closing it stays with the caller.
	 */
	public static String importJSON(InputStream is) {
		StringBuilder content = new StringBuilder();

		try {
			// Decodes as UTF-8, the encoding printJSON writes.
			BufferedReader input = new BufferedReader(new InputStreamReader(is, "UTF-8"),
					8192);
			String line;
			while ((line = input.readLine()) != null) {
				// Lines are joined without separators, so line breaks vanish; compact single-line
				// output from exportJSONfromModel is unaffected.
				content.append(line);
			}
		} catch (IOException ie) {
			return "Ein / Ausgabefehler.";
		} catch (NumberFormatException ne) {
			return "Falsche Exportdatei";
		} catch (Exception ea) {
			return "Falsches Dateiformat.";
		}

		return content.toString();
	}
}
