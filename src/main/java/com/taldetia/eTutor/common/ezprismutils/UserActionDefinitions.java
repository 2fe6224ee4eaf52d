/*
 * Defines the vocabulary of user action logging: action types with a per-type logging flag, action
 * states, sub-action enums for each feature, a fixed list of action type names, and the column
 * layout of the user action log table with SQL type and constraint text. Code that reads logs,
 * such as DailyUsageCalculator, matches stored strings against constant name() values, so renaming
 * a constant changes what matches.
 */
package com.taldetia.eTutor.common.ezprismutils;

import com.taldetia.eTutor.common.utils.eTutorCommonDebugUnit;

import java.util.ArrayList;

public class UserActionDefinitions
{

    //
    // When updating this enum definition - don't forget to update the list of user action names below too.
    public enum eUserActionType
    {
        /**
         * DailyUsageCalculator closes any open session on every App event, whatever its state.
         */
        App                         (true),
        LogoAnimation               (false),
        AboutDialogDisplay          (false),
        /**
         * In DailyUsageCalculator, Start and Reactive states open a session, and End and Inactive
         * close it.
         */
        UserLogin                   (true),
        HomeScreen                  (true),
        GameScreen                  (true),

        /**
         * DailyUsageCalculator treats this as a session start only when no session is open.
         */
        LastVisitedTopic            (true),
        MentorTrainingSesion        (true),
        Study                       (true),
        Subject                     (true),
        Chapter                     (true),
        Topic                       (true),
        Navigation                  (false),
        Narration                   (true),
        Bookmark                    (false),
        Highlight                   (false),
        Notes                       (true),
        FreehandDrawing             (true),
        Media                       (true),
        Glossary                    (true),

        Exercise                    (true),
        Quiz                        (true),
        Evaluation                  (true),

        MathAnimation               (false),

        Report                      (true),
        LogsSkipped                 (true),
        KeepActiveWithNoLogs        (true),

        EzGamesSession              (false), // User Activity Logging not required
        MathOpsGame                 (true),
        EnglishWordGames            (true),
        IndicWordGame               (true);


        /**
         * Fixed per constant by its constructor argument and read through isLogEnabled. It is
         * false for LogoAnimation, AboutDialogDisplay, Navigation, Bookmark, Highlight,
         * MathAnimation and EzGamesSession.
         */
        private boolean m_bEnableLog;
        private eUserActionType(boolean bEnableLog)
        {
            m_bEnableLog = bEnableLog;
        }

        public boolean isLogEnabled()
        {
            return m_bEnableLog;
        }
    }

    /**
     * Only Start, Reactive, End and Inactive change session tracking in DailyUsageCalculator; the
     * remaining states pass through it without effect.
     */
    public enum eUserActionState
    {
        Start,
        Change,
        End,

        Skip,

        Inactive,
        Reactive,

        OnGoing
    }

    /**
     * Like the other feature enums here, it carries no data, so its constants differ only by name
     * and declaration order. Inserting or reordering constants shifts their ordinal() values.
     */
    public enum eNavigationAction
    {
        Next,
        NextList,

        Previous,
        PreviousList,

        Bookmark,
        BookmarkList,

        Notes,
        NotesList
    }

    public enum eNarrationState
    {
        noOngoingNarration,
        oneWordNarration,
        wordByWordNarration,
        sentenceBySentenceNarration,
        listeningTextNarration,
        entireTopicNarration;

    }

    //
    // Allowed characters in names.
    public static String namePattern = "^[a-zA-Z0-9-*_' ]+$";
    private static final eTutorCommonDebugUnit.eDebugOptionInClass debugOption =
            eTutorCommonDebugUnit.eDebugOptionInClass.UserActionDefinitions;

    //
    // Pre-defined supported user action types.
    public static final ArrayList<String> userActionNames = new ArrayList<String>();
    /**
     * Runs once at class load and fills in a subset of eUserActionType names in declaration order.
     * Membership does not follow isLogEnabled: EzGamesSession is listed with its flag false, and
     * Notes is left out with its flag true.
     */
    static
    {
        userActionNames.add(eUserActionType. App                   .name());
        userActionNames.add(eUserActionType. UserLogin             .name());

        userActionNames.add(eUserActionType. MentorTrainingSesion  .name());
        userActionNames.add(eUserActionType. Study                 .name());
        userActionNames.add(eUserActionType. Subject               .name());
        userActionNames.add(eUserActionType. Chapter               .name());
        userActionNames.add(eUserActionType. Narration             .name());
        userActionNames.add(eUserActionType. Glossary              .name());

        userActionNames.add(eUserActionType. Exercise              .name());
        userActionNames.add(eUserActionType. Quiz                  .name());
        userActionNames.add(eUserActionType. Evaluation            .name());

        userActionNames.add(eUserActionType. EzGamesSession        .name());
        userActionNames.add(eUserActionType. MathOpsGame           .name());
        userActionNames.add(eUserActionType. EnglishWordGames      .name());
        userActionNames.add(eUserActionType. IndicWordGame         .name());
    }

