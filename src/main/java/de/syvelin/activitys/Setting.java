/*
 * Lets the user choose, for one category (pos) and menu entry (mode) of the shared session, a
 * question order and a task filter, each stored as an int on that menu entry. The two order
 * buttons write order 0 or 1, and the five task buttons write task 0 to 4. Each click highlights
 * its own button and resets the others of its group to white with black text. On start, only the
 * button matching the stored value is highlighted. When the screen is destroyed, the whole session
 * is serialized, which stores the choices.
 */
package de.syvelin.activitys;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.syvelin.model.Singleton;
import de.syvelin.topimabilib.R;

import java.util.Locale;

/**
 * <b>Beschreibung:</b><br>
 * Diese Klasse implementiert die Settings und weitere Funktionen
 * 
 * 
 */
public class Setting extends Activity{
	/**
	 * Set in onCreate and used in onDestroy to serialize the session.
	 */
	Context context;
	/**
	 * Globale Klassenvariable
	 */
	Singleton session = Singleton.getSession();
	/**
	 * Each listener restyles the other buttons of its group. Some of those fields are assigned
	 * later in onCreate, which works because clicks only arrive after onCreate has returned.
	 */
	Button mAllRandom, mAllThemed, mNotAnswered, mWrongSolution, mMarkedTasks, mWrongOrNotStarted, mAllTasks;
	//Aurufende Position
	int pos = 0;
	//Modus
	int mode = 0;
	
