package de.syvelin.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Model Answer
 * 
 * Antworter Object
 * 
 */
public class Answer implements Serializable {

	/**
	 * Kept fixed so answers inside previously serialized sessions still deserialize.
	 */
	private static final long serialVersionUID = 8415997414215880980L;
	// Antwort List
	public ArrayList<DoubleSource> answer = new ArrayList<DoubleSource>();
	// Ist richtige Antwort?
	public boolean isCorrect = false;
}
