/*
 * Static helpers that turn stored quiz, exercise and game records into display text. Most results
 * are returned as a two-row table: row 0 holds labels and row 1 holds values at the same indexes.
 * buildOverallReport gives a subject- or chapter-level summary and can push its numbers into a
 * PrismPerfReportListItem. createPerfSnapshotForDisplay repeats that summary for each subject and
 * can append a games summary. buildQuizReport describes one quiz session for chart tap details.
 */
package com.taldetia.prism.app.customviews.reportview;

import android.content.Context;

import com.taldetia.eTutor.common.utils.EzGamesUtils.eEzGamesType;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.eTutor.commonmin.utils.DateUtils;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.EzPrismApp;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.mw.kqmanager.KqReport;
import app.prism.database.UserDbHelper;

import java.util.ArrayList;
import java.util.Locale;

public class ReportUtils {
    public static final PrismDebugUnit.eDebugOptionInClass debugOption = PrismDebugUnit.eDebugOptionInClass.PrismPerfReportUtils;

    /**
     * Returns three text lines of the form "label  :: value", covering English word games, Indic
     * word games and math games for the given roll number.
     */
    private static String buildGamesSummary(Context context, UserDbHelper userTable, int rollNo) {
        int spellBeeCount = userTable.getGameCount(eEzGamesType.SpellingBee, rollNo);
        int indToEngCount = userTable.getGameCount(eEzGamesType.IndicToEnglishGame, rollNo);
        int mixWordCount = userTable.getGameCount(eEzGamesType.WordInWordGame, rollNo);
        int wordDictCount = userTable.getGameCount(eEzGamesType.WordDictionGame, rollNo);
        int grammarCount = userTable.getGameCount(eEzGamesType.EnglishGrammarGame, rollNo);
        // Each game count is multiplied by its kind's score weight, and the sum is truncated by
        // the int cast. A weighted total of 7.9, for example, reports 7.
        int englishScore = (int) ((spellBeeCount * eEzGamesType.SpellingBee.getScoreWeight()) +
                (indToEngCount * eEzGamesType.IndicToEnglishGame.getScoreWeight()) +
                (mixWordCount * eEzGamesType.WordInWordGame.getScoreWeight()) +
                (wordDictCount * eEzGamesType.WordDictionGame.getScoreWeight()) +
                (grammarCount * eEzGamesType.EnglishGrammarGame.getScoreWeight()));

        StringBuilder gamesSummary = new StringBuilder();

        String scoreString = context.getText(R.string.engWordGamesStrId).toString() + "  :: ";
        gamesSummary.append(scoreString);
        scoreString = englishScore + "\n";
        gamesSummary.append(scoreString);

        // --------------------------------------------------------

        int indicCount = userTable.getGameCount(eEzGamesType.IndicWordGame, rollNo);

        scoreString = context.getText(R.string.knWordGameMainTitleId).toString() + "  :: ";
        gamesSummary.append(scoreString);
        scoreString = indicCount + "\n";
        gamesSummary.append(scoreString);

        // --------------------------------------------------------

        int addCount = userTable.getGameCount(eEzGamesType.addition, rollNo);
        int subCount = userTable.getGameCount(eEzGamesType.subtraction, rollNo);
        int mulCount = userTable.getGameCount(eEzGamesType.multiplication, rollNo);
        int divCount = userTable.getGameCount(eEzGamesType.division, rollNo);
        int mathScore = (int) ((addCount * eEzGamesType.addition.getScoreWeight()) +
                (subCount * eEzGamesType.subtraction.getScoreWeight()) +
                (mulCount * eEzGamesType.multiplication.getScoreWeight()) +
                (divCount * eEzGamesType.division.getScoreWeight()));

        scoreString = context.getText(R.string.mathGamesStrId).toString() + "  :: ";
        gamesSummary.append(scoreString);
        scoreString = mathScore + "\n";
        gamesSummary.append(scoreString);

        return gamesSummary.toString();
    }

