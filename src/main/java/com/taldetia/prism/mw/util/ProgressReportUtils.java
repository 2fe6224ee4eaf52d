package com.taldetia.prism.mw.util;

import app.prism.database.UserDbHelper;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants;
import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants.eLearnerProgressReportRequest;
import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants.eLearnerProgressReportType;
import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants.eProgressReportRecordGames;
import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants.eProgressReportRecordSubjects;
import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants.eProgressReportRecordUsage;
import com.taldetia.eTutor.common.ezprismutils.DailyUsageCalculator;
import com.taldetia.eTutor.common.utils.ContentFileManagerUtils;
import com.taldetia.eTutor.common.utils.EzGamesUtils.eEzGamesType;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants.eDeviceKqType;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants.eDeviceUserType;
import com.taldetia.eTutor.commonmin.utils.DateUtils;
import com.taldetia.ezappmw.database.dbutils.UserInfo;
import com.taldetia.prism.mw.kqmanager.KqReport;
import com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPackageClasses.LearnerProgressReport;

import java.util.ArrayList;

/**
 * This is a utility class that prepares the requested progress reports according to
 *    the request parameters received from the mentor site.
 */
public class ProgressReportUtils {
	
	// We use this debug option all the time, hence defining this for simplicity. 
	public static final PrismMwDebugUnit.eDebugOptionInClass debugOption = PrismMwDebugUnit.eDebugOptionInClass.UserProgressReportUtils; 
	
	/**
	 * 
	 * @param progressReportStartDate Start date as requested to construct progress report
	 * @param snapshotDate Date on which the progress report snapshot is taken
	 */
	private static synchronized ArrayList<LearnerProgressReport> buildLearnerProgressReports( 
			UserDbHelper userDbHelper, int nIcSyStId, ArrayList<UserInfo> alUserInfo, String progressReportStartDate, 
			String snapshotDate ) {
		// Builds one report per learner in list order, then appends a single class-wide usage
		// report, so the result always has alUserInfo.size() + 1 entries.
		ArrayList<LearnerProgressReport> alLearnerProgressReportAllLearners = new ArrayList<LearnerProgressReport>();
		
		// We will keep reusing this object again and again to collect data for all learners 
		String[] userProgressReportRecordGames = null;
		int nRollNumber = 0;
		// Overall game score fetched from the database
		int nOverallScore = 0;
		int nGameScoresToday = 0;
		
		// A null learner list gives no learner reports, but the usage report is still appended at
		// the end.
		for ( int i = 0; ((null != alUserInfo) && (i < alUserInfo.size())); ++i ) {
			UserInfo userInfo = alUserInfo.get( i );
			nRollNumber = userInfo.getRollNumber();
			
			LearnerProgressReport eachLearnerProgressReport = new LearnerProgressReport();
			eachLearnerProgressReport.m_nIcSyStId = nIcSyStId;
			eachLearnerProgressReport.m_nRollNumber = nRollNumber;
			
			ArrayList<String[]> eachLearnerProgressReportRecords = new ArrayList<String[]>();
						
			// One games record per game type in enum order. English and Math results come from the
			// subject records added below instead.
			for ( eEzGamesType enumGame : eEzGamesType.values() ) {
				// English and Math games are skipped 
				if ( (enumGame.equals( eEzGamesType.EnglishWordGames )) || (enumGame.equals( eEzGamesType.MathGames )) ) {
					continue;
				}
				
				// The score is the overall total as of the snapshot date, not a difference between
				// the start and snapshot dates.
				nOverallScore = userDbHelper.getEzGameScore(enumGame, nIcSyStId, nRollNumber, snapshotDate);
				nGameScoresToday = nOverallScore;
				userProgressReportRecordGames = createGamesRecord( snapshotDate, 
						enumGame.name(), nGameScoresToday );
				
				eachLearnerProgressReportRecords.add( userProgressReportRecordGames );
			}
			
			
			// Add English and Math progress reports only for 5th grade onwards 
			int standard = ContentFileManagerUtils.parseLastTwoDigitsOfInt( nIcSyStId );
			// Subject records are added only when the class standard is 5 or higher; a value of 4
			// or less gives games records only.
			if ( standard > 4 ) {
				
				// Add for English 
				ArrayList<String[]> progressReportRecordsSubjectLevel = createSubjectRecords(
						snapshotDate, userDbHelper, nRollNumber, "English" );
				// createSubjectRecords leaves the helper's subject name set to the last subject.
				// getProgressReportSnapshot restores it afterwards.
				eachLearnerProgressReportRecords.addAll( progressReportRecordsSubjectLevel );
				
				// Add for Mathematics 
				progressReportRecordsSubjectLevel = createSubjectRecords(
						snapshotDate, userDbHelper, nRollNumber, "Mathematics" );
				eachLearnerProgressReportRecords.addAll( progressReportRecordsSubjectLevel );				
			}
			
			eachLearnerProgressReport.m_alProgressReportRecords = eachLearnerProgressReportRecords;
			alLearnerProgressReportAllLearners.add( eachLearnerProgressReport );
				
		} // For each learner 
		
		// The usage report carries roll number 0, so it cannot be mistaken for a learner's report.
		LearnerProgressReport LearnerProgressReportUsage = createUsageRecord( userDbHelper,
				nIcSyStId, progressReportStartDate, snapshotDate );
		
		alLearnerProgressReportAllLearners.add( LearnerProgressReportUsage );
		
		return alLearnerProgressReportAllLearners;		
	}
	
