/*
 * Follows a learner's game score from a game's broadcast into the user database and then into the
 * progress report the next update sends. The test starts the app from the launcher and points its
 * config at standard T08. A first update registers the learner, who logs in by a long tap.
 * sendScore broadcasts scores, and a second update lets the test read the report the update
 * server's session received. update needs the server built before the run and closes it
 * afterwards, and forgetLastApp clears the static app references before each test.
 */
package com.taldetia.prism.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.taldetia.ezprism.scskkamkt.R;

import com.taldetia.eTutor.common.utils.EzGamesUtils;
import com.taldetia.ezappframework.AppStringResourceIds;
import com.taldetia.ezappframework.customwidgets.CustomListView;
import com.taldetia.ezappframework.updater.UpdateJobsTest;
import com.taldetia.ezappframework.util.LocalStorageUtils;
import com.taldetia.ezappmw.database.dbutils.UserInfo;
import com.taldetia.ezappmw.util.EzGamesInterfaceUtils;
import com.taldetia.standin.MentorSessionPeer;
import com.taldetia.standin.UpdateServerStandIn;
import com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPackageClasses.LearnerProgressReport;
import com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPackageClasses.UserInfoForXfer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Game scores: a learner the mentor registered logs in; a game app sends the learner's score back
 * on com.taldetia.ezgames.BROADCAST; the app saves it for the logged-in user only, and the next
 * update carries it in the learner's progress report.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScoreJobTest
{
	/**
	 * The roll number the mentor registers for the learner; ROLL + 1 is a roll that belongs to no
	 * logged-in user.
	 */
	static final int ROLL = 5;

	@org.junit.Rule
	public org.junit.rules.TemporaryFolder tmp = new org.junit.rules.TemporaryFolder();

	@Before
	public void forgetLastApp() throws Exception
	{
		PrismBaseActivity.prismApp = null;
		// Both activity classes keep the app in a static prismApp, so both are cleared before each
		// test to drop the previous test's Application; the last argument forces access to a
		// non-public field.
		FieldUtils.writeStaticField(EzPrismUpdateReceiveActivity.class, "prismApp", null, true);
	}

	/**
	 * Wraps an addition score in an EzGameScoreForXfer with the user id and roll, broadcasts it on
	 * the games action, and idles the main looper so the receiver has run before the caller reads
	 * the database.
	 */
	static void sendScore(EzPrismApp app, int icSyStId, int roll, int score)
	{
		EzGamesInterfaceUtils.EzGameScore gameScore = new EzGamesInterfaceUtils.EzGameScore(EzGamesUtils.eEzGamesType.addition.name(), score, 10, 1);
		app.sendBroadcast(new Intent("com.taldetia.ezgames.BROADCAST")
				.putExtra("EzGameScoreMsg", new EzGamesInterfaceUtils.EzGameScoreForXfer(icSyStId, roll, gameScore)));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The one-element array hands the server back to the caller, who reads its session after the
	 * update; the finally block closes the server even when the run or the assertion fails.
	 */
	static Activity update(MentorSessionPeer.Options mentor, UpdateServerStandIn[] server) throws Exception
	{
		server[0] = new UpdateServerStandIn(mentor);
		try
		{
			Activity screen = UpdateJobsTest.runUpdate(new Intent(UpdateJobsTest.UPDATE).putExtra("UPDATE_FROM_SERVER", true));
			assertEquals(AppStringResourceIds.updateCompletedStrId, UpdateJobsTest.finalMessage(screen));
			return screen;
		}
		finally
		{
			server[0].close();
		}
	}

	@Test
	public void learnersGameScoreIsSavedAndSentInNextUpdate() throws Exception
	{
		ScreenWalk.prepareContent();
		AppStart.launch(AppStart.launcherIntent());
		Intent login = AppStart.nextStarted(20000);
		assertNotNull(login);
		EzPrismApp app = (EzPrismApp) RuntimeEnvironment.getApplication();
		// a game that reports while no one is logged in is ignored
		sendScore(app, 108, ROLL, 50);
		// The app's config is changed to syllabus CB and standard T08 and read back at once; the
		// same XML goes into the folder the mentor serves as content.
		File config = new File(LocalStorageUtils.getBaseDir(), "_cfg/ezPrismConfig.xml");
		String xml = UpdateJobsTest.config("http://127.0.0.1")
				.replace("info_category=\"IN\" syllabus=\"KS\" standard=\"T05\"", "info_category=\"IN\" syllabus=\"CB\" standard=\"T08\"")
				.replace("standards_supported value=\"T05\"", "standards_supported value=\"T08\"");
		FileUtils.writeStringToFile(config, xml, StandardCharsets.UTF_8);
		app.readConfigFile(config);
		File served = tmp.newFolder("served");
		FileUtils.writeStringToFile(new File(served, "_cfg/ezPrismConfig.xml"), xml, StandardCharsets.UTF_8);

		// the mentor registers a learner of standard 108
		MentorSessionPeer.Options mentor = new MentorSessionPeer.Options();
		mentor.contentDir = served;
		mentor.users.add(new UserInfoForXfer("2026-06-01 10:00:00.000", 108, ROLL, "Asha", "Female", "Learner", "00_108_5", true));
		update(mentor, new UpdateServerStandIn[1]);

		// she logs in and plays
		Activity loginScreen = AppStart.launch(login).get();
		ShadowLooper.idleMainLooper();
		ListView users = (ListView) loginScreen.findViewById(R.id.listViewId);
		int row = -1;
		// Keeps the index of the row whose label starts with the learner's name; row stays -1 if
		// no row matches, and the last match wins.
		for (int i = 0; i < users.getCount(); i++)
			if (((CustomListView.ListItem) users.getItemAtPosition(i)).getLabel().startsWith("Asha"))
				row = i;
		assertTrue("the learner is not on the login screen", row >= 0);
		// Calls the login list's long-tap listener directly, with the row's view built by its
		// adapter.
		users.getOnItemLongClickListener().onItemLongClick(users, users.getAdapter().getView(row, null, users), row, row);
		assertNotNull(AppStart.nextStarted(20000));
		UserInfo user = app.getCurrentUser();
		assertEquals(ROLL, user.m_nRollNumber);

		sendScore(app, user.m_nIcSyStId, ROLL, 70);
		assertEquals(70, app.getDbHelper().getGameScore(EzGamesUtils.eEzGamesType.addition, ROLL).m_nGameScore);
		// a score for another user is not saved
		sendScore(app, user.m_nIcSyStId, ROLL + 1, 90);
		// The test expects a zero score back for a roll that never had one saved.
		assertEquals(0, app.getDbHelper().getGameScore(EzGamesUtils.eEzGamesType.addition, ROLL + 1).m_nGameScore);

		// the next update takes her progress report, with the score
		mentor = new MentorSessionPeer.Options();
		mentor.contentDir = served;
		// Names standard 108, the one the learner was registered with.
		mentor.standards.add("108");
		UpdateServerStandIn[] server = new UpdateServerStandIn[1];
		update(mentor, server);
		boolean sent = false;
		for (Object report : (List<?>) server[0].session().progressReport)
		{
			LearnerProgressReport learner = (LearnerProgressReport) report;
			// The loop condition skips every learner but ROLL; each record is compared as a list
			// of strings, and |= keeps sent true once any record holds both "addition" and "70".
			for (int i = 0; learner.m_nRollNumber == ROLL && i < learner.m_alProgressReportRecords.size(); i++)
				sent |= Arrays.asList(learner.m_alProgressReportRecords.get(i)).containsAll(Arrays.asList("addition", "70"));
		}
		assertTrue("the score is not in the progress report sent", sent);
	}
}
