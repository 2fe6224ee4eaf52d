package com.taldetia.eTutor.common.ezmentorutils;

/**
 * <p> eProgressReportRecordUsage is used to describe the "usage" 'progress report record' that will
 * be sent from each 'learner device' to 'mentor server' in the response box. </p>
 * 
 */
public enum EzMentorLinkConstants$eProgressReportRecordUsage
{
    /**
     * This indicates the <b><i>Report Type</i></b>, used by Web Interface to know what type of
     * report it is fetching from the learner devices
     * 
     */
    REPORT_TYPE,

    /**
     * This indicates the <b><i>Date, formatted as String</i></b>
     * 
     */
    DATE,

    /**
     * This indicates the <b><i>Usage Duration in Minutes</i></b> of the eLearner App
     * 
     */
    USAGE_IN_MINS,

    /**
     * This indicates the <b><i>Out of School Usage Count</i></b> captured by eLearner App
     * 
     */
    OUT_OF_SCHOOL_USAGE_COUNT,
};
