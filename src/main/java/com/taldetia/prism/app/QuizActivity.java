/*
 * Runs one timed quiz, exercise or multi-chapter quiz session on screen, from the first question
 * through to the result report and an optional review of answers. A background QuestionReadTask
 * loads questions into the QuizSession queue and fills the shared hint map. It then posts codes to
 * stateHandler, whose UI-thread switch drives each phase: first question, end, abort, evaluation
 * and result. Answers are kept per question in answerList, indexed by currentIndex, and read back
 * from the question widgets before every navigation step. A CountDownTimer ends or aborts the
 * session at timeout, and confirmation dialogs route their choices through the same handler codes.
 */
package com.taldetia.prism.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taldetia.eTutor.common.database.dbutils.CommonTrainingUtils;
import com.taldetia.eTutor.common.ezprismutils.UserActionDefinitions.eUserActionState;
import com.taldetia.eTutor.common.ezprismutils.UserActionDefinitions.eUserActionType;
import com.taldetia.eTutor.common.utils.ContentFileManagerUtils.eContentAttribs;
import com.taldetia.eTutor.common.utils.HtmlHelper;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants.eDeviceKqType;
import com.taldetia.eTutor.commonmin.utils.DateUtils;
import com.taldetia.ezandroidlib.apputils.EzAppRelatedUtils;
import com.taldetia.ezappframework.customwidgets.CustomImageButton;
import com.taldetia.ezappframework.customwidgets.CustomPopupWindow;
import com.taldetia.ezappframework.customwidgets.TwoPaneTextViewMarquee;
import com.taldetia.ezappframework.util.EzAppLibraryConstants.eToastType;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.customviews.MatchingQuizView;
import com.taldetia.prism.app.customviews.MultipleChoiceView;
import com.taldetia.prism.app.customviews.reportview.ReportUtils;
import com.taldetia.prism.app.customwidgets.NarrationTextView;
import com.taldetia.prism.app.customwidgets.StyledTextView;
import com.taldetia.prism.app.spans.CustomImageSpan;
import com.taldetia.prism.app.spans.NarrationSpan;
import com.taldetia.prism.app.util.BlankData.eBlankState;
import com.taldetia.prism.app.util.DisplayScale;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.app.util.PrismDebugUnit.eDebugOptionInClass;
import com.taldetia.prism.mw.htmlManager.HtmlTag;
import com.taldetia.prism.mw.kqmanager.Hint;
import com.taldetia.prism.mw.kqmanager.KqReport;
import com.taldetia.prism.mw.kqmanager.QATypeMC;
import com.taldetia.prism.mw.kqmanager.QATypeMF;
import com.taldetia.prism.mw.kqmanager.QATypeSA;
import com.taldetia.prism.mw.kqmanager.QATypeSet;
import com.taldetia.prism.mw.kqmanager.QaSbQuestionBuilder;
import com.taldetia.prism.mw.kqmanager.Question;
import com.taldetia.prism.mw.kqmanager.QuestionAnswerState;
import com.taldetia.prism.mw.kqmanager.QuizSession;
import com.taldetia.prism.mw.util.IntPair;
import com.taldetia.prism.mw.util.PrismUserActionLogs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Class which handles all UI workflow for Quiz session
 */
public class QuizActivity extends PrismBaseActivity	implements NarrationTextView.TouchListener, NarrationTextView.NarrationGate {
	/**
	 * Debug option handed to each PrismDebugUnit logging call made in this class.
	 */
	public static final eDebugOptionInClass debugOption20 = eDebugOptionInClass.QuizActivity;

	/**
	 * Used only to post the timeout work from the CountDownTimer's onFinish through the queue of
	 * the thread that created it in onCreate.
	 */
	private Handler timerHandler;
	/**
	 * Wall-clock start and end of the question phase; their difference is the duration passed to
	 * saveAndBuildReport.
	 */
	private long startTimeMillis;
	private long endTimeMillis;
	/**
	 * Hint texts keyed by Hint.buildKey(chapter id, hint id). The reader task creates it as a
	 * synchronized map, and it is set to null when hint loading fails or the wait for it times
	 * out, after which no hint popup is shown.
	 */
	private Map<String, String> hintsMap;
	/**
	 * A dash plus the chapter or topic name, appended to most titles set on this screen.
	 */
	private String titleSuffix;

	/*
	 * Data Members
	 */
	// UI Elements
	private TwoPaneTextViewMarquee resultView;
	private StyledTextView questionTextView = null;
	private LinearLayout questionLayout;
	private MultipleChoiceView mcChoicesView = null;
	private MatchingQuizView matchFormView = null;
	private StyledTextView explanationView = null;
	private CustomImageButton endSessionButton;
	private StyledTextView hintTextView = null;
	/**
	 * Set by the reader task once hint loading has finished or failed; showNextHint waits for it
	 * and onBackPressed does nothing until it is set.
	 */
	private boolean hintsReady = false;
	private boolean disableDictionary = false;
	private TextView quizTimeView;
	private RelativeLayout buttonsView = null;
	private LinearLayout resultButtonsView = null;
	private TextView questionIndexView;
	private CustomPopupWindow hintPopup = null;
	private ScrollView questionScrollView = null;
	/**
	 * Search texts whose glossary help was already counted for the current question; cleared on
	 * each question change so a repeated lookup is counted once per question.
	 */
	private HashMap<String, String> glossaryShown = new HashMap<>();
	private boolean glossaryEnabled = false;

	// Timer Related
	private CountDownTimer countDownTimer;
	/**
	 * Whole seconds left, rounded up in onTick.
	 */
	private long remainingSeconds;
	/**
	 * Tick period of the countdown, so the clock display updates every 15 seconds rather than
	 * every second.
	 */
	private int timerIntervalMillis = 15000;

	// State vars
	private boolean cleanedUp = false;					// set to true once the end of the session is being handled
	private eDeviceKqType deviceKqType = null;
	private boolean hasMoreQuestions = true;			// set to false when there are no more questions
	/**
	 * Decides whether the end-session button shows on the result view; computed in showResultView.
	 */
	private boolean passed = false;
	/**
	 * True once evaluateAnswers succeeded; after that Next on the last page returns to the result
	 * view and hint requests are refused.
	 */
	private boolean testEvaluated = false;
	/**
	 * True while evaluateAnswers runs; back presses and search refreshes are ignored meanwhile.
	 */
	private boolean evaluating = false;
	/**
	 * Zero-based position in answerList of the question on screen; the index label shows it plus
	 * one.
	 */
	private int currentIndex = 0;

	// App state
	private boolean blockAnswersView = false;
	/**
	 * Set on each Next click while the test is not yet evaluated and cleared when the result view
	 * appears; it picks between ending with evaluation and aborting on timeout or back
	 * confirmation.
	 */
	private boolean reviewRequested = false;
	private String testTitle = null;
	/**
	 * Chapter id to title, filled by the reader task for multi-chapter quizzes and used to title
	 * each question page.
	 */
	private HashMap<Integer, String> chapterTitles = null;

	// KQ Data model
	private Question currentQuestion = null;
	/**
	 * Counts questions taken from the queue, which equals answerList's size; questionsAnswered is
	 * copied from it at the end of the quiz and used for the report.
	 */
	private int questionsRead = 0;
	private int questionsAnswered = 0;
	/**
	 * Answers of the current question as read from or restored to its widget; a single element for
	 * multiple choice.
	 */
	private String[] userAnswers = null;

