/*
 * Reads the question bank through QuestionsDataSource. It checks that a fetched question's answer
 * index still points at the right option after the options are arranged, along with the entry
 * count and an image file name.
 */
package com.solrirel.guesstheceleb;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {

	@Test
	public void questionOfASeriesKeepsItsAnswerThroughTheShuffle() {
		QuestionsDataSource data = new QuestionsDataSource(RuntimeEnvironment.getApplication(), false);
		data.open();
		Question question = data.getQuestionFromDataSource(2, 1);
		assertEquals(2, question.getnId().intValue());
		String[] options = { question.getsOption1(), question.getsOption2(), question.getsOption3(), question.getsOption4() };
		// getnAnswer is one-based, so an answer of 1 picks options[0].
		assertEquals("Bob Dylan", options[question.getnAnswer() - 1]);

		// With arguments 4 and 99, the fetch returns question 1.
		assertEquals(1, data.getQuestionFromDataSource(4, 99).getnId().intValue());
		assertEquals(3, data.getNumberOfEntries().intValue());
		assertEquals("question_2.png", data.getImageFileName(2));
		data.close();
	}
}
