package com.taldetia.eTutor.common.ezmentorutils;

/**
 * <p> eProgressReportRecordSubjects is used to describe the "subjects" 'progress report record'
 * that will be sent from each 'eLearner App' to 'eMentor server' in the response box. </p>
 * 
 */
public enum EzMentorLinkConstants$eProgressReportRecordSubjects
{
    /**
     * This indicates the <b><i>Report Type</i></b>, used by Web Interface to know what type of
     * report it is fetching from the eLearner's App
     * 
     */
    REPORT_TYPE,

    /**
     * This indicates the <b><i>Date, formatted as String</i></b>
     * 
     */
    DATE,

    /**
     * This indicates the <b><i> Subject Id used in eTutor in eLearner's App </i></b>
     * 
     */
    SUBJECT_ID,

    /**
     * This indicates the <b><i> Subject Title used in eTutor in eLearner's App </i></b>
     * 
     */
    SUBJECT_TITLE,

    /**
     * This indicates the <b><i> Chapter Id used in eTutor in eLearner's App </i></b>
     * 
     */
    CHAPTER_ID,

    /**
     * This indicates the <b><i> Chapter Title used in eTutor in eLearner's App </i></b>
     * 
     */
    CHAPTER_TITLE,

    /**
     * This indicates the <b><i> Total number of Unique Exercises done by the learner on a
     * particular date </i></b>
     * 
     */
    NUM_UNIQUE_EXRC,

    /**
     * This indicates the <b><i> Total number of Exercises done by the learner on a particular date
     * </i></b>
     * 
     */
    NUM_EXRC,

    /**
     * This indicates the <b><i> Overall Known-Quotient in Exercises done by the learner on a
     * particular date </i></b>
     * 
     */
    OVERALL_EXRC_KQ,

    /**
     * This indicates the <b><i> Total number of Questions in a quiz done by the learner on a
     * particular date </i></b>
     * 
     */
    NUM_QUIZ_QUESTIONS,

    /**
     * This indicates the <b><i> Overall Known-Quotient in a quiz done by the learner on a
     * particular date </i></b>
     * 
     */
    OVERALL_QUIZ_KQ,
};
