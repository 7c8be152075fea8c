/*
 * Screen where a category is unlocked, either by an in-app purchase, by entering a code, or, for
 * lite categories, by opening the free part. onCreate starts the billing helper, and its setup
 * callback queries the inventory. If the product of the current category is already owned with a
 * matching payload, the category is marked bought and saved through Singleton.serializeSingleton,
 * a tracker event is queued and sent on a background thread, and the screen is replaced by
 * Overview. The buy button starts the purchase flow, whose result returns through onActivityResult
 * to the helper and then to mPurchaseFinishedListener. The "Catpos" extra indexes session.category
 * throughout.
 */
package de.syvelin.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.syvelin.model.Connector;
import de.syvelin.model.Singleton;
import de.syvelin.model.TrackerObject;
import de.syvelin.topimabilib.R;
import de.syvelin.util.IabHelper;
import de.syvelin.util.IabResult;
import de.syvelin.util.Inventory;
import de.syvelin.util.Purchase;
import de.syvelin.view.CodeDialog;

import java.util.Date;
import java.util.Locale;

/**TopimAbiLib - DetailsBuy
 * 
 * Maske für alle Funktionen welche sich auf die Buchung oder Codeeingabe beziehen</br>
 * 
 */
public class DetailsBuy extends Activity{
	/**Debug-Tag*/
	static final String TAG = "Top im Abi"; 
	/**Context der momentanen Activity*/
	Context context;
    /**Singleton-Instanz*/
	Singleton session = Singleton.getSession();
	/**Position der ausgewählten Kategorie*/
	int pos;
	/**Developer-Payload, der beim Kauf mitgegeben wird*/
	private static final String DEVELOPER_PAYLOAD = "Empty";
	// The helper object
    IabHelper mHelper;
	