	/**
	 * This method creates a separate progress report for each learner, containing the progress of that  
	 *    learner from the progress report start date to snapshot date. 
	 * 
	 * @param alIcSyStIDRollNumberProgressReportDatesArray
	 * @return alProgressReportsSnapshot
	 */
	public static synchronized ArrayList<LearnerProgressReport> getProgressReportSnapshot( 
			UserDbHelper userDbHelper,
		    ArrayList<String[]> alIcSyStIDRollNumberProgressReportDatesArray ) {
		
		// Each request is an array indexed by eLearnerProgressReportRequest ordinals. The reports
		// for all requests are concatenated in request order.
		PrismMwDebugUnit.logDebug( debugOption, "getProgressReportSnapshot", "Started" );
		
		ArrayList<LearnerProgressReport> alProgressReportsSnapshot = 
				new ArrayList<LearnerProgressReport>();
		// This will be re-used whenever necessary.
		ArrayList<UserInfo> alUserInfo = null;
		
		//Store the earlier values before replacing with the new values.
		String strIcSyStIdPrev = String.valueOf( userDbHelper.getIcSyStId() );						
		// The IcSyStId and subject name on the shared helper are changed while reports are built,
		// so they are saved here and put back in the finally block.
		String strSubjectNamePrev = userDbHelper.getSubjectTitle();
		
		int nIcSyStId = 0;
		int nIcSyStIdAlUserInfo = 0;
		// Any exception, such as a non-numeric IcSyStId, stops the remaining requests. The reports
		// built so far are still returned.
		try{
			String[] astrIcSyStIDRollNumberProgressReportDateArray = null;
			
			for ( int i = 0; i < alIcSyStIDRollNumberProgressReportDatesArray.size(); ++i ) {
				astrIcSyStIDRollNumberProgressReportDateArray = 
						alIcSyStIDRollNumberProgressReportDatesArray.get( i );
				
				String strIcSyStId = astrIcSyStIDRollNumberProgressReportDateArray[ eLearnerProgressReportRequest.ICSYST_ID.ordinal() ];
				String strProgressReportStartDate = astrIcSyStIDRollNumberProgressReportDateArray[ eLearnerProgressReportRequest.START_DATE.ordinal() ];
				String strProgressReportSnapshotDate = astrIcSyStIDRollNumberProgressReportDateArray[ eLearnerProgressReportRequest.END_DATE.ordinal() ];
						
				PrismMwDebugUnit.logDebug( debugOption, "getProgressReportSnapshot", "Started for IcSyStId = " + strIcSyStId + 
						", Start Date = " + strProgressReportStartDate + ", End Date = " + strProgressReportSnapshotDate );
					
				// An IcSyStId of "0" asks only for usage. It produces one usage report with
				// IcSyStId 0 and no learner reports.
				if ( strIcSyStId.equals( "0" ) ) {
					LearnerProgressReport progressReportUsage = createUsageRecord( 
							userDbHelper, 0, strProgressReportStartDate, strProgressReportSnapshotDate );
					alProgressReportsSnapshot.add( progressReportUsage );
				}
				else {
					// Set the IC/SYST_ID used by the following database queries. 
					nIcSyStId = Integer.valueOf( strIcSyStId );
					userDbHelper.changeStandardById( nIcSyStId );
				
					// Get list of all learners in the class. 
					// Take fresh list only when we receive new class information and not again and again
					if( (null == alUserInfo) || (nIcSyStIdAlUserInfo != nIcSyStId) ) {
						nIcSyStIdAlUserInfo = nIcSyStId;
						// Learners are sorted by roll number 
						alUserInfo = userDbHelper.getAllUserInfo( nIcSyStId, eDeviceUserType.Learner, true,
								EzPrismDbTableConstants.UserAccountDetailsItems.ROLL_NUMBER.getTitle() );
					}
					
					// Get progress report from strProgressReportStartDate to strProgressReportSnapshotDate
					ArrayList<LearnerProgressReport> arrayListLearnerProgressReportSingleRequest = 
							 buildLearnerProgressReports( userDbHelper, nIcSyStId, alUserInfo, strProgressReportStartDate, strProgressReportSnapshotDate );
									
					alProgressReportsSnapshot.addAll( arrayListLearnerProgressReportSingleRequest );
				}

				PrismMwDebugUnit.logDebug( debugOption, "getProgressReportSnapshot", "Completed for IcSyStId = " + strIcSyStId + 
						", Start Date = " + strProgressReportStartDate + ", End Date = " + strProgressReportSnapshotDate );
					
			}
		} catch ( Exception e ) {
			PrismMwDebugUnit.logError( debugOption, "getProgressReportSnapshot", e.getMessage(), e );
		} finally {
			// Restore the old values.
			userDbHelper.changeStandardById( Integer.valueOf( strIcSyStIdPrev ) );
			if(null != strSubjectNamePrev){
				userDbHelper.selectSubject( strSubjectNamePrev );
			}
			PrismMwDebugUnit.logDebug( debugOption, "getProgressReportSnapshot", "Completed" );
		}
		
		return alProgressReportsSnapshot;
	}
	
