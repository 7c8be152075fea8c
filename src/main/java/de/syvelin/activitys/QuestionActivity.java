/*
 * Shows one quiz question from the shared session, chosen by its position in session.questList,
 * with its text and images and a tappable list of answers. The user can move between questions,
 * mark the question with a star, or hand the current selection over for checking. Moving between
 * questions finishes this screen and starts it again with a changed "Question" extra. A negative
 * index just closes the screen, and an index past the end shows a notice when the list is empty or
 * opens the statistics screen otherwise. Each answer row's background colour is its selection
 * state, and the check button reads it back to pass the unselected answers to AnswerActivity.
 */
package de.syvelin.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.syvelin.model.Answer;
import de.syvelin.model.Const;
import de.syvelin.model.DoubleSource;
import de.syvelin.model.Question;
import de.syvelin.model.Singleton;
import de.syvelin.topimabilib.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * <b>Beschreibung:</b><br>
 * Diese Klasse implementiert die Datenanzeige und weitere Funktionen
 * 
 * 
 */
public class QuestionActivity extends Activity {
	/**
	 * index is the position in session.questList, posCat the category, mode the menuList entry and
	 * posCap the chapter position forwarded to the next screen. helper counts answers while the
	 * rows are built and becomes each row's tag, so tags run 0, 1, 2 in the order of
	 * question.answers.
	 */
	int index, posCat, posCap, mode, helper;
	LinearLayout lBackgroundhelper = null;
	/**
	 * Holds one wrapper per answer, in answer order; the check button walks its children to find
	 * which rows are selected.
	 */
	LinearLayout lHelper = null;
	LinearLayout mLl = null;
	ImageView ivStar;
	/**
	 * Globale Klassenvariable
	 */
	Singleton session = Singleton.getSession();
	/**
	 * Kept so the anonymous listeners and the dialog builder have an activity context.
	 */
	Context context;

