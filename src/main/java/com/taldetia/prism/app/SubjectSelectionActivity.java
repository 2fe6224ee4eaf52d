package com.taldetia.prism.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.taldetia.eTutor.common.ezprismutils.UserActionDefinitions.eUserActionState;
import com.taldetia.eTutor.common.ezprismutils.UserActionDefinitions.eUserActionType;
import com.taldetia.eTutor.common.unobfclasses.QuestionBase;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.ezappframework.customwidgets.CustomImageButton;
import com.taldetia.ezappframework.customwidgets.CustomListView;
import com.taldetia.ezappframework.customwidgets.CustomPopupWindow;
import com.taldetia.ezappframework.customwidgets.CustomTitleBar;
import com.taldetia.ezappframework.util.CustomListItem;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.util.DisplayScale;
import com.taldetia.prism.app.util.ExamTypes;
import com.taldetia.prism.app.util.PrismAppDataUtils;
import com.taldetia.prism.app.util.PrismColors;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.mw.util.PrismMwConstants.eMode;
import com.taldetia.prism.mw.util.PrismUserActionLogs;

import app.prism.database.UserDbHelper.SubjectSummary;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Lists the available subjects, and for the selected subject either opens the chapter list
 * or starts a multi-chapter quiz.
 */

public class SubjectSelectionActivity extends PrismBaseActivity implements AdapterView.OnItemClickListener
{
	/**
	 * Unique debug tag for this class, passed to every PrismDebugUnit.logDebug call here.
	 */
	public static final PrismDebugUnit.eDebugOptionInClass debugOption21 = PrismDebugUnit.eDebugOptionInClass.SubjectSelectionActivity;
	
	/*********************************************************************************************************************
	*																													*
	****                                             Local Data Members
	*																													*
	**********************************************************************************************************************/
	private final ArrayList<CustomListView.ListItem> subjectItems = new ArrayList<>();
	/**
	 * Set only while the quiz type popup exists. onClick clears it after every click, so a
	 * positive click without a fresh popup starts nothing.
	 */
	private RadioGroup quizTypeRadioGroup = null;
	private CustomPopupWindow quizTypePopup = null;


	/*********************************************************************************************************************
	*																													*
	****                                                Local methods
	*																													*
	**********************************************************************************************************************/
	private void startPlayQuiz()
	{
		// Get the exam type; set the test sections
		String examType = prismApp.getCurrentTopicCode();
		prismApp.setTransferList(ExamTypes.getTestSections(examType));
		prismApp.resetTopicState();

		// Requests go by action string, not by class. TEST_TIME is sent in seconds: for example,
		// 20 minutes becomes 1200.
		Intent i = new Intent("com.taldetia.ezprism.scskkamkt.PLAY_QUIZ");
		i.putExtra("DEVICE_TEST_TYPE", eTutorCommonConstants.eDeviceKqType.MultiChaptQuiz.name());
		i.putExtra("QUIZ_QB_QUESTIONS_ONLY", false);
		i.putExtra("TEST_LEVEL", QuestionBase.KnowledgeLevel.Beginner.name());
		i.putExtra("TEST_TIME", prismApp.getStandardMode(true) * 60);

		// Get the general title
		int resId = ExamTypes.getSampleTitleStrId(examType);
		// -1 means the exam type has no sample title, and then TEST_TITLE is left out of the
		// intent.
		if (resId != -1)
		{
			String title = getText(resId).toString();
			i.putExtra("TEST_TITLE", title);
		}
		startActivity(i);
	}


