/*
 * Keeps one static Random and its seed. selectSeed or setSeed must run first, because the
 * generator starts null and nextRandomInt and randomPermutation draw from it. Also builds and
 * inverts index permutations.
 */
package com.taldetia.prism.mw.util;

import java.util.Random;

public class RandomHelper
{
	public static final PrismMwDebugUnit.eDebugOptionInClass debugOption = PrismMwDebugUnit.eDebugOptionInClass.CustomRandGen;
	
	/**
	 * permute must hold each of 0..n−1 exactly once; {2,0,1} inverts to {1,2,0}. A null input
	 * gives null.
	 */
	public static int[] invertPermutation(int[] permute)
	{
		int[] ret = null;
		
		if (permute != null)
		{
			int nArrSize = permute.length;
			ret = new int[nArrSize];

			for (int ctr = 0; ctr < nArrSize; ctr++)
				ret[permute[ctr]] = ctr;
		}
		
		return ret;
	}
	
	/**
	 * An array of the right length comes back unchanged. Otherwise each value 0..n−1 is placed
	 * into a random free slot, and null is returned if no free slot is found.
	 */
	public static int[] randomPermutation(int[] permute, int nArrSize) 
	{
		if ((permute == null) || (permute.length != nArrSize))
		{
			permute = new int[nArrSize];

			for (int ctr = 0; ctr < nArrSize; ctr++) 
				permute[ctr] = -1;

			for (int ctr = 0; ctr < nArrSize; ctr++)
			{
				int nextIndex = pickUnusedIndex(ctr, permute);
				if (nextIndex == -1)
				{
					permute = null;
					break;
				}
			
				permute[nextIndex] = ctr;
			}
		}

		return permute;
	}

	public static long getSeed()
	{
		return m_lSeed;
	}
	
	public static int nextRandomInt(int nBounds)
	{
		return m_Rand.nextInt(nBounds);
	}
	
	private static int pickUnusedIndex(int nCtr, int[] permute)
	{
		int retValue = -1;
		
		if ((permute != null) && (nCtr < permute.length))
		{
			// Allows about ten random draws per slot before giving up and returning -1.
			int nMaxUnsuccessfulRandomTries = permute.length * 10;
			int nIndex = nextRandomInt(permute.length);
			
			int tempCtr = 0;
			while ((tempCtr++ < nMaxUnsuccessfulRandomTries) && (permute[nIndex] != -1))
				nIndex = nextRandomInt(permute.length);
			
			if (tempCtr < nMaxUnsuccessfulRandomTries)
				retValue = nIndex;
		}
		
		return retValue;
	}	
	
	public static long selectSeed()
	{
		// The seed is the current time in milliseconds; the loop retries only while it is zero.
		long timeStamp = System.currentTimeMillis();

		m_lSeed = timeStamp;
		for (int ctr = 0; ctr < 10; ctr++)
		{
			if (m_lSeed != 0)
				break;
			
			m_lSeed = System.currentTimeMillis();
			
			try
			{
				m_Rand.wait(10);
			}
			catch (Exception e)
			{
				PrismMwDebugUnit.logError(debugOption, "selectRandSeed", e.getMessage(), e);
			}
		}

		m_Rand = new Random(m_lSeed);
		
		return m_lSeed;
	}
	
	public static void setSeed(long lSeed)
	{
		m_lSeed = lSeed;
		m_Rand = new Random(m_lSeed);
	}
	
	private static Random m_Rand = null;

	/**
	 * Stays -1 until a seed is chosen.
	 */
	private static long m_lSeed = -1;
}
