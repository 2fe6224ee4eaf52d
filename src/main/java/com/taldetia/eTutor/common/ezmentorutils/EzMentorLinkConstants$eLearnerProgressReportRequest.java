package com.taldetia.eTutor.common.ezmentorutils;

/**
 * <p> eLearnerProgressReportRequest is an enum used to specify the various parameters of progress report request
 * sent to eLearner App from eMentor web-interface. </p>
 * 
 */
public enum EzMentorLinkConstants$eLearnerProgressReportRequest
{
    /**
     * This indicates eLearner's IcSyStId for this request
     * 
     */
    ICSYST_ID,

    /**
     * This indicates the type of eLearner's Progress report that is being requested
     * 
     */
    REPORT_TYPE,

    /**
     * This indicates the starting date
     * 
     */
    START_DATE,

    /**
     * This indicates the ending date
     * 
     */
    END_DATE,
};
