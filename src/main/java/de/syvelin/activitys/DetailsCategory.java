/*
 * Lists the chapters of one mode of a category and opens the question screen for the chosen
 * chapter. The Integer extras "Catpos" and "Mode" index session.category and its menuList, and the
 * adapter shows that mode's chapter list. A tap either refuses a locked lite chapter with a toast,
 * or builds session.questList through SettingOverview.getAllTheme and starts QuestionActivity at
 * question 0.
 */
package de.syvelin.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import de.syvelin.adapter.ImageAdapter;
import de.syvelin.model.Singleton;
import de.syvelin.topimabilib.R;

import java.util.Locale;

/**TopimAbiLib - DetailsCategory
 * 
 * Liste mit allen Kapiteln eines Modus einer Kategorie</br>
 * 
 */
public class DetailsCategory extends Activity {
	/**Context der momentanen Activity*/
	Context context;
	/**Singleton-Instanz*/
	Singleton session = Singleton.getSession();
	/**Position der Kategorie*/
	int posC = 0;
	/**MenuList:Position*/
	int mode = 0;
		
	/**Hauptmethode
	 * @param savedInstanceState Gespeicherter Status der Activity
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailscategory);
		Bundle bundle = this.getIntent().getExtras();
		this.posC = (Integer) bundle.get("Catpos");
		this.mode = (Integer) bundle.get("Mode");
		this.context = this;
		ImageView iv = (ImageView) findViewById (R.id.header);
		// The header drawable is the lowercased category name plus "o", e.g. "Biologie" gives
		// "biologieo". Names containing "politik" use "politiko".
		if(this.session.category.get(posC).category.toLowerCase(Locale.GERMANY).contains("politik"))
			iv.setBackgroundResource(getResources().getIdentifier("politiko", "drawable", getPackageName()));
		else
			iv.setBackgroundResource(getResources().getIdentifier(this.session.category.get(posC).category.toLowerCase(Locale.GERMANY)+"o", "drawable", getPackageName()));

		ListView categoryListView = (ListView) findViewById(R.id.categorylist);
		ImageAdapter ia = new ImageAdapter(this);
		ia.capList = session.category.get(posC).menuList.get(mode).chapter;
		categoryListView.setAdapter(ia);
		categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
			{
				// lite version that has not been bought
				boolean liteNotBought = 
				session.category.get(posC).isLite & 
				!session.category.get(posC).isbought;
				
				// The non-short-circuit & evaluates both sides. A chapter is blocked only when it
				// is not lite itself while its category is lite and not bought; e.g. chapter lite
				// false, category lite true and bought false give the toast.
				if(!session.category.get(posC).menuList.get(mode).chapter.get(position).isLite&liteNotBought)
					Toast.makeText(DetailsCategory.this, "Dieses Kapitel ist nicht freigeschaltet für die Lite Version.", Toast.LENGTH_LONG).show();
				else{
					// SettingOverview is created with new only to call getAllTheme.
					SettingOverview so = new SettingOverview();
					Intent intent = new Intent(context, QuestionActivity.class);
					intent.putExtra("Cappos", position);
					intent.putExtra("Catpos", posC);
					intent.putExtra("Mode", mode);
					intent.putExtra("Question", 0);		
					// questList is filled before startActivity, so the question screen finds the
					// chosen chapter's questions in the shared session.
					session.questList = so.getAllTheme(posC, mode, position, session.category.get(posC).menuList.get(mode).task);
					startActivity(intent);
				}
			}
		});
	}
}
