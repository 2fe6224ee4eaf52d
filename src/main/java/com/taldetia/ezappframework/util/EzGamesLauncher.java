package com.taldetia.ezappframework.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.taldetia.eTutor.common.utils.EzGamesUtils;
import com.taldetia.eTutor.common.utils.NumberFormatUtils;
import com.taldetia.eTutor.commonmin.utils.EzAppsCommonConstants;
import com.taldetia.ezandroidlib.apputils.EzAppRelatedUtils;
import com.taldetia.ezappframework.AppStringResourceIds;
import com.taldetia.ezappframework.EzAppFrameworkApplication;
import com.taldetia.ezappmw.database.dbutils.UserInfo;
import com.taldetia.ezappmw.util.EzGamesInterfaceUtils;

import java.util.ArrayList;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Builds explicit intents for the separate math-game and word-game apps, and renders
 * math-operation titles as text.
 */
public class EzGamesLauncher {
	
    public static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.EzGamesHelperAtApps;

	/**
	 * Targets EzGamesStartActivity in the com.taldetia.ezmathgame package. MathGames carries
	 * previous scores and the skip-display flag. Every other type carries the operands and the
	 * evaluate flag instead. Any exception is logged and the intent is returned only partly
	 * filled.
	 */
	public static Intent createMathOpGameIntent
							(Context  aSourceActivity, 
							UserInfo  aUserInfo,
							String    aLocale,	// If null, this feature is ignored 
							EzGamesUtils.eEzGamesType aEzGameTypeToStart,
							String[]  aTwoOperandsToLoad,
							boolean   aEvaluateUserInputs,
							boolean   aSkipUpdatingNumSkipped,
							ArrayList<EzGamesInterfaceUtils.EzGameScore> aPreviousEzGameScores)
	{
		Intent lEzGamesStartActivityIntent = null;
		try
		{

			lEzGamesStartActivityIntent = new Intent(); 
	    					 		
			// By using setter, Intent can be created
			lEzGamesStartActivityIntent.setComponent
			( 
				new ComponentName
				(
					"com.taldetia.ezmathgame", 
					"com.taldetia.ezgamesframework.EzGamesStartActivity"
				)
			);
			
			// Mark that the game is started from an EzApp
			lEzGamesStartActivityIntent.putExtra("GameInitiatorEzAppStr", true);
			
		    // We put the current user into the extras
			lEzGamesStartActivityIntent.putExtra("UserInfoStr", aUserInfo);
		    
			// The locale of the game
			if ( null != aLocale )
				// Only when this is non-null, we take effect, or else we
				// sit pretty, working with the locale of EzMathGames 
				lEzGamesStartActivityIntent.putExtra("EzGameLocale", aLocale);
			
		    // The type of game to start
			lEzGamesStartActivityIntent.putExtra("EzGameType", aEzGameTypeToStart.name());

			// Populate 'previous' scores only when required
			if ( aEzGameTypeToStart.equals(EzGamesUtils.eEzGamesType.MathGames) )
			{
				aUserInfo.getRollNumber();
			    if ( aPreviousEzGameScores != null && 
			         aPreviousEzGameScores.size() >= 0 )
			    	lEzGamesStartActivityIntent.putExtra("GameScoresAtStart", aPreviousEzGameScores);
				
				lEzGamesStartActivityIntent.putExtra("AvoidNumSkippedDisplay", aSkipUpdatingNumSkipped);
			}
			else
			{
				lEzGamesStartActivityIntent.putExtra("Operands", aTwoOperandsToLoad);
				lEzGamesStartActivityIntent.putExtra("EvaluateUserInputs", aEvaluateUserInputs);
			}

		} catch ( Exception e ) {
	    	EzAppLibraryDebugUnit.logException(debugOption, "startMathOpGameGameActivity", e.getMessage(), e);
		}
	    return lEzGamesStartActivityIntent;
	
	} // createMathOpGameIntent
	
