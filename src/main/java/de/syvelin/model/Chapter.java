package de.syvelin.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Model Chapter
 * 
 * Kapitel Object für Abi Training
 * 
 */
public class Chapter implements Serializable {

	/**
	 * Kept fixed so chapters stored inside a serialized session still load.
	 */
	private static final long serialVersionUID = -1418175191736462825L;
	// Liste der Fragen
	public ArrayList<Question> questions = new ArrayList<Question>();
	// Kapitel Name
	public String chapter = "";
	// IS LITE Flag
	public boolean isLite = false;

}
