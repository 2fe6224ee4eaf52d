/*
 * Runs one quiz or exercise session. Questions come either from a list parsed out of an XML node
 * (exercises) or from a database cursor (quizzes), pass through a bounded blocking queue to the
 * consumer, and scored answers feed running totals that become KqReport results and stored rows.
 * Expected order: construct, setTimeLimit, one load method, then addQuestionsToQueue (first call
 * true) alternating with takeNextQuestion until the end-of-test sentinel, then evaluateAnswers,
 * then saveAndBuildReport or buildReportOnly. Score totals are shared instance state and only
 * weightedMarks and kqPercent are ever reset.
 */
package com.taldetia.prism.mw.kqmanager;

import android.database.Cursor;

import com.taldetia.eTutor.common.ezprismutils.UserActionDefinitions.eUserActionState;
import com.taldetia.eTutor.common.ezprismutils.UserActionDefinitions.eUserActionType;
import com.taldetia.eTutor.common.unobfclasses.QuestionBase.KnowledgeLevel;
import com.taldetia.eTutor.common.unobfclasses.eTutorCommonXml.eTutorXmlTags;
import com.taldetia.eTutor.common.utils.ContentFileManagerUtils;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants.eDeviceKqType;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants.eStandardChapterIds;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants.eStandardTopicIds;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants.eTutorHtmlAttribs;
import com.taldetia.eTutor.commonmin.utils.DateUtils;
import com.taldetia.prism.mw.htmlManager.HtmlHelper;
import com.taldetia.prism.mw.util.IntPair;
import com.taldetia.prism.mw.util.PrismMwDebugUnit;
import com.taldetia.prism.mw.util.PrismUserActionLogs;
import com.taldetia.prism.mw.util.RandomHelper;

import app.prism.database.UserDbHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.w3c.dom.Node;

public class QuizSession {

	public static final PrismMwDebugUnit.eDebugOptionInClass debugOption = PrismMwDebugUnit.eDebugOptionInClass.QuizMaster;

	/**
	 * Holds at most 10 scheduled questions in FIFO order with fair access; put blocks when full
	 * and take blocks when empty, which is why the first, possibly large, batch is trimmed to the
	 * free capacity.
	 */
	private BlockingQueue<Question> questionQueue = new ArrayBlockingQueue<>(10, true);
	/**
	 * Exercise mode only: filled by loadExerciseQuestions and read in order through nextIndex.
	 */
	private ArrayList<Question> questions;

	/**
	 * Quiz mode: rows found by the load methods; closed when the end of test is reached or by
	 * resetQueue.
	 */
	private Cursor cursor = null;
	/**
	 * Cursor rows already drawn by selectCursorQuestion, accepted or not, so each row is tried at
	 * most once; null until a quiz load returns a cursor.
	 */
	private Set<Integer> usedIndices = null;
	private int nextIndex = 0;
	/**
	 * Size of whichever source is active, the list size or the cursor row count; 0 after a failed
	 * load, which makes the next selection end the test.
	 */
	private int questionCount = 0;
	/**
	 * Number of sub-questions produced by SB expansion; only reported in the end-of-evaluation
	 * log.
	 */
	private int addedSubQuestions = 0;

	private UserDbHelper dataStore = null;
	private int userId;
	private eDeviceKqType kqType;
	private boolean preloadEnabled = true;
	private boolean expertMode = false;
	private KnowledgeLevel knowledgeLevel = KnowledgeLevel.Beginner;
	private int chapterTopicId = -1;
	private String topicKey = null;
	/**
	 * Set by setTimeLimit; at the default -1 the time left is negative, so random cursor selection
	 * yields no question.
	 */
	private long timeLimit = -1;
	/**
	 * Sum of estimated times (average time × items) of questions already queued, not time actually
	 * spent; subtracted from timeLimit to get the time left for selection.
	 */
	private long timeUsed = 0;
	private int chapterFilter = 0;
	private int topicFilter = -1;
	private float minDifficulty = 0;
	private float maxDifficulty = -1;

	/**
	 * Starts at -1 and is set to 0 by setTimeLimit; each real question queued adds 1.
	 */
	private int questionsAsked = -1;
	private int cursorIndex = 0;
	private float marksObtained = 0;
	/**
	 * Sum of per-answer scores after the hint, glossary and time factors; with the 1.2 speed
	 * factor it can exceed marksPossible.
	 */
	private float weightedMarks = 0;
	private float marksPossible = 0;
	private long timeTakenTotal = 0;
	private long timeAllowedTotal = 0;
	private int hintsTaken = 0;
	private int hintsAvailable = 0;
	private int glossaryHelpTaken = 0;
	private float kqPercent = 0;

