/*
 * Extends CustomListItem with an icon id that is fixed at construction and exposed read-only.
 */
package com.taldetia.prism.app.util;

import android.graphics.Bitmap;

import com.taldetia.ezappframework.util.CustomListItem;

public class IconListItem extends CustomListItem
{
	// Class variables
	static
	{
		PrismDebugUnit.eDebugOptionInClass debugOption = PrismDebugUnit.eDebugOptionInClass.UserListItem;
	}

	private int iconId;		// Icon id

	public IconListItem(String text, int itemStrId, Bitmap bmp, int iconId)
	{
		// CustomListItem holds the text, string id and bitmap.
		super(text, itemStrId, bmp);
		this.iconId = iconId;
	}

	public int getIconId() { return iconId; }
}
