/*
 * Shows the order and task settings of one menu entry of one category, chosen by the "Catpos" and
 * "Mode" intent extras, and offers three buttons: settings, start and results. All data comes from
 * the shared Singleton session. Start either fills session.questList with a shuffled list of
 * question references and opens QuestionActivity, or opens DetailsCategory when the order is not
 * 0. onResume redraws the two labels, so changes made in Setting are shown on return.
 */
package de.syvelin.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.syvelin.model.DoubleSource;
import de.syvelin.model.Singleton;
import de.syvelin.topimabilib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

public class SettingOverview extends Activity {

	/**
	 * Taken from Singleton.getSession() in the constructor; pos and mode are indices into
	 * session.category and that category's menuList.
	 */
	Singleton session;
	Context context;
	int pos;
	int mode;

	public SettingOverview() {
		pos = 0;
		mode = 0;
		session = Singleton.getSession();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingoverview);

		Bundle lastState = getIntent().getExtras();
		// Both extras must be present; casting a missing value gives null, and unboxing it into
		// the int field throws a NullPointerException.
		pos = (Integer) lastState.get("Catpos");
		mode = (Integer) lastState.get("Mode");
		context = this;
		ImageView iv = (ImageView) findViewById(R.id.header);
		// The header drawable name is the lower-cased category plus "o", so "Chemie" looks up
		// "chemieo"; any name containing "politik" uses "politiko" instead.
		if(session.category.get(pos).category.toLowerCase(Locale.GERMANY).contains("politik")){
			iv.setBackgroundResource(getResources().getIdentifier("politiko","drawable", getPackageName()));
		}else{
			iv.setBackgroundResource(getResources().getIdentifier(session.category.get(pos).category.toLowerCase(Locale.GERMANY) + "o","drawable", getPackageName()));
		}

		TextView mSettingsordertext = (TextView) findViewById(R.id.settingsordertext);

		mSettingsordertext.setTextColor(Color.BLACK);
		mSettingsordertext.setTextSize(20);

		mSettingsordertext.setTypeface(session.type);

		// Order 0 selects the random label, and every other value selects the themed one; the
		// start button branches on the same test.
		if (session.category.get(pos).menuList.get(mode).order == 0)
			mSettingsordertext.setText(R.string.all_random);
		else
			mSettingsordertext.setText(R.string.all_themed);

		TextView mSettingstasktext = (TextView) findViewById(R.id.settingstasktext);

		mSettingstasktext.setTextColor(Color.BLACK);
		mSettingstasktext.setTextSize(20);

		mSettingstasktext.setTypeface(session.type);

		// Task codes 0 to 3 each get a label, and any other code falls through to all_tasks,
		// matching the filter branches in getAllRandom and getAllTheme.
		if (session.category.get(pos).menuList.get(mode).task == 0)
			mSettingstasktext.setText(R.string.not_answered);
		else if (session.category.get(pos).menuList.get(mode).task == 1)
			mSettingstasktext.setText(R.string.wrong_solution);
		else if (session.category.get(pos).menuList.get(mode).task == 2)
			mSettingstasktext.setText(R.string.marked_tasks);
		else if (session.category.get(pos).menuList.get(mode).task == 3)
			mSettingstasktext.setText(R.string.wrong_or_not_started);
		else
			mSettingstasktext.setText(R.string.all_tasks);

		Button mSetting = (Button) findViewById(R.id.settings);

		mSetting.setTypeface(session.type);

