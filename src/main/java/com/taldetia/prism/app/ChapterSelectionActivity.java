/*
 * Lists the chapters of the current subject and range from the user database, then sends a chosen
 * chapter either to topic selection or, in quiz mode, to a quiz launch after confirmation.
 * onCreate loads the chapters into a static item list and closes the screen when none are found.
 * When the app is set to resume the last topic, or isMentorMode2 is true, it jumps straight to
 * topic selection. A chosen chapter is stored on the shared prismApp object before the next screen
 * opens. Topic selection is started for a result under request code 101671, so its return can
 * close this screen when isMentorMode2 is true. A lesson plan popup opens from a title bar button
 * unless the plan is disabled or unavailable.
 */
package com.taldetia.prism.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import app.prism.database.UserDbHelper;
import com.taldetia.eTutor.common.ezprismutils.UserActionDefinitions;
import com.taldetia.eTutor.common.unobfclasses.QuestionBase;
import com.taldetia.eTutor.common.utils.ContentFileManagerUtils;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.eTutor.commonmin.utils.DateUtils;
import com.taldetia.ezappframework.customwidgets.CustomListView;
import com.taldetia.ezappframework.customwidgets.CustomPopupWindow;
import com.taldetia.ezappframework.customwidgets.TwoPaneTextViewMarquee;
import com.taldetia.ezappframework.util.CustomListItem;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.util.DisplayScale;
import com.taldetia.prism.app.util.PrismAppDataUtils;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.mw.util.PrismMwConstants;
import com.taldetia.prism.mw.util.PrismUserActionLogs;

import java.util.ArrayList;

