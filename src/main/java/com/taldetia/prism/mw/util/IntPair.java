/*
 * Immutable pair of ints, set once in the constructor and read through getFirst and getSecond.
 */
package com.taldetia.prism.mw.util;

public class IntPair
{
	public IntPair(int nStart, int nEnd)
	{
		this.first = nStart;
		this.second = nEnd;
	}
	
	public int getFirst()
	{
		return first;
	}
	
	public int getSecond()
	{
		return second;
	}
	
	private int first;
	private int second;
}