	/**
	 * Rebuilds the subjectItems list. A subject is listed only if it is available and has
	 * at least one chapter. Returns true only when the list is non-empty; otherwise it shows the
	 * no-subjects message and onCreate finishes the activity.
	 */
	private boolean loadSubjects()
	{
		boolean b = false;
		// The list must be emptied before each reload or items would repeat.
		subjectItems.clear();
		ArrayList<SubjectSummary> subjectList = prismApp.getDbHelper().getSubjects();

		int i = 0;
		int n = subjectList.size();
		for(i=0; i<n; i++)
		{
			SubjectSummary summary = subjectList.get(i);
			// The app keys subjects by their title (selectSubject, the display-name map)
			String subjectCode = summary.getTitle();

			if(prismApp.isVisibleSubject(subjectCode))
			{
				// Get the subject chapters, and use to create an icon
				int subjectId = summary.getId();
				ArrayList<SubjectSummary> chapterList = prismApp.getDbHelper().getChapters(subjectId, prismApp.getSubjectRange(subjectCode));

				if((chapterList != null) && (!chapterList.isEmpty()))
				{
					String subjectName = prismApp.getTopicName(subjectCode);

					// Open an input stream to the specified file
					InputStream inputStream = PrismAppDataUtils.openFileStream(summary.getIcon(), true);
					// The subject id goes in as the item's index, and onItemClick reads it back
					// with getIndex().
					SubjectItem subjectItem = new SubjectItem(subjectName, subjectId, inputStream, subjectCode);

					subjectItems.add(subjectItem);
				}
			}
		}

		// All subjects
		if(subjectItems.size() > 0)
		{
			// Get the screen background resource Id
			int bgndResId = (prismApp.getAppMode2() == eMode.eStudy) ? R.drawable.study_subject_list_bgnd : R.drawable.quiz_subject_list_bgnd;

			// Set the adapter
			CustomListView listView = (CustomListView) findViewById(R.id.listViewId);
			setupListView(listView, bgndResId, subjectItems, 3, 36, false, PrismColors.colorYellow,
					R.drawable.subject, DisplayScale.listItemHeight, DisplayScale.listItemPadding, this, null);

			b  = true;
		}
		else
		{
			// No data available
			prismApp.showToast(R.string.noSubjectsMessageId, true);
		}

		return b;
	}


	private void showQuizTypePopup(View v)
	{
		// Get the root view to anchor the popup
		View root = getRootView2();
		View contentView = View.inflate(this, R.layout.quiz_type_sel_layout, null);

		// Set the title strings
		CustomTitleBar.findInView(contentView, R.string.quizTypeSelectionTitleStrId);

		// Set the radio button strings
		RadioButton singleChapterCheckBox = (RadioButton) contentView.findViewById(R.id.singleChapterRadioId);
		singleChapterCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PT, 12);

