package com.taldetia.ezappmw.util;

import java.io.Serializable;

/**
 * Score records exchanged with the EzGames apps: they travel in intents (GameScoresAtStart,
 * GameScoresAtClose, the EzGameScoreMsg broadcast) and are saved in the user database.
 */
public class EzGamesInterfaceUtils
{
    /** Score of one game: the game's title (eEzGamesType name), score and problem counts. */
    public static class EzGameScore implements Serializable
    {
        private static final long serialVersionUID = 1L;

        public String m_strGameTitle;
        public int m_nGameScore;
        public int m_nTotalNumProblems;
        public int m_nNumSkipped;

        public EzGameScore(String strGameTitle, int nGameScore, int nTotalNumProblems, int nNumSkipped)
        {
            m_strGameTitle = strGameTitle;
            m_nGameScore = nGameScore;
            m_nTotalNumProblems = nTotalNumProblems;
            m_nNumSkipped = nNumSkipped;
        }
    }

    /** A game score together with the user (IcSyStId and roll number) it belongs to. */
    public static class EzGameScoreForXfer implements Serializable
    {
        private static final long serialVersionUID = 1L;

        public int m_nIcSyStId;
        public int m_nRollNumber;
        public EzGameScore m_gameScore;

        public EzGameScoreForXfer(int nIcSyStId, int nRollNumber, EzGameScore gameScore)
        {
            m_nIcSyStId = nIcSyStId;
            m_nRollNumber = nRollNumber;
            m_gameScore = gameScore;
        }
    }
}