    /**
     * Returns two lines, the overall quiz line followed by the overall exercise line.
     * Subject-level calls, where chapterId is 0 or less, can also store the numbers on listItem.
     */
    public static String buildOverallReport(Context context, UserDbHelper userTable, int rollNo, int chapterId,
                                            PrismPerfReportListItem listItem) {
        // A non-positive chapter id stands for the whole subject
        int queryChapterId;
        if (chapterId <= 0) {
            queryChapterId = eTutorCommonConstants.eStandardChapterIds.eSubjectChapterId.ordinal();
        } else {
            queryChapterId = chapterId;
        }

        // A missing overall quiz entry gives 0 percent of 0 questions rather than an error.
        KqReport quizReport = userTable.getKqEntry(eTutorCommonConstants.eDeviceKqType.OverallQuiz.name(), rollNo,
                queryChapterId, null);
        int quizPercent;
        int questionCount;
        if (quizReport != null) {
            quizPercent = (int) (quizReport.getKqPercent() + 0.5);
            questionCount = quizReport.getQuestionCount();
        } else {
            quizPercent = 0;
            questionCount = 0;
        }
        String overallReport = String.format(context.getText(R.string.overallQuizReportStrId).toString(),
                quizPercent, questionCount) + "\n";

        KqReport exerciseReport = userTable.getKqEntry(eTutorCommonConstants.eDeviceKqType.OverallExercise.name(),
                rollNo, queryChapterId, null);
        int percent;
        int exercisesCompleted;
        int exercisesAttempted;
        if (exerciseReport != null) {
            // For a subject-level report, the exercise counts are queried with chapter id -1
            // instead of the subject chapter id used for the overall entries. If no overall
            // exercise entry exists, the counts are not queried at all and stay 0.
            if (chapterId <= 0) {
                queryChapterId = -1;
            }
            percent = (int) (exerciseReport.getKqPercent() + 0.5);
            // The count queried with flag true is stored as completed, and the count with false as
            // attempted.
            exercisesCompleted = userTable.countExercisesAttempted(rollNo, queryChapterId, null, true);
            exercisesAttempted = userTable.countExercisesAttempted(rollNo, queryChapterId, null, false);
        } else {
            exercisesAttempted = 0;
            percent = 0;
            exercisesCompleted = 0;
        }
        // The arguments follow the same order as in PrismPerfReportListItem.getLabel: percent,
        // then attempted, then completed.
        overallReport += String.format(context.getText(R.string.overallExrcReportStrId).toString(), percent,
                exercisesAttempted, exercisesCompleted);

        // Only subject-level calls that supply an item update it. quizReport may be null here,
        // which makes the item's label leave out the quiz line.
        if (chapterId <= 0 && listItem != null) {
            listItem.setScores(quizReport, percent, exercisesAttempted, exercisesCompleted);
        }
        return overallReport;
    }

    /**
     * Builds one row per subject that has matching chapters, plus an optional games row. Any
     * exception replaces the whole table with a single "Report is not available" entry.
     */
    public static ArrayList< ArrayList<String> > createPerfSnapshotForDisplay(Context context, UserDbHelper userTable,
            int rollNo, String studentName, int[] standardIds, int[] chapterIds, boolean includeGames) {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        try {
            ArrayList<UserDbHelper.SubjectSummary> subjects = userTable.getSubjects();
            EzPrismApp prismApp = EzPrismApp.getInstance2();
            int subjectCount = subjects.size();
            for (int index = 0; index < subjectCount; index++) {
                UserDbHelper.SubjectSummary subject = subjects.get(index);
                int subjectChapterId = subject.getId();
                String subjectName = subject.getTitle();
                // The locale is switched per subject and the user locale is restored after the
                // loop.
                if (subjectName.equals("English")) {
                    prismApp.setAppLocale(Locale.ENGLISH);
                } else {
                    prismApp.applyUserLocale();
                }
                ArrayList<UserDbHelper.SubjectSummary> chapters =
                        userTable.queryChapters(subjectChapterId, standardIds, chapterIds);
                // Subjects with no chapter matching standardIds and chapterIds get no row.
                // queryChapters returning null is treated the same as an empty list.
                if (chapters != null && !chapters.isEmpty()) {
                    // The subject is selected before its summary is built, and the summary runs
                    // with chapter id -1. This makes it subject-level without updating any list
                    // item.
                    userTable.selectSubject(subjectName);
                    keys.add(prismApp.getTopicName(subjectName));
                    values.add(buildOverallReport(context, userTable, rollNo, -1, null));
                }
            }
            prismApp.applyUserLocale();
            // The games row is added after the user locale is restored, so it is always built
            // under the user's locale.
            if (includeGames) {
                keys.add(context.getText(R.string.gamesStrId).toString());
                values.add(buildGamesSummary(context, userTable, rollNo));
            }
        } catch (Exception e) {
            keys.clear();
            keys.add("Report is not available");
            values.clear();
            values.add("");
            PrismDebugUnit.logDebugError(debugOption, "createPerfSnapshotForDisplay", e.getMessage(), e);
        }
        // On success the keys and values lists have the same length, with one pair per row shown.
        ArrayList< ArrayList<String> > rows = new ArrayList<>();
        rows.add(keys);
        rows.add(values);
        return rows;
    }

