package de.syvelin.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Model Session
 * 
 * Model für Session Object
 * 
 */
public class Singleton implements Serializable {

	private static final long serialVersionUID = 4577556121329530078L;
	/**
	 * Set through getSession during class loading, so it is not null before the first use.
	 */
	private static Singleton session = getSession();
	public ArrayList<Category> category = new ArrayList<Category>();
	/**
	 * Transient because Typeface is not serializable; it must be set again after loading.
	 */
	public transient Typeface type;
	public ArrayList<DoubleSource> questList = new ArrayList<DoubleSource>();
	public ArrayList<TrackerObject> trackerStack = new ArrayList<TrackerObject>();

	public boolean firststart = true;

	/**
	 * @return das aktuelle Session Singleton
	 */
	public static Singleton getSession() {
		if (session == null) {
			session = new Singleton();
		}
		return session;
	}

	/**
	 * als JVM_Persistent_Datei wird per Serailizable der END_Zustand per
	 * Datnamen als Zustand abgespeichert.
	 */
	public static boolean serializeSingleton(Context ctx) {
		try (FileOutputStream fos = ctx.openFileOutput("session.ser_",
					Context.MODE_PRIVATE)) {
			// Writes to a temporary name first and renames it afterwards, so a failure while
			// writing leaves the previous session.ser in place.
			BufferedOutputStream bufos = new BufferedOutputStream(fos);
			ObjectOutputStream objOut = new ObjectOutputStream(bufos);
			objOut.writeObject(getSession());
			objOut.close();

			File outputfile = new File(ctx.getFilesDir(), "session.ser_");
			File oldFile = new File(ctx.getFilesDir(), "session.ser");
			if (oldFile.exists())
				ctx.deleteFile("session.ser");
			return outputfile.renameTo(oldFile);

		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * als JVM_Persistent_Datei wird per Serailizable der END_Zustand per
	 * Datnamen als Zustand gelesen und als neues Singelton in den Speicher
	 * geladen. Wenn kein Zustand vorhanden ist wird ein neues Objekt
	 * instanziiert.
	 */
	public static Singleton deserializeSingleton(Activity activity) {
		try (FileInputStream fis = activity.openFileInput("session.ser")) {
			BufferedInputStream bufis = new BufferedInputStream(fis);
			ObjectInputStream objIn = new ObjectInputStream(bufis);
			session = (Singleton) objIn.readObject();
			objIn.close();
			// Deserialization skips field initializers, so a stream without trackerStack leaves it
			// null.
			if (session == null)
				session = new Singleton();
			else if (session.trackerStack == null) {
				session.trackerStack = new ArrayList<TrackerObject>();
			}
			return session;
		} catch (FileNotFoundException f) {
			// A missing or unreadable file gives a fresh session, which becomes the static session.
			return session = new Singleton();
		} catch (Exception e) {
			return session = new Singleton();
		}

	}

}