	public QuizSession(UserDbHelper db, int userId, eDeviceKqType kqType, boolean preloadEnabled,
			boolean expertMode, boolean concatChoicesToDescr, int chapterTopicId, long randSeed) {
		this.dataStore = db;
		this.userId = userId;
		this.kqType = kqType;
		this.preloadEnabled = preloadEnabled;
		this.expertMode = expertMode;
		QuestionLoader.setConcatChoicesToDescr(concatChoicesToDescr);
		// chapterTopicId defaults to the chapter-topic ordinal and topicKey to the title for id 0;
		// only an argument of 100 or more replaces both.
		this.chapterTopicId = eStandardTopicIds.eChapterTopicID.ordinal();
		this.topicKey = db.getTopicLocTitle(0);

		if (-1 != chapterTopicId && chapterTopicId >= 100) {
			this.chapterTopicId = chapterTopicId;
			this.topicKey       = db.getTopicLocTitle(this.chapterTopicId);
		}

		// Setup random seed
		
		if (randSeed == -1) {
			// -1 asks RandomHelper to choose a seed; any other value is installed in RandomHelper.
			// saveAndBuildReport later stores RandomHelper.getSeed() with every non-exercise
			// session row.
			randSeed = RandomHelper.selectSeed();
		}
		
		else {
			RandomHelper.setSeed(randSeed);
		}
		
		PrismMwDebugUnit.logDebug(debugOption, "QuizMaster", "Quiz rand seed = " + randSeed);
		
		// Expert mode fixes the level; otherwise it comes from today's stored overall result. The
		// level is what the quiz load methods pass to their search.
		if (this.expertMode)
			this.knowledgeLevel = KnowledgeLevel.Expert;
		else
			this.updateKnowledgeLevel();
	}

	//==============

