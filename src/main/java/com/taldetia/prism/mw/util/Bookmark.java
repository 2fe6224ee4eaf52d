/*
 * Holds a bookmark's type, start and end index, page, line, position and label, filled either by
 * the full constructor or by the default one plus setters.
 */
package com.taldetia.prism.mw.util;

import com.taldetia.eTutor.common.database.ezPrismDbTables.BookmarkDbTableParams;


public class Bookmark
{
	/**
	 * Leaves type and label null and every number zero.
	 */
	public Bookmark()
	{
	}

	public String getLabel()
	{
		return label;
	}

	public int getStartIndex()
	{
		return startIndex;
	}

	public int getPosition()
	{
		return position;
	}

	public int getLine()
	{
		return line;
	}

	public int getPageNo()
	{
		return pageNo;
	}

	public int getEndIndex()
	{
		return endIndex;
	}

	public BookmarkDbTableParams.eBookmarkType getBookmarkType()
	{
		return bookmarkType;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public void setLine(int line)
	{
		this.line = line;
	}

	public void setPageNo(int nPageNo)
	{
		this.pageNo = nPageNo;
	}

	// nRowId and nBookId are accepted but not stored
	public Bookmark(BookmarkDbTableParams.eBookmarkType bookMarkType, int nRowId, int nStartIndex, int nBookId,
					int nEndIndex, int nPageNo, int nLine, String label, int nPosition)
	{
		this.bookmarkType = bookMarkType;
		this.startIndex = nStartIndex;
		this.endIndex = nEndIndex;
		this.pageNo = nPageNo;
		this.line = nLine;
		this.label = label;
		this.position = nPosition;
	}
	
	/**
	 * Type, both indexes and position can only be set through the full constructor; later changes
	 * are possible only for label, line and page.
	 */
	private BookmarkDbTableParams.eBookmarkType bookmarkType;
	private int startIndex;
	private int endIndex;
	private int pageNo;
	private int line;
	private int position;
	private String label;
}
