package com.taldetia.ezappframework.customwidgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.taldetia.eTutor.commonmin.utils.DateUtils;
import com.taldetia.ezappframework.AppStringResourceIds;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;

import java.util.ArrayList;
import java.util.Calendar;

/**********************************************************************
 * MonthlyReportNavigationBar class
 * Purpose: Navigation bar to quick go back and forth between months of the reports being shown
 *******************************************************************/
   public class MonthlyReportNavigationBar extends NavigationBarController implements View.OnClickListener, View.OnLongClickListener {
    // Private variables
    private Context context = null;
    private MonthlyReportListener listener;
    private Typeface typeface = null;
    private int year = 0;
    private int month = 0;
    private TextView reportText = null;
    private ArrayList<int[]> durations = null;
    private String[] durationLabels = null;
    private AlertDialog durationDialog = null;
    
    // Debug option
    private static final EzAppLibraryDebugUnit.eDebugOptionInClass sDebugOption8 = EzAppLibraryDebugUnit.eDebugOptionInClass.MonthlyReportNavigationBar;
    
    /***********************************************************
     * Constructor - callee should initialize the nav bar text
     * @param context - context instance used for the durations list dialog
     *        prevSrc -  View of the previous button
     *        nextSrc -  View of the next button
     *        listener -  Listener which will receive messages on changing of month
     *        reportText - text view to use to display the report duration value. If it is null, one would be created!
     *        typeface - typeface for the texts shown
     *        showAbsoluteDates -  Flag indicating if the report text should be added to the nav bar
     *        reportDurationStart -  Start date from where the list of durations should be calculated
     **********************************************************/
    //Constructor
    public MonthlyReportNavigationBar(Context context, View prevSrc, View nextSrc, MonthlyReportListener listener, 
          TextView reportText, Typeface typeface, boolean showAbsoluteDates, String reportDurationStart) {
       // Any failure during construction goes to logError instead of propagating. The object can
       // then be left partly set up.
       try {
          this.context = context;
          
          // Initialize the nav controller first
          initNavigation(prevSrc, nextSrc, this, reportDurationStart == null ? null : this);
          this.listener = listener;
          
          // Load the current period
          this.typeface = typeface;
          loadCurrentPeriod();
          
          // Create the text to be shown in the center
          this.reportText = reportText;
          if (this.reportText == null) {
             // Built from the previous button's context, not from the stored context used for the
             // durations dialog.
             this.reportText = new TextView(prevSrc.getContext());
             if (this.typeface != null) {
                 this.reportText.setTypeface(this.typeface);
             }
             this.reportText.setTextSize(TypedValue.COMPLEX_UNIT_PT, 18);
          }
     
          // Add the center view to the nav bar
          if (showAbsoluteDates) {
             // When showAbsoluteDates is false, the text view is still kept and updated but not
             // placed in the bar.
             addCenterView(this.reportText);
          }
          
          // Initialize the duration, if needed
          if (reportDurationStart != null) {
             // Durations are built only here. This matches initNavigation, which receives the
             // long-click handler only when reportDurationStart is non-null.
             durations = new ArrayList<int[]> ();
             ArrayList<String> durationList = new ArrayList<String>();
             String currentDate = DateUtils.formatToday("yyyy-MM-dd");
             // Both dates are "yyyy-MM-dd", so comparing them as text orders them by date. The
             // current month is included. A start two months back yields three entries, and a
             // start later than today yields none.
             while (reportDurationStart.compareToIgnoreCase(currentDate) <= 0) {
                // Get the duration details now
                int month = DateUtils.getMonthIndex(reportDurationStart, "yyyy-MM-dd");
                // Each entry is stored as {month, year} in that order; the long-click handler
                // reads it back the same way.
                int year = DateUtils.getYear(reportDurationStart, "yyyy-MM-dd");
                               
                // Add it to the durations list
                durations.add(new int []{month, year});
                
                // Get the starting date now
                durationList.add(DateUtils.getMonthYearLabel(month, year));
                
                // Get the next date to be included
                reportDurationStart = DateUtils.getFirstOfNextMonth(reportDurationStart, "yyyy-MM-dd");
             }
             
                 // Set the duration list now
                 durationLabels = durationList.toArray(new String [0]);
          }

          // Enable the navigation left and right buttons
          setButtonsEnabled(true);
       } catch (Exception e) {
          logError("MonthlyReportNavigationBar", e);
       }
    }
    
    /*****************************************
     * Log the error to the callee's listener
     * @param fcnName - name of the function where it occured
     * @param e - exception instance to log
     ****************************************/
    private void logError(String fcnName, Exception e) { 
       EzAppLibraryDebugUnit.logException(sDebugOption8, fcnName, e.getMessage(), e);
       if (listener != null) {
          listener.onError(fcnName, "Year = " + year + "- Month = " + month, e);
          // Restores the 18pt size, because refresh shrinks the text to 12pt for the analysing
          // message.
          reportText.setTextSize(TypedValue.COMPLEX_UNIT_PT, 18);              
       }
    }
    
    /************************************************
     * Refresh the current page again
     ***********************************************/
    public void refresh() {
       try {
          // Set the text in the middle of the screen to Analysing...
          if (reportText != null) {
             // Shows the analysing text in a smaller size while the listener computes the new
             // month.
             reportText.setText(AppStringResourceIds.ezAppAnalysisOngoingStrId);
             reportText.setTextSize(TypedValue.COMPLEX_UNIT_PT, 12);             
          }
          
          // Disable the buttons now
          setButtonsEnabled(false);
          // Buttons were just disabled; in this class only the constructor enables them. A null
          // listener lands in logError.
          listener.onMonthChanged(month, year);
       } catch (Exception e) {
          logError("refreshMonthlyReport", e);
       }
    }

    /** Handle the on-click event - by navigating month by month */
    @Override
    public void onClick(View buttonView) {
       try {
          // The tag must be an Integer. 1049 and 1050 must match the tags the navigation
          // controller puts on the previous and next buttons.
          int buttonId = (Integer) buttonView.getTag();
          switch (buttonId) {
          /** Previous button */
             case 1049: {
                // Decrement the month always now
                if (month <= 0) {
                    // Going back from month 0 wraps to month 11 of the previous year, keeping
                    // month in 0..11.
                    --year;
                    month = 11;
                }
                else {
                    --month;
                }

                // Update the corresponding page
                this.refresh();
               break;
            }
          
          /** Next button */
             case 1050: {
                // Increment the month always now
                if (month >= 11) {
                    // Going forward from month 11 wraps to month 0 of the next year. Nothing here
                    // stops at the current month.
                    ++year;
                    month = 0;
                }
                else {
                    ++month;
                }

                // Update the corresponding page
                this.refresh();
               break;
            }
          
            default: {
               // Any other tag is handled by NavigationBarController.
               super.onClick(buttonView);
               break;
            }
          }
       } catch (Exception e) {
          logError("onClick", e);
       }
    }
    
    /** Handle the on-long click event - by opening up the list of time durations */
    @Override
    public boolean onLongClick(View buttonView) {
       try {
          int buttonId = (Integer) buttonView.getTag();
          switch (buttonId) {
          /** Previous / next button */
             case 1049: 
             // Long-pressing either arrow opens the same duration list.
             case 1050: {
                // Show the list of durations now
                View.OnClickListener clickListener = new View.OnClickListener () {
                   // The clicked row's tag is used as the index into durations, so it must line up
                   // with durationLabels.
                   @Override
                   public void onClick(View buttonView) {
                      // Get the duration index value to use
                      int whichDuration = (Integer) buttonView.getTag();
                      
                      // Ensure the alert is cancelled now
                      if (durationDialog != null) {
                          durationDialog.dismiss();
                      }
                      // Cleared here as well as in the dismiss listener, so the field is null
                      // before refresh runs.
                      durationDialog = null;

                      // Get the duration to calculate the data now
                      int[] durationDetails = durations.get(whichDuration);
                      // Reads back the {month, year} order used when durations was filled.
                      month = durationDetails[0];
                      year = durationDetails[1];
                      
                      // Refresh the page now
                      refresh();
                   }
                };
                ListAlertDialogBuilder  builder = new ListAlertDialogBuilder (context, durationLabels, false, true, true, 
                      null, null, clickListener, null, AppStringResourceIds.selectReportDurationStrId, typeface);
                durationDialog = builder.createWithSelection(0, true);
                // Any dismissal clears the field, so durationDialog is non-null only while the
                // list is open.
                durationDialog.setOnDismissListener (new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Reset the dialog now!
                        durationDialog = null;
                    }
                });
                
                durationDialog.show();
               break;
            }
          
            default: {
               break;
            }
          }
       } catch (Exception e) {
          logError("onLongClick", e);
       }          
       // Always true, so the long press is consumed and the regular click handler does not also
       // fire.
       return true;
    }

    /**************************************************
     * Load the current period
     ***************************************************/
    public void loadCurrentPeriod() {
       // Get the current month and year
       year = DateUtils.getCalendarField(Calendar.YEAR);
       // Month is kept in 0..11, the range of Calendar.MONTH, which the onClick wraparound relies
       // on.
       month = DateUtils.getCalendarField(Calendar.MONTH);
    }

    /****************************************
     * Update the label to show the month & year label, if applicable
     ***************************************/
    public void updateLabel() {
        if (this.reportText != null) {
           this.reportText.setText(DateUtils.getMonthYearLabel(month, year));	
        }
    }

    /*********************************************************************
     * Listener interface that should be implemented by the caller, to get callbacks
     * from the Monthly Report Navigation bar
     **********************************************************************/
    public interface MonthlyReportListener {
       /**
        * newMonth is zero-based, 0..11.
        */
       public void onMonthChanged(int newMonth, int newYear);
       public void onError(String tag, String comment, Exception e);
    }
   };
