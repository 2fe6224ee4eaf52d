package com.taldetia.eTutor.common.utils;

/**
 * Each constant carries a title returned by getTitle; the title string, not the constant name, is
 * the text form.
 */
public enum EzGamesUtils$MarketDeviceInfo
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
		private EzGamesUtils$MarketDeviceInfo (String strTitle)
		{
			m_strTitle = strTitle;
		}
		public String getTitle ()
		{
			return m_strTitle;
		}
	}
