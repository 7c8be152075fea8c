/*
 * Dialog that unlocks the category at list position pos when the user types a code matching
 * codeString. On a match it sets the category's isbought flag, saves the shared Singleton, starts
 * a background thread that queues and sends a tracker event, then opens Overview for that category
 * and finishes the calling activity. On a mismatch it only shows a toast; the back button just
 * closes the dialog.
 */
package de.syvelin.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import de.syvelin.activitys.Overview;
import de.syvelin.model.Connector;
import de.syvelin.model.Singleton;
import de.syvelin.model.TrackerObject;
import de.syvelin.topimabilib.R;

import java.util.Date;
import java.util.Locale;

public class CodeDialog extends Dialog implements android.view.View.OnClickListener {

	public String emailstring;
	Button back;
	Button code;
	Activity context;
	Toast toast;
	Singleton session = Singleton.getSession();
	int pos;
	String codeString;

	public CodeDialog(Activity context, int pos, String codeString) {
		super(context);
		this.context = context;
		this.pos = pos;
		this.codeString = codeString;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.code);

		code = (Button) findViewById(R.id.codecheck);
		code.setTypeface(session.type);
		code.setOnClickListener(this);
		back = (Button) findViewById(R.id.codeback);
		back.setTypeface(session.type);
		back.setOnClickListener(this);

		TextView header = (TextView) findViewById(R.id.mcodeheader);
		header.setTypeface(session.type);

		TextView text = (TextView) findViewById(R.id.mcodetext);
		// The explanatory text is filled in with the name of the category at pos.
		text.setText(context.getString(R.string.codeside, session.category.get(pos).category));
		text.setTypeface(session.type);

	}

	@Override
	public void onClick(View v) {

		if (code == v) {
			EditText email = (EditText) findViewById(R.id.editbookcode);
			emailstring = email.getText().toString();
			// Input is normalized by removing dashes and lowercasing, so "AB-CD" becomes "abcd";
			// codeTest compares exactly, so only stored codes written in lowercase without dashes
			// can match.
			emailstring = emailstring.replace("-", "");
			emailstring = emailstring.toLowerCase();
			if (emailstring.length() != 0 & codeTest(emailstring, codeString)) {

				toast = Toast.makeText(context, R.string.correctcode, Toast.LENGTH_LONG);
				// The purchase flag is saved before the dialog closes and the activity finishes.
				session.category.get(pos).isbought = true;
				Singleton.serializeSingleton(context);
				dismiss();
				toast.show();

				// The tracker work runs off the UI thread; any exception, including a failing
				// package lookup, is caught and printed without affecting the unlock.
				Thread worker = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							String android_id = "android_id";

							if (android_id.toLowerCase().equals("android_id")) {
								android_id = Build.SERIAL;
							}

							TrackerObject tracker = new TrackerObject();
							tracker.appID = context.getString(R.string.app_id);
							tracker.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
							tracker.device = Build.MANUFACTURER + " " + Build.PRODUCT + " " + Build.MODEL;
							tracker.device_os = "" + Build.VERSION.SDK_INT;
							tracker.event = "100";
							tracker.eventCreated = "" + DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date());
							// The normalized code the user typed is recorded as the event hint.
							tracker.eventHint = emailstring;
							tracker.languageCode = Locale.getDefault().getLanguage();
							tracker.marketID = context.getString(R.string.market_id);
							tracker.osID = context.getString(R.string.os_id);
							tracker.trackerID = android_id;
							// The event is queued on the session and saved before sending is
							// attempted.
							session.trackerStack.add(tracker);
							Singleton.serializeSingleton(context);
							Connector.sendTracker(context);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				worker.start();

				Intent intent = new Intent(context, Overview.class);
				// The category position is passed to Overview under the "Catpos" key.
				intent.putExtra("Catpos", pos);
				context.startActivity(intent);
				context.finish();

			} else {
				toast = Toast.makeText(context, R.string.nocorrectcode, Toast.LENGTH_LONG);
				toast.show();
			}
		}

		if (back == v) {
			dismiss();
		}

	}

	/**
	 * A code containing ";" is split into alternatives, and any exact match succeeds: for
	 * "abc;def", the entry "def" returns true; without ";", the whole string must be equal.
	 */
	public boolean codeTest(String entry, String code) {
		boolean back = false;
		if (code.contains(";")) {
			String[] splitted = code.split(";");
			for (String msplit : splitted) {
				if (msplit.equals(entry)) {
					back = true;
					return back;
				}
			}
		} else {
			if (entry.equals(code)) {
				back = true;
				return back;
			}
		}
		return back;
	}

}
