package de.syvelin.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Model Question
 * 
 * Fragen Object
 * 
 */
public class Question implements Serializable {

	private static final long serialVersionUID = 5941073325451638023L;
	// Antwortliste der Frage
	public ArrayList<Answer> answers = new ArrayList<Answer>();
	// Fragenliste der Frage
	public ArrayList<DoubleSource> question = new ArrayList<DoubleSource>();
	// Erklärungsliste der Frage
	public ArrayList<DoubleSource> explanation = new ArrayList<DoubleSource>();
	// Beantwortungsbewertung
	public int correctness = 3;
	// Merkflag
	public boolean mark = false;

	/**
	 * Beweisverfahren
	 * 
	 * 
	 */
	public boolean prove(int index, boolean correctAnswer) {
		// True when the given judgement matches the isCorrect flag of the answer at that index;
		// an index out of range throws IndexOutOfBoundsException.
		Answer answer = answers.get(index);

		return correctAnswer == answer.isCorrect;
	}

}
