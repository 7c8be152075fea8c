/*
 * Adapts one of three session lists to rows: whichever of catList, capList or menuList is set
 * supplies the row count and each row's text, drawn as a black TextView with an arrow icon inside
 * a new RelativeLayout. Category rows also show bought and lite state through bold text and a lite
 * badge.
 */
package de.syvelin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.syvelin.model.Category;
import de.syvelin.model.Chapter;
import de.syvelin.model.Menu;
import de.syvelin.model.Singleton;
import de.syvelin.topimabilib.R;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
	Context context = null;
	public ArrayList<Category> catList = null;
	public ArrayList<Chapter> capList = null;
	public ArrayList<Menu> menuList = null;
	public boolean isMain = false;
	
	
	public ImageAdapter(){	
	}

	/**
	 * getView creates all of its views from this context.
	 */
	public ImageAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// Size of the first non-null list in the order catList, capList, menuList; 0 when none is
		// set.
		return catList != null ? catList.size() : capList != null ? capList.size() : menuList != null ? menuList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId give null and 0 for every position, so the position is the only
		// way to identify a row.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int pos, View childview, ViewGroup parent) {
		Singleton session = Singleton.getSession();
		
		// A new row is built on every call; childview is not reused.
		RelativeLayout rl = new RelativeLayout(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// Places the text at the left edge, centred vertically.
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		
		// Lists are checked here in the order catList, menuList, capList.
		if(catList != null) {
			boolean isLite = catList.get(pos).isLite;
			// Unbought lite categories get a bold label with the arrow on the left and the lite
			// badge on the right; other categories are bold only when bought and show just the
			// arrow.
			if(!catList.get(pos).isbought & isLite) {
				TextView tv = new TextView(context);
				tv.setText(catList.get(pos).category);
				tv.setTextSize(20);
				tv.setTypeface(session.type, Typeface.BOLD);
				tv.setTextColor(Color.BLACK);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setCompoundDrawablePadding(20);
				tv.setPadding(20, 20, 20, 20);
				tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pfeil, 0, R.drawable.lite, 0);
				rl.addView(tv, lp);
			} else {
				TextView tv = new TextView(context);
				tv.setText(catList.get(pos).category);
				tv.setTextSize(20);
				tv.setTypeface(session.type);
				if(catList.get(pos).isbought) {
					tv.setTypeface(session.type, Typeface.BOLD);
				}
				tv.setTextColor(Color.BLACK);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setCompoundDrawablePadding(20);
				tv.setPadding(20, 20, 20, 20);
				tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pfeil, 0, 0, 0);	
				rl.addView(tv, lp);
			}
		} else if (menuList != null) {
			TextView tv = new TextView(context);
			tv.setText(menuList.get(pos).title);
			tv.setTextSize(20);
			tv.setTextColor(Color.BLACK);
			tv.setTypeface(session.type);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setCompoundDrawablePadding(20);
			tv.setPadding(20, 20, 20, 20);
			tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pfeil, 0, 0, 0);
			rl.addView(tv, lp);
		} else if (capList != null) {
			TextView tv = new TextView(context);
			tv.setText(capList.get(pos).chapter);
			tv.setTextSize(20);
			tv.setTextColor(Color.BLACK);
			tv.setTypeface(session.type);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setCompoundDrawablePadding(20);
			tv.setPadding(20, 20, 20, 20);
			tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pfeil, 0, 0, 0);
			rl.addView(tv, lp);
		}
		
		lp = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(96, 96));
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.rightMargin = 10;
		return rl;
	}
}
