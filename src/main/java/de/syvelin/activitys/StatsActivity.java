/*
 * Shows result statistics for one menu of a category held in the shared session. onCreate reads
 * the category, menu and chapter indexes from the starting intent, picks a header image and a
 * title, counts questions by their correctness value and feeds those counts to the labels and a
 * CircleView. The four counting methods walk either every question of every chapter in the menu
 * or, when mStats is set, only the session's questList entries. The bottom button either returns
 * to SettingOverview or, after confirmation, resets every question of the menu and recreates the
 * activity so the counts are computed again.
 */
package de.syvelin.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.syvelin.model.Chapter;
import de.syvelin.model.DoubleSource;
import de.syvelin.model.Question;
import de.syvelin.model.Singleton;
import de.syvelin.topimabilib.R;
import de.syvelin.view.CircleView;

import java.util.Locale;

public class StatsActivity extends Activity {
	
	/**
	 * Index of the category in session.category; every counting method and resetChapter read this
	 * field to find the category.
	 */
	int pos = 0;
	int mode = 0;
	/**
	 * Chapter index used only for the title; -1 selects the training title and any other negative
	 * value the plain results title.
	 */
	int cap = -1;
	/**
	 * When true, statistics cover only the entries of session.questList instead of the whole menu,
	 * and the button navigates instead of resetting.
	 */
	boolean mStats = false; 
	/**
	 * Set to the activity itself so the button listener can build its Intent.
	 */
	Context context;
    Singleton session = Singleton.getSession();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats);
        Bundle bundle = getIntent().getExtras();
        // All four extras must be present, because unboxing a null from the bundle throws
        // NullPointerException.
        pos = (Integer) bundle.get("Catpos");
        cap = (Integer) bundle.get("Cappos");
        mode = (Integer) bundle.get("Mode");
        mStats = (Boolean) bundle.get("mStats");
        context = this;
        
		ImageView mIv  = (ImageView) findViewById(R.id.header);
		// Header drawables are named after the lower-cased category plus "o", so a category
		// Geschichte looks up geschichteo; any category containing "politik" shares the drawable
		// politiko.
		if (session.category.get(pos).category.toLowerCase(Locale.GERMANY).contains("politik"))
			mIv.setBackgroundResource(getResources().getIdentifier("politiko", "drawable", getPackageName()));
		else
			mIv.setBackgroundResource(getResources().getIdentifier(session.category.get(pos).category.toLowerCase(Locale.GERMANY)+"o", "drawable", getPackageName()));
		
		TextView tvcapstar = (TextView) findViewById(R.id.themeStats);
		tvcapstar.setTypeface(session.type);
		if (cap >= 0)
			tvcapstar.setText(session.category.get(pos).menuList.get(mode).chapter.get(cap).chapter);
			else if (cap == -1)
				tvcapstar.setText("Ergebnisse Abi-Training");
			else
				tvcapstar.setText("Ergebnisse");
		
		// Each count is a separate pass over the same questions; when every correctness value is 0
		// to 3, right + partly + wrong + notDone equals total.
		int total = getTotalTasks(pos, mode);
		int right = getTotalTasksRight(pos, mode);
		int partly = getTotalTasksPartly(pos, mode);
		int wrong = getTotalTasksWrong(pos, mode);
		int notDone = getNotDoneYet(pos, mode);
		
		TextView tvtotal1 = (TextView) findViewById(R.id.tvtaskstotal1);
		tvtotal1.setTypeface(session.type);
		TextView tvtotal2 = (TextView) findViewById(R.id.tvtaskstotal2);
		tvtotal2.setTypeface(session.type);
		tvtotal2.setText(total+"");
		
		TextView tvright1 = (TextView) findViewById(R.id.tvtasksright1);
		tvright1.setTypeface(session.type);
		TextView tvright2 = (TextView) findViewById(R.id.tvtasksright2);
		tvright2.setTypeface(session.type);
		tvright2.setText(right+"");
		
		TextView tvwrong1 = (TextView) findViewById(R.id.tvtaskswrong1);
		tvwrong1.setTypeface(session.type);
		TextView tvwrong2 = (TextView) findViewById(R.id.tvtaskswrong2);
		tvwrong2.setTypeface(session.type);
		tvwrong2.setText(wrong+"");
		
		TextView tvpartly1 = (TextView) findViewById(R.id.tvtaskspartly1);
		tvpartly1.setTypeface(session.type);
		TextView tvpartly2 = (TextView) findViewById(R.id.tvtaskspartly2);
		tvpartly2.setTypeface(session.type);
		tvpartly2.setText(partly+"");

		TextView tvnotyet1= (TextView) findViewById(R.id.tvtasksnotdoneyet1);
		tvnotyet1.setTypeface(session.type);
		TextView tvnotyet2= (TextView) findViewById(R.id.tvtasksnotdoneyet2);
		tvnotyet2.setTypeface(session.type);
		tvnotyet2.setText(notDone+"");
		
		Button btn = (Button) findViewById(R.id.btnreset);
		if (mStats) {
			btn.setTypeface(session.type);
			btn.setText("Zur Übersicht");
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Ignores clicks that arrive after finish() has been called, so
					// SettingOverview is not started a second time.
					if(!isFinishing()){
							Intent intent = new Intent(context, SettingOverview.class);
					        intent.putExtra("Catpos", pos);
					        intent.putExtra("Mode", mode);
					        startActivity(intent);	
							finish();
				    }
				}
			});
		} else {
		btn.setTypeface(session.type);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			    AlertDialog.Builder doyoureally = new AlertDialog.Builder(StatsActivity.this);
			    doyoureally.setTitle(getString(R.string.progressreset))
			        .setMessage(getString(R.string.progressresettext))
			        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) { 
			             // Resets every chapter of the menu, not just the chapter named in the
			             // title.
			             resetChapter(pos, mode);
			             // Shows the reset counts and circle.
			             recreate();
			            }
			         })
			        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			        }
			      })
			        .setIcon(android.R.drawable.ic_dialog_alert)
			        .show();
			}
		});
		}

		CircleView cv = (CircleView) findViewById(R.id.circleview);
        // Slice order is right, wrong, partly, notDone, total; for example 4 right, 3 wrong, 1
        // partly and 2 not done give {4, 3, 1, 2, 10}.
        float slice[] = { right, wrong, partly, notDone, total};
        cv.setSlice(slice);
    }
    
	/**
	 * Sums the question counts of all chapters in the menu, or in mStats mode takes the number of
	 * questList entries; the category comes from the pos field.
	 */
	public int getTotalTasks(int cat, int mode) {
		int total=0;

			if(!mStats) {
			for(Chapter cap: session.category.get(pos).menuList.get(mode).chapter){
					if(cap.questions.size() != 0)
						total += cap.questions.size();
			}
			} else {
				total = session.questList.size();
			}

		return total;
	}

	/**
	 * Counts questions with correctness 0. In mStats mode each questList entry is looked up as
	 * chapter ds.res, question ds.view within the current menu, so both indexes must exist there
	 * or get throws IndexOutOfBoundsException.
	 */
	public int getTotalTasksWrong(int cat, int mode) {
		int count = 0;
		
		if(!mStats) {
		for(Chapter cap: session.category.get(pos).menuList.get(mode).chapter){
				for(Question quest: cap.questions){
					if(quest.correctness == 0){
						count++;
					}
				}
		}
		} else {
			for(DoubleSource ds: session.questList){
				if(session.category.get(pos).menuList.get(mode).chapter.get(ds.res).questions.get(ds.view).correctness == 0){
					count++;
				}
			}
		}
		
		return count;
	}

	/**
	 * Same walk as getTotalTasksWrong, counting correctness 1.
	 */
	public int getTotalTasksRight(int cat, int mode) {
		int count = 0;
		
		if(!mStats) {
		for(Chapter cap: session.category.get(pos).menuList.get(mode).chapter){
			for(Question quest: cap.questions){
					if(quest.correctness == 1){
						count++;
					}
			}
		}
		} else {
			for(DoubleSource ds: session.questList){
				if(session.category.get(pos).menuList.get(mode).chapter.get(ds.res).questions.get(ds.view).correctness == 1){
					count++;
				}
			}
		}
		
		return count;
	}

	/**
	 * Same walk, counting correctness 2.
	 */
	public int getTotalTasksPartly(int cat, int mode) {
			int count = 0;

		if(!mStats) {
		for(Chapter cap: session.category.get(pos).menuList.get(mode).chapter){
				for(Question quest: cap.questions){
					if(quest.correctness == 2){
						count++;
					}
				}
		}
		} else {
			for(DoubleSource ds: session.questList){
				if(session.category.get(pos).menuList.get(mode).chapter.get(ds.res).questions.get(ds.view).correctness == 2){
					count++;
				}
			}
		}
		
		return count;
	}


	/**
	 * Same walk, counting correctness 3, the value resetChapter writes.
	 */
	public int getNotDoneYet(int cat, int mode) {
		int count = 0;
		
		if(!mStats) {
		for(Chapter cap: session.category.get(pos).menuList.get(mode).chapter){
				for(Question quest: cap.questions){
					if(quest.correctness == 3){
						count++;
					}
				}
		}
		} else {
			for(DoubleSource ds: session.questList){
				if(session.category.get(pos).menuList.get(mode).chapter.get(ds.res).questions.get(ds.view).correctness == 3){
					count++;
				}
			}
		}
		
		return count;
	}

	/**
	 * Sets correctness to 3 on every question of every chapter in the menu, regardless of mStats
	 * and questList, so afterwards all of them count as not done yet.
	 */
	public int resetChapter(int cat, int mode) {
		int count = 0;

		for(Chapter cap: session.category.get(pos).menuList.get(mode).chapter){
				for(Question quest: cap.questions){
						quest.correctness = 3;
				}
		}
		return count;
	}
}
