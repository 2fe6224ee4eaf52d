package com.taldetia.eTutor.common.unobfclasses;

import com.taldetia.eTutor.common.unobfclasses.eTutorCommonXml.eTutorXmlTags;

import java.io.Serializable;

/**
 * 
 * This is the base class for any question, and its 'Get-Set' methods
 * 
 */
public class QuestionBase implements Serializable {
	/**
	 * Levels are declared lowest to highest after Invalid; the field defaults Beginner and Expert
	 * below span every valid level.
	 */
	public enum KnowledgeLevel implements Serializable {
		Invalid,
		Beginner,		
		Intermediate,
		Advanced,			
		Expert;
	}
	
	// ----------------------------------------------------------------
	//		Data
	// ----------------------------------------------------------------
	/* 
	 * The higher-level structure to which this question belongs
	 */
	protected int						m_nTopicID = 0;

	/* Minimum level at which this question can be presented. */
	protected KnowledgeLevel			m_eMinimumLevel = KnowledgeLevel.Beginner;
	/* Maximum level at which this question can be presented. */
	protected KnowledgeLevel			m_eMaximumLevel = KnowledgeLevel.Expert;
	/* Marks to attribute to this question. */
	protected float						m_fMarks = 1.0f;
	/* Average time to assume students take to answer this question. In seconds */
	protected long						m_liAverageTime = 60;
	
	/* 
	 * Flags indicating if spelling and grammar checking are to be done for this question.
	 */
	protected boolean					m_bUseInSpellingCheck = false;
	protected boolean					m_bUseInGrammarCheck = false;
	
	/*
	* Hold the question type (Blank space, Choice)
	*/
	protected eTutorXmlTags				m_questionType;
	// ----------------------------------------------------------------
	//		Methods - Get - Set
	// ----------------------------------------------------------------
	/**
	 * @return the averageTime
	 */
	public long getAverageTime() {
		// The value is in seconds; it is 60 unless it is set or passed to a constructor.
		return m_liAverageTime;
	}

	/**
	 * @return the marks
	 */
	public float getMarks() {
		return m_fMarks;
	}

	/**
	 * @return the maximumLevel
	 */
	public KnowledgeLevel getMaximumLevel() {
		return m_eMaximumLevel;
	}

	/**
	 * @return the minimumLevel
	 */
	public KnowledgeLevel getMinimumLevel() {
		return m_eMinimumLevel;
	}
	/**
	 * @return the question type
	 */
	public eTutorXmlTags getQuestionType()
	{
		return m_questionType;
	}	
	
	/**
	 * @return the topicID
	 */
	public int getTopicID() {
		return m_nTopicID;
	}

	/**
	 * @return the grammarCheck
	 */
	public boolean isUseInGrammarCheck() {
		return m_bUseInGrammarCheck;
	}

	/**
	 * @return the spellingCheck
	 */
	public boolean isUseInSpellingCheck() {
		return m_bUseInSpellingCheck;
	}	

	
	/**
	 * @param averageTime the averageTime to set
	 */
	public void setAverageTime(long averageTime) {
		this.m_liAverageTime = averageTime;
	}

	/**
	 * @param marks the marks to set
	 */
	public void setMarks(float marks) {
		this.m_fMarks = marks;
	}

	/**
	 * @param maximumLevel the maximumLevel to set
	 */
	public void setMaximumLevel(KnowledgeLevel maximumLevel) {
		this.m_eMaximumLevel = maximumLevel;
	}

	/**
	 * @param minimumLevel the minimumLevel to set
	 */
	public void setMinimumLevel(KnowledgeLevel minimumLevel) {
		this.m_eMinimumLevel = minimumLevel;
	}
	
	/**
	 * A question built with the no-argument constructor has a null question type until this is
	 * called.
	 */
	public void setQuestionType(eTutorXmlTags questionType)
	{
		this.m_questionType = questionType;
	}
	
	/**
	 * @param topicID the topicID to set
	 */
	public void setTopicID(int topicID) {
		this.m_nTopicID = topicID;
	}

	/**
	 * @param grammarCheck the grammarCheck to set
	 */
	public void setUseInGrammarCheck(boolean grammarCheck) {
		this.m_bUseInGrammarCheck = grammarCheck;
	}

	/**
	 * @param spellingCheck the spellingCheck to set
	 */
	public void setUseInSpellingCheck(boolean spellingCheck) {
		this.m_bUseInSpellingCheck = spellingCheck;
	}
	
	// ----------------------------------------------------------------
	//		Constructors
	// ----------------------------------------------------------------	
	/**
	 * Default constructor, initially empty 
	 */
	public QuestionBase()
	{
	}
	
	/**
	 * Stores every argument as given, with no range checks. A null type or level stays null, and
	 * the minimum is not compared to the maximum.
	 */
	public QuestionBase(eTutorXmlTags questionType, int topicID,
							KnowledgeLevel minimumLevel, KnowledgeLevel maximumLevel, 
							float marks, long averageTime, 
							boolean spellingCheck, boolean grammarCheck)
	{
		m_questionType = questionType;
		m_nTopicID = topicID;
		m_eMinimumLevel = minimumLevel;
		m_eMaximumLevel = maximumLevel;
		m_fMarks = marks;
		m_liAverageTime = averageTime;		
		m_bUseInSpellingCheck = spellingCheck;
		m_bUseInGrammarCheck = grammarCheck;
	}
	
	/**
	 * Every field is a primitive or an enum constant, so later changes to either object do not
	 * affect the other. A null argument throws NullPointerException.
	 */
	public QuestionBase(QuestionBase other)
	{
		m_questionType = other.m_questionType;
		m_nTopicID = other.m_nTopicID;
		m_eMinimumLevel = other.m_eMinimumLevel;
		m_eMaximumLevel = other.m_eMaximumLevel;
		m_fMarks = other.m_fMarks;
		m_liAverageTime = other.m_liAverageTime;		
		m_bUseInSpellingCheck = other.m_bUseInSpellingCheck;
		m_bUseInGrammarCheck = other.m_bUseInGrammarCheck;
	}	
}
