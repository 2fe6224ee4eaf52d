/*
 * Holds one list row for CustomListView: a label, a position index, an optional icon bitmap and a
 * free tag; the icon is either given ready-made or decoded from a stream.
 */
package com.taldetia.ezappframework.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taldetia.ezappframework.customwidgets.CustomListView;

import java.io.InputStream;

public class CustomListItem implements CustomListView.ListItem {
	private static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.GenericListItem;
	
	private String title;
	private Bitmap icon;
	private int index;
	private Object tag;
	
	public CustomListItem(String aTitle, int aIndex, Bitmap aBitmap)
	{
		title = aTitle;
		index = aIndex;
		
		icon = aBitmap;
	}
	
	public int getIndex() {
		return index;
	}

	public Object getTag() {
		return tag;
	}
	
	@Override
	public String getLabel() {
		return title;
	}
	public void setTitle(String aTitle) {
		title = aTitle;
	}
	public void setTag(Object aTag) {
		tag = aTag;
	}

	/**
	 * Decodes the stream and then closes it, so callers must not reuse it; a null stream leaves no
	 * icon, and any exception is ignored, so the item still keeps its title and index.
	 */
	public CustomListItem(String aTitle, int aIndex, InputStream aIconRes)
	{
		title = aTitle;
		index = aIndex;
			
		try{
			if ( aIconRes != null)
			{
				icon = BitmapFactory.decodeStream(aIconRes);
				aIconRes.close();
			} else
				icon = null;
						
		} catch (Exception e) {}
		
	}
	@Override
	public Bitmap getIcon() { return icon; }
}
