package de.syvelin.model;

import de.syvelin.topimabilib.R;

/**
 * Class Const
 * 
 * Beinhaltet Konstante Listen
 * 
 */
public class Const {

	// Mit Header für HTML Views
	public static final String wwheader = "<head><style>@font-face {font-family: \"SansPro\";src: url('file:///android_asset/sourcesansproregular.ttf');} body {font-family: \"SansPro\";} .fbold {font-weight: bold;}</style></head>";

	// Fächerliste
	public static String[] lessonList = { "Biologie", "Chemie", "Deutsch",
			"Englisch", "Erdkunde", "Geschichte", "Mathematik", "Musik",
			"Politik & Wirtschaft" };

	// Unlocken der Fächer Liste
	public static String[] codeList = { "bi23dz", "ch35ey", "de47fx", "en58gw",
			"ek69hu", "ge78kt", "ma87ns", "mu96pr", "pw34sm" };

	// IS LITE Flag von Fächern
	public static boolean[] liteList = { false, false, true, false, true, true,
			false, false, false };

	// Konstante Liste für den Chooser
	public static String[] chooserList = { "ABI-Tipps", "ABI-Training",
			"ABI-Bücher" };

	// Bilderliste für die Cover vom Menü
	public static int[] headerList = { R.drawable.englisch,
			R.drawable.mathematik, R.drawable.physik, R.drawable.chemie,
			R.drawable.musik, R.drawable.deutsch, R.drawable.politik,
			R.drawable.geschichte, R.drawable.biologie, R.drawable.erdkunde };
	
	// Bilderliste für die Cover im Menü
	public static int[] headeroList = { R.drawable.mathematiko,
			R.drawable.englischo, R.drawable.physiko, R.drawable.chemieo,
			 R.drawable.biologieo, R.drawable.musiko,
			R.drawable.geschichteo, R.drawable.politiko,
			R.drawable.deutscho, R.drawable.erdkundeo };

	// Arraylist für die Menüpunkte
	public static String[][] category = { { "Gammar", "Typo" },
			{ "Algebra", "Statistik", "Wahrscheinlichkeitsrechnung" },
			{ "Teilchenphysik", "Atomphysik", "Newton" },
			{ "Text", "Text" }, { "Text", "Text" },
			{ "Text", "Text", "Text", "Text" },
			{ "Grammatik", "Rechtschreibung", "Text", "Text" },
			{ "Text", "Text", "Text" }, { "Text", "Text", "Text" } };

}