	private QuestionAnswerState currentAnswerHolder = null;
	private ArrayList<QuestionAnswerState> answerList = null;

	private int testTimeSeconds;	// In seconds
	private int maxQuestions;
	/**
	 * Time the current question was shown or its input last read; readInputAnswers adds the
	 * seconds since then to the question's time.
	 */
	private long lastTimeMillis = 0L;

	// KQ Control
	private KqReport sessionResult = null;

	// Static (doesn't change during the session)
	private int baseChildCount = 0;

	/**
	 * Binds the navigation buttons, index label and clock, and builds the countdown without
	 * starting it; message 1013 starts it. The button tags are the codes onClick switches on.
	 */
	private void setupViews() {
		// Options Buttons
		buttonsView = (RelativeLayout)findViewById(R.id.buttons_view);
		buttonsView.setBackgroundColor(Color.WHITE);

		// Next question button
		ImageButton button = (ImageButton)findViewById(R.id.qNextButton);
		button.setTag(1306);
		button.setOnClickListener(this);

		// Previous question button
		button = (ImageButton)findViewById(R.id.qPrevButton);
		button.setTag(1305);
		button.setOnClickListener(this);

		questionIndexView = (TextView)findViewById(R.id.qindex_view);
		questionIndexView.setTextColor(Color.YELLOW);
		questionIndexView.setText("1");

		quizTimeView = (TextView)findViewById(R.id.quiz_time_view);
		updateTimerText(testTimeSeconds);

		remainingSeconds = testTimeSeconds;
		// CountDownTimer takes milliseconds, so the limit in seconds is scaled by 1000; ticks
		// arrive every timerIntervalMillis.
		countDownTimer = new CountDownTimer(testTimeSeconds*1000, timerIntervalMillis) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds up to whole seconds: 14,001 ms left gives (14001+999)/1000 = 15, so the
				// display does not reach zero before onFinish.
				remainingSeconds = ((millisUntilFinished+999)/1000);
				updateTimerText(remainingSeconds);
			}