	/**
	 * English picks EnglishWordGames in the English word-game package, otherwise IndicWordGame in
	 * the Kannada package. EvaluateUserInputs is always true here. On an exception the result may
	 * be null or partly filled.
	 */
	public static Intent createWordGameIntent
							(Context  aSourceActivity, 
							UserInfo  aUserInfo,
							String    aLocale,	// If null, this feature is ignored 
							boolean   aWordGameInEnglish,
							boolean   aSkipUpdatingNumSkipped,
							ArrayList<EzGamesInterfaceUtils.EzGameScore> aPreviousGameScores)
	{
		Intent lEzGamesStartActivityIntent = null;
		
		try
		{
			
			EzGamesUtils.eEzGamesType lEzGameTypeToStart = aWordGameInEnglish ?
										EzGamesUtils.eEzGamesType.EnglishWordGames : EzGamesUtils.eEzGamesType.IndicWordGame;

			aUserInfo.getRollNumber();
	
			lEzGamesStartActivityIntent = new Intent(); 
	    					 		
			// By using setter, Intent can be created
			lEzGamesStartActivityIntent.setComponent
			( 
				new ComponentName
				(
					aWordGameInEnglish ? "com.taldetia.ezwordgame.english.in.kn" : "com.taldetia.ezwordgame.kannada", 
					"com.taldetia.ezgamesframework.EzGamesStartActivity"
				)
			);
			
			// Mark that the game is started from an EzApp
			lEzGamesStartActivityIntent.putExtra("GameInitiatorEzAppStr", true);
			
		    // We put the current user into the extras
			lEzGamesStartActivityIntent.putExtra("UserInfoStr", aUserInfo);
		    
			if ( aPreviousGameScores != null && aPreviousGameScores.size() >= 0 )
				lEzGamesStartActivityIntent.putExtra("GameScoresAtStart", aPreviousGameScores);
			
		    // The type of game to start
			lEzGamesStartActivityIntent.putExtra("EzGameType", lEzGameTypeToStart.name());
			
			lEzGamesStartActivityIntent.putExtra("EvaluateUserInputs", true);
			lEzGamesStartActivityIntent.putExtra("AvoidNumSkippedDisplay", aSkipUpdatingNumSkipped);

			// The locale of the game
			if ( null != aLocale )
				// Only when this is non-null, we take effect, or else we
				// sit pretty, working with the locale of EzWordGames 
				lEzGamesStartActivityIntent.putExtra("EzGameLocale", aLocale);
			

		} catch ( Exception e ) {
	    	EzAppLibraryDebugUnit.logException(debugOption, "startWordGamesActivity", e.getMessage(), e);
		}
	    return lEzGamesStartActivityIntent;
	
	} // createWordGameIntent

