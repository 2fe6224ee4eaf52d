/*
 * Names question attributes and the columns of several question table layouts. Each enum has no
 * fields, so only name() and ordinal() carry meaning.
 */
package com.taldetia.eTutor.common.utils;

/** Holder of the nested QuestionUtils types. */
public class QuestionUtils
{
	public enum QuestionAttribs 
	{
	    QuestionType ,
	    TopicId ,
	    MinLevel ,
	    MaxLevel ,
	    Marks ,
	    AveTimeNeeded ,
	    UseInSpellingCheck ,
	    UseInGrammarCheck 
	}

	public enum eQaMcSetT1Columns
	{
	   ChoiceIndex,
	   PossibleChoices
	}

	public enum eQaMcSetT2Columns
	{
	   SlNum,
	   SubQuestions
	}

	public enum eQaTypeMcColumns
	{
	   PossibleChoices, 
	   CorrectChoices;
	}

	public enum eQaTypeMfColumns
	{
	   SlNumLeft,
	   PhraseToMatchLeft,
	   MatchingAns,
	   /**
	    * spaceCol keeps a slot between the left and right match columns, which shifts the
	    * ordinal() of each right-side column.
	    */
	   spaceCol,
	   SlNumRight,
	   PhraseToMatchRight
	}
}
