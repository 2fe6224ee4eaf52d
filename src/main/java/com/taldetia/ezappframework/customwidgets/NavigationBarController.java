package com.taldetia.ezappframework.customwidgets;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.taldetia.ezappframework.DrawableIds;
import com.taldetia.ezappframework.ViewIds;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;

/**
 * This class has the animators declared for the navigation bar in a child activity.
 * The following controls are expected to be present in the app layout:
 * nextButton (Id: ViewIds.nextButtonId)
 * prevButton (Id: ViewIds.prevButtonId)
 * navigationBarToggleButton (Id: ViewIds.navigationBarControlButtonId)
 * navigationBar (Id: ViewIds.nav_buttons_bar)
 */
public class NavigationBarController implements View.OnClickListener{		
	// Message to hide the nav bar after a timeout
	private static final int MESSAGE_HIDE_NAV_BAR = 2018;

	// Message to enable the navigation button after a timeout
	private static final int MESSAGE_ENABLE_BUTTONS = 2019;

	// Tags of the navigation bar buttons
	private static final int TAG_TOGGLE_BUTTON = 1048;
	/**
	 * Tags identify the buttons; onClick here acts only on the toggle tag.
	 */
	private static final int TAG_PREV_BUTTON = 1049;
	private static final int TAG_NEXT_BUTTON = 1050;

	// Debugging option of this class
	private static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.CustomNavigationBar;

	// Handler to show/ hide the nav bar
	private Handler handler = null;

	// Navigation bar layout
	protected RelativeLayout navBarLayout = null;

	/**
	 * Whether the nav bar is expanded or not
	 */
	private boolean expanded = false;

	/**
	 * Button to toggle the nav bar display
	 */
	private MultiImageButton navigationBarToggleButton = null;

	/**
	 * Button to navigate the forward direction in the slides
	 */
	private ImageButton nextButton = null;

	/**
	 * Button to navigate the backward direction in the slides
	 */
	private ImageButton prevButton = null;

	/**
	 * Nothing is set up here, so initNavigation must run before any other method is used.
	 */
	public NavigationBarController() {
	}