			@Override
			public void onFinish() {
				// Defers the end-of-time handling to the handler's thread rather than running it
				// inside the timer callback.
				timerHandler.post(new Runnable() {
					@Override
					public void run() {
						PrismDebugUnit.logDebugForced(debugOption20, "Timeout", "Timeout occurred. Ending the " + deviceKqType.name(), true);
						// If Next was pressed during the running test the timeout ends the quiz
						// with evaluation (1024); otherwise it aborts the session (1016). Both
						// codes also close the hint popup.
						updateTimerText(0);
						// end of quiz or abort, closing the hint popup in both cases
						stateHandler.sendEmptyMessage(reviewRequested ? 1024 : 1016);
					}
				});
			}
		};

		// Hidden until the first question arrives with message 1013.
		buttonsView.setVisibility(View.GONE);
	}

	/**
	 * Replaces the question text with the evaluation message while answers are evaluated; the
	 * ImpactEval type also gets the quiz title here.
	 */
	private void showEvalIntro() {
		if (deviceKqType.equals(eDeviceKqType.ImpactEval)) {
			setTitle(getString(R.string.quizStrId) + titleSuffix);
		}
		questionTextView.setText(R.string.quizEvalMsgStrId);
		buttonsView.setVisibility(View.GONE);
	}

	/*
	 * Internal message handler
	 */
	private void createMessageHandler() {
		// Created on the UI thread in onCreate, so every code sent here, including those from the
		// background reader task, is handled on the UI thread. Codes with a popup-closing variant
		// set forceEndOfQuiz and fall through into the plain case.
		stateHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				boolean forceEndOfQuiz = false;
				switch (msg.what) {
					// End of quiz, closing the hint popup
					case 1024:
						// Falls through into 1023 with the popup to be closed.
						forceEndOfQuiz = true;
					// End of quiz
					case 1023:
						// The timer and the confirmation dialog can both request the end;
						// cleanedUp lets only the first request run endOfQuiz.
						if (!cleanedUp) {
							cleanedUp = true;
							endOfQuiz(forceEndOfQuiz);
						}
						break;

					// No questions could be read
					case 1014: {
						// Nothing to show, so the activity is finished straight away.
						endOfSessionCleanUp(false);
						prismApp.showTypedToast(R.string.noQuestionsFoundId, true, eToastType.Error);
						break;
					}

					// Evaluate all answers
					case 1017:
						// Runs on the UI thread and ends by posting 1018 on success or 1019 on
						// failure.
						evaluateAnswers();
						break;

					// First question is available
					case 1013:
						try {
							buttonsView.setVisibility(View.VISIBLE);

							// The start time is taken and the clock started only once the first
							// question is shown, so loading time is not counted against the limit.
							if (loadNextQuestion()) {
								showCurrentQuestion();
								startTimeMillis = Calendar.getInstance().getTimeInMillis();
								countDownTimer.start();
								PrismDebugUnit.logDebugForced(debugOption20, "handleMessage", "" + deviceKqType.name() + " started for chapter = "
										+ prismApp.getDbHelper().getCurrentChapterName()  + (deviceKqType.equals(eDeviceKqType.Quiz) ? "" : ", Topic = " + quizSession.getTopicKey()), true);
							} else {
								// Illegal end of quiz
								PrismDebugUnit.logDebug(debugOption20, "handleMessage", "Illegal End of Test at first question itself");
								endOfSessionCleanUp(false);
							}
						} catch (Exception e) {
							PrismDebugUnit.logDebugError(debugOption20, "handleMessage", "Illegal End of Test at first question itself", e);
						}
						break;

					// Evaluation completed
					case 1018:
						PrismDebugUnit.logDebugForced(debugOption20, "handleMessage", "" + deviceKqType.name() + " completed", true);
						// Shows the report built during evaluation.
						showResultView();
						break;

					// Abort, closing the hint popup
					case 1016:
						// Falls through into the plain abort with the popup to be closed.
						forceEndOfQuiz = true;
					// Abort
					case 1015:
						endOfSessionCleanUp(forceEndOfQuiz);
						prismApp.showTypedToast(deviceKqType.equals(eDeviceKqType.Exercise) ? R.string.exerciseAbortId : R.string.quizAbortId, true, eToastType.Info);
						break;

					// Evaluation failed
					case 1019: {
						endOfSessionCleanUp(false);
						prismApp.showTypedToast(R.string.quizEvalAbortId, true, eToastType.Error);
						break;
					}

					// Result view dismissed
					case 1020:
						endOfSessionCleanUp(false);
						PrismDebugUnit.logDebug(debugOption20, "handleMessage", "" + deviceKqType.name() + " : Result view completed");
						break;

					// Ask again for a QaSb question
					case 1034: {
						questionTextView.showAskAgain();
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Shows the next hint of slot id for the current question in a popup at the bottom of the
	 * question layout and counts it as taken. If hints are still loading it blocks for up to five
	 * seconds; a null map or a missing key shows nothing and counts nothing.
	 */
	private void showNextHint(int id) {
		// Has hints?
		long hintId = currentQuestion.getNextHintId(id);
		// A hint id of zero or less means no next hint exists.
		if (hintId > 0) {
			if (!hintsReady) {
				questionReadTask.waitForHintsRead();
			}

			String key = Hint.buildKey((int)currentQuestion.getChapterID(), hintId);
			// get the text of hint
			if ((hintsMap != null) && (hintsMap.containsKey(key))) {
				try {
					// close the popup if it is already shown
					if (hintPopup != null) {
						hintPopup.dismiss();
					}
				} catch (Exception e) { }

				// The popup and its text view are built once and kept for the rest of the session.
				if (hintPopup == null) {
					hintTextView = new StyledTextView(this, false);
					ScrollView sview = new ScrollView(this);
					sview.addView(hintTextView);
					sview.setPadding(DisplayScale.hintPadding, DisplayScale.hintPadding, DisplayScale.hintPadding, DisplayScale.hintBottomPadding);
					sview.setScrollbarFadingEnabled(true);
					sview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
					hintPopup = new CustomPopupWindow(this, sview, DisplayScale.popupWidth, DisplayScale.popupHeight, true, true);
					hintPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.hint_msg));
				}

				hintTextView.setHtmlContent(hintsMap.get(key), true);
				// Anchored at the bottom centre, raised by half the bottom bar height.
				hintPopup.showAtLocation(questionLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (DisplayScale.bottomBarHeight/2));
				currentQuestion.incrementHintTakenCount(id);
			}
		}
	}

	/**
	 * Switches from the result panes back to the question pages, whose answers are now locked,
	 * starting at the first question; the clock is hidden because endOfQuiz cancelled the timer.
	 */
	private void showReviewMode() {
		// Prev and next buttons are needed while reviewing
		resultButtonsView.setVisibility(View.GONE);
		buttonsView.setVisibility(View.VISIBLE);
		resultView.setVisibility(View.GONE);
		quizTimeView.setVisibility(View.INVISIBLE);

		questionScrollView.setVisibility(View.VISIBLE);
		// Resets the question text's background and padding before questions are shown again.
		questionTextView.setBackgroundResource(0);
		questionTextView.setPadding(0, 0, 0, 0);

		questionIndexView.setText("1");
		currentIndex = 0;
		showCurrentQuestion();
		if (!deviceKqType.equals(eDeviceKqType.MultiChaptQuiz)) {
			setTitle(getString(R.string.quizReviewStrId) + titleSuffix);
		}
	}

	/**
	 * Records how many children the layout has before any question widget is added, which
	 * removeQuestionViews depends on. The activity is passed as listener and as narration gate.
	 */
	private void bindQuestionView() {
		// The views present in the layout stay; views added after them change from question to question
		questionTextView = (StyledTextView)findViewById(R.id.qtextView);
		questionTextView.attachListenersWithGate(null, this, this, this);
		questionLayout = (LinearLayout)findViewById(R.id.qll_view);
		baseChildCount = questionLayout.getChildCount();
	}

	private void setupResultView() {
		// Extract Model Answers View
		resultButtonsView = (LinearLayout)findViewById(R.id.resultViewButton);
		resultButtonsView.setBackgroundColor(Color.WHITE);

		// Tags 1307 and 1308 route the model-answer and end-session buttons through onClick.
		CustomImageButton button = findImageButton(R.id.modelAnsViewButton, 1307, this);
		button.setVisibility(blockAnswersView ? View.GONE : View.VISIBLE);

		endSessionButton = findImageButton(R.id.endSessionButton, 1308, this);
		resultView = (TwoPaneTextViewMarquee)findViewById(R.id.quiz_result_view_layout_id);
		resultView.hideTitle();
		// Left and right panes share the width equally.
		resultView.setLeftPaneWeight(0.5f);
		resultButtonsView.setVisibility(View.GONE);
	}

	/**
	 * Shows the report panes and hides the question pages; the visibility check makes repeat calls
	 * no-ops while the result is on screen. Panes are built from sessionResult only on first
	 * display and kept for returns from review.
	 */
	private void showResultView() {
		if (resultView.getVisibility() != View.VISIBLE) {
			// Passed when the answer view is blocked or Next was not pressed during the running
			// test. Because reviewRequested is cleared at the end of this method, a later display
			// from review always sets passed.
			passed = (blockAnswersView || (!reviewRequested));

			questionScrollView.setVisibility(View.GONE);
			buttonsView.setVisibility(View.GONE);

			// Show the result
			resultButtonsView.setVisibility(View.VISIBLE);
			endSessionButton.setVisibility(passed ? View.VISIBLE : View.GONE);
			resultView.setVisibility(View.VISIBLE);

			if (!resultView.isTextViewsCreated()) {
				// Need to create text views and add one by one
				ArrayList<ArrayList<String>> resultData = ReportUtils.buildQuizReport(this, sessionResult, prismApp.getUserPrefix());

				// Row i of the report pairs leftList[i] with rightList[i]; the loop indexes
				// rightList by leftList's size.
				ArrayList<String> leftList = resultData.get(0);
				ArrayList<String> rightList = resultData.get(1);
				for (int i = 0; i < leftList.size(); ++i) {
					resultView.addPane(leftList.get(i), rightList.get(i));
				}
				resultView.setTextViewsCreated(true);
			}
			setTitle(new StringBuilder(getString(R.string.quizResultStrId)).
					append(deviceKqType.equals(eDeviceKqType.MultiChaptQuiz) ? (" - " + testTitle) : titleSuffix).toString());
			reviewRequested = false;
		}
	}

	/**
	 * Closes the hint popup if it is showing
	 */
	private void dismissHintPopup() {
		if ((hintPopup != null) && hintPopup.isShowing()) {
			hintPopup.dismiss();
		}
		// Popups opened from the question text itself are closed as well.
		questionTextView.dismissPopups();
	}

	/**
	 * Ends the question session: records the pending answer and starts the evaluation,
	 * or shows the result if the test is already evaluated
	 * @param cancelHintPopup
	 */
	private void endOfQuiz(boolean cancelHintPopup) {
		try {
			if (cancelHintPopup) {
				dismissHintPopup();
			}

			// Saves the answer of the page on screen before its widgets are removed; otherwise the
			// last edits would be lost.
			if (!currentQuestion.isReadOnly()) {
				readInputAnswers();
			}
			glossaryShown.clear();
			removeQuestionViews();

			// Before evaluation the clock is stopped and evaluation queued behind the intro
			// message; once evaluated, an end request from review goes back to the result view.
			if (!testEvaluated) {
				// Stop the timer
				try	{
					countDownTimer.cancel();
					quizTimeView.setTextColor(Color.WHITE);
				} catch (Exception e) {
					PrismDebugUnit.logDebugError(debugOption20, "endOfQuiz", e.getMessage(), e);
				}

				// Every question taken from the queue counts as answered, including ones left
				// blank.
				questionsAnswered = questionsRead;
				showEvalIntro();
				// Start the evaluation
				stateHandler.sendEmptyMessage(1017);
			}
			else {
				showResultView();
			}
		} catch (Exception e) {
			PrismDebugUnit.logDebugError(debugOption20, "endOfQuiz", e.getMessage(), e);
		}
	}

	/**
	 * Drains the rest of the queue so every question gets an answer state, locks and evaluates
	 * each unlocked answer, has the session compute the scores, then builds the report. In mentor
	 * mode 2 the report is only built and the result goes to the training log; otherwise it is
	 * saved. The outcome code is posted in finally, so the UI always leaves the evaluation
	 * message.
	 */
	private void evaluateAnswers() {
		// evaluation completed
		int Ret = 1018;
		try {
			evaluating = true;
			PrismDebugUnit.logDebug(debugOption20, "evaluateAnswers", "Started");
			PrismUserActionLogs.registerBlockingThread(PrismUserActionLogs.eBlockingThreadId.evaluationThread);

			if (hasMoreQuestions) {
				// Questions never shown are appended to answerList with no answers and are
				// evaluated like the others.
				while (loadNextQuestion()) {
					PrismDebugUnit.logDebug(debugOption20, "evaluateAnswers", "num questions read from queue = " + questionsRead);
				}
			}
			PrismDebugUnit.logDebug(debugOption20, "evaluateAnswers", "All questions are read out from queue");

			// Now all questions are read. Lock all answers that are not locked yet so that
			// question evaluation can be done
			for (int i = 0; i < answerList.size(); ++i) {
				currentAnswerHolder = answerList.get(i);
				currentQuestion = currentAnswerHolder.getQuestion();
				if (!currentQuestion.isReadOnly()) {
					lockCurrentAnswer();
				}
			}
			PrismDebugUnit.logDebug(debugOption20, "evaluateAnswers", "All final answers are recorded");

			// Now connect to quiz session object and evaluates all the answers
			quizSession.evaluateAnswers(answerList, prismApp.getEvaluationMode());
			PrismDebugUnit.logDebug(debugOption20, "evaluateAnswers", "KQ for all questions are computed");

			// Now build report; it is saved unless in training mode
			endTimeMillis = Calendar.getInstance().getTimeInMillis();
			String currentTime = DateUtils.formatToday("yyyy-MM-dd HH:mm:ss.SSS");
			if (prismApp.isMentorMode2()) {
				sessionResult = quizSession.buildReportOnly(prismApp.getSessionName(), questionsAnswered, currentTime);
				logTrainingSession();
			}
			else {
				sessionResult = quizSession.saveAndBuildReport(prismApp.getSessionName(), questionsAnswered, currentTime, endTimeMillis - startTimeMillis);
			}
			testEvaluated = true;
		} catch (Exception e) {
			PrismDebugUnit.logDebugError(debugOption20, "evaluateAnswers", e.getMessage(), e);
			// evaluation failed
			Ret = 1019;
		} finally {
			evaluating = false;
			Message m = new Message(); m.what = Ret;
			stateHandler.sendMessage(m);
			PrismUserActionLogs.unregisterBlockingThread(PrismUserActionLogs.eBlockingThreadId.evaluationThread);
			PrismDebugUnit.logDebug(debugOption20, "evaluateAnswers", "Completed");
		}
	}

	/**
	 * Takes one question from the session queue, appends a fresh answer state for it and makes it
	 * current. Returns false at the end-of-test marker or on any exception, leaving the current
	 * question unchanged.
	 */
	private boolean loadNextQuestion() {
		boolean found = false;
		try {
			Question question = quizSession.takeNextQuestion();

			// Check end of quiz
			if (Question.isEndOfTest(question)) {
				PrismDebugUnit.logDebug(debugOption20, "getNewQuestion", "Queue-read : End of test encountered");
			}
			else {
				PrismDebugUnit.logDebug(debugOption20, "getNewQuestion", "Queue-read : Question ID = " + question.getQuestionID());
				currentQuestion = question;
				userAnswers = null;
				// The new index is the old count, so it matches the question's position in
				// answerList: the third question read gets index 2 and makes the count 3.
				currentIndex = questionsRead; ++questionsRead;
				currentAnswerHolder = new QuestionAnswerState(currentQuestion);
				answerList.add(currentAnswerHolder);
				found = true;
			}
		} catch (Exception e) {
			PrismDebugUnit.logDebugError(debugOption20, "getNewQuestion", e.getMessage(), e);
		}
		return found;
	}

	/**
	 * Handles click event when Next question button is
	 * clicked
	 */
	private void onNextClicked() {
		// Stores this page's input before leaving it.
		if (!currentQuestion.isReadOnly()) {
			readInputAnswers();
		}
		// An index past the list is only logged; a page before the last moves forward; on the last
		// page the result view is shown if evaluated, otherwise one more question is loaded, or
		// the end-of-quiz confirmation with code 101873 is shown when none is left.
		if (currentIndex >= questionsRead) {
			PrismDebugUnit.logDebug(debugOption20, "handleNextQbuttonClick",
					"Found invalid index of " + currentIndex + " after end of test and before the start of model ans view");
		}
		else if (currentIndex < questionsRead-1) {
			++currentIndex;
			showCurrentQuestion();
		}
		else {
			if (testEvaluated) {
				showResultView();
			}
			else {
				if (hasMoreQuestions && loadNextQuestion()) {
					showCurrentQuestion();
				}
				else {
					// No more questions can be read; ask for confirmation to end the quiz
					hasMoreQuestions = false;
					int dialogtitle = deviceKqType.equals(eDeviceKqType.Exercise) ? R.string.exerciseStrId : R.string.quizStrId;
					StringBuilder msg = new StringBuilder(getText(R.string.lastQuestionStrId).toString());
					msg.append("\n").append(getText(deviceKqType.equals(eDeviceKqType.Exercise) ? R.string.exerciseEndConfMsgStrId : R.string.quizEndConfMsgStrId));
					showConfirmation(getRootView2(), dialogtitle, msg.toString(), 101873);
				}
			}
		}

		// Shown one-based; unchanged when the confirmation is shown instead of a new page.
		questionIndexView.setText(String.valueOf(currentIndex + 1));
	}

	//Handles prev button clicked
	private void onPrevClicked() {
		if (!currentQuestion.isReadOnly()) {
			readInputAnswers();
		}

		// Move back only if not at the first question
		if (currentIndex > 0) {
			--currentIndex;
			showCurrentQuestion();
		}

		questionIndexView.setText(String.valueOf(currentIndex + 1));
	}

	/**
	 * Sets the title bar with the chapter title and the
	 * content type
	 */
	private void setChapterTitle(int topicId) {
		// Builds titleSuffix from the session name for ImpactEval; otherwise from the chapter
		// name, replaced by the topic title when topicId is positive and that title is not empty.
		// SPAN elements are stripped from the name. Multi-chapter quizzes show the test title,
		// other types the type name plus the suffix.
		String chapterName = prismApp.getSessionName();
		if (!deviceKqType.equals(eDeviceKqType.ImpactEval)) {
			chapterName = prismApp.getChapterName();
			if (topicId > 0) {
				String topicName = prismApp.getDbHelper().getTopicLocTitle(topicId);
				if ((topicName != null) && (topicName.length() > 0)) {
					chapterName = topicName;
				}
			}
		}
		titleSuffix = " - " + HtmlHelper.stripElements(chapterName, HtmlTag.SPAN.toString());

		// Set the title bar
		setupTitleBar(null, (deviceKqType.equals(eDeviceKqType.MultiChaptQuiz) ? testTitle : (deviceKqType.name() + titleSuffix)) );
	}

	/**
	 * Rebuilds the page for answerList[currentIndex]: removes the previous widgets, restores the
	 * saved answers and builds the view. Unlocked QaSb questions also get message 1034, so the
	 * prompt is shown again after the view is built.
	 */
	private void showCurrentQuestion() {
		removeQuestionViews();
		// Restore solution and show end result
		currentAnswerHolder = answerList.get(currentIndex);
		currentQuestion = currentAnswerHolder.getQuestion();

		// Set chapter title of the question
		try {
			if (deviceKqType.equals(eDeviceKqType.MultiChaptQuiz)) {
				// Any exception here, such as a null title map, leaves the title as it was.
				setTitle(testTitle + " - " + chapterTitles.get((int)currentQuestion.getChapterID()));
			}
		} catch (Exception e) { }

		userAnswers = currentAnswerHolder.getUserAnswers();
		glossaryShown.clear();

		updateQuestionView();
		if (!currentQuestion.isReadOnly() && currentQuestion.isQaSbQuestion()) {
			stateHandler.sendEmptyMessage(1034);
		}
	}

	// Reads any input taken from Question View
	private boolean readInputAnswers() {
		// Pulls the answers from the widget that matches the question type, stores them in the
		// current answer state, then adds the seconds spent since lastTimeMillis. If a widget read
		// throws, the error is logged and the previous userAnswers value is stored. Returns false
		// only for an unknown type.
		boolean Ret = true;
		try {
			// Length of answers will depend on number of blocks as well as question type
			switch (currentQuestion.getQuestionType()) {
				case QATypeMC: {
					// Multiple choice keeps its whole selection as one string.
					userAnswers = new String[1];
					userAnswers[0] = mcChoicesView.getSelectedAnswers();
					break;
				}
				case QATypeMF: {
					userAnswers = matchFormView.getAnswers();
					break;
				}
				case QATypeSA:
				case QATypeSet: {
					userAnswers = questionTextView.getUserInputFromBlanks();
					break;
				}
				default: {
					userAnswers = null;
					PrismDebugUnit.logDebugForced(debugOption20, "readInputAnswers", "Illegal question type " + currentQuestion.getQuestionType()
							+ "\n" + currentQuestion.toString(), true);
					Ret = false;
					break;
				}
			}
		}
		catch (Exception e) {
			PrismDebugUnit.logDebugError(debugOption20, "readInputAnswers", e.getMessage(), e);
		}
		currentAnswerHolder.setUserAnswers(userAnswers);

		long currentTime = Calendar.getInstance().getTimeInMillis();
		// Skips a clock that went backwards; 12,500 ms since the last reading adds 12 seconds,
		// since integer division drops the remainder.
		if (currentTime > lastTimeMillis) {
			currentAnswerHolder.addTime((currentTime - lastTimeMillis)/1000);
		}
		lastTimeMillis = currentTime;
		return Ret;
	}

	/*
	 * Evaluates and locks the current answer
	 */
	private void lockCurrentAnswer() {
		// Marks the question read-only before evaluating; read-only questions later render with
		// model answers, take no input and offer no hints.
		currentQuestion.setReadOnly();
		currentAnswerHolder.evaluate();
	}

	private void removeQuestionViews() {
		// Remove all views added after the base children of the layout
		if (questionLayout != null) {
			// Question widgets are inserted at position 2, so removing that position repeatedly
			// strips them until only the layout's base children remain.
			int index = 2;
			while (questionLayout.getChildCount() > baseChildCount) {
				questionLayout.removeViewAt(index);
			}

		}
	}

	private void logTrainingSession() {
		// Writes the session result to the training data in the control directory, with the last
		// known location or zeros when none is known. The KQ percent is rounded half up, so 72.6
		// becomes 73. Nothing is written when no question was read.
		if (questionsAnswered > 0) {
			Location location = prismApp.getLastLocation();
			// Get the control dir, to store new training data
			CommonTrainingUtils.storeTestResults(EzAppRelatedUtils.getControlDir().getAbsolutePath(),
					prismApp.getOutputFile(), (location == null) ? 0.0 : location.getLatitude(),
					(location == null) ? 0.0 : location.getLongitude(),
					(location == null) ?	0 : location.getAltitude(),
					(location == null) ?	0 : location.getAccuracy(),
					prismApp.getChapterId(), prismApp.getChapterName(),
					quizSession.getChapterTopicId(), quizSession.getTopicKey(),
					(int)(quizSession.getKqPercent()+0.5f) );
		}
	}

    /**
     * Formats seconds as HH:MM:SS in green, red when under three minutes, white at zero. Example:
     * 3725 gives 1 hour, 2 minutes and 5 seconds, shown as 01:02:05 in green; 150 gives 00:02:30
     * in red.
     */
    private void updateTimerText(long seconds) {
		if (seconds == 0) {
			quizTimeView.setTextColor(Color.WHITE);
			quizTimeView.setText("00:00:00");
		}
		else {
			int hr = (int)(seconds/3600);
			if (hr > 0) {
				seconds -= (hr*3600);
			}

			int mt = (int)(seconds/60);
			if (mt > 0) {
				seconds -= (mt*60);
			}

			int sec = (int)seconds;
			if ((hr == 0) && (mt < 3)) {
				quizTimeView.setTextColor(Color.RED);
			}
			else {
				quizTimeView.setTextColor(Color.GREEN);
			}
			StringBuilder text = new StringBuilder();
			if (hr < 10) {
				text.append("0");
			}
			text.append(hr).append(":");
			if (mt < 10) {
				text.append("0");
			}
			text.append(mt).append(":");
			if (sec < 10) {
				text.append("0");
			}
			text.append(sec);
			quizTimeView.setText(text.toString());
		}
	}

	/**
	 * Shows the next hint of slot id while that slot has hints left; otherwise a toast says the
	 * question has no hints or that all were used.
	 */
	private void onHintRequested(int id) {
		// No hints once the test is evaluated
		if (!testEvaluated) {
			int numTotal = currentQuestion.getNumTotalHintsAvail(id);
			if (currentQuestion.getNumHintsTaken(id) < numTotal) {
				showNextHint(id);
			}
			else {
				prismApp.showToast(numTotal == 0 ? R.string.noHintsToShowStrId : R.string.noMoreHintsForThisQuesStrId, false);
			}
		}
	}

	/*
	 * Method to update the UI view for a question, depending on whether the question has been answered or not
	 * Question data is taken from 'currentQuestion'
	 * @return false for an illegal question type, true otherwise (also when an exception occurs while building the view)
	 */
	private boolean updateQuestionView() {
		boolean bQuestionHintable = false;
		boolean enableTouch = true;
		boolean readOnly = false;

		try {
			readOnly = currentQuestion.isReadOnly();
			disableDictionary = currentQuestion.isDisableDictionaryRequested();

			// Cleared so readInputAnswers and later code only see the widget built for the current
			// type.
			mcChoicesView = null;
			matchFormView = null;
			switch (currentQuestion.getQuestionType()) {
				case QATypeMC: {
					QATypeMC qa = (QATypeMC)currentQuestion;
					// Hint icons in the description are enabled only on editable questions whose
					// slot 0 still has hints; pronunciation help is always on in read-only mode.
					questionTextView.setHtmlWithOptions(qa.getQuestionDescr(),
							readOnly || (!qa.isDisablePronunciationHelpToQaDescr()),
							(!readOnly && (currentQuestion.getNumHintsTaken(0) < currentQuestion.getNumTotalHintsAvail(0))));

					mcChoicesView = new MultipleChoiceView(this);
					mcChoicesView.setOptions(qa.getChoices(), (!disableDictionary), this, this, qa.presentChoicesAsNarration(),
							readOnly || (!qa.isDisablePronunciationHelpToChoices()));

					// Restores the saved choice; read-only pages also mark the model answers.
					mcChoicesView.setAnswers((userAnswers == null) ? null : userAnswers[0], readOnly);
					if (readOnly && (!mcChoicesView.markAnswers(qa.getModelAnswers()))) {
						PrismDebugUnit.logDebugForced(debugOption20, "updateModelAnswersToView", "Illegal model answer found for QaTypeMC\n"
								+ currentQuestion.toString(), true);
					}
					// Added at position 2, which is where removeQuestionViews later removes it.
					questionLayout.addView(mcChoicesView, 2);
					bQuestionHintable = true;
					break;
				}
				case QATypeMF: {
					QATypeMF qa = (QATypeMF)currentQuestion;
					questionTextView.setHtmlContent(qa.getQuestionDescr(), false);

					matchFormView = new MatchingQuizView(this);
					// Hint buttons of the rows get the tags 1309 onwards
					matchFormView.setupRows(qa.getNumItemsToAnswer(), qa.getEffectiveNumItemsRight(), qa.getLeftColumn(), qa.getRightColumn(), this, this,
							qa.presentLeftColumnAsNarration(), qa.presentRightColumnAsNarration(),
							readOnly, qa.getNumTotalHintsAvailArray(), qa.getNumTotalHintsTakenArray(),
							1309, this);

					matchFormView.setAnswers(userAnswers, readOnly);
					if (readOnly && (!matchFormView.setCorrectAnswers(qa.getModelAnswers()))) {
						PrismDebugUnit.logDebug(debugOption20, "updateModelAnswersToView", "Illegal model answer found for QaTypeMF\n" + currentQuestion.toString());
					}
					questionLayout.addView(matchFormView, 2);
					bQuestionHintable = true;
					// Match form rows have their own hint buttons, so touches on the question text
					// are not handled for this type.
					enableTouch = false;
					break;
				}
				case QATypeSA: {
					QATypeSA qa = (QATypeSA)currentQuestion;
					// Short-answer and set questions are rendered as blanks inside the question
					// text; read-only pages show model answers and per-blank state, while editable
					// pages take input.
					questionTextView.setBlankContent(true, qa.getQuestionDescr(),
							readOnly ? eBlankState.eDisplayCorrectAnswers : eBlankState.eEnableUserInput,
							qa.getNumBlanks(), (String[])null, userAnswers,
							readOnly ? qa.getAnsStateForBlanks() : null,
							readOnly ? qa.getModelAnswersForBlanks() : null);
					bQuestionHintable = true;
					break;
				}
				case QATypeSet: {
					QATypeSet qa = (QATypeSet)currentQuestion;
					// Same as short answer, but the set's choices are offered for the blanks.
					questionTextView.setBlankContent(false, qa.getQuestionDescr(),
							readOnly ? eBlankState.eDisplayCorrectAnswers : eBlankState.eEnableUserInput,
							qa.getNumBlanks(), qa.getChoices(), userAnswers,
							readOnly ? qa.getAnsStateForBlanks() : null,
							readOnly ? qa.getModelAnswersForBlanks() : null);
					bQuestionHintable = true;
					break;
				}
				default: {
					PrismDebugUnit.logDebug(debugOption20, "updateQuestionView", "Illegal question type " + currentQuestion.getQuestionType()
							+ "\n" + currentQuestion.toString());
					break;
				}
			}
		} catch (Exception e) {
			PrismDebugUnit.logDebugError(debugOption20, "updateQuestionView", e.getMessage(), e);
			return true;
		}

		try {
			// Touches on the question text are handled here except for match form questions
			questionTextView.setTouchListener(enableTouch ? this : null, true);

			// The explanation view is looked up on the first read-only question that has an
			// explanation and kept afterwards.
			if (readOnly) {
				String explanation = currentQuestion.getExplanation();
				if ((explanation != null) && (!explanation.isEmpty())) {
					if (explanationView == null) {
						explanationView = (StyledTextView)findViewById(R.id.qExplanationView);
						explanationView.attachListeners(null, this, this);
					}
					explanationView.setHtml(explanation);
				}
				else if (explanationView != null) {
					// A question without an explanation must not show the previous one's
					explanationView.setHtml("");
				}
			}

			// Now update timestamp last used
			lastTimeMillis = Calendar.getInstance().getTimeInMillis();
			// Each page opens scrolled to the top.
			questionScrollView.setScrollY(0);
		} catch (Exception e) {
			PrismDebugUnit.logDebugError(debugOption20, "updateQuestionView", e.getMessage(), e);
		}
		return bQuestionHintable;
	}

	@Override
	public void onConfirmationResult(boolean bPosResponse, int nUserData) {
		// Acts only on a positive answer, choosing by the code the dialog was shown with; the
		// codes come from onNextClicked and onBackPressed.
		PrismUserActionLogs.markUserActivity();
		PrismDebugUnit.logDebug(debugOption20, "confirmationAlertResponse", "bPosResponse = " + bPosResponse + " nUserData = " + nUserData);
		switch (nUserData) {
			// Abort the session
			case 101872: {
				if (bPosResponse) {
					if (!reviewRequested) {
						PrismDebugUnit.logDebugForced(debugOption20, "confirmationAlertResponse", "Aborting " + deviceKqType.name(), true);
					}
					// If Next was pressed during the running test, confirming ends the quiz with
					// evaluation (1023); otherwise it aborts (1015).
					stateHandler.sendEmptyMessage(reviewRequested ? 1023 : 1015);
				}
				break;
			}

			// End the quiz after the last question
			case 101873: {
				if (bPosResponse) {
					stateHandler.sendEmptyMessage(1023);
				}
				break;
			}

			// Leave the review
			case 101874: {
				if (bPosResponse) {
					// Display the result view
					showResultView();
				}
				break;
			}

			// Leave the result view
			case 101875: {
				if (bPosResponse) {
					stateHandler.sendEmptyMessage(1020);
				}
				break;
			}
		}
	}

	/**
	 * Finishes the activity with RESULT_OK on every path: logs the end action, cancels the reader
	 * task, empties the queue, cancels the timer and drops the answer list. Setting cleanedUp
	 * first keeps a later end message from running endOfQuiz.
	 */
	public void endOfSessionCleanUp(boolean cancelHintPopup) {
		cleanedUp = true;
		PrismDebugUnit.logDebug(debugOption20, "endOfSessionCleanUp", "" + deviceKqType.name() + " :: Cleanup started");
		PrismUserActionLogs.logUserAction(deviceKqType.equals(eDeviceKqType.Exercise) ? eUserActionType.Exercise : eUserActionType.Quiz, eUserActionState.End);

		if (cancelHintPopup) {
			dismissHintPopup();
		}

		questionReadTask.cancel(true);
		quizSession.resetQueue();

		countDownTimer.cancel();

		removeQuestionViews();

		answerList = null;
		this.setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public boolean isNarrationEnabled(int spID) {
		return ((!currentQuestion.isReadOnly()) && (currentQuestion.getNumTotalHintsAvail(spID) > currentQuestion.getNumHintsTaken(spID)));
	}

	@Override
	protected void refreshSearchView() {
		if (!evaluating) {
			if (disableDictionary) {
				searchTextView.setTextColor(Color.RED);
				actionBarController.setPanelVisible(false);
			}
			else {
				searchTextView.setTextColor(Color.BLACK);

				// Allow narration in the search view according to the question's pronunciation help settings
				if (currentQuestion instanceof QATypeMC) {
					QATypeMC qa = (QATypeMC)currentQuestion;
					searchTextView.setAllowNarration(searchAnchorView.equals(questionTextView) ? (!qa.isDisablePronunciationHelpToQaDescr()) : (!qa.isDisablePronunciationHelpToChoices()));
				}

				// Narration is offered only when the standard is available, and then for searches
				// from the question text or in mentor mode 2.
				boolean enableNarration = prismApp.isStandardAvailable() && (searchAnchorView.equals(questionTextView) || (prismApp.isMentorMode2()));
				if (actionBarController.showGlossaryMatch(searchLabel, searchText, searchFlag, searchSubtitle, ttsLocale, enableNarration, enableNarration, false, false)) {
					// Call this only once during one 'search' event
					if (glossaryShown.isEmpty() || (!glossaryShown.containsKey(searchText))) {
						glossaryShown.put(searchText, searchText);
						currentQuestion.incrementGlossaryHelpTakenCount();
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		PrismUserActionLogs.markUserActivity();
		if (!dismissPopup()) {
			if (hintsReady && (!evaluating)) {
				int cDialogTitle = 0, cDialogMsg = 0, nUserData = -1;
				if (resultButtonsView.getVisibility() == View.VISIBLE) {
					if ((passed) || (quizSession.getKqPercent() > 70.0)) {
						cDialogTitle = R.string.quizResultStrId;
						cDialogMsg = R.string.quizResultsViewEndConfMsgStrId;
						nUserData = 101875;
					}
				}
				else {
					if (testEvaluated) {
						if ((passed) || (quizSession.getKqPercent() > 70.0)) {
							cDialogTitle = R.string.quizReviewStrId;
							cDialogMsg = R.string.quizReviewEndConfMsgStrId;
							nUserData = 101874;
						}
					}
					else {
						if ((!hasMoreQuestions) || (!reviewRequested)) {
							cDialogTitle = deviceKqType.equals(eDeviceKqType.Exercise) ? R.string.exerciseStrId : R.string.quizStrId;
							cDialogMsg = deviceKqType.equals(eDeviceKqType.Exercise) ? R.string.exerciseEndConfMsgStrId : R.string.quizEndConfMsgStrId;
							nUserData = 101872;
						}
					}
				}
				if (nUserData != -1) {
					showConfirmationWithResId(getRootView2(), cDialogTitle, cDialogMsg, nUserData);
				}
				else {
					int stringResId = (resultButtonsView.getVisibility() == View.VISIBLE) || testEvaluated ?
							R.string.quizReviewIncorrectAnswersStrId :
							R.string.quizAnswerAllQuestionsStrId;
					prismApp.showToast(stringResId, true);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// First close the action mode for text selection, if there is any related to search
		super.finishActionMode();

		PrismUserActionLogs.markUserActivity();
		// Every view using this listener carries an Integer tag, and its value selects the action.
		int tag = (Integer)v.getTag();
		try {
			switch (tag) {
				// Next question
				case 1306: {
					// Records that Next was pressed before evaluation, which turns timeout and
					// back-confirmation handling from abort into ending with evaluation.
					reviewRequested = !testEvaluated;
					onNextClicked();
					break;
				}

				// Previous question
				case 1305: {
					onPrevClicked();
					break;
				}

				// Model answers
				case 1307: {
					if (answerList != null) {
						showReviewMode();
					}
					break;
				}

				// End session
				case 1308:
					stateHandler.sendEmptyMessage(1020);
					break;

				default: {
					// Hint buttons of the match form rows
					if ((tag >= 1309) && (tag <= 1309+9)) {
						int hintId = tag - 1309;
						onHintRequested(hintId);
						if (currentQuestion.getNumHintsTaken(hintId) >= currentQuestion.getNumTotalHintsAvail(hintId)) {
							v.setVisibility(View.INVISIBLE);
						}
					}
					else {
						// Any other tag is handled by the base activity.
						super.onClick(v);
					}

					break;
				}
			}
		} catch (Exception e) {
			PrismDebugUnit.logDebugError(debugOption20, "onClick", e.getMessage(), e);
		}
	}

	@Override
	public void onCreate(Bundle b) {
		try {
			PrismDebugUnit.logDebug(debugOption20, "onCreate", "Received");
			super.onCreate(b);

			sessionResult = null;
			timerHandler = new Handler();
			glossaryEnabled = prismApp.isStandardAvailable();

			Intent intent = getIntent();
			deviceKqType = eDeviceKqType.valueOf(intent.getStringExtra("DEVICE_TEST_TYPE"));
            boolean questionsFromQbOnly = intent.getBooleanExtra("QUIZ_QB_QUESTIONS_ONLY", false);

			// Define message handler
			createMessageHandler();

			// Retrieve settings
			boolean exercise = deviceKqType.equals(eDeviceKqType.Exercise);
			setUserAction(exercise ? eUserActionType.Exercise : eUserActionType.Quiz, eUserActionState.End);
			long randSeed = -1;
			if (exercise) {
				testTimeSeconds = 60*60;
				maxQuestions = 30;
				PrismUserActionLogs.logUserAction(eUserActionType.Exercise, eUserActionState.Start);
			}
			else {
				testTimeSeconds = intent.getIntExtra("TEST_TIME", 900);
				if (prismApp.isExtendedTimeMode()) {
					testTimeSeconds = 10*60*60;
				}
				maxQuestions = intent.getIntExtra("MAX_QUESTIONS", -1);
				randSeed = intent.getLongExtra("RAND_SEED", -1);
				PrismUserActionLogs.logUserActionWithParams(eUserActionType.Quiz, eUserActionState.Start, new String[]{ String.valueOf(testTimeSeconds), String.valueOf(randSeed) });
				blockAnswersView = intent.getBooleanExtra("BLOCK_ANSWERS_VIEW", false);
				testTitle = intent.getStringExtra("TEST_TITLE");
			}

			//Topic Related
			int topicId = intent.getIntExtra(eContentAttribs.TopicId.name(), eTutorCommonConstants.eStandardTopicIds.eChapterTopicID.ordinal());

			setContentView(R.layout.quiz_activity);
			// Placeholder text while the first question loads.
			TextView view = (TextView)findViewById(R.id.qtextView);
			view.setTypeface(prismApp.getTypeface());
			view.setText(R.string.questionsBeingFetchedId);

			setupViews();
			setChapterTitle(topicId);
			setupResultView();
			bindQuestionView();
			questionScrollView = (ScrollView)findViewById(R.id.qscroll_view);

			quizSession = new QuizSession(prismApp.getDbHelper(), prismApp.getCurrentUser().getRollNumber(), deviceKqType, (prismApp.isStandardAvailable() && (!prismApp.isMentorMode2())), questionsFromQbOnly,
					prismApp.isStandardAvailable(), topicId, randSeed);

			// Let the first question be read up in background thread
			questionReadTask = new QuestionReadTask();
			questionReadTask.execute();

			questionsRead = 0;
			answerList = new ArrayList<QuestionAnswerState>();
		} catch (Exception e) {
			PrismDebugUnit.logDebugError(debugOption20, "onCreate", e.getMessage(), e);
		}
	}

	@Override
	public void onResume() {
		try {
			PrismDebugUnit.logDebug(debugOption20, "onResume", "Received");
			// call base class
			super.onResume();
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		} catch (Exception e) {
			PrismDebugUnit.logDebugError(debugOption20, "onResume", e.getMessage(), e);
		}
	}

	@Override
	public boolean onTextTouch(MotionEvent event, int x, int y) {
		boolean consumed = false;
		try {
			ImageSpan span = questionTextView.getSpanAt(x, y, ImageSpan.class);
			if (span != null) {
				boolean toHint = false;
				int hintId = 0;
				if (currentQuestion.isQaSbQuestion()) {
					toHint = (span instanceof NarrationSpan) && ("22".equals(((NarrationSpan)span).getNarration()));
					hintId = 0;

				}
				else if (span instanceof CustomImageSpan) {
					hintId = ((CustomImageSpan)span).getImageId();
					toHint = (hintId >= 0);
				}
				if (toHint) {
					onHintRequested(hintId);
					if (currentQuestion.getNumHintsTaken(hintId) >= currentQuestion.getNumTotalHintsAvail(hintId)) {
						questionTextView.removeImageSpan(span);
					}
					consumed = !currentQuestion.isQaSbQuestion();
				}
			}
		} catch (Exception e) {
			PrismDebugUnit.logDebugError(debugOption20, "onTouchEventToParentView", e.getMessage(), e);
		}
		return consumed;
	}

	/**
	 * Background loader that fills the session queue and the hint map and signals the UI with
	 * handler codes. The lock object only serves the wait/notify pair between loadHintsIntoMap and
	 * waitForHintsRead, with hintsReady as the condition.
	 */
	class QuestionReadTask extends AsyncTask<Void, Void, Void> {
		private final Integer lock = 1;

		/**
		 * Adds the hints of every selected chapter, or of the current chapter, to hintsMap. On
		 * failure the map is dropped so no hints are shown, but hintsReady is still set and
		 * waiters are woken either way.
		 */
		private void loadHintsIntoMap() {
			try {
				hintsReady = false;
				if (deviceKqType.equals(eDeviceKqType.MultiChaptQuiz)) {
					ArrayList<IntPair> topicSel = prismApp.getTransferList();
					for (int i = 0, l = topicSel.size(); i < l; ++i) {
						hintsMap.putAll(prismApp.getDbHelper().getHints(topicSel.get(i).getFirst()));
					}
				}
				else {
					hintsMap.putAll(prismApp.getDbHelper().getHints(prismApp.getChapterId()));
				}
				hintsReady = true;
			} catch (Exception e) {
				hintsMap = null;
				hintsReady = true;
				PrismDebugUnit.logDebugError(debugOption20, "readHintsInChapterInToMap", "QuestionAndHintsReadThread : " + e.getMessage(), e);
			}

			if (hintsReady) {
				try {
					synchronized(lock) { lock.notifyAll(); }
				} catch (Exception e) {
					PrismDebugUnit.logDebugError(debugOption20, "readHintsInChapterInToMap", e.getMessage(), e);
				}
			}
		}

		@Override
		public Void doInBackground(Void... arg) {
			try {
				PrismUserActionLogs.registerBlockingThread(PrismUserActionLogs.eBlockingThreadId.readQuestionsThread);
				// Load the questions for the session type
				if (deviceKqType.equals(eDeviceKqType.Exercise)) {
					quizSession.loadExerciseQuestions(prismApp.getConfigNode());
				}
				else if (deviceKqType.equals(eDeviceKqType.Quiz)) {
					quizSession.loadQuizQuestions(maxQuestions);
				}
				else if (deviceKqType.equals(eDeviceKqType.MultiChaptQuiz)) {
					ArrayList<IntPair> topicSel = prismApp.getTransferList();
					chapterTitles = prismApp.getDbHelper().getChapterTitleMap(topicSel);
					quizSession.loadQuestionsFromSelection(topicSel);
				}

				// Set the session time limit
				quizSession.setTimeLimit(testTimeSeconds);

				// Starts with an empty builder cache so only hints from this session's questions
				// are collected.
				if (glossaryEnabled) {
					QaSbQuestionBuilder.clearHintCache();
				}

				// Reads all questions into message queue. The UI thread reads the map while this
				// task still fills it, and may drop it on a hint-wait timeout; the loop below keeps
				// its own reference so that the remaining questions are still queued.
				Map<String, String> hints = hintsMap = Collections.synchronizedMap(new HashMap<String, String>());
				if (quizSession.addQuestionsToQueue(true)) {
					if (glossaryEnabled) {
						hintsMap.putAll(QaSbQuestionBuilder.takeHintCache());
					}
					// Send message to UI thread to load the first question
					stateHandler.sendEmptyMessage(1013);

					// Build the hints map
					loadHintsIntoMap();

					// Now read all remaining questions
					while (quizSession.addQuestionsToQueue(false)) {
						PrismDebugUnit.logDebug(debugOption20, "readAllQuestionsIntoQueue", "Added question(s) to queue. Num questions = " + quizSession.getQuestionsAsked());
						if (glossaryEnabled) {
							hints.putAll(QaSbQuestionBuilder.takeHintCache());
						}
					}
					PrismDebugUnit.logDebug(debugOption20, "readAllQuestionsIntoQueue", "Added all questions to queue : " + quizSession.getQuestionsAsked());
				}
				else {
					// Notify UI Thread that no questions were found
					stateHandler.sendEmptyMessage(1014);
				}
			} catch (Exception e) {
				PrismDebugUnit.logDebugError(debugOption20, "QuestionAndHintsReadThread::doInBackground", e.getMessage(), e);
			} finally {
				PrismUserActionLogs.unregisterBlockingThread(PrismUserActionLogs.eBlockingThreadId.readQuestionsThread);
			}
			return null;
		}

		/**
		 * Blocks the calling UI thread in 250 ms waits for up to 5000 ms, 20 waits in all,
		 * returning early when notified. On timeout it marks hints ready with no map, so this and
		 * later hint requests show nothing instead of waiting again.
		 */
		public void waitForHintsRead() {
			// Wait for a maximum of 5 seconds, else something has gone wrong
			long waitSeconds = 0;
			while ((waitSeconds < 5000) && (!hintsReady)) {
				try {
					synchronized(lock) { lock.wait(250); }
				} catch (Exception e) {
					PrismDebugUnit.logDebugError(debugOption20, "waitForReadComplete", "QuestionAndHintsReadThread :" + e.getMessage(), e);
				}
				waitSeconds = waitSeconds + 250;
			}

			if (!hintsReady) {
				hintsReady = true;
				hintsMap = null;
				PrismDebugUnit.logDebugError(debugOption20, "waitForReadComplete",
						"QuestionAndHintsReadThread: Reading of hints is aborted. Setting ZERO hints to the session", new Exception());
			}
		}
	}

	private QuizSession quizSession;
	private QuestionReadTask questionReadTask;
	/**
	 * Created in onCreate before the reader task starts, since the task posts to it.
	 */
	private Handler stateHandler = null;
}