		RadioButton multiChapterCheckBox = (RadioButton) contentView.findViewById(R.id.multiChapterRadioId);
		multiChapterCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PT, 12);
		String examType = prismApp.getCurrentTopicCode();
		multiChapterCheckBox.setText(ExamTypes.getTestPromptStrId(examType));

		// Hook on the positive and negative buttons
		CustomImageButton posButton = (CustomImageButton) contentView.findViewById(R.id.posButton);
		// These tags, 1235 and 1236, must match the case labels in onClick, which tells the
		// buttons apart by tag alone.
		posButton.setTag(1235);
		posButton.setOnClickListener(this);
		CustomImageButton negButton = (CustomImageButton) contentView.findViewById(R.id.negButton);
		negButton.setTag(1236);
		negButton.setOnClickListener(this);

		quizTypeRadioGroup = (RadioGroup) contentView.findViewById(R.id.quizTypeRadioGroupId);
		quizTypeRadioGroup.setVisibility(View.VISIBLE);

		// Create and show the popup
		final int width = ViewGroup.LayoutParams.WRAP_CONTENT;
		final int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		quizTypePopup = new CustomPopupWindow(this, contentView, width, height, true, false);
		quizTypePopup.showAtLocation(root, Gravity.CENTER, 0, 0);
	}

	private void openChapterList()
	{
		Intent chapterIntent = new Intent("com.taldetia.ezprism.scskkamkt.SHOW_CHAPTER_LIST");
		// This request code is checked in onActivityResult. Results for any other request code are
		// ignored there.
		startActivityForResult(chapterIntent, 101571);
	}
	
	
	/*********************************************************************************************************************
	*																													*
	****                                      Overridden or callback methods
	*																													*
	**********************************************************************************************************************/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// In a special session, coming back from the chapter list also closes this screen.
		if((requestCode == 101571) &&
				prismApp.isMentorMode2())
		{
			// Get rid of the view
			finish();
		}
	}


	@Override
	public void onClick(View view)
	{
		// Get rid of the popup
		int tag = (Integer) view.getTag();
		if(quizTypePopup != null)
		{
			quizTypePopup.dismiss();
			quizTypePopup = null;
		}

		switch(tag)
		{
			case 1235:    	// Positive button
			{
				if(quizTypeRadioGroup != null)
				{
					int id = quizTypeRadioGroup.getCheckedRadioButtonId();
					// Any other checked id, including none (-1), falls back to the single-chapter
					// path.
					if(id == R.id.multiChapterRadioId)
					{
						// Start the play quiz
						startPlayQuiz();
					}
					else
					{
						openChapterList();
					}
				}
			}
			break;

			case 1236:		// Negative button
				// Ignore the event
				break;

			default:
			{
				super.onClick(view);
			}
			break;
		}

		quizTypeRadioGroup = null;
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		PrismDebugUnit.logDebug(debugOption21, "onCreate", "started");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_listview_layout);

		setTextById(null, R.string.subjectSelectionActivityTitle);
		setUserAction(eUserActionType.Subject, eUserActionState.End);

		// Load the subjects, and proceed if success
		boolean b = loadSubjects();
		// chapterId stays null unless the chapter list is opened automatically. Either way, it is
		// logged as the data of the Start action.
		if(b)
		{
			String[] chapterId = null;
			boolean requiresSelection = prismApp.isOpenLastVisitedTopic();
			// A pending chapter selection or a special session skips the manual subject choice and
			// opens the chapter list straight away.
			if(requiresSelection || prismApp.isMentorMode2())
			{
				// Show special session message
				showResumeTopicText(prismApp.isMentorMode2());

				// Open the chapter list for the current chapter
				chapterId = new String[]{ String.valueOf(prismApp.getChapterId()) };

				PrismDebugUnit.logDebug(debugOption21, "onCreate", "Chapter selection activity started");
				openChapterList();
			}

			// Check if it is a first launch
			if(!prismApp.canDownloadContent())
			{
				prismApp.showToast(R.string.ezPrismFreshInstallInfoStrId, true);
			}

			// Report start of activity
			PrismUserActionLogs.logUserActionWithData(eUserActionType.Subject, eUserActionState.Start, chapterId);
		}
		else
		{
			finish();
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Get the selected subject
		CustomListView listView = (CustomListView) parent;
		SubjectItem item = (SubjectItem) listView.getAdapter().getItem(position);
		int subjectId = item.getIndex();

		prismApp.selectSubject(item.getSubjectCode());

		// Report data change
		String[] extras = new String[]{ String.valueOf(subjectId) };
		PrismUserActionLogs.logUserActionWithData(eUserActionType.Subject, eUserActionState.Change, extras);

		// In quiz mode, for exam types that allow it, let the user choose between single and multi-chapter quiz
		String examType = prismApp.getCurrentTopicCode();
		// The single or multi-chapter choice is offered only in quiz mode for the exam types that
		// isNmgOrNms accepts. Every other click goes straight to the chapter list.
		if(prismApp.getAppMode2().equals(eMode.eQuiz) &&
				ExamTypes.isNmgOrNms(examType))
		{
			showQuizTypePopup(parent);
		}
		else
		{
			openChapterList();
		}
	}
	
	
	@Override
	public void onResume()
	{
		super.onResume();

		// Remove the topic resume message if no chapter selection is pending
		boolean requiresSelection = prismApp.isOpenLastVisitedTopic();
		// Once no chapter selection is pending, for example after returning from the chapter list,
		// the resume message is removed and the title restored.
		if(!requiresSelection)
		{
			hideResumeTopicText();
			setTitle(R.string.subjectSelectionActivityTitle);
		}
	}
	
	
	/*********************************************************************************************************************
	*																													*
	****                                                Inner class
	*																													*
	**********************************************************************************************************************/
	public class SubjectItem extends CustomListItem
	{
		private String code = null;
	
	
		/**
		 * Wraps a list item and also keeps the subject code, which onItemClick hands to
		 * prismApp.setSubjectCode.
		 */
		public SubjectItem(String value, int index, InputStream inputStream, String subjectCode)
		{
			super(value, index, inputStream);
			code = subjectCode;
		}


		public String getSubjectCode()
		{
			return code;
		}
	}
}
