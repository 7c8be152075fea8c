package de.syvelin.model;

import java.io.Serializable;

/**
 * Model DoubleSource
 * 
 * Viewblock Container Object
 * 
 */
public class DoubleSource implements Serializable {

	private static final long serialVersionUID = 2221271584364812218L;
	// Viewdaten
	public int view = 0;
	// Ressourcen ID
	public int res = 0;
	// View String
	public String views = "0";

	// Konstruktor
	public DoubleSource() {

	}

	public DoubleSource(int mres, int mview) {
		view = mview;
		res = mres;
	}

	/**
	 * The JSON parser calls this with res 0 for text and 1 for a picture; view stays 0.
	 */
	public DoubleSource(int mres, String mviews) {
		views = mviews;
		res = mres;
	}

}
