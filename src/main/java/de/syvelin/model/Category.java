package de.syvelin.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Model Category
 * 
 * Fach Object
 * 
 */
public class Category implements Serializable {

	private static final long serialVersionUID = 321271923087460041L;
	// Liste der Fächermenüs
	public ArrayList<Menu> menuList = new ArrayList<Menu>();
	// Fachname
	public String category = "";
	// Passcode zum entsperren des Faches
	public String passCode = "";
	// IS LITE Flag
	public boolean isLite = false;
	// Erster Start des Faches
	public boolean firstStart = true;
	// InApp ID
	public String inAppID;
	// Ist bereits im Store gekauft
	public boolean isbought = false;
	// Json Version
	public int version = 1;

	public Category() {

	}

	/**
	 * Only the title is set; every other field keeps its default, so firstStart is true and
	 * version is 1.
	 */
	public Category(String newCategory) {
		category = newCategory;
	}
}
