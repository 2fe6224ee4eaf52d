/*
 * Edits the current user's profile: onCreate wires save, cancel and the scholarship checkbox,
 * fills the form from a stored user and builds the spinners. Spinner and checkbox callbacks keep
 * the chosen indexes and the scholarship flag in fields. saveProfile validates these step by step
 * and then hands them, with the collected text, to UserInfoHelper.saveUserProfile. Ticking the
 * scholarship box shows the gender, address and mobile rows and makes them mandatory. The activity
 * ends with RESULT_OK only after a successful save, or with RESULT_CANCELED on cancel.
 */
package com.taldetia.ezappframework;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.taldetia.eTutor.commonmin.utils.EzAppsCommonConstants.eEzAppCodes;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;
import com.taldetia.ezappframework.util.SpinnerHelper;
import com.taldetia.ezappframework.util.UserInfoHelper;
import com.taldetia.ezappframework.util.UserInfoHelper.eUserInfoItems;
import com.taldetia.ezappmw.database.dbutils.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class EzAppProfileActivity extends EzAppUpdateActivity implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener
{
    public static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.EzAppProfileActivity;

    private boolean considerForScholarship = false ;
    /**
     * Spinner choices are kept as indexes with the hint row removed, so -1 means nothing chosen;
     * localeSelection counts from 0 with no such offset.
     */
    private int     genderSelection        = -1 ;
    private int     standardSelection      = -1 ;
    private int     mediumSelection        = -1 ;
    private int     localeSelection        = 0 ;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.edit_profile_layout);
        setTitleFromResource(null, AppStringResourceIds.profileActivityTitleStrId);

        // Tags identify the buttons in onClick
        findButton(ViewIds.saveButtonId, 1094, this);
        // The tags 1094 and 1095 set here, and 1093 on the checkbox, are the values that onClick
        // and onCheckedChanged switch on.
        findButton(ViewIds.cancelButtonId, 1095, this);

        CheckBox scholarshipCB = (CheckBox)findViewById(ViewIds.considerForScholarshipCheckboxId);
        Spanned scholarshipLinkText = Html.fromHtml(getString(AppStringResourceIds.considerForScholarshipCheckboxStrId));
        // LinkMovementMethod makes links in the HTML label respond to taps instead of showing as
        // plain text.
        scholarshipCB.setMovementMethod(LinkMovementMethod.getInstance()) ;
        scholarshipCB.setText(scholarshipLinkText);
        scholarshipCB.setTag(1093);
        scholarshipCB.setOnCheckedChangeListener(this);

        UserInfo userInfo = app.getCurrentUser();

        // A user with an id is an existing profile. Its fields are loaded first so the stored
        // selections are in place when the spinners are built, and the standard and medium
        // spinners are then locked.
        boolean setupSpinners = true ;
        if (userInfo.getUserId() != null)
        {
            populateFields(userInfo);
            setupSpinners = false;
        }

        setSpinnersEnabled(setupSpinners);
    }

    @Override
    protected boolean showOptionsButton()
    {
        return false;
    }

    /**
     * Not calling super swallows the back key, so the screen closes only through save or cancel.
     */
    @Override
    public void onBackPressed()
    {
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            // Every clickable view here carries an int tag; a view without one fails the unboxing,
            // and the exception is caught and logged below.
            int tag = (int)view.getTag() ;

            switch (tag)
            {
            case 1094:
                saveProfile();
                break ;

            case 1095:
                // Cancel discards edits: it warns the user, reports RESULT_CANCELED to the caller
                // and closes.
                app.showToast(AppStringResourceIds.changeNotSavedStrId, true);
                setResult(RESULT_CANCELED);
                finish();
                break ;

            default:
                super.onClick(view);
                break;
            }
        }
        catch (Exception e)
        {
            EzAppLibraryDebugUnit.logException(debugOption, "onClick", e.getMessage(), e);
        }

        return ;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        return ;
    }

    @Override
    public void onDestroy()
    {
        EzAppLibraryDebugUnit.logMessage(debugOption, "onDestroy ", "received");

        super.onDestroy();

        return ;
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent,  View view,  int position,  long id)
    {
        // Set color of the item
        TextView textView = (TextView)parent.getChildAt(0);
        // getChildAt(0) is the view showing the current selection; it can be null before the
        // spinner is laid out.
        if (textView != null)
        {
            textView.setTextColor(Color.BLACK);
        }

        Object tagObj = parent.getTag();
        int spinnerTag = (Integer)tagObj;

        // Position 0 of the standard, medium and gender spinners is the hint
        switch (spinnerTag)
        {
        // Example: picking the third row of the standard spinner (position 2) stores 1, while
        // picking the hint (position 0) stores -1, which validateSpinner rejects.
        case 1090:
            standardSelection = position-1;
            break;

        case 1091:
            mediumSelection = position-1;
            break;

        case 1092:
            // The locale spinner keeps the raw position.
            localeSelection = position;
            break;

        case 1089:
            genderSelection = position-1;
            break;

        default:
            break;
        }

        return ;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
        // Another interface callback
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Get the ID
        int buttonId = (int) buttonView.getTag() ;

        // Based on the button ID
        switch (buttonId)
        {
        case 1093 :
            // saveProfile reads this flag to decide whether gender and the address fields are
            // required.
            considerForScholarship = isChecked ;

            // Show/hide the gender selection
            setRowVisible(ViewIds.userGenderRowId, isChecked);

            // Show/hide the scholarship related rows
            for (eUserInfoItems item : eUserInfoItems.values())
            {
                // Check If this is the right item
                switch (item)
                {
                case eSchoolName :
                case eVillage :
                case eTaluk :
                case eDistrict :
                case eState :
                case ePincode :
                case eMobileNum :
                case eConfirmMobileNum :
                    // Only these eight items belong to the scholarship section; every other item's
                    // row is left as it is.
                    setRowVisible(item.getTableRowId(), isChecked);
                    break;

                default :
                    // Don't do anything
                    break ;
                }
            }
            break ;

        default :
            // Do nothing
            break ;
        }
    }

    /**
     * Builds the standard, medium and gender spinners, each with a leading hint entry, and
     * restores any saved choice. bEnable locks or unlocks only standard and medium; the gender
     * spinner keeps its default state.
     */
    private void setSpinnersEnabled(boolean bEnable)
    {
        Spinner spinner = null ;

        // Spinner for standard
        spinner = (Spinner)findViewById(ViewIds.standardSpinnerId);
        ArrayList<String> classLevelOptions = UserInfoHelper.getClassLevelOptions(getText(AppStringResourceIds.hintForStandardSelectionStrId).toString());
        SpinnerHelper.setupSpinner(this, spinner, 1090, classLevelOptions, this);
        if (standardSelection >= 0)
        {
            spinner.setSelection(standardSelection);
        }
        spinner.setEnabled(bEnable);

        // Spinner for medium
        spinner = (Spinner)findViewById(ViewIds.mediumSpinnerId);
        ArrayList<String> mediumOptions = UserInfoHelper.getLanguageOptionsWithOther(getText(AppStringResourceIds.hintForMediumSelectionStrId).toString());
        SpinnerHelper.setupSpinner(this, spinner, 1091, mediumOptions, this);
        if (mediumSelection >= 0)
        {
            spinner.setSelection(mediumSelection);
        }
        spinner.setEnabled(bEnable);

        // Locale selection spinner
        if (app.isUpdateRequired())
        {
            // The locale row appears only when the app reports that an update is required, and it
            // stays editable even for an existing user; otherwise the locale stays at the value
            // from populateFields, or 0.
            findViewById(ViewIds.localeRowId).setVisibility(View.VISIBLE);
            spinner = (Spinner) findViewById(ViewIds.localeSpinnerId);
            ArrayList<String> localeOptions = UserInfoHelper.getLanguageOptions(null);
            SpinnerHelper.setupSpinner(this, spinner, 1092, localeOptions, this);

            // A negative stored locale falls back to the first entry.
            int selectionIndex = (localeSelection >= 0) ? localeSelection : 0;
            spinner.setSelection(selectionIndex);

            // Enable the spinner
            spinner.setEnabled(true);
        }

        // Spinner for gender
        spinner = (Spinner)findViewById(ViewIds.userGenderSpinnerId);
        ArrayList<String> genderOptions = UserInfoHelper.getGenderOptions(getText(AppStringResourceIds.hintForGenderSelectionStrId).toString());
        SpinnerHelper.setupSpinner(this, spinner, 1089, genderOptions, this);
        if (genderSelection >= 0)
        {
            spinner.setSelection(genderSelection);
        }

        return ;

    }

    /**
     * Derives spinner indexes from the stored user: the id's leading digits choose the medium, its
     * last digit the standard, and an English default locale selects locale 1.
     */
    private void populateFields(UserInfo userInfo)
    {
        setEditTextValue(eUserInfoItems.eUserName.getEditTextId(), userInfo.getUserName());

        String syStId = String.valueOf(userInfo.getIcSyStId());

        mediumSelection = -1;

        // Example: an id starting with 102 gives medium 1, one starting with 103 gives 2, and any
        // other prefix gives 3.
        if (syStId.startsWith("102"))
            mediumSelection = 1;
        else if (syStId.startsWith("103"))
            mediumSelection = 2;
        else
            mediumSelection = 3;

        localeSelection = 0;

        Locale defaultLocale = userInfo.getDefaultLocale() ;
        if ((defaultLocale != null) && (defaultLocale.equals(Locale.ENGLISH)))
        {
            localeSelection = 1;
        }

        Integer standard = null;
        // Defaults to the last class level in case the id's last character is not a digit; the
        // parse failure is then ignored.
        standardSelection = UserInfoHelper.classLevels.length - 1;

        // The last digit of the id is the standard
        try
        {
            standard = Integer
                    .valueOf(syStId.substring(syStId.length() - 1));
            // Example: a last digit of 7 gives 7 - 3 + 1 = 5.
            standardSelection = standard - 3 + 1;
        }
        catch (Exception ignore)
        {
        }

        String phoneNum = userInfo.getMobileNumber() ;

        // Check if we need to consider for scholarship
        boolean isForScholarship = false ;
        // With the flag fixed at false, the checkbox is cleared and the block below is skipped, so
        // gender and the scholarship fields are not filled from the stored user.
        considerForScholarship = isForScholarship;

        CheckBox c = (CheckBox)findViewById(ViewIds.considerForScholarshipCheckboxId) ;
        c.setChecked(isForScholarship);

        // Only if we considering for scholarship
        if (isForScholarship == true)
        {
            String userGender = userInfo.getUserGender() ;
            // indexOf returns -1 for a gender not in the list, which becomes 0 here; a listed
            // gender at index i becomes i + 1.
            genderSelection = Arrays.asList(UserInfoHelper.genderOptions).indexOf(userGender) + 1;

            setEditTextValue(eUserInfoItems.eSchoolName.getEditTextId(), userInfo.getSchoolName());
            setEditTextValue(eUserInfoItems.eVillage.getEditTextId(), userInfo.getVillage());
            setEditTextValue(eUserInfoItems.eTaluk.getEditTextId(), userInfo.getTaluk());
            setEditTextValue(eUserInfoItems.eDistrict.getEditTextId(), userInfo.getDisrtict());
            setEditTextValue(eUserInfoItems.eState.getEditTextId(), userInfo.getState());
            setEditTextValue(eUserInfoItems.ePincode.getEditTextId(), userInfo.getPinCode());
            setEditTextValue(eUserInfoItems.eMobileNum.getEditTextId(), phoneNum);
            setEditTextValue(eUserInfoItems.eConfirmMobileNum.getEditTextId(), phoneNum);
        }

        return ;
    }

    /**
     * Returns the field text, or an empty string when the field is empty or shorter than
     * minAllowableInput. In both failure cases it toasts a message naming the field and moves
     * focus there. Example: with a minimum of 6, the text abc yields a message carrying the label
     * and 6, and an empty result.
     */
    private String validateEditText(int editTextId, int labelStrId, int minAllowableInput, int errorMsgId)
    {
        EditText editText = (EditText) findViewById(editTextId);
        String textValue = editText.getText().toString();

        String errMessage = "" ;

        if (textValue.isEmpty())
        {
            errMessage = String.format(getText(AppStringResourceIds.enterValidDataStrId).toString(), getText(labelStrId).toString() );
        }
        else if (textValue.length() < (minAllowableInput))
        {
            errMessage = String.format(getText(errorMsgId).toString(), getText(labelStrId).toString(), minAllowableInput);
            textValue = "" ;
        }

        if (!errMessage.isEmpty())
        {
            app.showToastText(errMessage, true);
            editText.requestFocus();
        }

        return textValue ;
    }

    private boolean validateSpinner(int selectedOption, int spinnerViewId, int labelStrId)
    {
        boolean isValid = false ;

        Spinner spinner = (Spinner) findViewById(spinnerViewId);
        // A hidden spinner always passes, so a spinner in a collapsed row never blocks saving.
        if ((spinner.getVisibility() == View.VISIBLE) && (selectedOption == -1))
        {
            String errMessage = String.format(getText(AppStringResourceIds.selectValidDataStrId).toString(), getText(labelStrId).toString());
            app.showToastText(errMessage, true);
            spinner.requestFocus();
        }
        else
        {
            isValid = true ;
        }

        return isValid ;
    }

    /**
     * Runs the checks in order (name, standard, medium, then gender and every other field when
     * scholarship is chosen) and stops at the first failure, so the user sees only one message per
     * attempt.
     */
    private void saveProfile()
    {
        String textVal = "";
        boolean isValid = false ;
        ArrayList<String> userData = new ArrayList<String>();

        // Validate user name
        textVal = validateEditText(eUserInfoItems.eUserName.getEditTextId(), eUserInfoItems.eUserName.getLabelStrId(), eUserInfoItems.eUserName.getMinInputLength(), eUserInfoItems.eUserName.getErrorMsgId());
        isValid = !textVal.isEmpty();
        if (isValid == true)
        {
            // Add user name
            userData.add(textVal);

            // Validate the standard
            isValid = validateSpinner(standardSelection, ViewIds.standardSpinnerId, AppStringResourceIds.standardLabelStrId);
            if (isValid == true)
            {
                // Validate the medium
                isValid = validateSpinner(mediumSelection, ViewIds.mediumSpinnerId, AppStringResourceIds.mediumLabelStrId);
                if (isValid == true)
                {
                    // If considering for scholarship
                    if (considerForScholarship == true)
                    {
                        // Validate gender
                        isValid = validateSpinner(genderSelection, ViewIds.userGenderSpinnerId, AppStringResourceIds.userGenderLabelStrId);
                        if (isValid == true)
                        {
                            // Now, validate all the other mandatory fields
                            for (eUserInfoItems item : eUserInfoItems.values())
                            {
                                // userData holds the name at index 0, followed by the other items
                                // in declaration order. The ordinal lookups below match list
                                // positions only while eUserName is declared first.
                                if (item != eUserInfoItems.eUserName)
                                {
                                    // Validate each fields
                                    textVal = validateEditText(item.getEditTextId(), item.getLabelStrId(), item.getMinInputLength(), item.getErrorMsgId());
                                    if (textVal.isEmpty())
                                    {
                                        isValid = false ;
                                        break ;
                                    }
                                    else
                                    {
                                        userData.add(textVal);
                                    }
                                }
                            }

                            // Finally, check if the entered mobile number matches the confirm mobile number
                            if (isValid == true)
                            {
                                // compareTo is exact and case-sensitive; any difference rejects
                                // the save and moves focus to the confirmation field.
                                String phNum1 = userData.get(eUserInfoItems.eMobileNum.ordinal()) ;
                                String phNum2 = userData.get(eUserInfoItems.eConfirmMobileNum.ordinal()) ;

                                // Validate
                                if (phNum1.compareTo(phNum2) != 0)
                                {
                                    app.showToast(AppStringResourceIds.mobileNumIncorrectStrId, true) ;
                                    findViewById(ViewIds.confirmMobileNumTextId).requestFocus() ;
                                    isValid = false ;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Do we have a valid personal information ?
        if (isValid == true)
        {
            app.getAppCode().equals(eEzAppCodes.EzPrismScsKkaMkt);

            // Save to the user profile table
            isValid = UserInfoHelper.saveUserProfile(app, app.getDatabaseVersion(), considerForScholarship, standardSelection, mediumSelection, localeSelection, genderSelection, userData)
                    != null ;

            // If profile saved successfully
            if (isValid == true)
            {
                // A non-null result from saveUserProfile counts as saved. Only then does the
                // caller get RESULT_OK and the screen close; a failed save keeps the form open for
                // another try.
                app.showToast(AppStringResourceIds.profileSavedStrId, true);

                // Return to the caller
                setResult(RESULT_OK);
                EzAppProfileActivity.this.finish();
            }
            else
            {
                app.showToast(AppStringResourceIds.profileCouldNotBeSavedStrId, true);
            }
        }

        return ;
    }

    private void setRowVisible(int rowId, boolean bVisible)
    {
        View view = findViewById(rowId);
        // GONE rather than INVISIBLE, so hidden rows also give up their space in the layout.
        int viewStatus = (bVisible == true) ? View.VISIBLE : View.GONE;
        view.setVisibility(viewStatus);

        return ;
    }

    private void setEditTextValue(int viewId, String value)
    {
        EditText edit = (EditText)findViewById(viewId);
        // Views absent from the current layout are skipped instead of failing.
        if (edit != null)
        {
            edit.setText(value);
        }

        return ;
    }
}
