/*
 * Lists the modes of one category and opens the screen that fits a tapped mode. The category index
 * comes from the Integer "Catpos" extra, and the adapter is given that category's menuList. Each
 * tap passes the category index and the mode's list position on as "Catpos" and "Mode".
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

import de.syvelin.adapter.ImageAdapter;
import de.syvelin.model.Singleton;
import de.syvelin.topimabilib.R;

import java.util.Locale;

/**TopimAbiLib - Overview
 * 
 *	Liste mit allen Modi einer Kategorie  
 * 
 */
public class Overview extends Activity{
	/**Contextspeicherung*/
	Context context;
	/**Kategorieposition*/
	int pos = 0;
	
	/**Singleton-Instanz*/
	Singleton session = Singleton.getSession();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.overview);
		
		// The intent must carry an Integer "Catpos" extra; without it this lookup or cast throws.
		this.pos = (Integer) this.getIntent().getExtras().get("Catpos");
		this.context = this;
		
		ImageView iv = (ImageView) findViewById (R.id.header);
		// The header uses the lowercased category name plus "o", or "politiko" for any name
		// containing "politik".
		if(this.session.category.get(this.pos).category.toLowerCase(Locale.GERMANY).contains("politik"))
			iv.setBackgroundResource(getResources().getIdentifier("politiko", "drawable", getPackageName()));
		else
			iv.setBackgroundResource(getResources().getIdentifier(this.session.category.get(this.pos).category.toLowerCase(Locale.GERMANY)+"o", "drawable", getPackageName()));

		ListView categoryListView = (ListView) findViewById(R.id.categorylist);
		ImageAdapter ia = new ImageAdapter(this);
		ia.menuList = session.category.get(this.pos).menuList;
		categoryListView.setAdapter(ia);
		categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
			{
				// Only a typ of exactly "Kapitel" (case-sensitive) leads to SettingOverview, and
				// every other typ opens TextActivity.
				if(session.category.get(pos).menuList.get(position).typ.equals("Kapitel"))
				{
					Intent intent = new Intent(context, SettingOverview.class);
					intent.putExtra("Catpos", pos);		
					intent.putExtra("Mode", position);		
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(context, TextActivity.class);
					intent.putExtra("Catpos", pos);		
					intent.putExtra("Mode", position);		
					startActivity(intent);
				}
			}
		});
	}

}