    /**
     * Returns the label/value table for a single quiz session. The studentName argument is shown
     * as the student value.
     */
    public static ArrayList< ArrayList<String> > buildQuizReport(Context context, KqReport kqReport, String studentName) {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        try {
            String dateTime = "0";
            // A date that cannot be parsed is only logged and displays "0". The rest of the table
            // is still built.
            try {
                dateTime = DateUtils.reformatDate(kqReport.getTitle(), "yyyy-MM-dd HH:mm:ss.SSS",
                        "dd-MM-yyyy HH:mm");
            } catch (Exception e) {
                PrismDebugUnit.logDebugError(debugOption, "getReportForDisplay",
                        "Date Parse error for dateTime = " + dateTime, e);
            }
            keys.add(context.getText(R.string.dateOfQuizSessionStrId).toString());
            values.add(dateTime);
            keys.add(context.getText(R.string.studentStrId).toString());
            values.add(studentName);

            // The rows go from broad to narrow. The subject comes first. The chapter, read from
            // getDeviceId, appears only when it differs from the subject. The topic, read from
            // getChapterName, appears only when a chapter row was added and the topic differs from
            // the chapter.
            String subjectName = kqReport.getSubjectName();
            if (subjectName != null) {
                keys.add(context.getText(R.string.subjectStrId).toString());
                values.add(kqReport.getSubjectName());
                String chapterName = kqReport.getDeviceId();
                if (chapterName != null && chapterName.compareTo(subjectName) != 0) {
                    keys.add(context.getText(R.string.chapterStrId).toString());
                    values.add(chapterName);
                    String topicName = kqReport.getChapterName();
                    if (topicName != null && topicName.compareTo(chapterName) != 0) {
                        keys.add(context.getText(R.string.topicStrId).toString());
                        values.add(topicName);
                    }
                }
            }

            keys.add(context.getText(R.string.questionsAnsweredStrId).toString());
            values.add(String.valueOf(kqReport.getLevel()));
            keys.add(context.getText(R.string.hintsTakenStrId).toString());
            values.add("( " + kqReport.getHintsTaken() + " / " + kqReport.getHintsAvailable() + " )");
            keys.add(context.getText(R.string.actualTimeStrId).toString());
            values.add("( " + formatDuration(kqReport.getTimeTaken()) + " / "
                    + formatDuration(kqReport.getAllowedTime()) + " )");
            keys.add(context.getText(R.string.absMarksObtainedStrId).toString());
            values.add("( " + Math.round(kqReport.getMarksObtained()) + " / " + Math.round(kqReport.getMarksPossible()) + " )");

            // The percentage is rounded and then mapped to stars at 90, 70, 50, 30 and 15. For
            // example, 72.4 rounds to 72 and gets four stars, 89.5 rounds to 90 and gets five, and
            // 14 gets none.
            int kqPercent = Math.round(kqReport.getKqPercent());
            String stars = kqPercent >= 90 ? "\u2605\u2605\u2605\u2605\u2605"
                    : kqPercent >= 70 ? "\u2605\u2605\u2605\u2605"
                    : kqPercent >= 50 ? "\u2605\u2605\u2605"
                    : kqPercent >= 30 ? "\u2605\u2605"
                    : kqPercent >= 15 ? "\u2605" : "";
            keys.add(context.getText(R.string.kqStrId).toString());
            values.add(kqPercent + " " + stars);
        } catch (Exception e) {
            keys.clear();
            keys.add("Report is not available");
            values.clear();
            values.add("");
            PrismDebugUnit.logDebugError(debugOption, "getReportForDisplay", e.getMessage(), e);
        }
        ArrayList< ArrayList<String> > rows = new ArrayList<>();
        rows.add(keys);
        rows.add(values);
        return rows;
    }

    // Formats a duration given in seconds as minutes and seconds
    private static String formatDuration(long seconds) {
        // Examples: 125 gives "2mins,5secs", 61 gives "1min,1sec", 60 gives "1min" and 45 gives
        // "45secs". Zero or any negative input gives an empty string, because neither part is
        // positive.
        StringBuilder builder = new StringBuilder();
        int secs = (int) (seconds % 60L);
        int mins = (int) (seconds / 60L);
        if (mins > 1) {
            builder.append(mins + "mins");
        } else if (mins == 1) {
            builder.append(mins + "min");
        }
        if (secs > 0) {
            if (mins > 0) {
                builder.append(",");
            }
            if (secs > 1) {
                builder.append(secs + "secs");
            } else if (secs == 1) {
                builder.append(secs + "sec");
            }
        }
        return builder.toString();
    }
}
