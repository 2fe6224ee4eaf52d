/*
 * Provides a shared base for app screens: a title bar with an options button, a pop-up options
 * menu whose entries subclasses switch on through overridable hooks, confirmation alerts, image
 * viewing from app resources, and helpers that find views and bind click handlers. onCreate stores
 * the application object in app, which most other methods rely on, so subclasses must call
 * super.onCreate before using them. Clicks on views bound with tag 1000 reach onClick, which opens
 * the options menu; the chosen item goes to onMenuItemClick, which calls subclass hooks or starts
 * other activities. Results of the edit-profile activity and of demo confirmations return through
 * onActivityResult and onConfirmationResult.
 */
package com.taldetia.ezappframework;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.taldetia.ezappframework.customwidgets.CustomAlert;
import com.taldetia.ezappframework.customwidgets.CustomImageButton;
import com.taldetia.ezappframework.customwidgets.CustomPopupWindow;
import com.taldetia.ezappframework.updater.DisplayDimens;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;
import com.taldetia.ezappframework.util.InputMethodHelper;
import com.taldetia.ezappframework.util.LocalStorageUtils;

import java.io.File;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public abstract class BaseActivity extends Activity implements View.OnClickListener, View.OnLongClickListener, PopupMenu.OnMenuItemClickListener {

	/**
	 * Tags every log message and exception this class writes through EzAppLibraryDebugUnit.
	 */
	public static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.EzCommonBaseActivity;
    /**
     * Set in onCreate; stays null until then, so methods that use it fail if called earlier.
     */
    protected EzAppFrameworkApplication app = null;
	/**
	 * Holds the last title text set through setTitle or setTitleFromResource, and is reused when
	 * setUserTitle rebuilds the title.
	 */
	protected String userName = null;
	/**
	 * The currently open pop-up; dismissPopup closes it and resets the field to null, which lets
	 * the back key close it first.
	 */
	protected CustomPopupWindow popupWindow = null;
	/**
	 * The confirmation alert now on screen; its click listener dismisses it and sets the field
	 * back to null.
	 */
	protected CustomAlert alertDialog = null;
	/**
	 * Request code of the latest confirmation; -1 means none has been shown yet.
	 */
	protected int pendingRequestCode = -1;
	
	/**
	 * The bound options button, kept so the language selector can be anchored to it after a menu
	 * item is chosen.
	 */
	private View optionsView = null;

    /**
     * Writes into the custom title view when the layout has one; otherwise falls back to the
     * framework's own window title.
     */
    private void setTitleText(final String title) {
        final TextView titleView = (TextView) findViewById(ViewIds.titleTextId);
        if (titleView != null) {
            titleView.setText(title);
        } else {
            super.setTitle(title);
        }
    }

    // Shows the options pop-up menu anchored to the tapped options button.
    private void showOptionsMenu(View anchorView) {
        // The menu is rebuilt on every tap, so hook results such as isLearningModeChecked are read
        // fresh each time.
        PopupMenu popupMenu;
        int optionsThemeResId = getOptionsThemeResId();

        // If themeResId is not set, then child Activity class do not want custom theming
        if (optionsThemeResId != -1) {
            android.view.ContextThemeWrapper contextThemeWrapper = new android.view.ContextThemeWrapper(this, optionsThemeResId);
            popupMenu = new PopupMenu(contextThemeWrapper, anchorView);
        } else {
            popupMenu = new PopupMenu(this, anchorView);
        }

        popupMenu.getMenuInflater().inflate(MenuIds.options_menu,
                popupMenu.getMenu());

        Menu prestoPopup = popupMenu.getMenu();
        // The scholarship group is always removed, whatever the hooks return.
        prestoPopup.removeGroup(ViewIds.schol_options_group_id);

        // Display learning mode option
        if (showLearningModeOption()) {
            MenuItem learningModeItem = prestoPopup
                    .findItem(ViewIds.learning_mode_menu_id);
            learningModeItem.setVisible(true);
            learningModeItem.setChecked(isLearningModeChecked());
        }

        if (showUsageReportOption()) {
            MenuItem learningModeItem = prestoPopup
                    .findItem(ViewIds.usage_report_menu_id);
            learningModeItem.setVisible(true);
        }

        if (showUpdateOption()) {
            // Makes the update group visible first, then lets the subclass add its own update
            // entries to the menu.
            prestoPopup.setGroupVisible(ViewIds.update_options_group_id, true);
            addUpdateOptions(prestoPopup);
        }

        if (showPrivacyPolicyOption()) {
            MenuItem policyMenuItem = prestoPopup.findItem(ViewIds.privacy_policy_menu_id);
            policyMenuItem.setVisible(true);
        }

        // Edit profile and language selection are offered only when the application allows offline
        // use, even if their hooks return true.
        if (app.isOfflineAllowed()) {
            if (showEditProfileOption()) {
                prestoPopup.findItem(ViewIds.edit_profile_menu_id).setVisible(true);
            }

            if (showSelectLanguageOption()) {
                prestoPopup.findItem(ViewIds.select_language_menu_id).setVisible(true);
            }
        }

        if (isDemoEnabled()) {
            prestoPopup.findItem(ViewIds.demo_menu_id).setVisible(true);
        }

        if (showTaldetiaApps()) {
            prestoPopup.findItem(ViewIds.taldetia_apps_menu_id).setVisible(true);
        }

        // Remove place holder option
        int expansionIndex = prestoPopup.findItem(
                ViewIds.placeholder_menu_id).getOrder();
        // The placeholder's order is read just before it is removed, so expansion items can take
        // its place; for example, a placeholder with order 5 makes expansion items go in at order
        // 5.
        prestoPopup.removeItem(ViewIds.placeholder_menu_id);

        // Add expansion menu options
        addExpansionMenuOptions(prestoPopup,ViewIds.expansion_options_group_id, expansionIndex);

        // Item clicks come back to onMenuItemClick on this activity.
        popupMenu.setOnMenuItemClickListener(this);
		popupMenu.show();
	}

    private void updateOrientation() {

        // Portrait is the default; the landscape variants apply only when shouldLockOrientation
        // returns true.
        int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        if ((shouldLockOrientation())) {
            if (app.isTabletDevice()) {
                // Tablets get reverse landscape, phones normal landscape.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }

        setRequestedOrientation(requestedOrientation);
    }

    private void playDemoVideo() {
    }

    private void openPrivacyPolicy() {
        // Opening the page goes through any app that handles ACTION_VIEW for this URI; if none can
        // start, the exception is logged and nothing else happens.
        Uri policyUri = Uri.parse("http://www.policy-host.example/privacy_policy/app_privacy_policy.html");
        Intent policyIntent = new Intent(Intent.ACTION_VIEW, policyUri);
        try {
            startActivity(policyIntent);
        } catch (Exception er) {
            EzAppLibraryDebugUnit.logException(debugOption, "displayJpegImage", er.getMessage(), er);
        }
    }

    protected void startEditProfile() {
        // The string from getSecretKey is used as the intent action naming the profile screen;
        // nothing is started when it is null.
        String userProfileActivityName = app.getSecretKey();
        if (userProfileActivityName != null) {
            Intent userProfileIntent = new Intent(userProfileActivityName);
            // Request code 100160 is matched in onActivityResult to refresh the title after the
            // profile is saved.
            startActivityForResult(userProfileIntent, 100160);
        }
    }

    protected boolean dismissPopup() {
        // Toasts are cancelled on every call, even when no pop-up is open.
        EzAppFrameworkApplication.cancelToasts();
        boolean popupWindowDismissed = false;
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
            popupWindowDismissed = true;
        }

        // True only when an open pop-up was closed, which onBackPressed uses to decide whether to
        // leave the screen.
        return popupWindowDismissed;
    }

    public void onConfirmationResult(boolean confirmed, int requestCode) {
        // 1001 is the request code sent with the demo menu item's confirmation.
        if (requestCode == 1001) {
            if (confirmed) {
                try {
                    playDemoVideo();
                } catch (Exception er) {
                    EzAppLibraryDebugUnit.logException(debugOption, "confirmationAlertResponse", er.getMessage(), er);
                }
            }
        }
    }

    public void showConfirmationWithResId(final View parentView, int titleMessageId, int alertStringId, int requestCode) {
        String alertString = getResources().getString(alertStringId);
        showConfirmation(parentView, titleMessageId, alertString, requestCode);
    }

    public void showConfirmation(final View parentView, int titleMessageId, String alertString, int requestCode) {
        try {
            // Kept in a field rather than captured, so the listener reports the code of the latest
            // confirmation shown.
            pendingRequestCode = requestCode;
            final View.OnClickListener confirmationAlertResponse = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                        alertDialog = null;

                        // Only the positive button counts as confirmation; any other view that
                        // fires the listener reports false.
                        final boolean response = (v.getId() == ViewIds.posButton) ? true : false;
                        onConfirmationResult(response, pendingRequestCode);
                    }
                }
            };

            // An alert already on screen is closed before the new one replaces it.
            if (alertDialog != null) {
                alertDialog.dismiss();
            }

            alertDialog = new CustomAlert(BaseActivity.this, DisplayDimens.gridItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT, titleMessageId,
                    alertString,
                    requestCode > 0 ? confirmationAlertResponse : null);
            alertDialog.show(parentView, Gravity.CENTER, 0, 0);
        } catch (Exception er) {
            EzAppLibraryDebugUnit.logException(debugOption, "displayAlertForConfirmation", er.getMessage(), er);
        }
    }

	protected void showImageFromResource(int imageId) {

		try {
			// Get cached image file name
			File file = getCachedImageFile(imageId);
			// The file is extracted only once; later calls find it in the temp directory and reuse
			// it.
			if (file != null) {
				// File not present in cache? Extract it from resource
				if (!file.isFile()) {
					Resources res = getResources();
					// Builds an android.resource URI from the resource's package, type and entry
					// names so the raw bytes can be read through the content resolver.
					Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
						.authority(res.getResourcePackageName(imageId))
						.appendPath(res.getResourceTypeName(imageId))
						.appendPath(res.getResourceEntryName(imageId)).build();
					InputStream is = getContentResolver().openInputStream(uri);
					FileUtils.copyInputStreamToFile(is, file);
					IOUtils.closeQuietly(is);
				}

                // Up to Android M a file URI is used; later releases get a content URI from the file provider.
                Uri viewUri = null;

                // Together these tests reduce to SDK above M; for example API 23 falls to the file
                // URI branch, while API 24 gets a content URI from the provider named after the
                // package plus ".fileprovider".
                if ((Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) && (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
                        && (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String appProvider = getApplication().getPackageName() + ".fileprovider";
                        viewUri = FileProvider.getUriForFile(this, appProvider, file);
                    }
                } else {
                    viewUri = Uri.fromFile(file);
                }

				// Open file
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(viewUri, "image/*");
                // The read grant lets the viewer app open the content URI without its own file
                // access.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
			}
		} catch (Exception er) {
			EzAppLibraryDebugUnit.logException(debugOption, "displayJpegImage", er.getMessage(), er);
		}
	}

	
	protected boolean shouldLockOrientation() {

        // True when the device is supported or the user is registered; updateOrientation then
        // chooses a landscape mode.
        boolean shouldRestrictOrientation = app.isDeviceSupported() || app.isRegistered();

		return shouldRestrictOrientation;
	}
	
	protected File getCachedImageFile(int rawImageId) {
        BaseApplication appBase = (BaseApplication) app;
        TypedValue tempVal = new TypedValue();
        Resources resources = getResources();
        // Resolving references gives the resource's stored file path; only its last component is
        // kept, so "res/raw/photo.jpg" becomes "photo.jpg" inside the temp directory.
        resources.getValue(rawImageId, tempVal, true);
        File file = new File(LocalStorageUtils.getTempDirPath(this), FilenameUtils.getName(tempVal.string.toString()));


		return(file);
	}

    public View getRootView2() {
        return(this.getWindow().getDecorView().getRootView());
    }

	// Event binding functions
	public CustomImageButton findImageButton(int resViewId, int identifier, View.OnClickListener clickListener) {

		// The cast requires the view with this id to be a CustomImageButton when it exists; a
		// missing view returns null.
		CustomImageButton imageButton = (CustomImageButton) findViewById(resViewId);
		
		if (imageButton != null) {
			// Identifiers of zero or less leave the existing tag untouched.
			if (identifier > 0)
				imageButton.setTag(Integer.valueOf(identifier));
			
			if (clickListener != null)
				imageButton.setOnClickListener(clickListener);
		}
		
		return(imageButton);
	}
	
	public CustomImageButton findImageButtonIn(View parentView, int resViewId, int identifier, View.OnClickListener clickListener, boolean enabled) {
		
		CustomImageButton imageButton = (CustomImageButton) parentView.findViewById(resViewId);
		
		if (imageButton != null) {
			if (identifier > 0)
				imageButton.setTag(Integer.valueOf(identifier));
			
			if (clickListener != null)
				imageButton.setOnClickListener(clickListener);

			// Disabled buttons get a transparent disabled colour, the same as disableImageButton
			// applies.
			imageButton.setEnabled(enabled);
			if (!enabled)
				imageButton.setDisabledColorResourceId(android.R.color.transparent);
		}
		
		return(imageButton);
	}

	public CustomImageButton disableImageButton(int resViewId) {
	
		CustomImageButton imageButton = (CustomImageButton) findViewById(resViewId);
		
		if (imageButton != null) {
			imageButton.setDisabledColorResourceId(android.R.color.transparent);
			imageButton.setEnabled(false);
		}
		
		return(imageButton);
	}

	protected int getTitleIconResId() {
        // -1 means no icon; subclasses override to supply one for the title bar.
        return -1;
    }

	public void setupTitleBar(View headerView, String title) {
		TextView titleView = (TextView) findViewById(ViewIds.titleTextId);

		// Set title and marquee effect
		if (titleView != null) {
			// Selecting the title view starts its marquee scrolling for long titles.
			titleView.setSelected(true);
			titleView.setText(title);

			// Set font size and typeface
			titleView.setTypeface(app.getTypeface());
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 12.0f);
		}

		// Set icon static
		ImageButton titleIconButton = (ImageButton) findViewById(ViewIds.titleIconId);
		if (titleIconButton != null) {
			// The title icon is display-only, so both click kinds are turned off.
			titleIconButton.setClickable(false);
			titleIconButton.setLongClickable(false);

			int titleIconResId = getTitleIconResId();
			if (titleIconResId != -1)
				titleIconButton.setImageResource(titleIconResId);
		}

		boolean providedHeaderView = false;
		
		if (headerView != null) {
			if (titleView != null) {
			// Add header to title
				LinearLayout headerParent = (LinearLayout) titleView.getParent();
				headerParent.addView(headerView);
				providedHeaderView = true;
				// When a header is supplied, the options button is looked up inside it and bound
				// with tag 1000 regardless of showOptionsButton.
				optionsView = findAndBindView(headerView, ViewIds.optionsBtnId, 1000);
			}
		} 
		
		// Without a header, the options button comes from the activity layout and is bound only
		// when showOptionsButton allows it.
		if ((!providedHeaderView) && (showOptionsButton())) {
			// Bind with options button
			optionsView = findAndBindViewById(ViewIds.optionsBtnId, 1000);
			if (optionsView != null)
				optionsView.setVisibility(View.VISIBLE);
		}
	}

	public void setTitleFromResource(View headerView, int rsId) {
		// The resource text becomes userName and is then combined with the user prefix through the
		// title format string.
		userName = this.getText(rsId).toString();

		final String userTitle = String.format(this.getText(
                AppStringResourceIds.activityTitleWithUserNameStrId).toString(),
                userName, app.getUserPrefix());

		setupTitleBar(headerView, userTitle);
	}

	public Button findButton(int resViewId, int identifier, View.OnClickListener clickListener) {

		Button btn = (Button) findViewById(resViewId);
		if (btn != null) {
			if (identifier > 0) {
				btn.setTag(Integer.valueOf(identifier));
			}

			if (clickListener != null) {
				btn.setOnClickListener(clickListener);
			}
		}

		return (btn);
	}

    /**
     * Searches the activity's whole layout instead of a parent view.
     */
    public View findAndBindViewById(int resId, int identifier) {
        return(findAndBindView(null, resId, identifier));
    }
	
	public View findAndBindView(View parentView, int resId, int identifier) {
		View view = null;
		if (parentView == null)
			view = findViewById(resId);
		else
			view = parentView.findViewById(resId);
		
		if (view != null) {
			// Every found view is tagged and sent to this activity's onClick, which acts only on
			// tag 1000.
			view.setTag(Integer.valueOf(identifier));
			view.setOnClickListener(this);
		}

		return view;
	}
	
	protected boolean showPrivacyPolicyOption() {
		return(false);
	}

	protected boolean showSelectLanguageOption() {
		return(false);
	}
	
	protected boolean showEditProfileOption() {
		return(false);
	}

	protected boolean showTaldetiaApps() {
		return(false);
	}
	
	protected boolean showOptionsButton() {

		return(true);
	}
	
	protected boolean showLearningModeOption() {
		return(false);
	}

    protected boolean showUsageReportOption() {
        return(false);
    }

	protected boolean showUpdateOption() {
		return(false);
	}

	protected boolean isAlertShowing() {
		boolean isShowing = false;
		if (alertDialog != null)
			isShowing = alertDialog.isShowing();
		return isShowing;
	}
	
	protected boolean isDemoEnabled() {
		return(false);
	}


    // Refreshes the title with the current user name and the given child prefix.
    public void setUserTitle(String childPrefix) {
        TextView titleView = (TextView) findViewById(ViewIds.titleTextId);

        if (titleView != null) {
            String title = null;
            if (childPrefix != null) {
                title = childPrefix;
            }

            final String userTitle = String.format(this.getText(AppStringResourceIds.activityTitleWithUserNameStrId).toString(),
                    userName, title);

            titleView.setText(userTitle);
        }
    }

	public void styleTextView(View parentView, int txtViewResId, int sizeInDip, int colorId, Typeface typeface, boolean lrgSpacing) {
		TextView txtView = (TextView) parentView.findViewById(txtViewResId);
		// Throws when no view with this id exists under parentView, since the lookup result is
		// used unchecked.
		txtView.setTypeface(typeface);
		txtView.setTextSize(TypedValue.COMPLEX_UNIT_PT, sizeInDip);
		txtView.setTextColor(colorId);
        // Line spacing is always set to 0.8 times normal, tightening multi-line text.
        txtView.setLineSpacing(0f, 0.8f);
	}
	
    protected void addExpansionMenuOptions(Menu prestoPopup, int menuResId, int position) {
        // Do nothing
    }

    protected void showAbout() {
        // Do nothing
    }

    protected int getOptionsThemeResId() {
        // No custom theme by default
        return -1;
    }

    protected void onSelectLanguage(View anchorView) {
        ; // Do nothing
    }

    protected boolean isLearningModeChecked() {
        return(false);
    }

    protected void onLearningModeToggled() {
        ; /* Do nothing */
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs every result before dispatching it, including codes this class does not handle.
        EzAppLibraryDebugUnit.logMessage(debugOption, "onActivityResult", "requestCode=" + requestCode + ", resultCode=" + resultCode);
        // Check requestCode.
        switch (requestCode) {
            case 100160:
                // Returning from profile activity.
                if (resultCode == Activity.RESULT_OK) {
                    // Only a successful return from the profile screen refreshes the title;
                    // cancelled results leave it as it was.
                    setUserTitle(app.getUserPrefix());
                }
                break;
            default:
                // Results with other request codes are passed on to the framework handling.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void addUpdateOptions(final Menu prestoPopup) {
        // Do nothing
    }

    protected void sendScore(boolean batchMode) {
        // Do nothing
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open pop-up; the activity finishes only when none
        // was open.
        if (!dismissPopup()) {
            super.onBackPressed();
            finish();
        }
    }

    // Activity callbacks overrides
	@Override
 	public void onCreate(Bundle savedInstanceState) {
        EzAppLibraryDebugUnit.logMessage(debugOption, "onCreate", "Creating activity " + this.getClass().getName());
		super.onCreate(savedInstanceState);

		app = (EzAppFrameworkApplication) getApplication();
		// Window features have to be requested before content is set, so subclasses must call
		// setContentView after this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
	}

    @Override
    public void onClick(View view) {
        try {
            // A view without an Integer tag throws here; the exception is caught and logged, so
            // such clicks do nothing.
            int elementTag = (Integer) view.getTag();
            switch (elementTag) {
                case 1000:
                    showOptionsMenu(view);
                    break;
            }
        } catch (Exception er) {
            EzAppLibraryDebugUnit.logException(debugOption, "onClick", er.getMessage(), er);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returns true for each item this class handles and false for others, so unknown ids stay
        // unhandled.
        boolean retVal = false;
        if (menuItem.getItemId() == ViewIds.about_menu_id) {
            showAbout();
            retVal = true;
        } else if (menuItem.getItemId() == ViewIds.send_score_menu_id) {
            sendScore(true);
            retVal = true;
        } else if (menuItem.getItemId() == ViewIds.check_scholarship_menu_id) {
            sendScore(false);
            retVal = true;
        } else if (menuItem.getItemId() == ViewIds.edit_profile_menu_id) {
            startEditProfile();
            retVal = true;
        } else if (menuItem.getItemId() == ViewIds.select_language_menu_id) {
            // The stored options button serves as anchor because the menu item itself is not a
            // view.
            onSelectLanguage(optionsView);
            retVal = true;
        } else if (menuItem.getItemId() == ViewIds.learning_mode_menu_id) {
            onLearningModeToggled();
            retVal = true;
        } else if (menuItem.getItemId() == ViewIds.demo_menu_id) {
            // Request code 1001 routes the user's answer back to onConfirmationResult.
            showConfirmationWithResId(getRootView2(), AppStringResourceIds.demoStrId, AppStringResourceIds.demoVideoReqStrId,
                    1001);
            retVal = true;
        } else if (menuItem.getItemId() == ViewIds.taldetia_apps_menu_id) {
            // The string from getLicenseKey is used directly as the intent action for the apps
            // screen.
            String licenseKey = app.getLicenseKey();
                Intent appIntent = new Intent(licenseKey);
                startActivity(appIntent);
            retVal = true;
        } else if (menuItem.getItemId() == ViewIds.privacy_policy_menu_id) {
            openPrivacyPolicy();
            retVal = true;
        }

        return retVal;
    }

    @Override
    public void onResume() {
        EzAppLibraryDebugUnit.logMessage(debugOption, "onResume", "Resuming activity: " + this.getClass().getName());
        super.onResume();

        // Orientation is reapplied on every resume, so changes in registration or device support
        // take effect when the screen returns.
        updateOrientation();

        // Hides any soft keyboard left open when the screen comes back into view.
        InputMethodHelper.hideKeyboard(this, getRootView2());
    }

    @Override
    public void setTitle(int resid) {
        // Resolves the resource text and sends it through the CharSequence overload, so both
        // overloads update userName.
        setTitle(getText(resid).toString());
    }

    @Override
    public void setTitle(CharSequence title) {
        userName = title.toString();
        setTitleText(userName);
    }
}