	/**Hauptmethode
	 * @param savedInstanceState Gespeicherter Status der Activity
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailsbuy);
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// Create the helper, passing it our context and the public key to verify signatures with
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		// Setup runs asynchronously, and the inventory query is started only from inside this
		// callback, so mGotInventoryListener never runs before setup has reported back.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
		   public void onIabSetupFinished(IabResult result) 
		   {
		      if (!result.isSuccess()) {
		         // Oh noes, there was a problem.
		         Log.d(TAG, "In-app Billing setup failed: " + result);
		      } else {
		         // Hooray, IAB is fully set up!
		         Log.d(TAG, "In-app Billing is set up OK");
		      }
		      Log.d(TAG, "Setup successful. Querying inventory.");
              mHelper.queryInventoryAsync(mGotInventoryListener);
		   }
		});
		
		this.context=this;	
		// The launching intent must carry an Integer "Catpos" extra, or this line throws. pos is
		// read before the emptiness check below.
		this.pos = (Integer) this.getIntent().getExtras().get("Catpos");
		ImageView iv = (ImageView) findViewById (R.id.header);
		// With no categories loaded there is nothing to index, so the activity closes at once and
		// none of the buttons are wired.
		if(this.session.category.size()==0)
		{
			this.finish();
			return;
		}
		else
		{
			// The header is a drawable named after the lowercased category, e.g. "Biologie" gives
			// "biologie", and any name containing "politik" shares the "politik" drawable.
			// getIdentifier yields 0 when no such drawable exists.
			if(this.session.category.get(this.pos).category.toLowerCase(Locale.GERMANY).contains("politik"))
				iv.setBackgroundResource(getResources().getIdentifier("politik", "drawable", getPackageName()));
			else
				iv.setBackgroundResource(getResources().getIdentifier(this.session.category.get(this.pos).category.toLowerCase(Locale.GERMANY), "drawable", getPackageName()));
		}

		TextView mText = (TextView) findViewById(R.id.buytext);
		mText.setTypeface(this.session.type);
		// buchcodeside is a format string that receives the category name.
		mText.setText(this.getString(R.string.buchcodeside, this.session.category.get(this.pos).category));
		mText.setTextSize(18);
		
		Button mBuyItButton = (Button) findViewById(R.id.buyitbutton);
		mBuyItButton.setTypeface(this.session.type);
		mBuyItButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				// The helper later matches request code 10001 in onActivityResult, and
				// verifyDeveloperPayload compares the payload sent here.
				mHelper.launchPurchaseFlow(DetailsBuy.this, session.category.get(pos).inAppID, 10001,
						mPurchaseFinishedListener, DEVELOPER_PAYLOAD);
			}
		});
		
		Button mCodeButton = (Button) findViewById(R.id.codebutton);
		mCodeButton.setTypeface(this.session.type);
		mCodeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				// The dialog gets the category index and its passCode, so the code check happens
				// inside CodeDialog.
				CodeDialog dialog = new CodeDialog(DetailsBuy.this,pos, session.category.get(pos).passCode);
				dialog.show();
			}
		});
		
		// Lite categories get a button that opens Overview for the same category without buying
		// and then closes this screen. For other categories the button is hidden with GONE, so it
		// takes no layout space.
		if(session.category.get(pos).isLite)
		{
			Button mLiteButton = (Button) findViewById(R.id.litebutton);
			mLiteButton.setTypeface(this.session.type);
			mLiteButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					Intent intent = new Intent(DetailsBuy.this, Overview.class);
					intent.putExtra("Catpos", pos);
					context.startActivity(intent);
					finish();
				}
			});
		}
		else
		{
			Button mLiteButton = (Button) findViewById(R.id.litebutton);
			mLiteButton.setVisibility(View.GONE);
		}
	}
	
   // Listener that's called when we finish querying the items and subscriptions we own
   IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
      // Runs once the query started in the setup callback completes, and unlocks the category only
      // when the store reports its product as owned.
      public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
         Log.d(TAG, "Query inventory finished.");

         // Have we been disposed of or closed in the meantime? If so, quit.
         if (mHelper == null || isFinishing()) return;

         // Is it a failure?
         if (result.isFailure()) {
            // A failed query is shown to the user as a dialog through complain, and nothing is
            // unlocked.
            complain("Failed to query inventory: " + result);
            return;
         }
         // Only the product of the category at pos is looked up, and other owned products are
         // ignored here.
         Purchase mToken1 = inventory.getPurchase(session.category.get(pos).inAppID);
         // category already bought: unlock it and send a tracker event
         if (mToken1 != null && verifyDeveloperPayload(mToken1)){
        	 // The flag is saved before the tracker thread starts, so the unlock is stored even if
        	 // tracking fails.
        	 session.category.get(pos).isbought = true;
 			Singleton.serializeSingleton(context);
 			// The tracker work runs off the UI thread. Any exception, including a failed package
 			// lookup, is printed and dropped, and the activity switch below does not wait for it.
 			Thread thread = new Thread(new Runnable() {
 				@Override
 				public void run() {
 				    try {
 				    	String device_id = Secure.ANDROID_ID; // Settings.Secure.ANDROID_ID 
 				    	    // When the value equals "android_id", the device serial is used as the
 				    	    // tracker id instead.
 				    	    if (device_id.toLowerCase().equals("android_id")) {
 				    	    	device_id = Build.SERIAL;				    	    }
 				    	   
 				    	TrackerObject tracker = new TrackerObject();
 				    	tracker.appID = context.getString(R.string.app_id);
 				    	tracker.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
 				    	tracker.device = Build.MANUFACTURER +" "+Build.PRODUCT+" "+Build.MODEL;
 				    	tracker.device_os = Build.VERSION.SDK_INT+"";
 				    	tracker.event = "5";
 				    	// Local time, in year-month-day hour:minute:second form.
 				    	tracker.eventCreated = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString();
 				    	// The hint records which product was found owned.
 				    	tracker.eventHint = session.category.get(pos).inAppID;
 				    	tracker.languageCode = Locale.getDefault().getLanguage();
 				    	tracker.marketID = context.getString(R.string.market_id);
 				    	tracker.osID = context.getString(R.string.os_id);
 				    	tracker.trackerID = device_id;
 				    	// The event is pushed onto the session's stack and the session is saved
 				    	// again, so the queued event is stored before Connector.sendTracker is
 				    	// called.
 				    	session.trackerStack.add(tracker);
 				    	Singleton.serializeSingleton(context);
 				    	Connector.sendTracker(context);
 				    } catch (Exception e) {
 				        e.printStackTrace();
 				    }
 				}
 				});
 				thread.start();
 			
 			// For an owned category, go straight to its Overview and close this screen, so back
 			// navigation skips it.
 			Intent intent = new Intent(DetailsBuy.this, Overview.class);
			intent.putExtra("Catpos", pos);
			context.startActivity(intent);
			finish();
         } else{
	         // No owned product with a matching payload, so the screen stays open for buying or
	         // code entry.
	         Log.d(TAG, "Query inventory was successful.");
	         
	         Log.d(TAG, "Initial inventory query finished; enabling main UI.");
         }
      }
   };
   
   // Callback for when a purchase is finished
   IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// The helper calls this after the purchase flow started by the buy button.
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
		{
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
	
		  // if we were disposed of in the meantime, quit.
		  if (mHelper == null) return;
		
		  // A failure is shown as an alert and unlocks nothing.
		  if (result.isFailure()) {
  	 			complain("Error purchasing: " + result);
  	 			return;
  	 			}

			   // A purchase whose payload differs from DEVELOPER_PAYLOAD is rejected before any
			   // category is touched.
			   if (!verifyDeveloperPayload(purchase)) {
			      complain("Error purchasing. Authenticity verification failed.");
			      return;
		 			}
			  	 			
			   // Every category whose inAppID equals the purchased SKU is marked bought and saved,
			   // not only the one at pos. The Overview opened afterwards is always the one for
			   // pos.
			   for(int i = 0;i<session.category.size();i++){
				   if (purchase.getSku().equals(session.category.get(i).inAppID)) {
					  session.category.get(i).isbought = true;
					  Singleton.serializeSingleton(context);
					  
					  Intent intent = new Intent(DetailsBuy.this, Overview.class);
					  intent.putExtra("Catpos", pos);
					  context.startActivity(intent);
					  finish();
			   }
			 }
	
			   // Reached whether or not any category matched the SKU.
			   Log.d(TAG, "Purchase successful.");
			}
	};
	
	// Called when consumption is complete
   IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
     // Only logs the outcome or alerts on failure, and no category state changes here.
     public void onConsumeFinished(Purchase purchase, IabResult result) {
        Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

        // if we were disposed of in the meantime, quit.
        if (mHelper == null) return;

        if (result.isSuccess()) {
           Log.d(TAG, "Consumption successful. Provisioning.");
        }
        else {
           complain("Error while consuming: " + result);
        }
        Log.d(TAG, "End consumption flow.");
     }
   };
   
   /**
    * Logs at error level, then shows the same text to the user through alert.
    */
   void complain(String message) {
      Log.e(TAG, "**** Error: " + message);
      alert("Error: " + message);
   }

