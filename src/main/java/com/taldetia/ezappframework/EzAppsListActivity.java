/*
 * Lists the app codes marked for market deployment, except the running app's own, each with its
 * icon and short description, and offers to install the one the user taps. onCreate fills the list
 * and closes the screen when there is nothing to show or the list cannot be built. A tap stores
 * the chosen app code and asks for confirmation with request code 1010. A positive answer in
 * onConfirmationResult then opens that app's Play Store page.
 */
package com.taldetia.ezappframework;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.taldetia.eTutor.commonmin.utils.EzAppsCommonConstants.eEzAppCodes;
import com.taldetia.ezandroidlib.apputils.EzAppRelatedUtils;
import com.taldetia.ezappframework.customwidgets.CustomListView;
import com.taldetia.ezappframework.updater.DisplayDimens;
import com.taldetia.ezappframework.util.ColorConstants;
import com.taldetia.ezappframework.util.CustomListItem;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;
import com.taldetia.ezappframework.util.LocalStorageUtils;

import java.util.ArrayList;

public class EzAppsListActivity extends EzAppUpdateActivity implements AdapterView.OnItemClickListener
{
    //Debug related
    public static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption5 = EzAppLibraryDebugUnit.eDebugOptionInClass.EzAppsListActivity ;

    /**
     * Set on each tap and read when the confirmation result arrives.
     */
    private eEzAppCodes selectedAppCode = null ;

    @Override
    protected boolean isDemoEnabled()
    {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        EzAppLibraryDebugUnit.logMessage(debugOption5, "onCreate", ("Creating activity " + EzAppsListActivity.class.getName()));

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.custom_listview_layout);
        setupTitleBar(null, getString(AppStringResourceIds.ezAppsListActivityTitleStrId)) ;

        if (populateAppList() == false)
        {
            // Nothing to display
            finish();
        }
    }

    private boolean populateAppList()
    {
        boolean isAppListDisplayed = false ;
        try
        {
            // appEntries is static and shared by every instance, so it is emptied first; without
            // this, reopening the screen would duplicate the entries.
            appEntries.clear();

            int entryInd = 0 ;
            CustomListView listView = null ;
            eEzAppCodes [] appCodes = eEzAppCodes.values() ;

            for (eEzAppCodes currAppCode : appCodes)
            {
                // The enum ordinal serves as the item's index.
                entryInd = currAppCode.ordinal();

                // Only the marketed apps other than this one
                boolean showApp = true ;
                // Names are compared so the running app is left out of its own list.
                if ((!currAppCode.isForMktDeployment()) ||
                    (app.getAppCode().name().equals(currAppCode.name())))
                {
                    showApp = false ;
                }
                if (showApp == false)
                {
                    // Don't show this app
                    continue ;
                }

                String currIconFilename = currAppCode.getAppIconFilename() ;
                String appDesc = currAppCode.getShortDescription() ;

                CustomListItem entry = new CustomListItem(appDesc, entryInd, LocalStorageUtils.openIconFile(app, currIconFilename, true));
                // The app code rides on the item as its tag, for onItemClick to read back.
                entry.setTag(currAppCode) ;
                appEntries.add(entry);
            }

            if (appEntries.size() > 0)
            {
                listView = (CustomListView) findViewById(ViewIds.listViewId);

                int textColor = ColorConstants.listTextColor ;
                // Larger text (18) is used when the device is supported, and 12 otherwise.
                setupListView(listView, 0, appEntries, 3, (app.isDeviceSupported() == true) ? 18 : 12, false, textColor, DrawableIds.taldetia_logo, DisplayDimens.sectionHeight, DisplayDimens.sectionWidth, this, null);
                isAppListDisplayed = true ;
            }
        }
        catch (Exception e)
        {
            // An exception leaves isAppListDisplayed false, so onCreate closes the screen.
            EzAppLibraryDebugUnit.logException(debugOption5, "initListView", e.getMessage(), e);
        }

        return isAppListDisplayed ;
    }

    @Override
    public void onConfirmationResult(boolean bResult, int requestCode)
    {
        // Confirmation to open the Play Store
        if (requestCode == 1010)
        {
            if (bResult == true)
            {
                EzAppRelatedUtils.openPlayStore(this, selectedAppCode.getPackageName());
            }
        }
        else
        {
            // Other request codes belong to the base class.
            super.onConfirmationResult(bResult, requestCode) ;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        CustomListView listView = (CustomListView)parent;
        ListAdapter adapter = listView.getAdapter() ;
        CustomListItem entry = (CustomListItem)adapter.getItem(position);

        selectedAppCode = (eEzAppCodes) entry.getTag();
        // An item without an app-code tag does nothing when tapped.
        if (selectedAppCode != null)
        {
            String promptStr = selectedAppCode.getAppTitle() + "\n" + getText(AppStringResourceIds.updateAppFromPlayStoreStrId) ;

            showConfirmation(getRootView2(), AppStringResourceIds.installAppStrId, promptStr, 1010);
        }

        return ;
    }

    @Override
    protected boolean showTaldetiaApps()
    {
        return false ;
    }

    @Override
    protected void showAbout()
    {
        showAboutDialog(app.getAppVersion(), app.getTypeface()) ;
    }

    /**
     * Static, so the list outlives any single activity instance; populateAppList rebuilds it each
     * time.
     */
    private static final ArrayList<CustomListView.ListItem> appEntries = new ArrayList<CustomListView.ListItem>();
}
