package com.taldetia.prism.mw.util;

import com.taldetia.eTutor.common.ezprismutils.UserActionDefinitions.eGlossaryAction;
import com.taldetia.eTutor.common.ezprismutils.UserActionDefinitions.eNavigationAction;
import com.taldetia.eTutor.common.ezprismutils.UserActionDefinitions.eUserActionState;
import com.taldetia.eTutor.common.ezprismutils.UserActionDefinitions.eUserActionType;
import com.taldetia.eTutor.commonmin.utils.DateUtils;

import java.util.ArrayList;
import java.util.EnumSet;

/**
 * Writer of the user action log. Every action is stamped with the time ("yyyy-MM-dd HH:mm:ss.SSS"),
 * the logged-in user and the current location (subject, chapter, topic), and handed to the
 * UserActionRecorder (the application, which stores it through UserDbHelper.addUserAction). Type and
 * state are stored as their enum names, the details joined by ','.
 *
 * While a blocking thread (chapter loader, question reader, evaluation) runs, actions are kept
 * pending and written once the last blocking thread ends or on flushUserActions.
 */
public class PrismUserActionLogs
{
    private static final PrismMwDebugUnit.eDebugOptionInClass debugOption = PrismMwDebugUnit.eDebugOptionInClass.PrismUserActionLogs;

    public static final String dateTimeFormat = "yyyy-MM-dd HH:mm:ss.SSS";

    /** No user interaction for this long closes the usage session (UserLogin Inactive / Reactive). */
    private static final long inactivityTimeoutMillis = 5L * 60L * 1000L;

    /** Receives each action in the slot order of UserDbHelper.addUserAction. */
    public interface UserActionRecorder
    {
        void recordUserAction(String dateTime, String userId, int icSyStId, int subjectId, String subjectTitle,
                              int chapterId, String chapterTitle, int topicId, long topicLocId,
                              String actionType, String actionState, String extraInfo);
    }

    /** Threads during which actions are kept pending and user input waits. */
    public enum eBlockingThreadId
    {
        chapterLoaderThread,
        evaluationThread,
        readQuestionsThread
    }

    private static UserActionRecorder recorder = null;
    private static boolean logAllTypes = false;
    private static boolean suppressAll = false;

    private static String userId = null;
    private static int icSyStId = -1;
    private static int subjectId = 0;
    private static String subjectTitle = "";
    private static int chapterId = 0;
    private static String chapterTitle = "";
    private static int topicId = 0;
    private static long topicLocId = 0;

    private static long lastActivityMillis = 0;

    private static final ArrayList<ActionRecord> pendingActions = new ArrayList<ActionRecord>();
    private static final EnumSet<eBlockingThreadId> blockingThreads = EnumSet.noneOf(eBlockingThreadId.class);

    /**
     * @param actionRecorder  where the actions are stored
     * @param bLogAllTypes    also log the action types whose isLogEnabled() is false
     * @param bSuppressAll    log nothing
     */
    public static synchronized void initialize(UserActionRecorder actionRecorder, boolean bLogAllTypes, boolean bSuppressAll)
    {
        recorder = actionRecorder;
        logAllTypes = bLogAllTypes;
        suppressAll = bSuppressAll;
        pendingActions.clear();
        lastActivityMillis = DateUtils.currentTimeMillis();
    }

    // ---- context of the logged actions

    /** null when no user is logged in. */
    public static synchronized void setUserId(String strUserId)
    {
        userId = strUserId;
    }

    public static synchronized void setIcSyStId(int nIcSyStId)
    {
        icSyStId = nIcSyStId;
    }

    public static synchronized void setCurrentLocation(int nSubjectId, String strSubjectTitle, int nChapterId,
                                                       String strChapterTitle, int nTopicId, long nTopicLocId)
    {
        subjectId = nSubjectId;
        subjectTitle = strSubjectTitle;
        chapterId = nChapterId;
        chapterTitle = strChapterTitle;
        topicId = nTopicId;
        topicLocId = nTopicLocId;
    }

    public static synchronized long getTopicLocId()
    {
        return topicLocId;
    }

    // ---- loggers

    public static void logUserAction(eUserActionType type, eUserActionState state)
    {
        logUserAction(type, state, null);
    }

    public static void logUserAction(eUserActionType type, eUserActionState state, String[] details)
    {
        addAction(type, state, details);
    }

    public static void recordUserAction(eUserActionType type, eUserActionState state)
    {
        addAction(type, state, null);
    }

    public static void logAction(eUserActionType type, eUserActionState state)
    {
        addAction(type, state, null);
    }

    public static void logActionWithDetails(eUserActionType type, eUserActionState state, String[] details)
    {
        addAction(type, state, details);
    }

    public static void logUserActionDetails(eUserActionType type, eUserActionState state, String[] details)
    {
        addAction(type, state, details);
    }

    public static void logUserActionWithDetails(eUserActionType type, eUserActionState state, String[] details)
    {
        addAction(type, state, details);
    }

    public static void logUserActionWithParams(eUserActionType type, eUserActionState state, String[] details)
    {
        addAction(type, state, details);
    }

    public static void logUserActionWithData(eUserActionType type, eUserActionState state, String[] details)
    {
        addAction(type, state, details);
    }

    /** Start or end of the application. */
    public static void logAppState(eUserActionState state)
    {
        addAction(eUserActionType.App, state, null);
    }

    /** A glossary sub-action with the term it concerns (may be null). */
    public static void logGlossaryAction(eGlossaryAction action, String term)
    {
        addAction(eUserActionType.Glossary,
                  (action == eGlossaryAction.Start) ? eUserActionState.Start : eUserActionState.Change,
                  new String[] { action.name(), term });
    }

