/*
 * Entry screen that restores the saved session, aligns its category list with the bundled JSON
 * resource, and then lists the categories. After the sync, a background thread records a start
 * event in session.trackerStack, saves the session and calls Connector.sendTracker. Tapping a
 * category opens Overview when it is free or bought, and DetailsBuy otherwise.
 */
package de.syvelin.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.syvelin.adapter.ImageAdapter;
import de.syvelin.model.Category;
import de.syvelin.model.Connector;
import de.syvelin.model.ParseJson;
import de.syvelin.model.Singleton;
import de.syvelin.model.TrackerObject;
import de.syvelin.topimabilib.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class StartMenu extends Activity {
	Singleton session;
	Context context;

	public StartMenu() {
		session = Singleton.getSession();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startmenu);
		context=this;

		// Replaces the session fetched in the constructor; everything below, including the tracker
		// thread, uses this restored instance.
		session = Singleton.deserializeSingleton(this);

		final Thread trackerThread = new Thread(new Runnable(){

			@Override
			public void run() {
				String deviceID;
				try{
					String androidID = Settings.Secure.ANDROID_ID;
					if (androidID.toLowerCase().equals("android_id"))
					{
						deviceID = Build.SERIAL;
					}
					else
						deviceID = androidID;

					TrackerObject to = new TrackerObject();
					to.appID=context.getString(R.string.app_id);
					to.appVersion=context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

					to.device=Build.MANUFACTURER + " " + Build.PRODUCT + " " + Build.MODEL;
					to.device_os=""+Build.VERSION.SDK_INT;
					to.eventCreated=""+DateFormat.format("yyyy-MM-dd HH:mm:ss",new Date());
					// The first start is recorded as event "1" and later starts as "2"; the
					// cleared flag is persisted by the serializeSingleton call below.
					if(session.firststart){
						to.eventHint="FirstStart";
						to.event="1";
						session.firststart=false;
					}else{
						to.eventHint="Start";
						to.event="2";
					}
					to.languageCode= Locale.getDefault().getLanguage();
					to.marketID=context.getString(R.string.market_id);
					to.osID=context.getString(R.string.os_id);
					to.trackerID=deviceID;
					// The event is queued and the session saved before sendTracker runs. Any
					// exception before this point, for example from getPackageInfo, is only
					// printed, and no event is recorded.
					session.trackerStack.add(to);
					Singleton.serializeSingleton(context);
					Connector.sendTracker(context);
				}catch(Exception e){
					e.printStackTrace();
				}	
			}
		});


		// An empty stored list is replaced by a fresh parse of the resource.
		if(session.category.size()==0){
			createQuizDatabasefromJson();
		}else{
			// Entries are compared by position. An entry is replaced, together with any question
			// state it holds, when the bundled version is higher or the category name differs:
			// stored version 2 against bundled 3 is replaced, while equal versions keep the stored
			// entry.
			ArrayList<Category> catList = getQuizDatabasefromJson();
			if(catList.size()==session.category.size()){
				for(int i=0;i<session.category.size();i++){
					boolean newVersion = (catList.get(i).version>session.category.get(i).version);
					boolean newCategory = !(catList.get(i).category.equals(session.category.get(i).category));
					if(newVersion | newCategory){
						session.category.set(i, catList.get(i));
					}
				}
			}else{
				// A different category count rebuilds the whole list from the resource.
				createQuizDatabasefromJson();	
			}
			Singleton.serializeSingleton(this);
		}
		// Started only after the category sync, so the two threads never change and save the
		// session at the same time.
		trackerThread.start();
		// Set on the session before the adapter is built, because this screen and the later
		// screens read session.type.
		session.type = Typeface.createFromAsset(getAssets(),
				"sourcesansproregular.ttf");

		ListView categoryListView = ((ListView) findViewById(R.id.categorylist));
		ImageAdapter im = new ImageAdapter(this);
		im.catList = session.category;
		im.isMain = true;
		categoryListView.setAdapter(im);
		categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				boolean isbought = session.category.get(position).isbought;
				// An empty inAppID means the category is free; inAppID must not be null.
				if(session.category.get(position).inAppID.length()==0|isbought){
					Intent intent = new Intent(context,
							Overview.class);
					intent.putExtra("Catpos", position);
					startActivity(intent);	
				}else{
					Intent intent = new Intent(context,
							DetailsBuy.class);
					intent.putExtra("Catpos", position);
					startActivity(intent);					
				}

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new adapter is built on every resume, so changes made on other screens, such as a
		// purchase, are shown in the list.
		ListView categoryListView = ((ListView) findViewById(R.id.categorylist));
		ImageAdapter im = new ImageAdapter(this);
		im.catList = session.category;
		im.isMain = true;
		categoryListView.setAdapter(im);
	}

	/**
	 * Reads the same raw resource as getQuizDatabasefromJson; only the boolean passed to
	 * ParseJson.parseJSON differs.
	 */
	void createQuizDatabasefromJson() {
		InputStream is = this.getResources().openRawResource(R.raw.tiajson);
		session.category = ParseJson.parseJSON(ParseJson.importJSON(is),false);
	}
	ArrayList<Category> getQuizDatabasefromJson(){
		InputStream is = this.getResources().openRawResource(R.raw.tiajson);
		return ParseJson.parseJSON(ParseJson.importJSON(is),true);
	}
	
	
	/**
	 * Collects the "Version" field of each top-level JSON object, skipping objects where it is
	 * null; on a parse error it returns an empty list.
	 */
	ArrayList<Integer> getQuizDatabaseVersionfromJson(){
		final InputStream is = this.getResources().openRawResource(R.raw.tiajson);
		String myjson = ParseJson.importJSON(is);
		System.out.println(myjson);
		try {
			final JSONArray jJson = new JSONArray(myjson);
			ArrayList<Integer> versionlist = new ArrayList<Integer>();
			for(int k=0;k<jJson.length();k++){
				if(!jJson.getJSONObject(k).isNull("Version")){
				versionlist.add(jJson.getJSONObject(k).getInt("Version"));
				}
			}
			return versionlist;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new ArrayList<Integer>();
	}
	
	@Override
	public void onBackPressed() {
		// Asks before leaving; the activity finishes only on the positive answer, and the negative
		// button just closes the dialog.
		new AlertDialog.Builder(this)
		.setMessage("Möchten Sie \"Top im Abi\" verlassen?")
		.setCancelable(false)
		.setPositiveButton("Ja",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int id) {
				StartMenu.this.finish();
			}
		}
				)
				.setNegativeButton("Nein", null)
				.show();
	}

}
