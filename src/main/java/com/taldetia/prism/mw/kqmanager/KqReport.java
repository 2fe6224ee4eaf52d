/*
 * Holds one knowledge-quotient result: the assessment kind, the question count and level, the time
 * limit, time taken and time allowed, the hints taken and available, and the marks obtained and
 * possible with the resulting percent. The full constructor fills the scoring fields and
 * setDetails fills the four text fields, so a report is complete only after both. After that,
 * fields are only read through the getters. QuizSession builds these from its running totals, and
 * it also reads stored ones back to merge new results into them.
 */
package com.taldetia.prism.mw.kqmanager;

import com.taldetia.eTutor.common.utils.eTutorCommonConstants.eDeviceKqType;
import com.taldetia.prism.mw.util.PrismMwDebugUnit;

public class KqReport {
    private static final PrismMwDebugUnit.eDebugOptionInClass debugOption =
                                                                    PrismMwDebugUnit.eDebugOptionInClass.ReportEntry;

    private int                    userId             = 0;
    private String                 deviceId           = null;
    private String                 subjectName        = null;
    /**
     * Null on a default-constructed instance; isImpactEval and isQuiz call equals on it, so they
     * need it set.
     */
    private eDeviceKqType          kqType             = null;
    private String                 dateKey            = null;
    private String                 chapterName        = null;
    private int                    chapterId          = 0;
    private String                 title = null;
    private int                    questionCount      = 0;
    private int                    level              = 0;
    /**
     * Session cap on time, as opposed to allowedTime (the per-question estimates summed) and
     * timeTaken (the time actually reported per answer).
     */
    private long                   timeLimit          = 0;
    private long                   timeTaken          = 0;
    private long                   allowedTime        = 0;
    private int                    hintsTaken         = 0;
    private int                    hintsAvailable     = 0;
    /**
     * Marks obtained are raw correct-item marks, before the hint, glossary and time factors that
     * shape kqPercent.
     */
    private float                  marksObtained      = 0;
    private float                  marksPossible      = 0;
    private float                  kqPercent          = 0;

    /**
     * Kept apart from chapterId; QuizSession.saveProgress hands getPosition2() of a stored report
     * to updateKqEntry to rewrite that row in place.
     */
    private int position = 0;

    /**
     * Leaves numbers at 0 and references at null; isImpactEval and isQuiz throw
     * NullPointerException on such an instance because kqType is null.
     */
    public KqReport() {
    }

    public KqReport(eDeviceKqType kqTypeArg, int userIdArg, int subjIdArg, int curChapterId, int topicArg, String titleArg,
             int questionCountArg, int levelArg, long timeLimitArg, long timeTakenArg, long allowedTimeArg,
             int hintsTakenArg, int hintsAvailableArg, float marksObtainedArg, float marksPossibleArg,
             float kqPercentArg) {
        // deviceId, subjectName, dateKey and chapterName are not set here and stay null until
        // setDetails is called.
        this.kqType         = kqTypeArg;
        this.position       = userIdArg;
        this.userId         = subjIdArg;
        this.chapterId      = curChapterId;
        this.title          = titleArg;
        this.questionCount  = questionCountArg;
        this.level          = levelArg;
        this.timeLimit      = timeLimitArg;
        this.timeTaken      = timeTakenArg;
        this.allowedTime    = allowedTimeArg;
        this.hintsTaken     = hintsTakenArg;
        this.hintsAvailable = hintsAvailableArg;
        this.marksObtained  = marksObtainedArg;
        this.marksPossible  = marksPossibleArg;
        this.kqPercent      = kqPercentArg;

        return;
    }

    //=====================================
    
    public int getPosition() {
        return this.chapterId;
    }
    
    //======================
    
    public String getDeviceId() {
        return this.deviceId;
    }
    
    //===========================
    
    public String getTitle() {
        return this.title;
    }
    
    //=======================
    
    public int getHintsTaken() {
        return this.hintsTaken;
    }
    
  //=======================
    
    public int getHintsAvailable() {
        return this.hintsAvailable;
    }

    //============================================
    
    public float getKqPercent() {
        // As built by QuizSession.buildReport this is weighted marks over possible marks times
        // 100, floored at 0; it can exceed 100 because fast answers are scaled by 1.2.
        return this.kqPercent;
    }
    
    //======================
    
    public int getPosition2() {
        return this.position;
    }
    
    //===========================
    
    public float getMarksObtained() {
        return this.marksObtained;
    }
    
    //===========================
    
    public float getMarksPossible() {
        return this.marksPossible;
    }
        
    //===========================
    
    public int getLevel() {
        return level;
    }

    //===========
    
    public int getQuestionCount() {
        return this.questionCount;
    }
    
    //===========
    
    public String getDateKey() {
        // Null until setDetails; QuizSession passes the date string it was given for the report.
        return this.dateKey;
    }
    
    //===========
    
    public int getUserId() {
        return this.userId;
    }
    
    //===========
    
    public String getSubjectName() {
        return this.subjectName;
    }
    
    //===========
    
    public long getAllowedTime() {
        return this.allowedTime;
    }
    
    //===========
    
    public long getTimeTaken() {
        return this.timeTaken;
    }
    
    //===========
    
    public long getTimeLimit() {
        return this.timeLimit;
    }
    
    //=======================
    
    public String getChapterName() {
        return this.chapterName;
    }
    
    //=======================
    
    public boolean isImpactEval() {
        // kqType must be non-null here, since equals is invoked on it.
        return this.kqType.equals (eDeviceKqType.ImpactEval);
    }
    
    //=======================
    
    public boolean isQuiz () {
        return this.kqType.equals(eDeviceKqType.Quiz);
    }
    
    //=======================
    
    public void setDetails(String subjectName
                         , String dateStr
                         , String deviceId, String chapterName) {
        // Fills the fields the full constructor leaves null; QuizSession calls this right after
        // building a report and before returning it.
        this.subjectName = subjectName;
        this.dateKey     = dateStr;
        this.deviceId    = deviceId;
        this.chapterName = chapterName;
    }
    
    //=======================

}