	/**
	 * Diese Methode stellt die Daten auf der UI bereit.
	 */
	@SuppressLint("NewApi")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question);
		context = this;
		Bundle bundle = this.getIntent().getExtras();
		// All four extras are cast and unboxed directly, so the starting intent must carry them as
		// Integers; a missing one throws.
		index = (Integer) bundle.get("Question");
		posCat = (Integer) bundle.get("Catpos");
		posCap = (Integer) bundle.get("Cappos");
		mode = (Integer) bundle.get("Mode");

		// Bildlaten
		ImageView mIv = (ImageView) findViewById(R.id.header);
			// The header drawable is picked by name: the lowercased category name plus "o", e.g.
			// "Geschichte" gives "geschichteo", while any name containing "politik" uses
			// "politiko".
			if (session.category.get(posCat).category.toLowerCase(Locale.GERMANY)	.contains("politik"))
				mIv.setBackgroundResource(getResources().getIdentifier("politiko", "drawable", getPackageName()));
			else
				mIv.setBackgroundResource(getResources().getIdentifier(session.category.get(posCat).category.toLowerCase(Locale.GERMANY) + "o", "drawable", getPackageName()));

		// -1 zurück
		if (index < 0)
			this.finish();
			
		else if (session.questList.size() <= index){
			//Falls session.questList.size() = 0 also noch nichts angeklickt wurde
			if (session.questList.size() <= 0) {
				// The question list is empty, so the dialog can only be closed through its button,
				// which also closes this screen.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(this.getString(R.string.nochoosenquestions));
				builder.setCancelable(false);
			 
				builder.setPositiveButton(this.getString(R.string.ok),
				        new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int id) {
				                dialog.cancel();
				                QuestionActivity.this.finish();
				            }
				        });
				AlertDialog alert = builder.create();
				alert.show();
			}
			//Falls Ende der List
			else {
				//Start StatsActiviy
				Intent intent = new Intent(context, StatsActivity.class);
				// Past the last question, the statistics screen gets the same category and mode.
				// "Cappos" is forwarded only when the mode sorts by topic (order 1), otherwise it
				// is -1.
				intent.putExtra("mStats",true);
				intent.putExtra("Catpos", posCat);
				intent.putExtra("Mode",mode);
				//Falls Themensortierung dann auch Cappos
				if (session.category.get(posCat).menuList.get(mode).order==1)
					intent.putExtra("Cappos", posCap);
				else intent.putExtra("Cappos", -1);

				// This screen is finished after starting statistics, so it is not left on the back
				// stack with an out-of-range index.
				startActivity(intent);
				this.finish();
			}
		}else {
			// data für globale Session
			Question question = session.category.get(posCat).menuList.get(mode).chapter
					.get(session.questList.get(index).res).questions
					.get(session.questList.get(index).view);
			
			// Zurück
			Button backButton = (Button) findViewById(R.id.back);
			// Back reuses the current intent with index - 1 and restarts this activity. At the
			// first question this gives -1, and the new instance answers that by finishing at
			// once. Calling finish before startActivity keeps this screen from staying behind the
			// new one.
			backButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The isFinishing check ignores a second tap while the restart is already
					// under way.
					if (!QuestionActivity.this.isFinishing()) {
						Intent intent = QuestionActivity.this.getIntent();
						intent.putExtra("Catpos", posCat);
						intent.putExtra("Question", index - 1);
						intent.putExtra("Mode", mode);
						intent.putExtra("Cappos", posCap);
						QuestionActivity.this.finish();
						QuestionActivity.this.startActivity(intent);
					}
				}
			});

			// Überprüfen
			Button checkButton = (Button) findViewById(R.id.check);
			checkButton.setTypeface(session.type);

			checkButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (!QuestionActivity.this.isFinishing()) {
						Intent intent = new Intent(
								QuestionActivity.this.context,
								AnswerActivity.class);
						int color;
						Drawable d;
						// Rücktabelle von übergebenen Daten
						ArrayList<Integer> unselected = new ArrayList<Integer>();
						// Each child of lHelper is a wrapper whose first child is the answer row.
						// A row counts as selected only when its background is a ColorDrawable
						// with alpha 255, which the tap handlers set through parseColor of a
						// six-digit colour (fully opaque) and clear with TRANSPARENT (alpha 0).
						// Every other row's tag is collected; e.g. with three answers and only the
						// second tapped, the list is [0, 2].
						for (int i = 0; i < lHelper.getChildCount(); i++) {
							color = 0;
							d = ((LinearLayout) lHelper.getChildAt(i))
									.getChildAt(0).getBackground();
							if (d instanceof ColorDrawable) {
								color = ((ColorDrawable) d).getAlpha();
							}

							if (255 != color)
								unselected.add((Integer) lHelper.getChildAt(i)
										.getTag());
						}
						// AnswerActivity gets the unselected answer tags plus the same position
						// extras, so it can find the question again.
						intent.putIntegerArrayListExtra("Solution", unselected);

						intent.putExtra("Catpos", posCat);
						intent.putExtra("Question", index);
						intent.putExtra("Mode", mode);
						intent.putExtra("Cappos", posCap);
						QuestionActivity.this.startActivity(intent);
						QuestionActivity.this.finish();

					}
				}
			});

			// Weiter
			Button forwardButton = (Button) findViewById(R.id.forward);
			forwardButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (!QuestionActivity.this.isFinishing()) {
						Intent intent = QuestionActivity.this.getIntent();
						intent.putExtra("Catpos", posCat);
						// Forward uses index + 1; past the last question, the new instance takes
						// the size check above and opens statistics.
						intent.putExtra("Question", index + 1);
						intent.putExtra("Mode", mode);
						intent.putExtra("Cappos", posCap);
						QuestionActivity.this.finish();
						QuestionActivity.this.startActivity(intent);
					}
				}
			});

			// The question is found through the questList entry: res picks the chapter in the
			// current category and mode, and view picks the question within that chapter. The star
			// image reflects that question's mark flag.
			ivStar = (ImageView) findViewById(R.id.star);
			if (session.category.get(posCat).menuList.get(mode).chapter
					.get(session.questList.get(index).res).questions
					.get(session.questList.get(index).view).mark)
				ivStar.setBackgroundResource(R.drawable.stern_selected);
			else
				ivStar.setBackgroundResource(R.drawable.stern);

			ivStar.setOnClickListener(new View.OnClickListener() {

				// Toggles mark on the session's question object itself, so every screen reading
				// the session sees the change, and swaps the star image to match.
				public void onClick(View v) {
					if (session.category.get(posCat).menuList.get(mode).chapter
							.get(session.questList.get(index).res).questions
							.get(session.questList.get(index).view).mark) {
						session.category.get(posCat).menuList.get(mode).chapter
								.get(session.questList.get(index).res).questions
								.get(session.questList.get(index).view).mark = false;
						ivStar.setBackgroundResource(R.drawable.stern);
					} else {
						session.category.get(posCat).menuList.get(mode).chapter
								.get(session.questList.get(index).res).questions
								.get(session.questList.get(index).view).mark = true;
						ivStar.setBackgroundResource(R.drawable.stern_selected);
					}
				}

			});

			TextView tvcapstar = (TextView) findViewById(R.id.starcap);
			tvcapstar.setTypeface(session.type);
			tvcapstar.setText(session.category.get(posCat).menuList.get(mode).chapter
					.get(session.questList.get(index).res).chapter);

			TextView tvcaptask = (TextView) findViewById(R.id.startask);
			tvcaptask.setTypeface(session.type);
			// The counter is 1-based; e.g. index 0 in a 10-entry list reads "Aufgabe 1 von 10".
			tvcaptask.setText("Aufgabe " + (index + 1) + " von "
					+ session.questList.size());
			LinearLayout ll = (LinearLayout) findViewById(R.id.llayout);
			ll.setPadding(5, 5, 5, 15);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					new ViewGroup.MarginLayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			// These margins apply to every image added for the question and for the answers.
			lp.setMargins(100, 100, 100, 150);
			
			//Ausgabe der Fragen
			for (DoubleSource i : question.question) {
				// res 0 means views holds HTML, shown in a WebView with Const.wwheader prepended.
				// res 1 means views names a drawable file, resolved by lowercasing it and dropping
				// ".png", e.g. "Karte.PNG" gives "karte". Any other value adds nothing.
				if (i.res == 0) {
					WebView tv = new WebView(this);
					tv.setOnLongClickListener(new View.OnLongClickListener() {

						// Returning true consumes the long press, so the WebView's own long-press
						// handling does not run on the question text.
						public boolean onLongClick(View v) {
							return true;
						}
					});
					tv.setLongClickable(false);
					tv.loadDataWithBaseURL(
							null,
							"<html>" + Const.wwheader + "<body>"
									+ i.views + "</body></html>", "text/html",
							"UTF-8", null);

					ll.addView(tv);
				} else if (i.res == 1) {
					ImageView iv = new ImageView(this);
					iv.setBackgroundResource(getResources().getIdentifier(
							i.views.toLowerCase(Locale.GERMANY).replace(".png", ""),
							"drawable", getPackageName()));
					ll.addView(iv, lp);
				}
			}
			
			LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(
					new ViewGroup.MarginLayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			// Full width with a bottom gap; used for each answer wrapper and for lHelper itself.
			mlp.setMargins(0, 0, 0, 15);

			lHelper = new LinearLayout(this);
			lHelper.setOrientation(LinearLayout.VERTICAL);
			helper = 0;
			
			//Ausgabe der Antworten
			for (Answer answer : question.answers) {
				// This row holds the answer's content and carries the selection colour. It starts
				// transparent, which the check button reads as unselected.
				mLl = new LinearLayout(this);
				mLl.setTag(helper);
				mLl.setClickable(true);
				mLl.setBackgroundColor(Color.TRANSPARENT);
				// This wrapper draws the quadrat background behind the row; the check button
				// inspects its first child, which is mLl.
				lBackgroundhelper = new LinearLayout(this);
				lBackgroundhelper.setTag(helper);
				lBackgroundhelper.setBackgroundResource(R.drawable.quadrat);
				System.out.println(helper + " " + answer.isCorrect);
				for (DoubleSource i : answer.answer) {
					if (i.res == 0) {
						WebView tv = new WebView(this);
						tv.loadDataWithBaseURL(
								null,
								"<html>" + Const.wwheader + "<body"
										+ " background-color:transparent\">"
										+ i.views + "</body></html>",
								"text/html", "UTF-8", null);
						tv.setBackgroundColor(Color.TRANSPARENT);

						// Webviews ignorieren die XML-einstellung so wird die Transparente
						tv.setBackgroundColor(Color.TRANSPARENT);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							tv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
						}

						tv.setWebViewClient(new WebViewClient() {
							@Override
							public void onPageFinished(WebView view, String url) {
								view.setBackgroundColor(Color.TRANSPARENT);

								// Manche 2.xer Geräte ignorieren diese Zeile
								// before honeycomb (3.x)
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
								}
							}

						});
						tv.setTag(helper);

						// On finger up, toggles the parent row between transparent and the opaque
						// highlight, based on its current alpha. Returning false lets the WebView
						// still receive the touch.
						tv.setOnTouchListener(new View.OnTouchListener() {
							public boolean onTouch(View v, MotionEvent event) {
								if (event.getAction() == MotionEvent.ACTION_UP) {
									LinearLayout mLin = (LinearLayout) v.getParent();
									int color = 0;
									Drawable d = mLin.getBackground();
									if (d instanceof ColorDrawable) {
										color = ((ColorDrawable) d).getAlpha();
									}
	
									if (255 == color)
										mLin.setBackgroundColor(Color.TRANSPARENT);
									else
										mLin.setBackgroundColor(Color.parseColor("#EF7D00"));
								}
								return false;
							}

						});

						mLl.addView(tv);
					} else if (i.res == 1) {
						ImageView iv = new ImageView(this);
						iv.setBackgroundResource(getResources().getIdentifier(
								i.views.toLowerCase(Locale.GERMANY).replace(".png", ""),
								"drawable", getPackageName()));
						iv.setTag(helper);
						// Applies the same alpha-based toggle as for HTML answers, triggered by a
						// click on an image.
						iv.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								LinearLayout mLin = (LinearLayout) v.getParent();
								int color = 0;
								Drawable d = mLin.getBackground();
								if (d instanceof ColorDrawable) {
									color = ((ColorDrawable) d).getAlpha();
								}

								if (255 == color)
									mLin.setBackgroundColor(Color.TRANSPARENT);
								else
									mLin.setBackgroundColor(Color
											.parseColor("#EF7D00"));

							}
						});

						mLl.addView(iv, lp);
					}
				}
				// Incremented only after the row is filled, so all views of one answer share the
				// same tag.
				helper++;
				lBackgroundhelper.addView(mLl);
				lHelper.addView(lBackgroundhelper, mlp);

			}
			// Added after all rows exist, so the check button finds exactly one wrapper per
			// answer, in order.
			ll.addView(lHelper, mlp);
		}
	}
}
