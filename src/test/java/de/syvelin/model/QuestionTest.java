/*
 * Checks that Question.prove(index, judgement) returns true exactly when the judgement matches the
 * isCorrect flag of the answer at that index, for a right answer and a default one.
 */
package de.syvelin.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QuestionTest {

	@Test
	public void proveIsTrueWhenTheJudgementMatchesTheAnswer() {
		Question question = new Question();
		Answer right = new Answer();
		right.isCorrect = true;
		question.answers.add(right);
		question.answers.add(new Answer());
		assertTrue(question.prove(0, true));
		assertFalse(question.prove(0, false));
		assertTrue(question.prove(1, false));
		assertFalse(question.prove(1, true));
	}
}