		mSetting.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				boolean isLite = session.category.get(pos).isLite;
				// Settings are blocked only when the category is lite and not bought; a bought
				// lite category or any non-lite one opens Setting.
				if(!session.category.get(pos).isbought & isLite){
					Toast.makeText(SettingOverview.this, "Die Einstellungen sind nicht freigeschaltet für die Lite Version.", Toast.LENGTH_LONG).show();
				}else{
					Intent intent = new Intent(SettingOverview.this.context, Setting.class);
					intent.putExtra("Catpos", pos);
					intent.putExtra("Mode", mode);
					startActivity(intent);		
				}
			}
		});

		Button mStart = (Button) findViewById(R.id.start);

		mStart.setTypeface(session.type);

		mStart.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// On a category's first start a hint dialog must be confirmed first;
				// setCancelable(false) leaves OK as the only way out, so the code after it always
				// runs.
				if (session.category.get(pos).firstStart) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(context);

					builder.setMessage(Html.fromHtml(getString(R.string.hint)));
					builder.setCancelable(false);
					builder.setPositiveButton(getString(R.string.ok),
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							if (session.category.get(pos).menuList.get(mode).order == 0) {
								Intent intent = new Intent(context, QuestionActivity.class);
								intent.putExtra("Question", 0);
								intent.putExtra("Cappos", -1);
								intent.putExtra("Catpos", pos);
								intent.putExtra("Mode", mode);
								// The list is built before startActivity, so session.questList is
								// already filled when QuestionActivity starts; cap -1 is not read
								// for order 0.
								getQuestions(session.category.get(pos).menuList.get(mode).task, 
										session.category.get(pos).menuList.get(mode).order, pos, mode, -1);
								startActivity(intent);
							} else {
								Intent intent = new Intent(
										SettingOverview.this.context,
										DetailsCategory.class);
								intent.putExtra("Catpos", pos);
								intent.putExtra("Mode", mode);
								startActivity(intent);
							}
							// Cleared and serialized after navigation, so the hint is not shown
							// again, even after the app restarts.
							session.category.get(pos).firstStart = false;
							Singleton.serializeSingleton(context);
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				} else {
					if (session.category.get(pos).menuList.get(mode).order == 0) {
						Intent intent = new Intent(context, QuestionActivity.class);
						intent.putExtra("Question", 0);
						intent.putExtra("Cappos", -1);
						intent.putExtra("Catpos", pos);
						intent.putExtra("Mode", mode);
						getQuestions(session.category.get(pos).menuList.get(mode).task, 
								session.category.get(pos).menuList.get(mode).order, pos, mode, -1);
						startActivity(intent);
					} else {
						Intent intent = new Intent(SettingOverview.this.context,
								DetailsCategory.class);
						intent.putExtra("Catpos", pos);
						intent.putExtra("Mode", mode);
						startActivity(intent);
					}
				}

			}
		});

		Button mResults = (Button) findViewById(R.id.results);

		mResults.setTypeface(session.type);

		mResults.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(SettingOverview.this.context,
						StatsActivity.class);
				intent.putExtra("Catpos", pos);
				intent.putExtra("Mode", mode);
				intent.putExtra("mStats", false);
				// StatsActivity receives Cappos -2 and mStats false; what these values select is
				// decided there.
				intent.putExtra("Cappos", -2);
				startActivity(intent);

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		TextView mSettingsordertext = (TextView) findViewById(R.id.settingsordertext);

		mSettingsordertext.setTypeface(session.type);

		if (session.category.get(pos).menuList.get(mode).order == 0)
			mSettingsordertext.setText(R.string.all_random);
		else
			mSettingsordertext.setText(R.string.all_themed);

		TextView mSettingstasktext = (TextView) findViewById(R.id.settingstasktext);

		mSettingstasktext.setTypeface(session.type);

		if (session.category.get(pos).menuList.get(mode).task == 0)
			mSettingstasktext.setText(R.string.not_answered);
		else if (session.category.get(pos).menuList.get(mode).task == 1)
			mSettingstasktext.setText(R.string.wrong_solution);
		else if (session.category.get(pos).menuList.get(mode).task == 2)
			mSettingstasktext.setText(R.string.marked_tasks);
		else if (session.category.get(pos).menuList.get(mode).task == 3)
			mSettingstasktext.setText(R.string.wrong_or_not_started);
		else
			mSettingstasktext.setText(R.string.all_tasks);

	}

	/**
	 * Order 0 gives a shuffled list over all chapters and order 1 gives one chapter's list in
	 * order; any other order leaves session.questList unchanged.
	 */
	public void getQuestions(int task, int order, int cat, int mode, int cap) {
		if (order == 0) {
			session.questList = getAllRandom(cat, mode, task);	
		} else if (order == 1) {
			session.questList = getAllTheme(cat, mode, cap, task);
		}
	}

	/**
	 * Visits every question of every chapter and keeps a (chapter, question) pair for each one
	 * that passes the task filter. With chapters of 2 and 3 questions and task 4, the result has
	 * five pairs: (0,0), (0,1), (1,0), (1,1) and (1,2).
	 */
	ArrayList<DoubleSource> getAllRandom(int cat, int mode, int task) {
		ArrayList<DoubleSource> ads = new ArrayList<DoubleSource>();

		for (int i = 0; i < session.category.get(cat).menuList.get(mode)
				.chapter.size(); i++) {
			for (int h = 0; h < session.category.get(cat).menuList.get(mode)
					.chapter.get(i).questions.size(); h++) {
				// Task 0 keeps correctness 3, task 1 keeps correctness 0, task 2 keeps marked
				// questions, task 3 keeps correctness 0, 2 or 3, and any other task keeps all.
				if (task == 0) {
					if (session.category.get(cat).menuList.get(mode).chapter
							.get(i).questions.get(h).correctness == 3) {
						ads.add(new DoubleSource(i, h));
					}
				} else if (task == 1) {
					if (session.category.get(cat).menuList.get(mode).chapter
							.get(i).questions.get(h).correctness == 0) {
						ads.add(new DoubleSource(i, h));
					}
				} else if (task == 2) {
					if (session.category.get(cat).menuList.get(mode).chapter
							.get(i).questions.get(h).mark) {
						ads.add(new DoubleSource(i, h));
					}
				} else if (task == 3) {
					boolean wrong = (session.category.get(cat).menuList
							.get(mode).chapter.get(i).questions.get(h).correctness == 0);
					boolean partly = (session.category.get(cat).menuList
							.get(mode).chapter.get(i).questions.get(h).correctness == 2);
					boolean notAnswered = (session.category.get(cat).menuList.get(mode).chapter
							.get(i).questions.get(h).correctness == 3);
					if (wrong | partly | notAnswered) {
						ads.add(new DoubleSource(i, h));
					}
				} else {
					ads.add(new DoubleSource(i, h));
				}
			}
		}
		// Seeded from nanoTime, so each call gives a new order; an empty list is returned
		// unchanged.
		Collections.shuffle(ads, new Random(System.nanoTime()));
		return ads;

	}

	/**
	 * Uses the same task filter as getAllRandom but only for chapter cap, which must be a valid
	 * chapter index. Pairs are kept in question order and not shuffled.
	 */
	ArrayList<DoubleSource> getAllTheme(int cat, int mode, int cap, int task) {
		ArrayList<DoubleSource> ads = new ArrayList<DoubleSource>();
		for (int i = 0; i < session.category.get(cat).menuList.get(mode).chapter
				.get(cap).questions.size(); i++) {
			if (task == 0) {
				if (session.category.get(cat).menuList.get(mode).chapter.get(
						cap).questions.get(i).correctness == 3) {
					ads.add(new DoubleSource(cap, i));
				}
			} else if (task == 1) {
				if (session.category.get(cat).menuList.get(mode).chapter.get(
						cap).questions.get(i).correctness == 0) {
					ads.add(new DoubleSource(cap, i));
				}
			} else if (task == 2) {
				if (session.category.get(cat).menuList.get(mode).chapter.get(
						cap).questions.get(i).mark) {
					ads.add(new DoubleSource(cap, i));
				}
			} else if (task == 3) {
				boolean wrong = (session.category.get(cat).menuList.get(mode).chapter.get(
						cap).questions.get(i).correctness == 0);
				boolean partly = (session.category.get(cat).menuList.get(mode).chapter.get(
						cap).questions.get(i).correctness == 2);
				boolean notAnswered = (session.category.get(cat).menuList.get(mode).chapter
						.get(cap).questions.get(i).correctness == 3);
				if (wrong | partly | notAnswered){
					ads.add(new DoubleSource(cap, i));
				}
			} else {
				ads.add(new DoubleSource(cap, i));
			}
		}
		return ads;
	}

}