	//
	// Starts the math-op animation of EzMathGame for the given title
	// ("<gameType>_<operand>_<operand>[_<true|false>]")
	//
	public static void startMathAnimationWithoutLauncher(Context aSourceCtx, String aTitle, EzAppFrameworkApplication aThisAppFmwrkMainApp, UserInfo aUserInfo, String aCurrentLocale)
	{
		try
		{
			if ( EzAppRelatedUtils.isAppInstalled(aSourceCtx, EzAppsCommonConstants.eEzAppCodes.EzMathGame) )
			{
				// For example, "addition_12_30_false" gives game "addition" and operands
				// {"12","30"}. A title without an underscore has no index 1 and ends in the
				// install toast.
				String[] lGameNameAndOperands = aTitle.split ("_", 2);
				String lGameName = lGameNameAndOperands[0];
				String[] lOperandSpec = lGameNameAndOperands[1].split("_");
				
				// Operands are listed first -- an optional flag may be at the end
				if ( lOperandSpec.length > 2 )
				{
					// Drop a trailing true/false flag
					String lAnimRequestInLastEntry = lOperandSpec[lOperandSpec.length - 1];
					// The flag is only checked with three or more entries, so a two-entry spec
					// keeps both entries as operands.
					if ( lAnimRequestInLastEntry.equalsIgnoreCase("true") || lAnimRequestInLastEntry.equalsIgnoreCase("false") )
						lOperandSpec = ArrayUtils.subarray(lOperandSpec, 0, lOperandSpec.length - 1);
				}
				
				if ( lOperandSpec.length >= 2 )
				{
					// The title's flag is not passed on: evaluation is always false and no scores
					// are sent. valueOf throws on an unknown game name, which also ends in the
					// install toast.
					Intent lEzGamesStartActivityIntent = createMathOpGameIntent(aSourceCtx, aUserInfo, aCurrentLocale,
																	EzGamesUtils.eEzGamesType.valueOf(lGameName), lOperandSpec, false, false, null);
	
					if ( lEzGamesStartActivityIntent != null )
						aSourceCtx.startActivity(lEzGamesStartActivityIntent);
				}
			}
			else
				// Request to install EzMathGames
				aThisAppFmwrkMainApp.showToast(AppStringResourceIds.InstallEzMathStrId, true);

		} catch (Exception e) {
			EzAppLibraryDebugUnit.logException(debugOption, "startMathAnimationWithoutLauncher", e.getMessage(), e);
			aThisAppFmwrkMainApp.showToast(AppStringResourceIds.InstallEzMathStrId, true);
		}
	} // startMathAnimationWithoutLauncher
	
