package de.syvelin.activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import de.syvelin.topimabilib.R;

/**
 * <b>Beschreibung:</b><br>
 * Diese Klasse implementiert den Quizbutten und weitere Funktionen
 * 
 */
public class Quiz extends Activity{
	Context context;
	
	/**
	 * This screen only inflates the details layout; no data or listeners are bound here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details);
        
	}
}