	private void scoreAnswer(QuestionAnswerState answerState, boolean penalised) {
		// Null states and the end-of-test sentinel add nothing, so either may appear in the list
		// given to evaluateAnswers.
		if ((null == answerState) || (Question.isEndOfTest(answerState.getQuestion()))) {
			return;
		}

		float weightedMarksForCurQ = 0;
		StringBuilder message = new StringBuilder();
		Question question = answerState.getQuestion();
		eTutorXmlTags qaType = question.getQuestionType();

		// Only the MC, MF, SA and Set types are scored; any other type throws
		// IllegalArgumentException, which stops evaluateAnswers mid-list.
		switch (qaType) {
		case QATypeMC:
		case QATypeMF:
		case QATypeSA:
		case QATypeSet:
			int numCorrect = answerState.getEvaluationResult();
			float marksPerAnswer = question.getMarks();
			
			// Each correct item earns getMarks(); for example 3 correct of 4 items at 2 marks each
			// gives 6 of 8.
			float accruedScoreForCurQ = numCorrect * marksPerAnswer;
			int totalAnswers = question.getNumItemsToAnswer();
			float maxScoreForCurQ = totalAnswers * marksPerAnswer;

			// If the evaluation reports more correct items than the question has, nothing at all
			// is accrued for it and its weighted marks stay 0; only the log records it.
			if (maxScoreForCurQ < accruedScoreForCurQ) {
				PrismMwDebugUnit.logDebug(debugOption, "computeKQ", "Found an invalid case of total marks = " + maxScoreForCurQ
						+ " and the obtained marks = " + accruedScoreForCurQ);
			}

			else {
				// A negative evaluation result counts as 0 marks but still adds the full maximum
				// to marksPossible.
				if (accruedScoreForCurQ < 0) {
					accruedScoreForCurQ = 0;
				}

				// Accrue quality score
				this.marksObtained += accruedScoreForCurQ;
				this.marksPossible += maxScoreForCurQ;

				// Accrue time value
				// num items to answer, same as the time for answering each item
				long timeAllowedForCurQ = totalAnswers * question.getAverageTime();
				// Allowed time scales with items: 4 items at an average of 30 allow 120.
				this.timeAllowedTotal += timeAllowedForCurQ;

				// Accrue time taken
				long timeUsedForCurQ = answerState.getTimeTaken();
				this.timeTakenTotal += timeUsedForCurQ;

				// Accrue hint usage
				float percentHintsUsed = question.getWeightageOfTotalHintsTaken();
				int numHintsTaken = question.getNumHintsTaken();
				int numHintsAvail = question.getNumTotalHintsAvail();
				this.hintsTaken += numHintsTaken;
				this.hintsAvailable += numHintsAvail;

				// Accrue glossary help usage
				int glossaryHelpTaken = question.getGlossaryHelpTaken();
				this.glossaryHelpTaken += glossaryHelpTaken;

				// If the quality was score 0, then surely and definitely quality of value for this answer component is 0
				double qualityVfQ = 0;
				double qualityVfP = 0;

				// Score source: 0; Time used, w.r.t. time allowed: variable
				double timeVfQ    = 0;

				// Zero correct items leaves all three factors at 0, so the weighted score is 0.
				// Otherwise, without penalties, the weighted score equals the raw marks. The
				// second condition always holds inside this branch.
				if ((numCorrect != 0) && (maxScoreForCurQ >= accruedScoreForCurQ)) {
					qualityVfQ = 1;
					qualityVfP = 1;
					timeVfQ    = 1;

					if (penalised == true) {
						if (percentHintsUsed > 0) {
							// Each unit of hint weightage costs 0.05 of the quality factor and
							// each glossary check 0.025. A weightage of 25 drives the factor to
							// -0.25, and the clamp below then makes the answer worth 0.
							qualityVfP -= (percentHintsUsed * 0.05d);
						}

						// Assumption: Glossary penalty is much less than hints - being .025 fraction for per entry check with glossary
						if (glossaryHelpTaken > 0) {
							qualityVfP -= (glossaryHelpTaken * 0.025d);
						}

						// Time factor
						// User will be penalized for the questions that they looked at for too long or too short
						double timeForChk1 = timeAllowedForCurQ;
						// Bands: under the allowed time gives 1.2. From the allowed time up to 4×
						// it the factor falls linearly from 1.2 toward 0.9. At 4× or more it is
						// 0.9.
						double timeForChk2 = 4.0d * timeForChk1;

						// With 0 allowed time neither band matches, so the factor is 0.9 even for
						// an instant answer.
						if (timeUsedForCurQ < timeForChk1) {
							// Scaling up the time value, since user has got the answer in lesser time
							timeVfQ = 1.2;
						}

						// User has taken more than the allowed time to answer the question
						else if (timeUsedForCurQ < timeForChk2) {
							// Example with 120 allowed and 300 used: 1.2 - (180 × 0.3) / 360 =
							// 1.05. With 6 marks, hint weight 2 (factor 0.9) and 2 glossary checks
							// (factor 0.85), the result is 6 × 0.85 × 1.05 ≈ 5.36.
							double y = 1.2 - ((timeUsedForCurQ - timeForChk1) * (1.2 - 0.9)) / (timeForChk2 - timeForChk1);
							timeVfQ = y;
						}

						else {
							// Severely penalized time for answering. User took 4/more times than the allowed time
							timeVfQ = 0.9;
						}
					}
				}

				// Combine the results
				weightedMarksForCurQ = ((float) (accruedScoreForCurQ * qualityVfQ * qualityVfP * timeVfQ));

				// If the score comes to be negative, then set it to to 0
				if (weightedMarksForCurQ < 0) {
					weightedMarksForCurQ = 0;
				}

				String qId = String.valueOf(question.getQuestionID());

				message.append("Question ID = " + qId);
				message.append(" " + qaType.name() + ": ");
				message.append(" User answer = ");

				String[] userAnswers = answerState.getUserAnswers();

				if (null != userAnswers) {
					for (String answer : userAnswers) {
						message.append(answer + ",");
					}
				}

				message.append(" Marks for answer = " + accruedScoreForCurQ + " / " + maxScoreForCurQ + "\n");
				message.append(" Acc Marks = " + this.marksObtained + " / " + this.marksPossible + "\n");
				message.append(" Time Taken = " + timeUsedForCurQ + " / " + timeAllowedForCurQ + "\n");
				message.append(" Acc Time Taken = " + this.timeTakenTotal + " / " + this.timeAllowedTotal + "\n");
				message.append(" Hints Taken = " + (numHintsTaken + glossaryHelpTaken) + " / " + (numHintsAvail + glossaryHelpTaken)
						+ "\n");
				message.append(" Acc Hints Taken = " + this.hintsTaken + " / " + this.hintsAvailable + "\n");
			}

			// Accumulate the weighted marks
			this.weightedMarks += weightedMarksForCurQ;

			// The per-question percent is for the log only; the weighted marks were already added
			// to the total just above, as 0 in the invalid case.
			message.append("cur question KQ = " + ((weightedMarksForCurQ / maxScoreForCurQ) * 100) + ", Acc abs weighted marks = "
					+ weightedMarks);

			PrismMwDebugUnit.logDebug(debugOption, "computeKQ", message.toString());
			break;

		default:
			throw new IllegalArgumentException("The question type is invalid: " + qaType);
		}

		return;
	}

	//===============
	
