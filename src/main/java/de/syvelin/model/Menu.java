package de.syvelin.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Model Menu
 * 
 * Menüpunkte Object
 * 
 */
public class Menu implements Serializable {

	private static final long serialVersionUID = -2028838597141256462L;
	// Untermenü / Lerneinheit Title
	public String title = "";
	// Typ des Menüs, z.B. "Text" oder "Kapitel"
	public String typ = "";
	// Reihenfolge
	public int order = 1;
	// 4 = Anzahl der Antworten
	public int task = 4;
	// Kapitelbezeichnung und Liste
	public ArrayList<Chapter> chapter = new ArrayList<Chapter>();
	// Textbezeichnung und Liste
	public ArrayList<DoubleSource> text = new ArrayList<DoubleSource>();

	public Menu() {

	}

	/**
	 * Both content lists start empty; the parser fills only the one matching typ, Text or Kapitel.
	 */
	public Menu(String newTitle, String newTyp) {
		title = newTitle;
		typ = newTyp;
	}
}
