package com.taldetia.eTutor.common.utils;

/**
 * Declaration order fixes each constant's ordinal, so new attributes go at the end.
 */
public enum QuestionUtils$QuestionAttribs 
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