	private Question selectCursorQuestion(long timeLeft) {
		// Draws random cursor rows until one fits the time left. It needs more than 60 left and
		// makes at most 3 × questionCount draws, so 20 rows allow 60 draws. It returns null when
		// time is short, nothing fits or the draws run out, and the caller turns that into end of
		// test. usedIndices must already be set by a quiz load.
		Question question = null;

		// Minimum viability time
		if (timeLeft > 60) {
			PrismMwDebugUnit.logDebug(debugOption, "getRandomizedQuestionUsingCursor",
					"Trying to add a question to queue. Remaining time = " + timeLeft);

			int totalRetriesAllowed = 3 * questionCount;

			for (int a = 0; a < totalRetriesAllowed; a++) {
				int rNum = RandomHelper.nextRandomInt(questionCount);

				// add returns false for a repeat; a row is marked used as soon as it is drawn, so
				// rows rejected for time or as not applicable are never retried.
				if (usedIndices.add(rNum) == false) {
					// We have already used this random number. Try again.
					continue;
				}

				question = QuestionLoader.getNextQuestion(dataStore.getCurrentSubjectId(), this.cursor, rNum,
						dataStore.getSubjectTitle().equalsIgnoreCase("Mathematics"));

				if (question != null) {
					// A question fits only if its whole estimate fits: an average of 30 over 3
					// items needs at least 90 left.
					long estimatedTime = question.getAverageTime() * question.getNumItemsToAnswer();

					if (timeLeft >= estimatedTime) {
						break;
					}

					question = null;
				}

				else {
					PrismMwDebugUnit.logDebug(debugOption, "getRandomizedQuestionUsingCursor", "Skipping non-applicable question at index "
							+ rNum);
				}
			}
		}

		else {
			PrismMwDebugUnit.logDebug(debugOption, "getRandomizedQuestionUsingCursor", "Remaining time = " + timeLeft
					+ " is too short for a new question");
		}

		return question;
	}
	
	//==========================
	
	private Question nextListQuestion() {
		// The post-increment makes IDs 1-based, so the first list question gets ID 1. Callers must
		// check nextIndex < questionCount first, or get throws IndexOutOfBoundsException.
		Question q = this.questions.get(this.nextIndex++);
		if (q != null)
			q.setQuestionID(this.nextIndex);
		return q;
	}
	
	//==========================
	
	private Question nextCursorQuestion() {
		Question q = null;
		// Reads rows in order; cursorIndex keeps advancing past the end, so every call after the
		// last row returns null and ends the test.
		int index = this.cursorIndex++;
		if (index < this.questionCount) {
			q = QuestionLoader.getNextQuestion(dataStore.getCurrentSubjectId(), this.cursor, index,
					dataStore.getSubjectTitle().equalsIgnoreCase("Mathematics"));
		}
		return q;
	}

	//=================
	
	private KqReport buildReport(String title, int questionLevel) {
		// Weighted marks over possible marks: 5.36 of 8 gives 67, and no possible marks gives 0.
		// The result is kept on the instance because saveProgress and addKq read it afterwards.
		this.kqPercent = (marksPossible > 0) ? (weightedMarks / marksPossible) * 100 : 0;
		this.kqPercent = Math.max(0, kqPercent);
		int totalHelpTaken = hintsTaken + this.glossaryHelpTaken;
		int totalHelpAvail = hintsAvailable + this.glossaryHelpTaken;
		int studentId = -1;

		KqReport report = new KqReport(this.kqType, studentId, this.dataStore.getCurrentSubjectId(), this.dataStore.getChapterId(),
				this.chapterTopicId, title, this.questionsAsked, questionLevel, this.timeLimit, this.timeTakenTotal, this.timeAllowedTotal,
				totalHelpTaken, totalHelpAvail, this.marksObtained, this.marksPossible, this.kqPercent);
		return report;
	}

	//===========================

