package com.taldetia.eTutor.common.utils;

/**
 * SlNum has ordinal 0 and SubQuestions has ordinal 1, so the order matters.
 */
public enum QuestionUtils$eQaMcSetT2Columns
{
   SlNum,
   SubQuestions
}
