package com.solrirel.guesstheceleb;

import java.io.Serializable;
import java.util.Random;

/**
 * One quiz question with four options; nAnswer is the 1-based position of the correct option in
 * sOptions.
 */
public class Question implements Serializable{


	private static final long serialVersionUID = 1L;
	private Integer nId;
	private Integer nSeries1;
	private Integer nSeries2;
	private Integer nSeries3;
	private Integer nSeries4;
	private Integer nSeries5;
	private String sQuestionFileName;
	/**
	 * Always four slots; the option getters and setters map to indexes 0 to 3.
	 */
	private String []sOptions = new String[4];
	private Integer nAnswer;
	private String sAnswerFileName;
	private Integer nQuestionType;

	public Question() {

	}

	/**
	 * Fields are set through the setters so the four options land in the sOptions array.
	 */
	public Question(Integer nId,

					Integer nSeries1,
					Integer nSeries2,
					Integer nSeries3,
					Integer nSeries4,
					Integer nSeries5,

					String sQuestionFileName, 
					String sOption1,
					String sOption2,
					String sOption3,
					String sOption4,

					Integer nAnswer,
					String sAnswerFileName,
				    Integer nQuestionType
			) {

		this.nId = nId;
		this.setnSeries1(nSeries1);
		this.setnSeries2(nSeries2);
		this.setnSeries3(nSeries3);
		this.setnSeries4(nSeries4);
		this.setnSeries5(nSeries5);

		this.setsQuestionFileName(sQuestionFileName);
		this.setsOption1(sOption1);
		this.setsOption2(sOption2);
		this.setsOption3(sOption3);
		this.setsOption4(sOption4);

		this.setnAnswer(nAnswer);
		this.setsAnswerFileName(sAnswerFileName);
		this.setnQuestionType(nQuestionType);
	}

	/**
	 * Moves the correct option to a random slot and updates nAnswer to match, so the answer stays
	 * correct after the shuffle. Only the correct option and one other are swapped; the rest keep
	 * their places.
	 */
	public void randomizeAnswers() {

		Random random = new Random();
		int i = random.nextInt(Integer.MAX_VALUE);
		// Gives a slot from 0 to 3. For example, with nAnswer 2 and i 0, options 1 and 2 trade
		// places and nAnswer becomes 1. If i already points at the answer, nothing moves.
		i = i%4;

		//swap with answer
		String temp = sOptions[getnAnswer() -1];
		sOptions[getnAnswer() -1] = sOptions[i];
		sOptions[i] = temp;

		this.setnAnswer(i+1);

	}
	
	/**
	 * @return the nId
	 */
	public Integer getnId() {
		return nId;
	}

	/**
	 * @param nId the nId to set
	 */
	public void setnId(Integer nId) {
		this.nId = nId;
	}

	/**
	 * @return the nSeries1
	 */
	public Integer getnSeries1() {
		return nSeries1;
	}

	/**
	 * @param nSeries1 the nSeries1 to set
	 */
	public void setnSeries1(Integer nSeries1) {
		this.nSeries1 = nSeries1;
	}


	/**
	 * @return the nSeries2
	 */
	public Integer getnSeries2() {
		return nSeries2;
	}

	/**
	 * @param nSeries2 the nSeries2 to set
	 */
	public void setnSeries2(Integer nSeries2) {
		this.nSeries2 = nSeries2;
	}

	/**
	 * @return the nSeries3
	 */
	public Integer getnSeries3() {
		return nSeries3;
	}

	/**
	 * @param nSeries3 the nSeries3 to set
	 */
	public void setnSeries3(Integer nSeries3) {
		this.nSeries3 = nSeries3;
	}

	/**
	 * @return the nSeries4
	 */
	public Integer getnSeries4() {
		return nSeries4;
	}

	/**
	 * @param nSeries4 the nSeries4 to set
	 */
	public void setnSeries4(Integer nSeries4) {
		this.nSeries4 = nSeries4;
	}

	/**
	 * @return the nSeries5
	 */
	public Integer getnSeries5() {
		return nSeries5;
	}

	/**
	 * @param nSeries5 the nSeries5 to set
	 */
	public void setnSeries5(Integer nSeries5) {
		this.nSeries5 = nSeries5;
	}

	/**
	 * @return the sQuestionFileName
	 */
	public String getsQuestionFileName() {
		return sQuestionFileName;
	}

	/**
	 * @param sQuestionFileName the sQuestionFileName to set
	 */
	public void setsQuestionFileName(String sQuestionFileName) {
		this.sQuestionFileName = sQuestionFileName;
	}

	/**
	 * @return the sOption1
	 */
	public String getsOption1() {
		return sOptions[0];
	}

	/**
	 * @param sOption1 the sOption1 to set
	 */
	public void setsOption1(String sOption1) {
		
		sOptions[0] = sOption1;
	}

	/**
	 * @return the sOption2
	 */
	public String getsOption2() {
		return sOptions[1];
	}

	/**
	 * @param sOption2 the sOption2 to set
	 */
	public void setsOption2(String sOption2) {

		sOptions[1] = sOption2;
	}

	/**
	 * @return the sOption3
	 */
	public String getsOption3() {
		return sOptions[2];
	}

	/**
	 * @param sOption3 the sOption3 to set
	 */
	public void setsOption3(String sOption3) {
		sOptions[2] = sOption3;
	}

	/**
	 * @return the sOption4
	 */
	public String getsOption4() {
		return sOptions[3];
	}

	/**
	 * @param sOption4 the sOption4 to set
	 */
	public void setsOption4(String sOption4) {
		sOptions[3] = sOption4;
	}

	/**
	 * @return the nAnswer
	 */
	public Integer getnAnswer() {
		return nAnswer;
	}

	/**
	 * @param nAnswer the nAnswer to set
	 */
	public void setnAnswer(Integer nAnswer) {
		this.nAnswer = nAnswer;
	}

	/**
	 * @return the sAnswerFileName
	 */
	public String getsAnswerFileName() {
		return sAnswerFileName;
	}

	/**
	 * @param sAnswerFileName the sAnswerFileName to set
	 */
	public void setsAnswerFileName(String sAnswerFileName) {
		this.sAnswerFileName = sAnswerFileName;
	}

	/**
	 * @return the nQuestionType
	 */
	public Integer getnQuestionType() {
		return nQuestionType;
	}

	/**
	 * @param nQuestionType the nQuestionType to set
	 */
	public void setnQuestionType(Integer nQuestionType) {
		this.nQuestionType = nQuestionType;
	}

	/**
	 * Prints the question file name, answer number and first option; a null file name prints as
	 * "null" instead of throwing.
	 */
	@Override
	public String toString() {
		return new StringBuilder(String.valueOf(sQuestionFileName)).append(" ")
				.append(nAnswer).append(" ").append(sOptions[0]).toString();
	}
}