	private ArrayList<Question> selectNextQuestions() {
		ArrayList<Question> questionsToAdd = new ArrayList<Question>();
		long timeLeft = 0;
		Question curQuestion = null;
		boolean expertModeOk = (this.expertMode == true);
		boolean multiQuizStudentMode = this.kqType.equals(eDeviceKqType.MultiChaptQuiz);
		boolean digitalQuiz = this.kqType.equals(eDeviceKqType.Quiz);
		boolean traditionalPaperExercise = this.kqType.equals(eDeviceKqType.Exercise);

		// Exercises always get a fixed 15 × 60 time budget and the parsed list. Other kinds use
		// the time limit minus the estimated time already queued.
		if (traditionalPaperExercise) {
			timeLeft = 15 * 60;

			if (nextIndex < questionCount) {
				curQuestion = nextListQuestion();
			}

		} else {
			timeLeft = (timeLimit - timeUsed);

			// Expert mode and multi-chapter quizzes read the cursor in order, and plain quizzes
			// pick randomly within the time left. Any other kind outside expert mode gets no
			// question here, so the test ends at once.
			if (expertModeOk || multiQuizStudentMode)
				curQuestion = nextCursorQuestion();
			else if (digitalQuiz)
				curQuestion = selectCursorQuestion(timeLeft);
		}

		if (curQuestion != null) {
			eTutorXmlTags qaType = curQuestion.getQuestionType();

			// An SB question is replaced by the sub-questions built from its description within
			// the time left; the parent itself is not queued.
			if (qaType.equals(eTutorXmlTags.QATypeSB)) {
				questionsToAdd = QaSbQuestionBuilder.createQaSbQuestionsFromDescription(dataStore, curQuestion, timeLeft);
				int addedCount = questionsToAdd.size();
				this.addedSubQuestions += addedCount;
				PrismMwDebugUnit.logDebug(debugOption, "selNextQuestionToBeAddedToQueue", "Added question of QaSB type with ID = "
						+ curQuestion.getQuestionID() + " and its  sub-question size = " + addedCount);
			}

			else {
				if (qaType.equals(eTutorXmlTags.QATypeSA)) {
					String value = HtmlHelper.parseRoot(curQuestion.getQuestionDescr())
							.getAttributeByName(eTutorHtmlAttribs.qaaddspellinghints.name());
					Boolean checkSpellingOfEntries = false;

					if (null != value) {
						// Boolean.valueOf is true only for the text true in any letter case; only
						// then are the blank-answer words loaded for spelling checks.
						checkSpellingOfEntries = Boolean.valueOf(value);
					}
					if ((null != checkSpellingOfEntries) && (checkSpellingOfEntries == true)) {
						QuestionLoader.loadBlankAnswerWords(dataStore, curQuestion);
					}
				}

				questionsToAdd.add(curQuestion);
				PrismMwDebugUnit.logDebug(debugOption, "selNextQuestionToBeAddedToQueue", "Added question with ID = "
						+ curQuestion.getQuestionID());
			}
		}

		// When nothing was selected, or an SB expansion produced nothing, the sentinel becomes the
		// only entry and the cursor is closed.
		if ((questionsToAdd.size() == 0)) {
			questionsToAdd.add(Question.endOfTest());
			PrismMwDebugUnit.logDebug(debugOption, "selNextQuestionToBeAddedToQueue", "End of test reached.");

			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}

		return questionsToAdd;
	}

	//======================

	private void updateKnowledgeLevel() {
		this.knowledgeLevel = KnowledgeLevel.Beginner;
		String todayDate = DateUtils.formatToday("yyyy-MM-dd");
		// Exercises read the overall-exercise entry and every other kind reads the overall-quiz
		// entry for today's date.
		eDeviceKqType groupKey = this.kqType.equals(eDeviceKqType.Exercise) ? eDeviceKqType.OverallExercise : eDeviceKqType.OverallQuiz;

		KqReport report = dataStore.getKqEntry(groupKey.name(), this.userId, dataStore.getChapterId(), todayDate);

		if (report != null) {
			// The cast truncates: 35.9 stays Beginner, 60.5 becomes 60 and so Intermediate, 72.9
			// is Advanced and anything above 80 is Expert. No entry for today leaves Beginner.
			int kqValue = (int) report.getKqPercent();
			if (kqValue <= 35) {
				this.knowledgeLevel = KnowledgeLevel.Beginner;
			} else if (kqValue <= 60) {
				this.knowledgeLevel = KnowledgeLevel.Intermediate;
			} else if (kqValue <= 80) {
				this.knowledgeLevel = KnowledgeLevel.Advanced;
			} else {
				this.knowledgeLevel = KnowledgeLevel.Expert;
			}
		}
	}

	//===============================
	
