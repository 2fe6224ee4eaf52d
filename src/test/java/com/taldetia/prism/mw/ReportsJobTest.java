/*
 * Saves two chapter KQ totals, builds the mentor progress report for one standard and date range,
 * and checks the learner's subject record in it. It then builds the KQ report text from the saved
 * quiz entry and checks which values appear in it.
 */
package com.taldetia.prism.mw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.prism.database.UserDbHelper;

import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants.eLearnerProgressReportRequest;
import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants.eLearnerProgressReportType;
import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants.eProgressReportRecordSubjects;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants.eDeviceKqType;
import com.taldetia.prism.app.customviews.reportview.ReportUtils;
import com.taldetia.prism.mw.util.ProgressReportUtils;
import com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPackageClasses.LearnerProgressReport;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Progress report for the mentor and the KQ report text, from saved KQ entries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReportsJobTest
{
	@Test
	public void savedKqEntriesMakeTheProgressAndQuizReports() throws Exception
	{
		UserDbHelper db = ContentDb.open(new String[0][], new String[0][]);
		// Chapter totals as QuizSession saves them
		db.addKqWithSubject(eDeviceKqType.OverallQuiz.name(), ContentDb.ROLL, false, "2026-12-10", 4, 3, 100L, 120L, 600L,
				3f, 4f, 1, 2, 75f);
		// The exercise KQ of 50.5 is later expected as "50", so the report carries a whole number.
		db.addKqWithSubject(eDeviceKqType.OverallExercise.name(), ContentDb.ROLL, false, "2026-12-11", 2, 2, 50L, 60L, 600L,
				1f, 2f, 0, 0, 50.5f);

		// Each field sits at its enum ordinal; fields left unset, such as the report type, stay
		// null.
		String[] request = new String[eLearnerProgressReportRequest.values().length];
		request[eLearnerProgressReportRequest.ICSYST_ID.ordinal()] = "108";
		request[eLearnerProgressReportRequest.START_DATE.ordinal()] = "2026-12-01";
		request[eLearnerProgressReportRequest.END_DATE.ordinal()] = "2026-12-15";
		ArrayList<String[]> requests = new ArrayList<>();
		requests.add(request);
		ArrayList<LearnerProgressReport> reports = ProgressReportUtils.getProgressReportSnapshot(db, requests);

		// The learner's report, then the class usage report
		assertEquals(2, reports.size());
		assertEquals(ContentDb.ROLL, reports.get(0).m_nRollNumber);
		String[] subject = null;
		// Keeps the last SUBJECT record, so a second match would replace the first.
		for (String[] record : reports.get(0).m_alProgressReportRecords)
		{
			if (record[0].equals(eLearnerProgressReportType.SUBJECT.name()))
				subject = record;
		}
		assertEquals("English", subject[eProgressReportRecordSubjects.SUBJECT_TITLE.ordinal()]);
		assertEquals("3", subject[eProgressReportRecordSubjects.SUBJECT_ID.ordinal()]);
		assertEquals("1", subject[eProgressReportRecordSubjects.CHAPTER_ID.ordinal()]);
		assertEquals("Light", subject[eProgressReportRecordSubjects.CHAPTER_TITLE.ordinal()]);
		assertEquals("75", subject[eProgressReportRecordSubjects.OVERALL_QUIZ_KQ.ordinal()]);
		assertEquals("4", subject[eProgressReportRecordSubjects.NUM_QUIZ_QUESTIONS.ordinal()]);
		assertEquals("50", subject[eProgressReportRecordSubjects.OVERALL_EXRC_KQ.ordinal()]);
		// Roll number 0 marks the class usage report, which belongs to no single learner.
		assertEquals(0, reports.get(1).m_nRollNumber);
		// The helper is back on the subject it had
		assertEquals("English", db.getSubjectTitle());

		ArrayList<ArrayList<String>> text = ReportUtils.buildQuizReport(RuntimeEnvironment.getApplication(),
				db.getKqEntry(eDeviceKqType.OverallQuiz.name(), ContentDb.ROLL, ContentDb.CHAPTER, null), "Asha");
		// Row 1 holds the report's values.
		ArrayList<String> values = text.get(1);
		assertTrue(values.toString(), values.contains("English"));
		// Requires the chapter name to come right after the device id "Light".
		assertEquals(values.toString(), values.indexOf("Light") + 1, values.indexOf("Light and shade"));
		assertTrue(values.toString(), values.contains("3"));
		// These pairs match the 1, 2 and 3f, 4f passed to addKqWithSubject.
		assertTrue(values.toString(), values.contains("( 1 / 2 )"));
		assertTrue(values.toString(), values.contains("( 3 / 4 )"));
		// The KQ of 75 is shown with four star characters.
		assertTrue(values.toString(), values.contains("75 \u2605\u2605\u2605\u2605"));
	}
}
