package com.taldetia.eTutor.common.utils;

/**
 * PossibleChoices precedes CorrectChoices, which gives them ordinals 0 and 1.
 */
public enum QuestionUtils$eQaTypeMcColumns
{
   PossibleChoices, 
   CorrectChoices;
}