	private void saveProgress(int questionLevel, long timeLimit, boolean createForSubject) {
		String todayDate = DateUtils.formatToday("yyyy-MM-dd");
		eDeviceKqType groupKeyName = this.kqType.equals(eDeviceKqType.Exercise) ? eDeviceKqType.OverallExercise : eDeviceKqType.OverallQuiz;
		String groupKey = groupKeyName.name();

		// True files the aggregate under the subject-wide chapter id and false under the current
		// chapter, so each group key can hold a subject row and chapter rows.
		int subChapId = createForSubject ? eStandardChapterIds.eSubjectChapterId.ordinal() : this.dataStore.getChapterId();
		KqReport report = dataStore.getKqEntry(groupKey, this.userId, subChapId, null);

		if (report == null) {
			// A first entry takes the session totals as they are, with glossary checks counted on
			// both the hints-taken and hints-available sides.
			int hintsTakenTotal = this.hintsTaken + this.glossaryHelpTaken;
			int hintsAvaiTotal = this.hintsAvailable + this.glossaryHelpTaken;
			
			dataStore.addKqWithSubject(groupKey, this.userId, createForSubject, todayDate, this.questionsAsked, questionLevel,
					this.timeTakenTotal, this.timeAllowedTotal, timeLimit,
					this.marksObtained, this.marksPossible, hintsTakenTotal, hintsAvaiTotal, this.kqPercent);
		}

		// Merge the current results with the stored entry
		else {
			// Counts, level, times, marks and hints are summed with the stored row.
			int totalQuestions = this.questionsAsked + report.getQuestionCount();
			int totalLevel = questionLevel + report.getLevel();
			long totalTimeTaken = this.timeTakenTotal + report.getTimeTaken();
			long totalAllowedTime = this.timeAllowedTotal + report.getAllowedTime();
			long totalTimeLimit = timeLimit + report.getTimeLimit();
			float totalMarksObtained = this.marksObtained + report.getMarksObtained();
			float totalMarksPossible = this.marksPossible + report.getMarksPossible();
			int totalHintsTaken = this.hintsTaken + report.getHintsTaken();
			int totalHintsAvailable = this.hintsAvailable + report.getHintsAvailable();

			float prevPercent = report.getKqPercent();
			// The percent is averaged by question count: stored 60% over 10 questions and the
			// current 80% over 5 give (600 + 400) / 15 ≈ 66.7.
			float totalPercent = ((prevPercent * report.getQuestionCount()) + (this.kqPercent * this.questionsAsked)) / totalQuestions;

			// A stored entry titled with today's date is rewritten in place at its stored
			// position; otherwise a new row for today carries the merged totals.
			if (report.getTitle().compareToIgnoreCase(todayDate) == 0) {
				int recPosition = report.getPosition2();
				dataStore.updateKqEntry(recPosition, totalQuestions,
						totalLevel, totalTimeTaken, totalAllowedTime, totalTimeLimit,
						totalMarksObtained, totalMarksPossible, totalHintsTaken + this.glossaryHelpTaken,
						this.glossaryHelpTaken + totalHintsAvailable, totalPercent);
			}

			else
				dataStore.addKqWithSubject(groupKey, this.userId, createForSubject, todayDate, totalQuestions,
						totalLevel, totalTimeTaken, totalAllowedTime, totalTimeLimit, totalMarksObtained,
						totalMarksPossible, totalHintsTaken + this.glossaryHelpTaken, totalHintsAvailable + this.glossaryHelpTaken,
						totalPercent);
		}
	}

	//=====================================

	public boolean addQuestionsToQueue(boolean firstQuestion) {
		boolean questionAdded = false;
		ArrayList<Question> questionsToAdd = new ArrayList<Question>();

		// The first call with preloading builds 3 (exercise) or 5 (other kinds) SB-derived
		// questions with a 6000 time budget; if that yields none, normal selection runs.
		if (firstQuestion && this.preloadEnabled) {
			int preloadCount = (this.kqType.equals(eDeviceKqType.Exercise)) ? 3 : 5;
			questionsToAdd = QaSbQuestionBuilder.createQaSbQuestions(dataStore, 6000L, preloadCount,
					ContentFileManagerUtils.makeUniqueId(dataStore.getSubChapterId(), 9999));
		}

		// If the list of questions to be added is zero at this point, generate it using random selection
		if (questionsToAdd.isEmpty())
			questionsToAdd = selectNextQuestions();

		int count = questionsToAdd.size();

		// Only the first batch is trimmed, to the free slots: 12 built with 10 free queues 10 and
		// drops 2. Later batches are not trimmed, so put blocks until the consumer takes
		// questions.
		if (firstQuestion && (count > this.questionQueue.remainingCapacity())) {
			count = this.questionQueue.remainingCapacity();
			PrismMwDebugUnit.logDebug(debugOption, "addQuestionToQueue", "Very first question is generating " + questionsToAdd.size()
					+ " questions. Hence limiting them to the queue size of" + count);
		}

		for (int a = 0; a < count; a++) {
			Question question = questionsToAdd.get(a);
			boolean endReached = Question.isEndOfTest(question);

			if (endReached) {
				// The sentinel is queued as a fresh endOfTest() instance.
				question = Question.endOfTest();
				PrismMwDebugUnit.logDebug(debugOption, "addQuestionToQueue", "End of test reached. A dummy question is being queued in");
			}

			else {
				// Queuing charges the estimated time, so the time left shrinks as questions are
				// scheduled, not as they are answered; questionsAsked counts only real questions.
				long avgTime = question.getAverageTime() * question.getNumItemsToAnswer();
				timeUsed += avgTime;
				this.questionsAsked += 1;
				questionAdded = true;
			}

			question.setScheduled();

			try {
				this.questionQueue.put(question);
			}

			catch (InterruptedException e) {
				// An interrupt is logged and swallowed: that question never reaches the queue,
				// though its time and count were already charged.
				String exceptionName = e.getClass().getName();
				PrismMwDebugUnit.logDebug(debugOption, "addQuestionToQueue", exceptionName + " seen");
			}

			catch (Exception e) {
				String message = "Queue.put() failed due to " + e.getClass().getName();

				if (null != e.getMessage()) {
					message = e.getMessage() + " :: " + message;
				}

				throw new IllegalArgumentException(message);
			}

			// Anything after the sentinel in the batch is discarded.
			if (endReached == true) {
				break;
			}
		}

		// True when at least one real question was queued in this call.
		return questionAdded;
	}

