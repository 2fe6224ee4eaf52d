package com.taldetia.eTutor.common.ezmentorutils;

/**
 * <p> eProgressReportRecordGames is used to describe the "games" 'progress report record' that will
 * be sent from each 'eLearner App' to 'eMentor server' in the response box. </p>
 * 
 */
public enum EzMentorLinkConstants$eProgressReportRecordGames
{
    /**
     * This indicates the <b><i>Report Type</i></b>, used by Web Interface to know what type of
     * report it is fetching from the eLearner's App
     * 
     */
    REPORT_TYPE,

    /**
     * This indicates the <b><i>Date of the Game, formatted as String</i></b>
     * 
     */
    DATE,

    /**
     * This indicates the <b><i>eTutor Game Type</i></b>
     * 
     */
    EZ_GAME_TYPE,

    /**
     * This indicates the <b><i>Game Score</i></b> obtained by the <i>eLearner</i>
     * 
     */
    SCORE,
};
