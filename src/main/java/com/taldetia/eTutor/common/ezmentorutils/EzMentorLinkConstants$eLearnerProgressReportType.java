package com.taldetia.eTutor.common.ezmentorutils;

/**
 * <p> eLearnerProgressReportType is an enum used to specify the various Types of progress report sent
 * from eLearner App to eMentor web-interface. </p>
 * 
 */
public enum EzMentorLinkConstants$eLearnerProgressReportType
{
    /**
     * This indicates the usage profile
     * 
     */
    USAGE,

    /**
     * This indicates scores of games
     * 
     */
    GAMES,

    /**
     * This indicates progress in subjects
     * 
     */
    SUBJECT,

    /**
     * This indicates progress report of English reading
     * 
     */
    ENGLISH_READING,
};