	/**
	 * Initializes the navigation bar
	 */
	private void initNavBar(View parentLayout, View navigationBarCenterView, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener){
		// Get the toggle button
		navigationBarToggleButton = (MultiImageButton) parentLayout.findViewById(ViewIds.navigationBarControlButtonId);		
		// The toggle stays GONE while it is configured and is made visible at the end of
		// initNavBar.
		navigationBarToggleButton.addImage(DrawableIds.expand_nav_bar_fwd);
		navigationBarToggleButton.addImage(DrawableIds.expand_nav_bar_bkwd);
		navigationBarToggleButton.setTag(Integer.valueOf(TAG_TOGGLE_BUTTON));
		navigationBarToggleButton.setOnClickListener(this);
		navigationBarToggleButton.setVisibility(View.GONE);

		// Apply the animator to the transition bar
		navigationBarToggleButton.startAnimation();
		
		// Get the regular nav bar
		navBarLayout = (RelativeLayout)parentLayout.findViewById(ViewIds.nav_buttons_bar);
		
		// Get the prev button
		prevButton = (ImageButton) navBarLayout.findViewById(ViewIds.prevButtonId);
		prevButton.setTag(Integer.valueOf(TAG_PREV_BUTTON));
		// The listeners are optional. Prev and next taps go to the caller's listener, while toggle
		// taps come to this class.
		if(onClickListener!= null){
			prevButton.setOnClickListener(onClickListener);
		}
		
		if(onLongClickListener != null){
			prevButton.setOnLongClickListener(onLongClickListener);
		}
		
		// Get the next button
		nextButton = (ImageButton) navBarLayout.findViewById(ViewIds.nextButtonId);
		nextButton.setTag(Integer.valueOf(TAG_NEXT_BUTTON));
		if(onClickListener!= null){
			nextButton.setOnClickListener(onClickListener);
		}
		
		if(onLongClickListener != null){
			nextButton.setOnLongClickListener(onLongClickListener);
		}
		
		// The center view must be added after navBarLayout is found.
		addCenterView(navigationBarCenterView);
		
		// Show the button
		navigationBarToggleButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Add the center view to the navigation bar
	 * @param navigationBarCenterView View to be added in the center of navigation bar
	 */
	public void addCenterView(View navigationBarCenterView){
		if(navigationBarCenterView != null){
			RelativeLayout.LayoutParams navBarCenterviewLP  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			navBarCenterviewLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
			navBarCenterviewLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			
			// The center view is pinned to the bottom centre of the nav bar.
			navBarLayout.addView(navigationBarCenterView, navBarCenterviewLP);
		}
	}
	

	public NavigationBarController(View parentLayout, View navigationBarCenterView, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
		// The navigation bar is set up first, then the handler.
		initNavigation(parentLayout, navigationBarCenterView, onClickListener, onLongClickListener);
	}		

	protected void initNavigation(View parentLayout, View navigationBarCenterView, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener){
		// Initialize the nav bar image buttons
		initNavBar(parentLayout, navigationBarCenterView, onClickListener, onLongClickListener);

		/**
		 * Creates a handler for the delayed gui actions
		 */
		handler = new Handler(){
			// The handler is created with no Looper argument, so it binds to the constructing
			// thread's Looper. That thread must have one, normally the UI thread.
			@Override
			public void handleMessage(final Message msg) {
				try {
					switch(msg.what){
					case MESSAGE_HIDE_NAV_BAR:
						// Hide the navigation bar
						hideNavBar();
						break;

					case MESSAGE_ENABLE_BUTTONS:
						setButtonsEnabled(true);
						break;
					}
				}   	    	
				catch(Exception ex){
					// Failures are logged rather than thrown, so a bad message does not stop the
					// handler.
					EzAppLibraryDebugUnit.logException(debugOption, "createGuiHandler::handleMessage", "Message=" + msg.what + ex.getMessage(), ex);
				}
			}    	 
		};    	    	    		
	}	

	/**
	 * Sets the button's enabled state to the argument
	 */
	public void setButtonsEnabled(boolean enabled){
		nextButton.setEnabled(enabled);
		prevButton.setEnabled(enabled);
	}

	/**
	 * Hides the nav bar, if it is visible
	 */
	public void hideNavBar(){
		// INVISIBLE hides the bar but keeps its space in the layout.
		if(navBarLayout.getVisibility() == View.VISIBLE){
			navBarLayout.setVisibility(View.INVISIBLE);
			expanded = false;
		}
	}

	/**
	 * Shows the nav bar
	 */
	public void showNavBar(){				
		expanded = true;
		// Show and animate in
		navBarLayout.startLayoutAnimation();
		navBarLayout.setVisibility(View.VISIBLE);

		// Show the collapse image and hide the bar after a timeout
		navigationBarToggleButton.setImageResource(DrawableIds.collapse_nav_bar);
		// The bar hides 20 s after showing (20*1000 ms). Earlier pending hide messages are
		// removed first, so each show gets the full timeout.
		handler.removeMessages(MESSAGE_HIDE_NAV_BAR);
		handler.sendEmptyMessageDelayed(MESSAGE_HIDE_NAV_BAR, 20*1000);
	}

	/**
	 * Disables the buttons for a moment to prevent annoying double click events
	 */
	public void disableButtonsTemporarily(){
		setButtonsEnabled(false);
		// The buttons are re-enabled after 500 ms.
		handler.sendEmptyMessageDelayed(MESSAGE_ENABLE_BUTTONS, 500);
	}

	@Override
	public void onClick(View v) {
		try{
			// Every view given this listener must carry an Integer tag. Any other tag throws, and
			// the exception is caught and logged below.
			int viewId = ((Integer)v.getTag()).intValue();

			switch(viewId){
			case TAG_TOGGLE_BUTTON:
				// Hide if already expanded
				if(expanded){
					hideNavBar();
				}
				// Otherwise expand
				else{
					showNavBar();
				}
				break;
			}
		}
		catch(Exception exception){
			EzAppLibraryDebugUnit.logException(debugOption, "onClick", exception.getMessage(), exception);
		}
	}
}