	/**
	 * Diese Methode initialisiert die UI.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.setting);
		  
			Bundle bundle = this.getIntent().getExtras();
			// Both extras are cast and unboxed directly, so the starting intent must supply Catpos
			// and Mode as Integers.
			pos = (Integer) bundle.get("Catpos");
		  	mode = (Integer) bundle.get("Mode");
		  	context = this;
		  	
			ImageView iv = (ImageView)findViewById(R.id.header);
			// Header drawable by name: the lowercased category name plus "o", with any name
			// containing "politik" mapped to "politiko".
			if (session.category.get(pos).category.toLowerCase(Locale.GERMANY).contains("politik"))
				iv.setBackgroundResource(getResources().getIdentifier("politiko", "drawable", getPackageName()));
			else iv.setBackgroundResource(getResources().getIdentifier(session.category.get(pos).category.toLowerCase(Locale.GERMANY) + "o", "drawable", getPackageName()));
	
			TextView mTxtOrder = (TextView)findViewById(R.id.ordertxt);
			mTxtOrder.setTypeface(session.type);
			
			TextView mTxtTasks = (TextView)findViewById(R.id.taskstxt);
			mTxtTasks.setTypeface(session.type);
			
		  	mAllRandom = (Button)findViewById(R.id.all_random);
		  	mAllRandom.setTypeface(session.type);	  	
			mAllRandom.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Writes order 0 straight into the session's menu entry, so later screens see
					// it even before serialization. QuestionActivity reads order 1 as topic
					// sorting and forwards the chapter position only in that case.
					session.category.get(pos).menuList.get(mode).order=0;
					mAllRandom.setBackgroundResource(R.drawable.buttonorange);
					mAllRandom.setTextColor(Color.WHITE);
					mAllThemed.setBackgroundResource(R.drawable.buttonwhite);
					mAllThemed.setTextColor(Color.BLACK);
				}
			});
			// Only the matching button is restyled here; the other keeps its layout styling. If
			// order holds a value other than 0 or 1, neither button is highlighted.
			if (session.category.get(pos).menuList.get(mode).order==0){
				mAllRandom.setBackgroundResource(R.drawable.buttonorange);
				mAllRandom.setTextColor(Color.WHITE);
			}
			
		  	mAllThemed = (Button)findViewById(R.id.all_themed);
		  	mAllThemed.setTypeface(session.type);	  	
			mAllThemed.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					session.category.get(pos).menuList.get(mode).order=1;
					mAllThemed.setBackgroundResource(R.drawable.buttonorange);
					mAllThemed.setTextColor(Color.WHITE);
					mAllRandom.setBackgroundResource(R.drawable.buttonwhite);
					mAllRandom.setTextColor(Color.BLACK);
					
				}
			});
			if (session.category.get(pos).menuList.get(mode).order==1){
				mAllThemed.setBackgroundResource(R.drawable.buttonorange);
				mAllThemed.setTextColor(Color.WHITE);
			}
			
			mNotAnswered = (Button)findViewById(R.id.not_answered);
			mNotAnswered.setTypeface(session.type);	  	
			mNotAnswered.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Task value 0. Each of the five task buttons writes its own value, 0 to 4,
					// and resets the other four to white with black text.
					session.category.get(pos).menuList.get(mode).task=0;
					mNotAnswered.setBackgroundResource(R.drawable.buttonorange);
					mNotAnswered.setTextColor(Color.WHITE);
					mWrongSolution.setBackgroundResource(R.drawable.buttonwhite);
					mWrongSolution.setTextColor(Color.BLACK);
					mMarkedTasks.setBackgroundResource(R.drawable.buttonwhite);
					mMarkedTasks.setTextColor(Color.BLACK);
					mWrongOrNotStarted.setBackgroundResource(R.drawable.buttonwhite);
					mWrongOrNotStarted.setTextColor(Color.BLACK);
					mAllTasks.setBackgroundResource(R.drawable.buttonwhite);
					mAllTasks.setTextColor(Color.BLACK);
				}
			});
			// Initial highlight for the stored task value. As with order, a value outside 0 to 4
			// leaves every task button unhighlighted.
			if (session.category.get(pos).menuList.get(mode).task==0){
				mNotAnswered.setBackgroundResource(R.drawable.buttonorange);
				mNotAnswered.setTextColor(Color.WHITE);
			}
		  	
			mWrongSolution = (Button)findViewById(R.id.wrong_solution);
			mWrongSolution.setTypeface(session.type);	  	
			mWrongSolution.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Task value 1, using the same five-button reset pattern. Adding a button to
					// this group means updating every listener in it.
					session.category.get(pos).menuList.get(mode).task=1;
					mNotAnswered.setBackgroundResource(R.drawable.buttonwhite);
					mNotAnswered.setTextColor(Color.BLACK);
					mWrongSolution.setBackgroundResource(R.drawable.buttonorange);
					mWrongSolution.setTextColor(Color.WHITE);
					mMarkedTasks.setBackgroundResource(R.drawable.buttonwhite);
					mMarkedTasks.setTextColor(Color.BLACK);
					mWrongOrNotStarted.setBackgroundResource(R.drawable.buttonwhite);
					mWrongOrNotStarted.setTextColor(Color.BLACK);
					mAllTasks.setBackgroundResource(R.drawable.buttonwhite);
					mAllTasks.setTextColor(Color.BLACK);
				}
			});
			if (session.category.get(pos).menuList.get(mode).task==1){
				mWrongSolution.setBackgroundResource(R.drawable.buttonorange);
				mWrongSolution.setTextColor(Color.WHITE);
			}
			
			mMarkedTasks = (Button)findViewById(R.id.marked_tasks);
		  	mMarkedTasks.setTypeface(session.type);	  	
			mMarkedTasks.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Task value 2; its highlight is restored below when that value is stored.
					session.category.get(pos).menuList.get(mode).task=2;
					mNotAnswered.setBackgroundResource(R.drawable.buttonwhite);
					mNotAnswered.setTextColor(Color.BLACK);
					mWrongSolution.setBackgroundResource(R.drawable.buttonwhite);
					mWrongSolution.setTextColor(Color.BLACK);
					mMarkedTasks.setBackgroundResource(R.drawable.buttonorange);
					mMarkedTasks.setTextColor(Color.WHITE);
					mWrongOrNotStarted.setBackgroundResource(R.drawable.buttonwhite);
					mWrongOrNotStarted.setTextColor(Color.BLACK);
					mAllTasks.setBackgroundResource(R.drawable.buttonwhite);
					mAllTasks.setTextColor(Color.BLACK);
				}
			});
			if (session.category.get(pos).menuList.get(mode).task==2){
				mMarkedTasks.setBackgroundResource(R.drawable.buttonorange);
				mMarkedTasks.setTextColor(Color.WHITE);
			}
			
			mWrongOrNotStarted = (Button)findViewById(R.id.wrong_or_not_started);
			mWrongOrNotStarted.setTypeface(session.type);	  	
			mWrongOrNotStarted.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Task value 3.
					session.category.get(pos).menuList.get(mode).task=3;
					mNotAnswered.setBackgroundResource(R.drawable.buttonwhite);
					mNotAnswered.setTextColor(Color.BLACK);
					mWrongSolution.setBackgroundResource(R.drawable.buttonwhite);
					mWrongSolution.setTextColor(Color.BLACK);
					mMarkedTasks.setBackgroundResource(R.drawable.buttonwhite);
					mMarkedTasks.setTextColor(Color.BLACK);
					mWrongOrNotStarted.setBackgroundResource(R.drawable.buttonorange);
					mWrongOrNotStarted.setTextColor(Color.WHITE);
					mAllTasks.setBackgroundResource(R.drawable.buttonwhite);
					mAllTasks.setTextColor(Color.BLACK);
				}
			});
			if (session.category.get(pos).menuList.get(mode).task==3){
				mWrongOrNotStarted.setBackgroundResource(R.drawable.buttonorange);
				mWrongOrNotStarted.setTextColor(Color.WHITE);
			}
			
			mAllTasks = (Button)findViewById(R.id.all_tasks);
			mAllTasks.setTypeface(session.type);	  	
			mAllTasks.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Task value 4, the last value of the group.
					session.category.get(pos).menuList.get(mode).task=4;
					mNotAnswered.setBackgroundResource(R.drawable.buttonwhite);
					mNotAnswered.setTextColor(Color.BLACK);
					mWrongSolution.setBackgroundResource(R.drawable.buttonwhite);
					mWrongSolution.setTextColor(Color.BLACK);
					mMarkedTasks.setBackgroundResource(R.drawable.buttonwhite);
					mMarkedTasks.setTextColor(Color.BLACK);
					mWrongOrNotStarted.setBackgroundResource(R.drawable.buttonwhite);
					mWrongOrNotStarted.setTextColor(Color.BLACK);
					mAllTasks.setBackgroundResource(R.drawable.buttonorange);
					mAllTasks.setTextColor(Color.WHITE);
				}
			});
			if (session.category.get(pos).menuList.get(mode).task==4){
				mAllTasks.setBackgroundResource(R.drawable.buttonorange);
				mAllTasks.setTextColor(Color.WHITE);
			}
	}
	
	@Override
	protected void onDestroy() {
		super .onDestroy();
		// Saves the whole session through the activity context, including order and task changes
		// made on this screen; super.onDestroy runs first.
		Singleton.serializeSingleton(context);
	}
}
