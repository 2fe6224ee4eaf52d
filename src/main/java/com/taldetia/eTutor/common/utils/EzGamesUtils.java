/*
 * Holds two enums of game constants. MarketDeviceInfo pairs each constant with a fixed title
 * string. eEzGamesType gives each game a short code, a score weight and display text. Its
 * getAllGames turns a category constant into the games that belong to it. Any other constant is
 * returned as a one-element array of itself.
 */
package com.taldetia.eTutor.common.utils;

/** Holder of the nested EzGamesUtils types. */
public class EzGamesUtils
{
	public enum MarketDeviceInfo
		{
			CATEGORY_CODE ("CategoryCode"),
			SYLLABUS_CODE ("SyllabusCode"),
			STANDARD_CODE ("StandardCode"),
			EZ_MIRROR_USER_CREDENTIALS ("EzMirrorUserCredentials"),
			EZ_CHALLENGE_SEND_SCORES ("EzChallengeSendScores"),
			EZ_CHALLENGE_REWARD_STATUS_CHECK ("EzChallengeRewardStatusCheck"),
			EZ_CHALLENGE_PROVIDE_CERTIFICATE ("EzChallengeProvideCertificate"),
			EZ_CHALLENGE_REWARD_MESSAGE ("EzChallengeRewardMessage");
		
			private String m_strTitle;
			/**
			 * Each constant is built once with its title literal. getTitle hands that string back
			 * unchanged.
			 */
			private MarketDeviceInfo (String strTitle)
			{
				m_strTitle = strTitle;
			}
			public String getTitle ()
			{
				return m_strTitle;
			}
		}

	// Game types
		public enum eEzGamesType
		{
			/**
			 * The three category constants carry display text. Every operation and word-game
			 * constant below them has an empty display text.
			 */
			MathGames							("mth", 1.0F, "BrightPath EzMath"),
			EnglishWordGames					("engwd", 1.0F, "BrightPath EzEnglish"),
			KannadaWordGames					("knwd", 1.0F, "BrightPath \u0c95\u0ca8\u0ccd\u0ca8\u0ca1 \u0caa\u0ca6\u0caa\u0c82\u0ca6\u0ccd\u0caf"),
			addition							("mthadd", 1.0F, ""),
			subtraction							("mthsub", 1.0F, ""),
			/**
			 * Multiplication is the only math game with weight 2.0; the other three use 1.0.
			 */
			multiplication						("mthmul", 2.0F, ""),
			division							("mthdiv", 1.0F, ""),
		
			IndicWordGame						("indicwd", 1.0F, ""),
			/**
			 * SpellingBee is the only word game weighted 2.0.
			 */
			SpellingBee							("spbee", 2.0F, ""),
			IndicToEnglishGame					("ind2eng", 1.0F, ""),
			WordInWordGame						("wdinwd", 1.0F, ""),
			WordDictionGame						("wddctn", 1.0F, ""),
			EnglishGrammarGame					("enggmr", 1.0F, "");

			// Game code, score weight and display text of each game type
		
			private String m_strGameCode;
			private float	m_fScoreWeight;
			private String m_strDisplayText;
			/**
			 * The third argument is stored as the display text that getDisplayText returns.
			 */
			private eEzGamesType (String strGameCode, float fScoreWeight, String strWeightText)
			{
				m_strGameCode = strGameCode;
				m_fScoreWeight = fScoreWeight;
				m_strDisplayText = strWeightText;
			}
		
			// Get all games of this category
			public static eEzGamesType [] getAllGames (eEzGamesType objGameType)
			{
				// This one-element default is returned for every constant the switch does not
				// name. For example, getAllGames(division) gives {division}, and
				// getAllGames(KannadaWordGames) gives {KannadaWordGames}.
				eEzGamesType [] objAllocGames = new eEzGamesType []{objGameType};
				switch (objGameType)
				{
					case MathGames:  // All math games
						// MathGames expands to its four operation games, in declaration order.
						objAllocGames = new eEzGamesType []{addition, subtraction, multiplication, division};
						break;
					case EnglishWordGames:  // All English word games
						// EnglishWordGames expands to these five games. IndicWordGame is not in
						// the list, so it is returned only when passed in directly.
						objAllocGames = new eEzGamesType []{SpellingBee, IndicToEnglishGame, 
														WordInWordGame, WordDictionGame,
														EnglishGrammarGame};
						break;
					
				}
				return objAllocGames;
			}
		
			// Utility functions
		
			public String getDisplayText ()
			{
				return m_strDisplayText;
			}
			public String getGameCode ()
			{
				return m_strGameCode;
			}
			public float getScoreWeight ()
			{
				return m_fScoreWeight;
			}

		}
}