	/**
	 * This method SHOULD be used to prepare game type records as it ensures that 
	 *    the same index is used across implementations.
	 * 
	 * @param strSnapshotDate
	 * @param strEzGamesType
	 * @param nScore
	 */
	private static String[] createGamesRecord( String strSnapshotDate, String strEzGamesType, int nScore ) {
		// The array is sized from the enum and each field is written at its ordinal slot, so the
		// order of the assignments does not matter.
		String[] astrEachGameDateScore = new String[ eProgressReportRecordGames.values().length ];
		
		astrEachGameDateScore[ eProgressReportRecordGames.REPORT_TYPE.ordinal() ] =
				eLearnerProgressReportType.GAMES.name();
	
		astrEachGameDateScore[ eProgressReportRecordGames.DATE.ordinal() ] =
				strSnapshotDate;
		
		// Game Type
		astrEachGameDateScore[ eProgressReportRecordGames.EZ_GAME_TYPE.ordinal() ] =
				strEzGamesType;
		
		// Game Score
		astrEachGameDateScore[ eProgressReportRecordGames.SCORE.ordinal() ] =
				String.valueOf( nScore );
		
		return astrEachGameDateScore;
	}
	
	/**
	 * This method SHOULD be used to prepare usage type records as it ensures that 
	 *    the same index is used across implementations.
	 */
	private static LearnerProgressReport createUsageRecord( UserDbHelper userDbHelper, int nIcSyStId,
			String strProgressReportStartDate, String strProgressReportSnapshotDate ) {
		
		// Roll number 0 marks a class-wide record that is not tied to one learner.
		LearnerProgressReport progressReportUsage = new LearnerProgressReport();
		progressReportUsage.m_nIcSyStId = nIcSyStId;
		progressReportUsage.m_nRollNumber = 0;
		ArrayList<String[]> alProgressReportRecordUsage = new ArrayList<String[]>();
		
		// Usage is collected up to one day after the snapshot date. 
		String endDateForUsageCalculation = DateUtils.addDays( strProgressReportSnapshotDate, "yyyy-MM-dd", 1 );
		
		// We return a single records containing the usage information for the period. 
		String[] astrRowData = DailyUsageCalculator.buildUsageSummary( userDbHelper.queryUserActions( nIcSyStId, null,
				strProgressReportStartDate, endDateForUsageCalculation ) );
		// The DATE slot of the summary is overwritten with the snapshot date, not the shifted end
		// date used for the query.
		astrRowData[ eProgressReportRecordUsage.DATE.ordinal() ] = strProgressReportSnapshotDate;
		alProgressReportRecordUsage.add( astrRowData );
		
		progressReportUsage.m_alProgressReportRecords = alProgressReportRecordUsage;
		return progressReportUsage;
	}

