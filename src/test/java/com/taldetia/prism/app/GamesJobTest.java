package com.taldetia.prism.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.taldetia.eTutor.common.utils.EzGamesUtils;
import com.taldetia.ezappmw.util.EzGamesInterfaceUtils.EzGameScore;
import com.taldetia.ezprism.scskkamkt.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Games screen (opened by its action, as the home and login screens do): the maths button starts
 * the installed game app by an explicit intent; the scores it returns are saved for the user and
 * sent back to the game at its next start.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesJobTest
{
	@Before
	public void forgetLastApp()
	{
		PrismBaseActivity.prismApp = null;
	}

	@Test
	public void mathGameStartsAndItsScoresAreSaved() throws Exception
	{
		ScreenWalk.toHome();
		PackageInfo game = new PackageInfo();
		game.packageName = "com.taldetia.ezmathgame";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);

		Activity games = ScreenWalk.open(new Intent(ScreenWalk.PKG + "EZ_PRISM_GAMES"));
		ScreenWalk.click(games, R.id.mathBasicOpsGameBtnId);
		Intent start = shadowOf(games).getNextStartedActivity();
		assertNotNull("no game started", start);
		assertEquals("com.taldetia.ezmathgame", start.getComponent().getPackageName());

		ArrayList<EzGameScore> scores = new ArrayList<>();
		scores.add(new EzGameScore(EzGamesUtils.eEzGamesType.addition.name(), 8, 10, 1));
		shadowOf(games).receiveResult(start, Activity.RESULT_OK, new Intent().putExtra("GameScoresAtClose", scores));
		int roll = PrismBaseActivity.prismApp.getCurrentUser().getRollNumber();
		assertEquals(8, PrismBaseActivity.prismApp.getDbHelper().getGameScore(EzGamesUtils.eEzGamesType.addition, roll).m_nGameScore);

		ScreenWalk.click(games, R.id.mathBasicOpsGameBtnId);
		@SuppressWarnings("unchecked")
		ArrayList<EzGameScore> sent = (ArrayList<EzGameScore>) shadowOf(games).getNextStartedActivity().getSerializableExtra("GameScoresAtStart");
		assertEquals(8, sent.get(0).m_nGameScore);
	}
}