    //
    // Columns of the user action log table
    public enum eUserActionLogItems
    {
        /**
         * Each constant pairs a column name, returned by getTitle, with its SQL type and
         * constraint text, returned by getDbTableElemAttrib; that text carries its own leading and
         * trailing spaces. ReportId is the auto-incremented primary key.
         */
        REPORT_ID("ReportId", " INTEGER PRIMARY KEY ASC ON CONFLICT ABORT AUTOINCREMENT  NOT NULL ON CONFLICT ABORT "),
        DATE_TIME("DateTime", " DATETIME  NOT NULL ON CONFLICT ABORT "),
        USER_ID("UserId", " VARCHAR( 40 )   NOT NULL ON CONFLICT ABORT "),
        ICSYST_ID("IcSyStId", " INTEGER  NOT NULL ON CONFLICT ABORT "),

        SUBJECT_ID("SubjectId", " INTEGER  NOT NULL ON CONFLICT ABORT "),
        SUBJECT_TITLE("SubjectTitle", " VARCHAR( 40 )   NOT NULL ON CONFLICT ABORT "),
        CHAPTER_ID("ChapterId", " INTEGER  NOT NULL ON CONFLICT ABORT "),
        CHAPTER_TITLE("ChapterTitle", " VARCHAR( 40 )   NOT NULL ON CONFLICT ABORT "),
        TOPIC_ID("TopicId", " INTEGER  NOT NULL ON CONFLICT ABORT "),
        TOPICLOC_ID("TopicLocationId", " INTEGER  NOT NULL ON CONFLICT ABORT "),

        USR_ACT_TYPE("UserActionType", " VARCHAR( 16 )   NOT NULL ON CONFLICT ABORT "),
        USR_ACT_STATE("UserActionState", " VARCHAR( 16 )   NOT NULL ON CONFLICT ABORT "),

        /**
         * The only column without a NOT NULL constraint.
         */
        USR_ACT_INFO("UserActionInfo", " TEXT ");

        private String m_strTitle;
        private String m_strDbTableElemAttrib;

        public String getTitle()
        {
            return m_strTitle;
        }

        public String getDbTableElemAttrib()
        {
           return m_strDbTableElemAttrib;
        }


        /**
         * Both strings are stored as given and never changed afterwards.
         */
        private eUserActionLogItems(String strTitle, String strDbTableElemAttrib)
        {
            m_strTitle = strTitle;
            m_strDbTableElemAttrib = strDbTableElemAttrib;
        }

        /**
         * Additional "CONSTRAINT" clauses for the table; none are used.
         **/
        static public String getDbTableAddlConditions()
        {
            String strRetValue = "";

            return strRetValue;
        }
    };

    /**
     * Start and End here share names with eUserActionState constants but belong to separate types,
     * so matching them across enums has to go through name() rather than ==.
     */
    public enum eReportAction
    {
        Start,
        End,

        SubjectLevelReport,
        SubjectSel,
        SubjectSelEnd,

        ChapterLevelReport,
        ChapterSelEnd,

        Point,

        ZoomIn,
        ZoomOut
    };



    public enum eQuizAction
    {
        Start,
        End,

        Next,
        Previous,

        ShowHint,
        Item2AnsListForHints,
        EndQaSession,
        TimeOut,

        ReviewAns
    };


    public enum eMediaAction
    {
        Start,
        End,

        Capture,
        Browse,

        CaptureAudio,
        CapturePicture,
        CaptureVideo,

        AddAudio,
        AddPicture,
        AddVideo
    };


    public enum eFhDrwgAction
    {
        Start,
        End,

        Save,

        SelColor,

        Emboss,
        Blur,

        Eraser,
        Clear
    };

    public enum eGlossaryAction
    {
        Start,

        SpellingAnim,

        SearchNext,
        SearchPrev,

        Meanings,
        Phrases,
        RelatedWords
    };

    /**
     * Unlike the other feature enums, it has neither a Start nor an End constant.
     */
    public enum eNotesAction
    {
        Insert,
        Delete,
        View,

        Edit,
        Save,

        Copy,
        Cut,
        Paste,

        AddColor,
        RemoveColor,
        AddArticle
    };
}
