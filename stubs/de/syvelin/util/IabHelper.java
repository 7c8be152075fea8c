package de.syvelin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Billing stand-in: replaces the app store's in-app billing service, which is not rebuilt here.
 * It answers unpaid: setup succeeds, the inventory holds only purchases made through it, and a
 * purchase flow ends in a failure without a purchase. Only a test's own call to resetStore(true)
 * lets the store take payment. Results reach the listeners later, posted to the main thread.
 */
public class IabHelper {
	/** Response code of a successful operation */
	public static final int RESPONSE_OK = 0;
	/** Response code of a purchase that this stand-in does not take */
	public static final int RESPONSE_NOT_PAID = 3;

	/** Purchases made through the stand-in, by sku */
	private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
	private static boolean takesPayment = false;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	/**
	 * Empties the store and sets whether it takes payment; for tests only.
	 */
	public static synchronized void resetStore(boolean payment) {
		owned.clear();
		takesPayment = payment;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		final IabResult result = new IabResult(RESPONSE_OK, "Setup successful.");
		handler.post(() -> listener.onIabSetupFinished(result));
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		final Inventory inventory;
		synchronized (IabHelper.class) {
			inventory = new Inventory(new HashMap<String, Purchase>(owned));
		}
		final IabResult result = new IabResult(RESPONSE_OK, "Inventory refresh successful.");
		handler.post(() -> listener.onQueryInventoryFinished(result, inventory));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		final IabResult result;
		final Purchase purchase;
		synchronized (IabHelper.class) {
			if (takesPayment) {
				purchase = new Purchase(sku, extraData);
				owned.put(sku, purchase);
				result = new IabResult(RESPONSE_OK, "Purchase successful.");
			} else {
				purchase = null;
				result = new IabResult(RESPONSE_NOT_PAID, "The store took no payment for " + sku + ".");
			}
		}
		handler.post(() -> listener.onIabPurchaseFinished(result, purchase));
	}

	/**
	 * The stand-in opens no store screen, so there is never a result of its own to handle.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public static String getResponseDesc(int code) {
		switch (code) {
		case RESPONSE_OK:
			return "OK";
		case RESPONSE_NOT_PAID:
			return "Not paid";
		default:
			return "Unknown response " + code;
		}
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}
}
