/*
 * Shows three animated buttons that start external math, English word and Kannada word game apps,
 * and saves the scores those games hand back. Each click checks whether the game app is installed.
 * If it is, a launch intent carrying the user, language, edition and the stored scores is started
 * for a result under 90001, 90002 or 90003. If it isn't, showInstallPrompt either warns by toast
 * or asks for confirmation under 100571 to 100573, and onConfirmationResult maps that tag to the
 * app to open in the Play Store. On return, onActivityResult writes back the list sent as
 * GameScoresAtClose and clears the open-last-visited flag.
 */
package com.taldetia.prism.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.prism.database.UserDbHelper;
import com.taldetia.eTutor.common.ezprismutils.UserActionDefinitions;
import com.taldetia.eTutor.common.utils.EzGamesUtils;
import com.taldetia.eTutor.commonmin.utils.EzAppsCommonConstants;
import com.taldetia.ezandroidlib.apputils.EzAppRelatedUtils;
import com.taldetia.ezappframework.customwidgets.MultiImageButton;
import com.taldetia.ezappframework.util.EzGamesLauncher;
import com.taldetia.ezappmw.util.EzGamesInterfaceUtils;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.mw.util.PrismUserActionLogs;

import java.util.ArrayList;
import java.util.Locale;

public class EzPrismGameScreenActivity
	extends PrismBaseActivity
{

	public static final PrismDebugUnit.eDebugOptionInClass		DEBUG_OPTION = PrismDebugUnit.eDebugOptionInClass.EzPrismGameScreenActivity;

	/**
	 * Reads the current user's stored scores, keyed by roll number, for the four arithmetic games
	 * in a fixed order: addition, subtraction, multiplication, division. Each result is added as
	 * returned.
	 */
	private ArrayList<EzGamesInterfaceUtils.EzGameScore> mathGameScores()
	{
		ArrayList<EzGamesInterfaceUtils.EzGameScore> scoreList = new ArrayList<EzGamesInterfaceUtils.EzGameScore>();

		UserDbHelper userDbHelper = prismApp.getDbHelper();
		int iDefaultUserIndex = prismApp.getCurrentUser().getRollNumber();
		EzGamesInterfaceUtils.EzGameScore gameScore;
		gameScore = userDbHelper.getGameScore(EzGamesUtils.eEzGamesType.addition, iDefaultUserIndex);
		scoreList.add(gameScore);
		gameScore = userDbHelper.getGameScore(EzGamesUtils.eEzGamesType.subtraction, iDefaultUserIndex);
		scoreList.add(gameScore);
		gameScore = userDbHelper.getGameScore(EzGamesUtils.eEzGamesType.multiplication, iDefaultUserIndex);
		scoreList.add(gameScore);
		gameScore = userDbHelper.getGameScore(EzGamesUtils.eEzGamesType.division, iDefaultUserIndex);
		scoreList.add(gameScore);

		return (scoreList);
	}

	/**
	 * The English games give five scores in a fixed order; otherwise only the Indic word game
	 * score is returned. onClick puts the list into the launch intent.
	 */
	private ArrayList<EzGamesInterfaceUtils.EzGameScore> languageGameScores(boolean bEnglishLanguageGames)
	{
		ArrayList<EzGamesInterfaceUtils.EzGameScore> scoreList = new ArrayList<EzGamesInterfaceUtils.EzGameScore>();

		UserDbHelper userDbHelper = prismApp.getDbHelper();
		int iDefaultUserIndex = prismApp.getCurrentUser().getRollNumber();
		EzGamesInterfaceUtils.EzGameScore gameScore;
		if (bEnglishLanguageGames)
		{
			gameScore = userDbHelper.getGameScore(EzGamesUtils.eEzGamesType.SpellingBee, iDefaultUserIndex);
			scoreList.add(gameScore);
			gameScore = userDbHelper.getGameScore(EzGamesUtils.eEzGamesType.IndicToEnglishGame, iDefaultUserIndex);
			scoreList.add(gameScore);
			gameScore = userDbHelper.getGameScore(EzGamesUtils.eEzGamesType.WordInWordGame, iDefaultUserIndex);
			scoreList.add(gameScore);
			gameScore = userDbHelper.getGameScore(EzGamesUtils.eEzGamesType.WordDictionGame, iDefaultUserIndex);
			scoreList.add(gameScore);
			gameScore = userDbHelper.getGameScore(EzGamesUtils.eEzGamesType.EnglishGrammarGame, iDefaultUserIndex);
			scoreList.add(gameScore);
		}
		else
		{
			gameScore = userDbHelper.getGameScore(EzGamesUtils.eEzGamesType.IndicWordGame, iDefaultUserIndex);
			scoreList.add(gameScore);
		}

		return (scoreList);
	}

	@Override
	public void onConfirmationResult(boolean bOkClicked, int iClientTag)
	{
		// Stays null when the user cancels or the tag belongs to the base class, so the Play Store
		// opens only after OK on one of the three install prompts.
		EzAppsCommonConstants.eEzAppCodes eEzAppToInstall = null;

		switch (iClientTag)
		{
			// These three tags are the request codes passed to showInstallPrompt, which reuses
			// them as the confirmation tag.
			case 100571 :
			{
				if (bOkClicked)
				{
					eEzAppToInstall = EzAppsCommonConstants.eEzAppCodes.EzMathGame;
				}
				break;
			}

			case 100572 :
			{
				if (bOkClicked)
				{
					eEzAppToInstall = EzAppsCommonConstants.eEzAppCodes.EzWordGamesEnglishInKn;
				}
				break;
			}

			case 100573 :
			{
				if (bOkClicked)
				{
					eEzAppToInstall = EzAppsCommonConstants.eEzAppCodes.EzWordGameKannada;
				}
				break;
			}

			default :
				// Revert to super class behavior
				super.onConfirmationResult(bOkClicked, iClientTag);
				break;
		}

		if (eEzAppToInstall != null)
		{
			EzAppRelatedUtils.openPlayStore(this, eEzAppToInstall.getPackageName());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		PrismDebugUnit.logDebug(DEBUG_OPTION, "onActivityResult", "received with " +
				((data != null) ? "non-" : "") + "null Intent, " +
				"with requestCode = " + requestCode +
				", and resultCode = " + resultCode);

		// These are the three codes onClick sets for the games; a missing Intent, a missing extra
		// or an empty list records nothing.
		if ((requestCode == 90001) ||
			(requestCode == 90002) ||
			(requestCode == 90003))
		{
			if (data != null)
			{
				ArrayList<EzGamesInterfaceUtils.EzGameScore> gameScores = (ArrayList<EzGamesInterfaceUtils.EzGameScore>) data.getSerializableExtra("GameScoresAtClose");
				if ((gameScores != null) && (!(gameScores.isEmpty())))
				{
					recordScores(gameScores);
				}
			}
		}
		else
		{
			// Other request codes go to the base class; the resume flag below is still cleared
			// afterwards.
			super.onActivityResult(requestCode, resultCode, data);
		}

		// Finally clear the resume flag
		prismApp.setOpenLastVisitedTopic(false);
	}

	@Override
    public void onClick(View v)
	{
        try
        {
    		boolean bIsPremiumEdition = prismApp.isPremiumEdition();
    		Intent intent = null;
    		int iRequestCode = -1;

    		// Tags 1386 to 1388 are bound to the three buttons in onCreate; any other tag goes to
    		// the base class.
    		int iViewId = ((Integer) v.getTag()).intValue();
    		switch (iViewId)
    		{
    			// Math game button
    			case 1386 :
    				PrismDebugUnit.logDebug(DEBUG_OPTION, "onClick", "Basic Math Ops Game button clicked");
    				// isAppInstalled decides between launching and prompting, so a missing game
    				// never gets an intent and intent stays null.
    				if (EzAppRelatedUtils.isAppInstalled(this, EzAppsCommonConstants.eEzAppCodes.EzMathGame))
    				{
    					// Set the subject to be used for recording the score
    					prismApp.selectSubject("Mathematics");
    					// The current arithmetic scores are read from the database at click time
    					// and sent with the intent.
    					intent = EzGamesLauncher.createMathOpGameIntent(this,
    																	prismApp.getCurrentUser(),
    																	prismApp.getLanguageCode(),
    																	EzGamesUtils.eEzGamesType.MathGames,
    																	null,
    																	true,
    																	bIsPremiumEdition,
    																	mathGameScores());
    					// 90001 sends the returned scores through onActivityResult to
    					// recordScores.
    					iRequestCode = 90001;
    				}
    				else
    				{
    					// Show confirmation to install EzMathGame from play store
    					showInstallPrompt(100571);
    				}
    				break;

    			// English words game button
    			case 1387 :
    				PrismDebugUnit.logDebug(DEBUG_OPTION, "onClick", "English word Game button clicked");
    				if (EzAppRelatedUtils.isAppInstalled(this, EzAppsCommonConstants.eEzAppCodes.EzWordGamesEnglishInKn))
    				{
    					// Set the subject to be used for recording the score
    					prismApp.selectSubject("English");
    					intent = EzGamesLauncher.createWordGameIntent(this,
    																	prismApp.getCurrentUser(),
    																	Locale.ENGLISH.getLanguage(),
    																	true,
    																	bIsPremiumEdition,
    																	languageGameScores(true));
    					iRequestCode = 90002;
    				}
    				else
    				{
    					// Show confirmation to install EzWordGamesEnglishInKn from play store
    					showInstallPrompt(100572);
    				}
    				break;

    			// Kannada words game button
    			case 1388 :
    				PrismDebugUnit.logDebug(DEBUG_OPTION, "onClick", "Kannada Words Game button clicked");
    				if (EzAppRelatedUtils.isAppInstalled(this, EzAppsCommonConstants.eEzAppCodes.EzWordGameKannada))
    				{
    					intent = EzGamesLauncher.createWordGameIntent(this,
    																	prismApp.getCurrentUser(),
    																	"kn",
    																	false,
    																	bIsPremiumEdition,
    																	languageGameScores(false));
    					iRequestCode = 90003;
    				}
    				else
    				{
    					// Show confirmation to install EzWordGameKannada from play store
    					showInstallPrompt(100573);
    				}
    				break;

    			default :
    				super.onClick(v);
    				break;
    		}

    		// intent stays null for the install prompt and for the default case, so nothing is
    		// started then.
    		if (intent != null)
    		{
    			// Open the relevant game activity.
    			startActivityForResult(intent,iRequestCode);
    		}
        }
        catch (RuntimeException eEx)
        {
        	// A RuntimeException from building or starting the intent shows the
        	// not-installed-properly toast; it is caught before Exception, which is only logged.
        	PrismDebugUnit.logDebugError(DEBUG_OPTION, "onClick", eEx.getMessage(), eEx);
        	prismApp.showToast(R.string.EzGameNotInstalledProperly, true);
        }
        catch (Exception ex)
        {
        	PrismDebugUnit.logDebugError(DEBUG_OPTION, "onClick", ex.getMessage(), ex);
        }
	}

	@Override
    public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		setContentView(R.layout.games_screen);
		setUserAction(UserActionDefinitions.eUserActionType.GameScreen, UserActionDefinitions.eUserActionState.End);

		// Recording user action logs
		PrismUserActionLogs.logUserAction(UserActionDefinitions.eUserActionType.GameScreen, UserActionDefinitions.eUserActionState.Start);

		// Give the screen a title.
		setTitleFromResource(null, R.string.prismGamesActivityTitleStrId);

		// Add animation to these buttons
		MultiImageButton button;
		// Binding tag 1386 here is what onClick matches; the other two buttons use 1387 and 1388.
		button = (MultiImageButton)findAndBindViewById(R.id.mathBasicOpsGameBtnId, 1386);
		// Delays of 0, 300 and 500 ms stagger the three button animations.
		setButtonImages(button, new int[] { R.drawable.addition, R.drawable.subtraction, R.drawable.multiplication, R.drawable.division }, 0);

		button = (MultiImageButton)findAndBindViewById(R.id.englishWordsGameBtnId, 1387);
		setButtonImages(button, new int[] { R.drawable.spelling_bee_a, R.drawable.spelling_bee_b, R.drawable.spelling_bee_c }, 300);

		button = (MultiImageButton)findAndBindViewById(R.id.kannadaWordsGameBtnId, 1388);
		setButtonImages(button, new int[] { R.drawable.kannada_spelling_bee_1, R.drawable.kannada_spelling_bee_2, R.drawable.kannada_spelling_bee_3 }, 500);

		disableImageButton(R.id.logoIconId);

		PrismDebugUnit.logDebug(DEBUG_OPTION, "onCreate", "Received");
	}

	private void showInstallPrompt(int iRequestCode)
	{
		// The request code picks the message: 100571 for the math game, 100572 for the English
		// game, and any other value for the Kannada one, so 100573 falls through to the Kannada
		// string.
		int iStringResId = (iRequestCode == 100571) ? R.string.installEzMathGameAppFromPlayStoreStrId :
						   ((iRequestCode == 100572) ? R.string.installEzEngInKnGameAppFromPlayStoreStrId : R.string.installEzKnWordGameAppFromPlayStoreStrId);

		// On a non-Play Store install only a toast is shown and no confirmation follows, so
		// onConfirmationResult never sees the tag.
		if (prismApp.isNonPlayStoreInstall())
		{
			// User can't install from Play Store, so get them to reinstall
			// the EzGames into their device.
			prismApp.showToast(R.string.EzGameNotInstalledProperly, true);
		}
		else
		{
			// The request code doubles as the confirmation tag that onConfirmationResult reads
			// back.
			showConfirmationWithResId(getRootView2(), R.string.gamesStrId, iStringResId, iRequestCode);
		}
	}

	private void setButtonImages(MultiImageButton mbutton, int[] aImages, int iAnimationDelayMs)
	{
		// A null button is skipped; otherwise images are added in array order before the delayed
		// animation starts.
		if (mbutton != null)
		{
			for (int i = 0; i < aImages.length; i++)
			{
				mbutton.addImage(aImages[i]);
			}
			// Delay the start of the animation to stagger the buttons.
			mbutton.startAnimationDelayed(iAnimationDelayMs);
		}
	}

	private void recordScores(ArrayList<EzGamesInterfaceUtils.EzGameScore> gameScores)
	{
		String strGameName;
		EzGamesUtils.eEzGamesType iGameType;

		UserDbHelper userDbHelper = prismApp.getDbHelper();
		int iDefaultUserIndex = prismApp.getCurrentUser().getRollNumber();
		// A null list counts as zero entries, so the loop doesn't run.
		int iSz = (gameScores == null) ? 0 : gameScores.size();
		for (int i = 0; i < iSz; i++)
		{
			// Each entry has its own try, so an unknown title or a failed save logs an error and
			// the loop moves on to the next score.
			try
			{
				strGameName = gameScores.get(i).m_strGameTitle;
				// Skips scores whose title is not a known game type
				iGameType = EzGamesUtils.eEzGamesType.valueOf(strGameName);
				// Scores are saved under the current user's roll number, the same key used when
				// reading them back for a launch.
				userDbHelper.saveGameScore(iDefaultUserIndex, gameScores.get(i));
			}
			catch (Exception e)
			{
				PrismDebugUnit.logDebugError(DEBUG_OPTION, "recordAllGameScores", e.getMessage(), e);
			}
		}
	}
}