	//=================================

	public void resetQueue() {
		// Empties the queue and closes the cursor; counters, totals and usedIndices are left as
		// they are.
		this.questionQueue.clear();

		if ((cursor != null) && (!cursor.isClosed())) {
			cursor.close();
		}
	}

	//====================================
	
	public void loadExerciseQuestions(Node qaNode) {
		try {
			// Resets the list position; on failure questionCount stays 0, so the first selection
			// queues end of test.
			this.questionCount = 0;
			this.nextIndex = 0;
			this.questions = QuestionLoader.collectQuestionsFromXml(qaNode, dataStore.getCurrentSubjectId(), dataStore.getChapterId(),
					dataStore.getSubjectTitle().equalsIgnoreCase("Mathematics"));
			if (this.questions != null) {
				this.questionCount = this.questions.size();
			}
		}

		catch (Exception e) {
			PrismMwDebugUnit.logError(debugOption, "getQuestionsFromExerciseNode", "Error while fetching questions ", e);
		}

		return;
	}

	//======================================

	public void loadQuizQuestions(long desiredTime) {
		try {
			this.questionCount = 0;
			// The current knowledge level is passed for both level arguments; the difficulty and
			// chapter or topic filters keep their initial values, as nothing in this class assigns
			// them.
			this.cursor = QuestionLoader.searchQuestionsForQuiz(dataStore, this.knowledgeLevel, this.knowledgeLevel, this.minDifficulty,
					this.maxDifficulty, this.chapterFilter, this.topicFilter, desiredTime);

			if (cursor != null) {
				this.questionCount = cursor.getCount();
				// A fresh used-row set per load, sized to the row count.
				this.usedIndices = new HashSet<Integer>(this.questionCount);
			}
		}

		catch (Exception e) {
			PrismMwDebugUnit.logError(debugOption, "getQuestionsForQuiz", e.getMessage(), e);
		}

		return;
	}

	//=====================================================

	public void loadQuestionsFromSelection(ArrayList<IntPair> filters) {
		try {
			this.questionCount = 0;
			// Same as loadQuizQuestions, but narrows the search by the given pairs instead of a
			// desired time.
			this.cursor = QuestionLoader.searchQuestionsForQuizWithFilter(dataStore, this.knowledgeLevel, this.knowledgeLevel,
					this.minDifficulty, this.maxDifficulty, this.chapterFilter, this.topicFilter, filters);

			if (cursor != null) {
				this.questionCount = cursor.getCount();
				this.usedIndices = new HashSet<Integer>(this.questionCount);
			}
		}

		catch (Exception e) {
			PrismMwDebugUnit.logError(debugOption, "getQuestionsForQuiz", e.getMessage(), e);
		}

		return;
	}

	//===========================================

	public void evaluateAnswers(ArrayList<QuestionAnswerState> qaAnswers, boolean penaltiesApplicable) {
		// Only weightedMarks and kqPercent are reset; marks, times and hints keep accumulating, so
		// each answer list must be evaluated only once per session.
		this.kqPercent = 0;
		this.weightedMarks = 0;

		if(qaAnswers != null && qaAnswers.size() > 0) {
			String userActLevel  = String.valueOf(0); 
			String userActSessId = String.valueOf(0);
			String userActTypeTopic = dataStore.getTopicLocTitle(0);
			
	        // Log it
			PrismUserActionLogs.logUserAction(eUserActionType.Evaluation, eUserActionState.Start,
					new String[] {kqType.name(), userActLevel, userActSessId, userActTypeTopic});
			
			// Answers are scored in list order; an unscorable type throws out of the loop and the
			// end log is not written.
			for (int a = 0; a < qaAnswers.size(); a++) {
				QuestionAnswerState qaAnswer = qaAnswers.get(a);
				this.scoreAnswer(qaAnswer, penaltiesApplicable);
			}
			
	        // Log it
			PrismUserActionLogs.logUserAction(eUserActionType.Evaluation, eUserActionState.End, new String[] {kqType.name(), userActLevel, userActSessId
					                                              , userActTypeTopic 
					                                              , String.valueOf(this.questionsAsked)
					                                              , String.valueOf(this.addedSubQuestions)
					                                              , String.valueOf(this.timeTakenTotal)
					                                              , String.valueOf(this.timeAllowedTotal)
					                                              , String.valueOf(this.hintsTaken + this.glossaryHelpTaken)
					                                              , String.valueOf(this.hintsAvailable + this.glossaryHelpTaken)
					                                              , String.valueOf(this.marksObtained) 
					                                              , String.valueOf(this.marksPossible)
					                                              , String.valueOf(this.kqPercent)});
		}
		
		return;
	}