	//
	// Builds the text of the math operation described by the attachment
	// ("<gameType>_<operand>_<operand>...[_<true|false>]")
	//
	public static String createMathAnimationText(String aSrcAttachment, Context aTqsCtx)
	{
		// Returns "" for fewer than two operands, an unknown game name, or any exception.
		// Exceptions include a non-numeric operand, a zero divisor, or an operand outside int
		// range.
		String lResult = "";
		try {
			// Operands are listed first -- an optional flag may be at the end
			String[] lGameNameAndOperands = aSrcAttachment.split ("_", 2);
			String lGameName = lGameNameAndOperands[0];
			String[] lOperandSpec = lGameNameAndOperands[1].split("_");
			
			boolean lEvaluateUserInputs = true;	// Most of times
			
			String lAnimRequestInLastEntry = lOperandSpec[lOperandSpec.length - 1];
			if ( lAnimRequestInLastEntry.equalsIgnoreCase(Boolean.TRUE.toString()) || 
				 lAnimRequestInLastEntry.equalsIgnoreCase(Boolean.FALSE.toString()))
			{
				// A trailing true/false selects the formatCount mode and is removed from the
				// operands.
				lEvaluateUserInputs = Boolean.valueOf(lOperandSpec[lOperandSpec.length - 1]);
				
				// Now, we know that we are not gonna be need this string-value
				lOperandSpec = ArrayUtils.subarray(lOperandSpec, 0, lOperandSpec.length - 1);
			}
			
			if ( lOperandSpec.length < 2 )
				return lResult;
			
			String[] lSimplifiedOperands = new String[lOperandSpec.length];
			
			// Format the operands and find the widest one
			int lMaxOperandLength = 0;
			for ( int i = 0; i < lOperandSpec.length; i++ )
			{
				// Widths are measured on the formatted text, since that is what gets printed.
				lSimplifiedOperands[i] = NumberFormatUtils.formatCount
											(lEvaluateUserInputs, Long.valueOf(lOperandSpec[i]));
				if ( lMaxOperandLength < lSimplifiedOperands[i].length() )
					lMaxOperandLength = lSimplifiedOperands[i].length();
			}
			
			
			if ( lGameName.equals(EzGamesUtils.eEzGamesType.addition.name()) )
			{
					lResult = "";
	
					StringBuilder lResultAdditionBuilder = new StringBuilder("");
					int lSumOfAllOperands = 0;
					int lNumOperands = lSimplifiedOperands.length;
					
					lResultAdditionBuilder.append("\n");
					
					for ( int i = 0; i < lNumOperands; i++ )
					{
						// Right-aligns every operand to width max+1. With a widest operand of 3
						// characters, a 1-character operand gets 3 spaces and a 3-character one
						// gets 1.
						int lNumSpaces = lMaxOperandLength - lSimplifiedOperands[i].length() + 1;
						for ( int j = 0; j < lNumSpaces; j++ )
							lResultAdditionBuilder.append(" ");
						lResultAdditionBuilder.append(lSimplifiedOperands[i] + "\n");
						// Sums every operand, unlike the other operations, which use only two.
						lSumOfAllOperands += Integer.valueOf(lOperandSpec[i]);
					}
					
					String lSeparatorLineAddition = "";
					// max+1 dashes, matching the padded width.
					for ( int i = 0; i <= lMaxOperandLength; i++ )
						lSeparatorLineAddition += "-";
					lResultAdditionBuilder.append(lSeparatorLineAddition + "\n");
	
					// The sum's width is its plain digit count. When it equals the widest operand,
					// one space keeps it in the same column. A wider sum gets none: with plain
					// digits, 95 + 8 = 103 against width 2.
					if ( lMaxOperandLength == String.valueOf(lSumOfAllOperands).length() )
						lResultAdditionBuilder.append(" ");
					
					lResultAdditionBuilder
					.append
					(
						NumberFormatUtils.formatCount
						(
							lEvaluateUserInputs, 
							lSumOfAllOperands
						) + "\n"
					)
					.append(lSeparatorLineAddition  + "\n");
					
					lResult = lResultAdditionBuilder.toString();

			} else if ( lGameName.equals(EzGamesUtils.eEzGamesType.subtraction.name()) ) {
				
				// Only the first two operands are used here, in multiplication and in division.
				lResult = lSimplifiedOperands[0] + " - " + lSimplifiedOperands[1] + " = " +
						  NumberFormatUtils.formatCount
						  (
						  	lEvaluateUserInputs, 
						  	Integer.valueOf(lOperandSpec[0]) - Integer.valueOf(lOperandSpec[1])
						  );

			} else if ( lGameName.equals(EzGamesUtils.eEzGamesType.multiplication.name()) ) {
				
				lResult = lSimplifiedOperands[0] + " x " + lSimplifiedOperands[1] + " = " +
						  NumberFormatUtils.formatCount
						  (
						    lEvaluateUserInputs, 
						    (long) Integer.valueOf(lOperandSpec[0]) * Integer.valueOf(lOperandSpec[1])
						  );
				
			} else if ( lGameName.equals(EzGamesUtils.eEzGamesType.division.name()) ) {
				
				long lNum = Integer.valueOf(lOperandSpec[0]);
				long lDen = Integer.valueOf(lOperandSpec[1]);
				long lQuotient = lNum / lDen;
				// Example: 17 and 5 give quotient 3 and remainder 17 - 15 = 2. The remainder is
				// shown only when positive and is printed unformatted.
				long lRemainder = lNum - ( lQuotient * lDen );
				String lDivRes = lSimplifiedOperands[0] + " " + '\u00F7' + " " + lSimplifiedOperands[1] + " = " + 
				  		  		  NumberFormatUtils.formatCount(lEvaluateUserInputs, lQuotient);
				if ( lRemainder > 0 )
					lDivRes += "\t( " + aTqsCtx.getText(AppStringResourceIds.remainderRowTitleId).toString() + " = " + 
									String.valueOf(lRemainder) + " )";
				lResult = lDivRes;
			}
			} catch (Exception e) { 
				EzAppLibraryDebugUnit.logException(debugOption, "createMathAnimText", "Error : " + e.getMessage() + ":: src = " + aSrcAttachment, e);
			}
		
		
		return lResult;
		
	} // createMathAnimationText

}