	/**
	 * This method SHOULD be used to prepare subject type records as it ensures that the same index is 
	 *    used across implementations.
	 * 
	 * @param strSnapshotDate
	 * @param userDbHelper
	 * @param nRollNumber
	 * @param strSubject
	 */
	private static ArrayList<String[]> createSubjectRecords( String strSnapshotDate,
			                                                  UserDbHelper userDbHelper, int nRollNumber, String strSubject ) {
		// Sets the subject on the shared helper as a side effect. The chapter and KQ queries below
		// depend on it.
		ArrayList<String[]> alStringProgressReportRecordsSubjectForOneSubject = new ArrayList<String[]>();
		
		//Set the subject name, which will be used by other APIs.
		userDbHelper.selectSubject( strSubject );
		
		// All queries use the day after the snapshot date as their cutoff, while the records
		// themselves carry the unshifted snapshot date.
		String snapshotDatePacked = DateUtils.addDays( strSnapshotDate, "yyyy-MM-dd", 1 );
		
		ArrayList<Integer> alChapterIDAllForKqRequired = 
				userDbHelper.getOverallKqChapterIds( nRollNumber, snapshotDatePacked );
		
		// Gives one record per chapter that has an exercise KQ report, a quiz KQ report or both.
		// Chapters with neither are logged and left out.
		for ( int i = 0; i < alChapterIDAllForKqRequired.size(); ++i ) {
			// For each chapter ID
			int nCurrentChapterId = alChapterIDAllForKqRequired.get( i );
						
			KqReport kqReportExrcKqForTheChapter =
					userDbHelper.getKqEntry(eDeviceKqType.OverallExercise.name(),nRollNumber,
										nCurrentChapterId,snapshotDatePacked);
									
			KqReport kqReportQuizKqForTheChapter =
					userDbHelper.getKqEntry(eDeviceKqType.OverallQuiz.name(),nRollNumber,
										nCurrentChapterId,snapshotDatePacked);
						
			if ( (null == kqReportExrcKqForTheChapter) && 
				 (null == kqReportQuizKqForTheChapter) ) {
				PrismMwDebugUnit.logDebugIfEnabled( debugOption, 
						"prepareSubjectLevelProgressReports", 
						"Invalid chapter ID = " + nCurrentChapterId + " for IcSystId " + userDbHelper.getIcSyStId() + 
						", Subject = " + strSubject + ", Roll number = " +
						 nRollNumber + ", snapShotDate = " + strSnapshotDate, true );
			    continue;
			}
			
			// Here we will always have atleast one of the KQ object	
			int nSubjectId = 0;
			int nChapterId = 0;
			String strChapterTitle = "";
			int nOverallExerciseKqForTheChapter = 0;
			// When only the quiz report exists, the exercise KQ stays 0.
			if ( null != kqReportExrcKqForTheChapter ) {
				nSubjectId = kqReportExrcKqForTheChapter.getUserId();
				nChapterId = kqReportExrcKqForTheChapter.getPosition();
				strChapterTitle = kqReportExrcKqForTheChapter.getDeviceId();
				// The cast drops any fractional part of the KQ.
				nOverallExerciseKqForTheChapter = (int)kqReportExrcKqForTheChapter.getKqPercent();
			}
			

			int nNumQuizQuestions = 0;
			int nOverallQuizKqForTheChapter = 0;
			
			// Subject and chapter details of the quiz report take precedence
			if ( null != kqReportQuizKqForTheChapter ) {
				nSubjectId = kqReportQuizKqForTheChapter.getUserId();
				nChapterId = kqReportQuizKqForTheChapter.getPosition();
				strChapterTitle = kqReportQuizKqForTheChapter.getDeviceId();
				nNumQuizQuestions = kqReportQuizKqForTheChapter.getQuestionCount();
				nOverallQuizKqForTheChapter = (int)kqReportQuizKqForTheChapter.getKqPercent();
			}
			
			// The number of unique and total exercises solved till snapshot date
			int nNumOfUniqueSolvedUpToSnapshotDate = 
					userDbHelper.countExercisesAttempted( nRollNumber, nCurrentChapterId,
							snapshotDatePacked, true );
				
			int nNumOfSolvedUpToSnapshotDate = 
					userDbHelper.countExercisesAttempted( nRollNumber, nCurrentChapterId,
							snapshotDatePacked, false );								

			
				
				// Every slot of the subject record is filled, and each is indexed by its
				// eProgressReportRecordSubjects ordinal.
				String[] strSubjectLevelProgressReportRecordAllSubjects = new String[ eProgressReportRecordSubjects.values().length ];				
				strSubjectLevelProgressReportRecordAllSubjects[ eProgressReportRecordSubjects.REPORT_TYPE.ordinal() ] =
						eLearnerProgressReportType.SUBJECT.name();
				strSubjectLevelProgressReportRecordAllSubjects[ eProgressReportRecordSubjects.DATE.ordinal() ] =
						strSnapshotDate;
				
				strSubjectLevelProgressReportRecordAllSubjects[ eProgressReportRecordSubjects.SUBJECT_ID.ordinal() ] =
						String.valueOf( nSubjectId );
				
				strSubjectLevelProgressReportRecordAllSubjects[ eProgressReportRecordSubjects.SUBJECT_TITLE.ordinal() ] = strSubject;

				
				strSubjectLevelProgressReportRecordAllSubjects[ eProgressReportRecordSubjects.CHAPTER_ID.ordinal() ] =
						String.valueOf( nChapterId );
				strSubjectLevelProgressReportRecordAllSubjects[ eProgressReportRecordSubjects.CHAPTER_TITLE.ordinal() ] =
						strChapterTitle;
				
				
				strSubjectLevelProgressReportRecordAllSubjects[ eProgressReportRecordSubjects.NUM_UNIQUE_EXRC.ordinal() ] =
						String.valueOf( nNumOfUniqueSolvedUpToSnapshotDate );
								
				strSubjectLevelProgressReportRecordAllSubjects[ eProgressReportRecordSubjects.NUM_EXRC.ordinal() ] =
						String.valueOf( nNumOfSolvedUpToSnapshotDate );
				
				
				
				strSubjectLevelProgressReportRecordAllSubjects[ eProgressReportRecordSubjects.OVERALL_EXRC_KQ.ordinal() ] =
						String.valueOf( nOverallExerciseKqForTheChapter );	
				strSubjectLevelProgressReportRecordAllSubjects[ eProgressReportRecordSubjects.NUM_QUIZ_QUESTIONS.ordinal() ] =
						String.valueOf( nNumQuizQuestions );
				strSubjectLevelProgressReportRecordAllSubjects[ eProgressReportRecordSubjects.OVERALL_QUIZ_KQ.ordinal() ] =
						String.valueOf( nOverallQuizKqForTheChapter );
				
			// Add the subject record
			alStringProgressReportRecordsSubjectForOneSubject.add( 
					strSubjectLevelProgressReportRecordAllSubjects );
		}//for
		return alStringProgressReportRecordsSubjectForOneSubject;
	}
}