public class ChapterSelectionActivity
	extends PrismBaseActivity
	implements AdapterView.OnItemClickListener
{
	public static final PrismDebugUnit.eDebugOptionInClass		DEBUG_OPTION = PrismDebugUnit.eDebugOptionInClass.ChapterSelectionActivity;

	/**
	 * Static, so one list is shared by every instance of this activity; loadChapters clears and
	 * refills it on each onCreate and hands it to the list view.
	 */
	private static final ArrayList<CustomListView.ListItem>	CHAPTER_LIST_ITEMS = new ArrayList<CustomListView.ListItem>();

	@Override
    public void onCreate(Bundle icicle)
	{
		PrismDebugUnit.logDebug(DEBUG_OPTION, "onCreate", "started");

		// Stays null unless the resume path runs, so the Start log carries the chapter id only
		// when the screen jumps straight to topic selection.
		String[] aLogDetails = null;

		super.onCreate(icicle);

		setContentView(R.layout.custom_listview_layout);
		setUserAction(UserActionDefinitions.eUserActionType.Chapter, UserActionDefinitions.eUserActionState.End);

		// Give the screen a title.
		View viewTitleBar = View.inflate(this, R.layout.chapter_sel_activity_title_button_view, null);
		setupTitleBar(viewTitleBar, prismApp.getCurrentTopicName() + " -> " + this.getText(R.string.chapterSelectionActivityTitle));

		// Lesson plan related
		View v = findAndBindViewById(R.id.lessonPlanButtonId, 1246);
		if (prismApp.isLessonPlanDisabled() || prismApp.isLessonPlanUnavailable())
		{
			// Hide the lesson plan button when the lesson plan can't be shown
			v.setVisibility(View.GONE);
		}

		// A false result means no chapters were listed; the activity then finishes without logging
		// a Start action.
		boolean bChaptersFound = loadChapters();
		if (bChaptersFound)
		{
			// Either flag skips the list and opens topic selection at once for the chapter
			// prismApp already holds, while this screen stays underneath.
			if (prismApp.isOpenLastVisitedTopic() || prismApp.isMentorMode2())
			{
				showResumeTopicText(prismApp.isMentorMode2());

				String strChapterId = String.valueOf(prismApp.getChapterId());
				aLogDetails = new String[] { strChapterId };

				// Jump directly to the topic selection page
				openTopicSelection();

				PrismDebugUnit.logDebug(DEBUG_OPTION, "onCreate", "Topic selection activity started");
			}

			// When content can't be downloaded yet, a fresh-install toast is shown, but the list
			// stays usable.
			if (!(prismApp.canDownloadContent()))
			{
				prismApp.showToast(R.string.ezPrismFreshInstallInfoStrId, true);
			}

			PrismUserActionLogs.logUserActionWithDetails(UserActionDefinitions.eUserActionType.Chapter, UserActionDefinitions.eUserActionState.Start, aLogDetails);
		}
		else
		{
			finish();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The resume text shown in onCreate stays only while the open-last-visited flag is still
		// set; once that flag is cleared, returning here hides it.
		if (!prismApp.isOpenLastVisitedTopic())
		{
			hideResumeTopicText();
		}
	}

	@Override
	public void onBackPressed()
	{
		// dismissPopup reports whether a popup was open; if so, this back press only closes it and
		// the topic state is kept.
		boolean bAlreadyShown = dismissPopup();
		if (!bAlreadyShown)
		{
			prismApp.resetTopicState();
			super.onBackPressed();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 101671 is the request code used by openTopicSelection; when isMentorMode2 is true, this
		// screen finishes on that return instead of showing the list again.
		if (requestCode == 101671)
		{
			// Returned from the topic selection activity
			if (prismApp.isMentorMode2())
			{
				finish();
			}
		}
		else if ( !(prismApp.isNonPlayStoreInstall()) && (requestCode == 100020))
		{
			// Only request code 100020 on a Play Store install is forwarded to the base class; any
			// other request code is ignored here.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
    public void onClick(View v)
	{
		// The tag must be an Integer set by findAndBindViewById; a view without one fails this
		// cast.
		int iViewId = ((Integer) v.getTag()).intValue();
		switch (iViewId)
		{
			// Lesson plan button
			case 1246:
				showLessonPlan();
				break;

			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	public void onConfirmationResult(boolean bOkClicked, int iClientTag)
	{
		switch (iClientTag)
		{
			// 1245 is the tag onItemClick passes with the quiz confirmation, so OK here starts the
			// quiz after the chapter has been stored; Cancel leaves the list showing.
			case 1245 :
			{
				// The play quiz activity will finish itself.
				if (bOkClicked)
				{
					startQuiz();
				}
				break;
			}

			default :
				// Revert to super class behavior
				super.onConfirmationResult(bOkClicked, iClientTag);
				break;
		}
	}

	// Implement the OnItemClickListener interface
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {
    	// Position 0 can always be opened; any other chapter needs downloadable content, so
    	// tapping position 2 before content can be downloaded opens the install status page
    	// instead.
    	if ((position == 0) || prismApp.canDownloadContent())
    	{
	    	// Remember the selected chapter
	    	ListAdapter lAdapter = ((CustomListView)parent).getAdapter();
	    	CustomListItem chapterItem = (CustomListItem)lAdapter.getItem(position);
	    	// The item's index is the chapter id set in loadChapters, not its list position,
	    	// because the subject chapter is filtered out of the list.
	    	int iChapterId = chapterItem.getIndex();

	    	// The choice is saved on prismApp before branching, so both the quiz confirmation and
	    	// topic selection run with this chapter already set.
	    	prismApp.setChapterIndex(iChapterId, chapterItem.getLabel());
	    	PrismUserActionLogs.logUserActionWithDetails(UserActionDefinitions.eUserActionType.Chapter, UserActionDefinitions.eUserActionState.Change, new String[] { String.valueOf(iChapterId) });

	    	if (prismApp.getAppMode2() == PrismMwConstants.eMode.eQuiz)
	    	{
		    	showConfirmationWithResId(getRootView2(), R.string.quizActivityTitle, R.string.startQuizStrId, 1245);
	    	}
	    	else
	    	{
		    	// Enter the topic selection activity
		    	openTopicSelection();
	    	}
    	}
    	else
    	{
        	// Open the initial install status page
    		startMentorUpdate(false);
    	}
    }

	private void showLessonPlan()
	{
		try
        {
        	// Show a popup with the topics and dates of the lesson plan.
			ArrayList<String[]> aLessonPlan = prismApp.getDbHelper().getLessonPlanDates(prismApp.getCurrentRange());
			// An empty plan shows nothing, and any exception while reading or formatting the plan
			// is only logged.
			if (aLessonPlan.size() > 0)
			{
				TwoPaneTextViewMarquee trioLessonPlanMarquee = new TwoPaneTextViewMarquee(this);

				trioLessonPlanMarquee.setBackgroundResource(R.drawable.lesson_plan_bg);
				trioLessonPlanMarquee.setTitleRes(R.string.lessonPlanStrId, -1);
				trioLessonPlanMarquee.setPaneColors(-1, -1);
				trioLessonPlanMarquee.setTextSizes(-1, DisplayScale.MARQUEE_TEXT_SIZE);

				for (int i = 0; i < aLessonPlan.size(); i++)
				{
					// Each entry holds the topic name at index 0 and its date as yyyy-MM-dd at
					// index 1.
					String[] aEntry = aLessonPlan.get(i);
					// Show the date as day-month-year
					String strDate = DateUtils.reformatDate(aEntry[1],
							"yyyy-MM-dd",
							"dd-MM-yyyy");
					trioLessonPlanMarquee.addPane(aEntry[0], strDate);
				}
				CustomPopupWindow popUpLessonPlan = new CustomPopupWindow(this, trioLessonPlanMarquee, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true, true);
				popUpLessonPlan.showAtLocation(getRootView2(), Gravity.CENTER, 0, 0);
			}
        }
        catch (Exception ex)
        {
            PrismDebugUnit.logDebugError(DEBUG_OPTION, "showLessonPlan", ex.getMessage(), ex);
        }
	}

	private boolean loadChapters()
	{
		boolean bChaptersFound = false;

		// Clearing first keeps a repeated onCreate from appending to entries left in the static
		// list.
		CHAPTER_LIST_ITEMS.clear();

		ArrayList<UserDbHelper.SubjectSummary> aChapters = prismApp.getDbHelper().getChapters(prismApp.getSubjectId(), prismApp.getCurrentRange());

		UserDbHelper.SubjectSummary chapEntry;
		int iSz = aChapters.size();
		for (int i = 0; i < iSz; i++)
		{
			chapEntry = aChapters.get(i);

			int iChapterId = chapEntry.getId();
			// The entry whose id equals the ordinal of eSubjectChapterId is left out of the list.
			if (iChapterId != eTutorCommonConstants.eStandardChapterIds.eSubjectChapterId.ordinal())
			{
				CustomListItem item = new CustomListItem(chapEntry.getTitle(),    // Chapter label
														 iChapterId,       // Chapter id
														 PrismAppDataUtils.openFileStream(chapEntry.getIcon(), false));   // Chapter icon
				CHAPTER_LIST_ITEMS.add(item);
			}
		}

		// When no usable chapters remain, a toast is shown and false is returned, which makes
		// onCreate finish.
		if (CHAPTER_LIST_ITEMS.size() <= 0)
		{
			prismApp.showToast(R.string.noChaptersMessageId, true);
		}
		else
		{
			// Study mode gets the study background; every other mode uses the quiz one.
			int drawableId = prismApp.getAppMode2() == PrismMwConstants.eMode.eStudy ? R.drawable.study_chapter_list_bgnd : R.drawable.quiz_chapter_list_bgnd;
			CustomListView listView = (CustomListView)findViewById(R.id.listViewId);
			setupListView(listView,
					drawableId,
            	   CHAPTER_LIST_ITEMS,
            	   4, 18,
            	   true,
            	   -1,
            	   R.drawable.chapter,
            	   DisplayScale.CHAPTER_ICON_WIDTH,
            	   DisplayScale.CHAPTER_ICON_HEIGHT,
            	   this,
            	   null);
			bChaptersFound = true;
		}

		return (bChaptersFound);
	}

	// When in Quiz mode, call this to start the quiz.
	private void startQuiz()
	{
		// Launches the quiz with the chapter-level topic id, beginner level and a time of
		// getStandardMode(false) times 60, so 15 gives 900. It is started without a result, so
		// nothing returns to onActivityResult.
		Intent intent = new Intent("com.taldetia.ezprism.scskkamkt.PLAY_QUIZ");
		intent.putExtra("DEVICE_TEST_TYPE", eTutorCommonConstants.eDeviceKqType.Quiz.name());
		intent.putExtra("QUIZ_QB_QUESTIONS_ONLY", prismApp.isTestConfigEnabled());
		intent.putExtra(ContentFileManagerUtils.eContentAttribs.TopicId.name(), eTutorCommonConstants.eStandardTopicIds.eChapterTopicID.ordinal());
		intent.putExtra("TEST_LEVEL", QuestionBase.KnowledgeLevel.Beginner.name());
		// Quiz time in seconds
		intent.putExtra("TEST_TIME", prismApp.getStandardMode(false) * 60);

		startActivity(intent);
	}

	// When in Study mode, open the Topic activity.
	private void openTopicSelection()
	{
		// Started for a result under 101671 so that onActivityResult can tell this return apart.
		Intent intent = new Intent("com.taldetia.ezprism.scskkamkt.SHOW_TOPIC");
		startActivityForResult(intent, 101671);
	}
}