    public static void logNavigationAction(eNavigationAction action)
    {
        addAction(eUserActionType.Navigation, eUserActionState.Change, new String[] { action.name() });
    }

    /** A topic of the current chapter is shown: it becomes the current topic of the log. */
    public static void logTopicStart(int nSubjectId, int nChapterId, int nChapterIndex, String strChapterTitle,
                                     int nTopicId, String strTopicName, String strTopicTitle)
    {
        synchronized (PrismUserActionLogs.class)
        {
            subjectId = nSubjectId;
            chapterId = nChapterId;
            chapterTitle = strChapterTitle;
            topicId = nTopicId;
        }
        addAction(eUserActionType.Topic, eUserActionState.Start,
                  new String[] { String.valueOf(nChapterIndex), strTopicName, strTopicTitle });
    }

    // ---- user activity

    /**
     * The user touched the screen. After a pause (no touch, no logged action) longer than the
     * inactivity timeout the session is closed at the last activity (UserLogin Inactive) and
     * reopened now (UserLogin Reactive).
     */
    public static void markUserActivity()
    {
        long now = DateUtils.currentTimeMillis();
        long last;
        String loggedUser;
        synchronized (PrismUserActionLogs.class)
        {
            last = lastActivityMillis;
            lastActivityMillis = now;
            loggedUser = userId;
        }
        if ((loggedUser != null) && (last > 0) && ((now - last) > inactivityTimeoutMillis))
        {
            queueAction(last, eUserActionType.UserLogin, eUserActionState.Inactive, null);
            queueAction(now, eUserActionType.UserLogin, eUserActionState.Reactive, null);
            writePendingActions();
        }
    }

    public static void logUserInteraction()
    {
        markUserActivity();
    }

    // ---- pending actions and blocking threads

    /** Writes the actions kept pending. */
    public static void flushUserActions()
    {
        writePendingActions();
    }

    public static void recordPendingAction()
    {
        writePendingActions();
    }

    public static synchronized void registerBlockingThread(eBlockingThreadId threadId)
    {
        blockingThreads.add(threadId);
    }

    public static void unregisterBlockingThread(eBlockingThreadId threadId)
    {
        synchronized (PrismUserActionLogs.class)
        {
            blockingThreads.remove(threadId);
            PrismUserActionLogs.class.notifyAll();
        }
        writePendingActions();
    }

    public static void startBlockingThread(eBlockingThreadId threadId)
    {
        registerBlockingThread(threadId);
    }

    public static void endBlockingThread(eBlockingThreadId threadId)
    {
        unregisterBlockingThread(threadId);
    }

    /** Waits until no blocking thread runs. */
    public static synchronized void waitForBlockingThreads()
    {
        while (!blockingThreads.isEmpty())
        {
            try
            {
                PrismUserActionLogs.class.wait();
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    // ---- internals

    private static void addAction(eUserActionType type, eUserActionState state, String[] details)
    {
        if (suppressAll || !(logAllTypes || type.isLogEnabled()))
        {
            return;
        }
        long now = DateUtils.currentTimeMillis();
        synchronized (PrismUserActionLogs.class)
        {
            lastActivityMillis = now;
        }
        queueAction(now, type, state, details);
        writePendingActions();
    }

    private static synchronized void queueAction(long millis, eUserActionType type, eUserActionState state, String[] details)
    {
        String info = null;
        if (details != null)
        {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < details.length; i++)
            {
                if (i > 0)
                {
                    sb.append(',');
                }
                sb.append(details[i]);
            }
            info = sb.toString();
        }
        pendingActions.add(new ActionRecord(DateUtils.formatMillis(millis, dateTimeFormat),
                (userId == null) ? "" : userId, icSyStId, subjectId, (subjectTitle == null) ? "" : subjectTitle,
                chapterId, (chapterTitle == null) ? "" : chapterTitle, topicId, topicLocId,
                type.name(), (state == null) ? "" : state.name(), info));
    }

    /** The recorder is called outside the lock: it takes the database's lock, whose holders call in here. */
    private static void writePendingActions()
    {
        ArrayList<ActionRecord> actions;
        UserActionRecorder actionRecorder;
        synchronized (PrismUserActionLogs.class)
        {
            if ((recorder == null) || !blockingThreads.isEmpty() || pendingActions.isEmpty())
            {
                return;
            }
            actions = new ArrayList<ActionRecord>(pendingActions);
            pendingActions.clear();
            actionRecorder = recorder;
        }
        for (ActionRecord a : actions)
        {
            try
            {
                actionRecorder.recordUserAction(a.dateTime, a.userId, a.icSyStId, a.subjectId, a.subjectTitle,
                        a.chapterId, a.chapterTitle, a.topicId, a.topicLocId, a.actionType, a.actionState, a.info);
            }
            catch (Exception e)
            {
                PrismMwDebugUnit.logError(debugOption, "writePendingActions", e.getMessage(), e);
            }
        }
    }

    private static class ActionRecord
    {
        final String dateTime, userId, subjectTitle, chapterTitle, actionType, actionState, info;
        final int icSyStId, subjectId, chapterId, topicId;
        final long topicLocId;

        ActionRecord(String dateTime, String userId, int icSyStId, int subjectId, String subjectTitle, int chapterId,
                     String chapterTitle, int topicId, long topicLocId, String actionType, String actionState, String info)
        {
            this.dateTime = dateTime;
            this.userId = userId;
            this.icSyStId = icSyStId;
            this.subjectId = subjectId;
            this.subjectTitle = subjectTitle;
            this.chapterId = chapterId;
            this.chapterTitle = chapterTitle;
            this.topicId = topicId;
            this.topicLocId = topicLocId;
            this.actionType = actionType;
            this.actionState = actionState;
            this.info = info;
        }
    }
}
