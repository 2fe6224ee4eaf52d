package com.taldetia.ezappframework.customwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldetia.ezappframework.EzAppFrameworkApplication;
import com.taldetia.ezappframework.updater.DisplayDimens;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;

import java.util.ArrayList;

/**
 * ListView with the following characteristics:<BR>
 *  - Constant row height (row height is determined by maximum rows to display and the height of the whole view)<BR>
 *  - Size limit allows allocation of rows that can be accurately touched. Also choice mode is single<BR>
 *  
 */
public class CustomListView extends ListView {

	/**
	 * Row views are built once per item, and each row's height is the list height divided by
	 * rowCount.
	 */
	static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.CustomListView;

	/**
	 * Interface - item needs to implement in order to work on items.
	 */
	public interface ListItem {
		String getLabel();
		Bitmap getIcon();
	}
	
	/**
	 * List adapter backed by the prebuilt item views
	 */
	private class ItemAdapter extends BaseAdapter {
	 
		Typeface typeface = null; 
		
	    private LayoutInflater inflater;
	 
	    ArrayList<ListItem> items = null;
	    private int textSize;
	    private boolean useLineSpacing;
	    private int textColor;
	    
	    private Bitmap defaultIcon;    /** Optional fallback icon, used when an item has no icon of its own */
	    private int iconHeight;
	    private int iconWidth;

	    public ItemAdapter(Context context, ArrayList<ListItem> items, int textSize, boolean useLineSpacing, int textColor, int defaultIconId, int iconHeight, int iconWidth) {

	    	this.items = items;
	        this.textSize = textSize;
	        this.useLineSpacing = useLineSpacing;
	        this.textColor = textColor;
	        this.iconHeight = iconHeight;
	        this.iconWidth = iconWidth;
	        
	        inflater = LayoutInflater.from(context);

	        // A defaultIconId of -1 means there is no fallback icon.
	        if (defaultIconId != -1) {
	        	defaultIcon = BitmapFactory.decodeResource(context.getResources(), defaultIconId);
	        } else {
	        	defaultIcon = null;
	        }
	        typeface =  EzAppFrameworkApplication.getInstance().getTypeface();
	    }
	 
	    public int getCount() {
	        return items.size();
	    }
	 
	    public Object getItem(int position) {
	        return items.get(position);
	    }
	 
	    public long getItemId(int position) {
	        return position;
	    }

	    public View inflateItemView(int position) {
	        // Inflated without a parent, so the root's XML layout params are dropped. getView then
	        // finds them null and builds its own.
	        final View convertView = inflater.inflate(com.taldetia.ezappframework.LayoutIds.custom_listview_item, null);

	        // ----------------------------
	        // Set text of the list
            TextView tv = (TextView)convertView.findViewById(com.taldetia.ezappframework.ViewIds.ListItemTextViewId);
            tv.setTypeface(typeface);
            tv.setTextColor(textColor);
            // Size is in points, not sp, so it does not follow the user's font scale.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, textSize);
            if (useLineSpacing) {
            	// A multiplier of 0.5 halves the normal line height, so wrapped lines sit tighter.
            	tv.setLineSpacing(0, (float)0.5);
            	tv.setIncludeFontPadding(true);
            }
            
            String bullet = items.get(position).getLabel();
            tv.setText(bullet);
            
	        // ----------------------------
            // Set image of the list
            ImageView iv = (ImageView)convertView.findViewById(com.taldetia.ezappframework.ViewIds.ListItemIconId);
            // This cast requires the icon to sit inside a RelativeLayout in the item layout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)iv.getLayoutParams();
            if (lp == null) {
            	lp = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
            } else {
            	lp.width = iconWidth;
            	lp.height = iconHeight;
            }
            iv.setLayoutParams(lp);
            	
            Bitmap b = items.get(position).getIcon();
            if (b !=null) {
            	iv.setImageBitmap(b);
            } else if (defaultIcon != null) {
            	iv.setImageBitmap(defaultIcon);
            } else {
            	iv.setVisibility(View.GONE);  /** If no default icon and no icon either, then dont waste space: Set the visibility as GONE */
            }
            
            return convertView;
	    }
	 
