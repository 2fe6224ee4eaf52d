package com.taldetia.eTutor.common.utils;

/**
 * spaceCol separates the left and right groups and holds ordinal 3.
 */
public enum QuestionUtils$eQaTypeMfColumns
{
   SlNumLeft,
   PhraseToMatchLeft,
   MatchingAns,
   spaceCol,
   SlNumRight,
   PhraseToMatchRight
}