	//======================================================

	public float getKqPercent() {
		return kqPercent;
	}
	
	//=========================
	
	public Question takeNextQuestion() {
		PrismMwDebugUnit.logDebug(debugOption, "getNextQuestionFromQueue", "Trying to read question from queue ");

		Question question = null;

		try {
			// Blocks until addQuestionsToQueue has put something; any failure, including
			// interruption, is rethrown as IllegalArgumentException.
			question = this.questionQueue.take();
		}

		catch (Exception e) {
			String message = "Queue.take() failed.";

			if (null != e.getMessage()) {
				message = e.getMessage() + " :: " + message;
			}

			throw new IllegalArgumentException(message);
		}

		return question;
	}
	
	//========================
	
	public int getQuestionsAsked() {
		return this.questionsAsked;
	}
	
	//=========================
	
	public int getChapterTopicId() {
		return this.chapterTopicId;
	}
	
	//=======================
	
	public String getTopicKey() {
		return this.topicKey;
	}
	
	//==========================
	
	public KqReport saveAndBuildReport(String todayDate, int questionLevel, String title, long timeLimit) {
		// buildReport runs first because it computes kqPercent, which saveProgress and addKq
		// store. todayDate only goes into the report details; saveProgress formats its own date.
		KqReport report = buildReport(title, questionLevel);
		String subjectName = dataStore.getSubjectTitle();
		int topicId;
		
		// Impact evaluations skip the aggregates and use the chapter-topic ordinal. Other kinds
		// update the subject aggregate and, except multi-chapter quizzes, the chapter aggregate.
		// Every kind then gets its own session row, with -1 instead of the seed for exercises.
		if (this.kqType.equals(eDeviceKqType.ImpactEval)) {
			report.setDetails(subjectName, todayDate, eDeviceKqType.ImpactEval.name(), eDeviceKqType.ImpactEval.name());
			topicId = eStandardTopicIds.eChapterTopicID.ordinal();
		} else {
			saveProgress(questionLevel, timeLimit, true);
			report.setDetails(subjectName, todayDate, dataStore.getCurrentChapterName(), this.topicKey);

			if (this.kqType.equals(eDeviceKqType.MultiChaptQuiz) == false)
				this.saveProgress(questionLevel, timeLimit, false);
			topicId = this.chapterTopicId;
		}

		// Add last quiz result
		dataStore.addKq(this.kqType.name(), this.userId, topicId
				                      , this.kqType.equals(eDeviceKqType.Exercise) ? -1 : RandomHelper.getSeed()
				                      , title, this.questionsAsked, questionLevel, this.timeTakenTotal
				                      , this.timeAllowedTotal, timeLimit, this.marksObtained
				                      , this.marksPossible, this.hintsTaken + this.glossaryHelpTaken
				                      , this.hintsAvailable + this.glossaryHelpTaken, this.kqPercent);

		return report;
	}
	
	//===========================
	
	public KqReport buildReportOnly(String todayDate, int questionLevel, String title) {
		// The same report as saveAndBuildReport, but nothing is written to the database;
		// buildReport still updates kqPercent.
		String subjectName = dataStore.getSubjectTitle();
		KqReport report = buildReport(title, questionLevel);

		if (this.kqType.equals(eDeviceKqType.ImpactEval)) {
			report.setDetails(subjectName, todayDate, eDeviceKqType.ImpactEval.name(), eDeviceKqType.ImpactEval.name());
		} else {
			report.setDetails(subjectName, todayDate, dataStore.getCurrentChapterName(), this.topicKey);
		}
		return report;
	}
	
	//==========================
	
	public void setTimeLimit(long timeLimitMillis) {
		// Zero or negative limits throw. Resetting questionsAsked to 0 replaces its -1 default, so
		// this must be called before questions are queued.
		if (0 >= timeLimitMillis) {
			throw new IllegalArgumentException("Time must be positive.");
		}

		this.timeLimit = timeLimitMillis;
		this.questionsAsked = 0;
	}
}

//===================================