	    /**
	     * Returns the prebuilt view for the position, sized to the row height.
	     */
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	
	    	// convertView is ignored. Each position returns its own view built in setItems, so
	    	// views are never recycled and itemViews must hold one view per item.
	    	convertView = itemViews[position];

            // The division is done on ints before the cast. A height of 1000 with rowCount 3 gives
            // 333 px per row, and the leftover pixel is unused.
            double ratio = (double)(parent.getHeight() / rowCount);

            // ------------------------------------------------------------
	        // Set the layout params forcefully: Height / width -- otherways 
            // the list seems to wrap the contents only
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams)convertView.getLayoutParams();
            
            if (lp == null) {
            	lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int)ratio);
            } else {
            	lp.width = LayoutParams.MATCH_PARENT;
            	lp.height = (int)ratio;
            }
            convertView.setLayoutParams(lp);

            return(convertView);
	    }
	}
	
	/**
	 * Properties shared between adapter and list
	 */
	private int rowCount = 0;
    private ItemAdapter adapter = null;
    private View[] itemViews = null;
    private int itemCount = 0;
    private int maxOverScroll = 0;
	
	/**
	 * Construct
	 * 
	 * @param context
	 * @param attrs
	 */
	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Init list properties
	 */
	private void init() {

		setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// With no divider, rows of the computed height tile the list with no gaps.
		setDivider(null);
		setDividerHeight(0);
		
        // Vertical overscroll limit in pixels. For example, density 1.5 and a headerHeight of 40
        // give 60.
        maxOverScroll = (int)(getContext().getResources().getDisplayMetrics().density * DisplayDimens.headerHeight);
	}
	
	/**
	 * Reset item set
	 * @param items
	 */
	public void setItems(ArrayList<ListItem> items, int rowCount, int textSize, boolean useLineSpacing, int textColor, int defaultIconId, int iconWidth, int iconHeight) {
		
		this.rowCount = rowCount;
		this.itemCount = items.size();
		
		// Width and height come in a different order here than in the adapter constructor, and are
		// swapped in this call to match it.
		adapter = new ItemAdapter(getContext(), items, textSize, useLineSpacing, textColor, defaultIconId, iconHeight, iconWidth);
		setAdapter(adapter);
		
		// create all the views now
		itemViews = new View[itemCount];
		
		// Every row is inflated up front, and both getView and pointToPosition index into this
		// array.
		for (int i = 0; i < itemCount; ++i) {
			
			itemViews[i] = adapter.inflateItemView(i);
		}
	}
	
	public int getNumItems() {
		return getAdapter().getCount();
	}
	
    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only the vertical limit is replaced; the horizontal one passes through unchanged.
        return(super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScroll, isTouchEvent));
    }

	/**
	 * Maps a y coordinate to an item position using the fixed row height,
	 * counted from the first visible item. Returns -1 when there are no items.
	 */
    @Override
	public int pointToPosition(int x, int y) {

		if (itemCount > 0) {

			// Integer division, as in getView. For example, a height of 900 with rowCount 3 gives
			// 300.
			float itemH = getHeight() / rowCount;

			// first visible
			int base = getFirstVisiblePosition();

			// Top of the first visible row, which is negative when that row is scrolled partly off
			// the top.
			float top = itemViews[base].getY();
			float bot = top + itemH;

			if (y < bot) {
				return (base);
			}
			
			base = getFirstVisiblePosition() + 1;   /** Base is incremented bcos next item */

			// Example: first visible is 4 with top -100, so bot is 200. Then y 150 maps to 4, and
			// y 650 maps to 5 + 450/300 = 6. x is not used.
			base += (int) ((y - bot) / itemH);

			// Clamped to 0..itemCount-1, so a touch below the last row hits the last item.
			if (base < 0) {
				base = 0;
			} else if (base > itemCount - 1) {
				base = itemCount - 1;
			}

			return (base);
		} else {
			return (-1);
		}
	}

} /** end of class */
