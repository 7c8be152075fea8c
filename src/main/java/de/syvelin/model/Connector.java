/*
 * Sends metric events to a tracking endpoint as one URL-encoded form field holding a JSON object.
 * The public tracker posts a single event built from its parameters and only prints the reply. The
 * private tracker posts one queued TrackerObject and reports whether the reply counts as
 * confirmed. sendTracker walks the shared Singleton session's trackerStack, keeps only the
 * unconfirmed events, and persists the session so the queue survives a restart.
 */
package de.syvelin.model;

import android.content.Context;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connector
 * 
 * 
 */
public class Connector {

	/**
	 * Metric Connector
	 * 
	 */
	public static void tracker(String app_id, String osID, String marketID,
			String device, String device_os, String appVersion,
			String languageCode, String trackerID, String event,
			String event_created, String eventHint) {

		String url = "https://metric.example/tracker";

		// Checked exceptions from building or sending the request are caught and printed, so the
		// caller gets no sign of failure.
		try {
			HttpClient connection = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);

			// Json Abfrage in Text Array umwandeln
			JSONObject trackObject = new JSONObject();
			trackObject.put("ma_appid", app_id);
			trackObject.put("ma_osid", osID);
			trackObject.put("ma_marketid", marketID);
			trackObject.put("ma_device", device);
			trackObject.put("ma_device_os", device_os);
			trackObject.put("ma_appversion", appVersion);
			trackObject.put("ma_language", languageCode);
			trackObject.put("ma_trackerid", trackerID);
			trackObject.put("ma_event", event);
			trackObject.put("ma_event_created ", event_created);
			trackObject.put("ma_eventhint", eventHint);

			// The body is a single form field: "payload=" followed by the URL-encoded JSON, e.g.
			// {"ma_event":"9999"} becomes payload=%7B%22ma_event%22%3A%229999%22%7D, which is why
			// Content-type below is form-urlencoded.
			HttpEntity entity = new StringEntity("payload="
					+ URLEncoder.encode(trackObject.toString(), "UTF-8"));

			// Set the Json format entity as the POSTs message body.
			post.setEntity(entity);
			post.setHeader("Accept", "text/json");
			post.setHeader("Content-type", "application/x-www-form-urlencoded");

			// Blocks the calling thread until the server answers or the connection fails.
			HttpResponse response = connection.execute(post);

			// Pull content stream from response
			String jsonResponse = EntityUtils.toString(response.getEntity());

			// The reply is only printed; this overload returns nothing.
			System.out.println(jsonResponse);

		} catch (JSONException e) {
			// JSON Fehler
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Metric Connector API
	 * 
	 */
	private static boolean tracker(TrackerObject obj) {

		String url = "http://metric.example/tracker";
		// Stays false unless a reply body was actually read, so any caught exception leaves the
		// event counted as unsent.
		boolean confirmed = false;
		try {
			HttpClient connection = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);

			// Json Abfrage in Text Array umwandeln
			JSONObject trackObject = new JSONObject();
			trackObject.put("ma_appid", obj.appID);
			trackObject.put("ma_osid", obj.osID);
			trackObject.put("ma_marketid", obj.marketID);
			trackObject.put("ma_device", obj.device);
			trackObject.put("ma_device_os", obj.device_os);
			trackObject.put("ma_appversion", obj.appVersion);
			trackObject.put("ma_language", obj.languageCode);
			trackObject.put("ma_trackerid", obj.trackerID);
			trackObject.put("ma_event", obj.event);
			trackObject.put("ma_event_created ", obj.eventCreated);
			trackObject.put("ma_eventhint", obj.eventHint);

			HttpEntity entity = new StringEntity("payload="
					+ URLEncoder.encode(trackObject.toString(), "UTF-8"));

			// Set the Json format entity as the POSTs message body.
			post.setEntity(entity);
			post.setHeader("Accept", "text/json");
			post.setHeader("Content-type", "application/x-www-form-urlencoded");

			HttpResponse response = connection.execute(post);

			// Pull content stream from response
			String jsonResponse = EntityUtils.toString(response.getEntity());

			System.out.println(jsonResponse);
			// Any reply text containing the character 0 counts as confirmed, e.g. a body of 0 or
			// {"code":0}; a body of 1 does not.
			confirmed = jsonResponse.contains("0");

		} catch (JSONException e) {
			// JSON Fehler
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return confirmed;

	}

	/**
	 * Needs session.trackerStack to be non-null; deserializeSingleton makes sure of that for a
	 * loaded session.
	 */
	public static void sendTracker(Context ctx) {
		Singleton session = Singleton.getSession();
		ArrayList<TrackerObject> unsent = new ArrayList<TrackerObject>();
		// Sends queued events one by one, synchronously, in queue order.
		for (TrackerObject obj : session.trackerStack) {
			if (!tracker(obj)) {
				unsent.add(obj);
			}
		}
		// Replacing the list drops every confirmed event while unconfirmed ones keep their order
		// for the next attempt.
		session.trackerStack = unsent;
		// Saves the shortened queue immediately; the boolean result of the save is ignored.
		Singleton.serializeSingleton(ctx);
	}

}
