/*
 * Renders the text page of one menu. onCreate reads the category and menu indexes from the intent,
 * sets the header image the same way as the statistics screen, and appends one view per entry of
 * the menu's text list to a LinearLayout: an HTML WebView for res 0 and a drawable image for res
 * 1.
 */
package de.syvelin.activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.syvelin.model.Const;
import de.syvelin.model.DoubleSource;
import de.syvelin.model.Menu;
import de.syvelin.model.Singleton;
import de.syvelin.topimabilib.R;

import java.util.ArrayList;
import java.util.Locale;

public class TextActivity extends Activity {
	int posCat;
	int helper;
	int mode;

	Singleton session = Singleton.getSession();
	Context context;

	ArrayList<Integer> solution;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text);
		
		context = this;
		Bundle bundle = getIntent().getExtras();
		// Both extras must be present, because unboxing a null throws NullPointerException.
		posCat = (Integer) bundle.get("Catpos");
		mode = (Integer) bundle.get("Mode");

		
		//get header imageview from xml
		ImageView mIv  = (ImageView) findViewById(R.id.header);
		if (session.category.get(posCat).category.toLowerCase(Locale.GERMANY).contains("politik"))
			mIv.setBackgroundResource(getResources().getIdentifier("politiko", "drawable", getPackageName()));
		else
			mIv.setBackgroundResource(getResources().getIdentifier(session.category.get(posCat).category.toLowerCase(Locale.GERMANY)+"o", "drawable", getPackageName()));
		
		// A mode equal to the menu count points one past the last menu, so there is no text to
		// show and the activity closes; the header has already been set by then.
		if(session.category.get(posCat).menuList.size() == mode) {
			finish();
			return;
		}
		Menu menu = session.category.get(posCat).menuList.get(mode);
		
		LinearLayout ll = (LinearLayout) findViewById(R.id.llayout);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		helper=0;
		for(DoubleSource ds: menu.text){
			if(ds.res == 0) {
				final WebView tv = new WebView(this);
				// The content is wrapped with Const.wwheader in a page whose base URL is the app's
				// assets folder, so relative references in the HTML resolve there.
				tv.loadDataWithBaseURL("file:///android_asset/", "<html>"+Const.wwheader+"<body>"+ds.views+"</body></html>", "text/html", "UTF-8", null);
				ll.addView(tv);
			} else if (ds.res == 1) {
				ImageView iv = new ImageView(this);
				// The drawable name is the lower-cased file name without .png: Karte.PNG becomes
				// karte.png, then karte. Entries with other res values add no view.
				iv.setBackgroundResource(getResources().getIdentifier(ds.views.toLowerCase(Locale.GERMANY).replace(".png", ""), "drawable", getPackageName()));
				ll.addView(iv, lp);
			}
		}

		
	}
}