   /**
    * The dialog uses this activity as its context. OK has a null listener, so pressing it only
    * dismisses the dialog.
    */
   void alert(String message) {
      AlertDialog.Builder bld = new AlertDialog.Builder(this);
      bld.setMessage(message);
      bld.setNeutralButton("OK", null);
      Log.d(TAG, "Showing alert dialog: " + message);
      bld.create().show();
   }

   /**
    * Results of the purchase flow return here. The helper must see them for
    * mPurchaseFinishedListener to be called, and results it does not handle go to the default
    * handling.
    */
   protected void onActivityResult(int requestCode, int resultCode, Intent data){
	      Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
	      if (mHelper == null) return;

	      // Pass on the activity result to the helper for handling
	      if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
	       // not handled, so handle it ourselves
	  	   super.onActivityResult(requestCode, resultCode, data);
		  }
		  else {
		  	   Log.d(TAG, "onActivityResult handled by IABUtil.");
		  }
	   }
   
   /**
    * Plain equality with DEVELOPER_PAYLOAD, so a null payload yields false.
    */
   boolean verifyDeveloperPayload(Purchase p) {
	      String payload = p.getDeveloperPayload();

	      /*
	       * The developer payload of the purchase must match the one passed to the purchase flow.
	       */

	      return DEVELOPER_PAYLOAD.equals(payload);
	   }
}
