/*
 * Hands out shared zero-length arrays per component type from a 73-slot cache, and rounds sizes up
 * to buckets of the form 2^k − 12.
 */
package com.taldetia.prism.mw.util;

import java.lang.reflect.Array;

public class ArrayPool
{
	private static final PrismMwDebugUnit.eDebugOptionInClass debugOption = PrismMwDebugUnit.eDebugOptionInClass.CustomArrayUtils;
	
	@SuppressWarnings("unchecked")
	private static Object[] EMPTY_ARRAY = new Object[0];

	@SuppressWarnings("unchecked")
	private static Object[] arrayCache = new Object[73];
	
	@SuppressWarnings("unchecked")
	public static<T> T[] getArrayOfType(final Class<T> componentType)
	{
		if (componentType == Object.class)
			return (T[]) EMPTY_ARRAY;
		
		// The slot is the identity hash divided by 8, made non-negative, mod 73; two types landing
		// in one slot replace each other's array.
		int nHashCode = System.identityHashCode(componentType);
		nHashCode = (nHashCode / 8);
		nHashCode = (int) ((nHashCode & 0x7FFFFFFFL) % (long)arrayCache.length);
		Object obj = arrayCache[nHashCode];
		if ((obj == null) || (obj.getClass().getComponentType() != componentType))
		{
			obj = Array.newInstance(componentType, 0);
			arrayCache[nHashCode] = obj;
		}
		return (T[]) obj;
	}
	
    public static int roundUpSizeDiv2(int nSize)
	{
	    // Example: 11 gives roundUpToBucket(22) = 52, halved to 26.
	    return roundUpToBucket(2 * nSize)/2;
	}

    public static int roundUpSizeDiv4(int nSize)
	{
	    return roundUpToBucket(4 * nSize)/4;
	}

	/**
	 * Returns the smallest 2^k − 12 (k from 4) that is at least size; 20 stays 20, 21 becomes 52.
	 */
	public static int roundUpToBucket(int size)
	{
		for (int ctr = 4; ctr < 32; ctr++)
		{
			int tempCtr = ((1 << ctr) - 12);
			if (size <= tempCtr)
				return tempCtr;
		}
	    
	    return size;
	}
}
