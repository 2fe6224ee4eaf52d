package com.taldetia.eTutor.common.utils;

/**
 * ChoiceIndex is ordinal 0 and PossibleChoices is ordinal 1, so reordering swaps them.
 */
public enum QuestionUtils$eQaMcSetT1Columns
{
   ChoiceIndex,
   PossibleChoices
}
