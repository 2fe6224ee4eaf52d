/*
 * Turns the transfer stage recorded in an EzDeviceContext into localized progress text.
 * getUpdateProgressText yields three lines, each reading transferred, not started or a counter,
 * chosen by the current transfer data type. getTransferStatusText yields one such line, and
 * getUplinkProgressText yields three fixed labels. Counters come from the context's zero-based
 * package and fragment indices, and both file cases build them through describeFilesProgress.
 */
package com.taldetia.ezappframework.util;

import android.content.Context;

import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants;
import com.taldetia.eTutor.common.utils.EzDeviceContext;
import com.taldetia.eTutor.common.utils.EzFtpHelper;
import com.taldetia.ezappframework.AppStringResourceIds;

public class UpdateProgressTextBuilder {
    private static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.EzUpdateUtils;

    public static String getUpdateProgressText(Context aContext, EzDeviceContext aDeviceContext)
    {
        StringBuilder lProgressGoingStrBuilder = new StringBuilder();
        // getText returns a CharSequence, so String.valueOf turns each localized string into plain
        // text once, for reuse across the cases below.
        String lNotYetStartedStr = String.valueOf(aContext.getText(AppStringResourceIds.updateProgressNotStartedStrId));
        String lTransferredStr = String.valueOf(aContext.getText(AppStringResourceIds.updateProgressTransferredStrId));
        EzMentorLinkConstants.eXferDataTypes lCurrentFetchTypeOnWay = aDeviceContext.getXferDataType();
    	// With no data type set, the switch is skipped and an empty string is returned; a type
    	// with no case here also yields an empty result.
    	if ( lCurrentFetchTypeOnWay != null)
	        switch ( lCurrentFetchTypeOnWay )
    		{
        	case RemoteCommand:
	        	// Remote commands show all three lines as transferred.
	        	lProgressGoingStrBuilder.append(lTransferredStr + '\n' + lTransferredStr + '\n' + lTransferredStr);
        		break;

        	case UserInfoListUplink:
        	case UserInfoListDownlink:
        		lProgressGoingStrBuilder.append(lTransferredStr + '\n' + lTransferredStr + '\n' + lNotYetStartedStr);
        		break;

        	case Apk:
        		lProgressGoingStrBuilder.append( lTransferredStr + '\n' + lTransferredStr + '\n' + describeFilesProgress(aDeviceContext));
        		break;
        		
        	case ProgressReport:
        		// One-based package counter: index 2 of 5 packages reads "3 / 5", followed by two
        		// not-started lines.
        		lProgressGoingStrBuilder.append( (aDeviceContext.getCurIndexOfPkgInDataType() + 1) + " / " +
							       aDeviceContext.getTotalNumPkgsInDataType());
        		lProgressGoingStrBuilder.append('\n');
        		lProgressGoingStrBuilder.append(lNotYetStartedStr);
				lProgressGoingStrBuilder.append('\n');
				lProgressGoingStrBuilder.append(lNotYetStartedStr);
        		break;

        	case IntroInfo:
        		// Intro info shows all three lines as not started.
        		lProgressGoingStrBuilder.append(lNotYetStartedStr + "\n" + lNotYetStartedStr + "\n" + lNotYetStartedStr);
        		break;

        	case FilesUplink:
        		lProgressGoingStrBuilder.append(lTransferredStr);
        		lProgressGoingStrBuilder.append('\n');
			    // File uplinks build the same package and fragment counter as
			    // describeFilesProgress, but on the middle line, with a not-started line after it.
			    lProgressGoingStrBuilder.append( (aDeviceContext.getCurIndexOfPkgInDataType() + 1) + " / " +
							       				 aDeviceContext.getTotalNumPkgsInDataType() +
							       				 " -- ");
        		EzFtpHelper lEzFtpHelper = aDeviceContext.getEzFtpHelper();
        		lProgressGoingStrBuilder.append( (aDeviceContext.getCurIndexOfFragsInPkg() + 1) + " / " +
	   											  (lEzFtpHelper == null ? "xx" : lEzFtpHelper.getNumFragments()));
        		lProgressGoingStrBuilder.append('\n');
        		lProgressGoingStrBuilder.append(lNotYetStartedStr);
        		break;
        		
        	case FilesDownlink:
        		lProgressGoingStrBuilder.append(lTransferredStr);
        		lProgressGoingStrBuilder.append('\n');
        		lProgressGoingStrBuilder.append(lTransferredStr);
        		lProgressGoingStrBuilder.append('\n');
        		// Downlinks put the counter on the last line, after two transferred lines.
        		lProgressGoingStrBuilder.append( describeFilesProgress(aDeviceContext));
        		break;
    		}
        return lProgressGoingStrBuilder.toString();
    } // getUpdateProgressText

    /**
     * Single-line variant: remote commands read as transferred; intro info, progress reports, file
     * uplinks and APKs read as not started; file downlinks show the counter; user-info lists give
     * an empty string.
     */
    public static String getTransferStatusText(Context aContext, EzDeviceContext aDeviceContext)
    {
        StringBuilder lProgressGoingStrBuilder = new StringBuilder();
        String lTransferredStr = String.valueOf(aContext.getText(AppStringResourceIds.updateProgressTransferredStrId));
        EzMentorLinkConstants.eXferDataTypes lCurrentFetchTypeOnWay = aDeviceContext.getXferDataType();
    	if ( lCurrentFetchTypeOnWay != null)
	        switch ( lCurrentFetchTypeOnWay )
    		{
        	case RemoteCommand:
    			lProgressGoingStrBuilder.append(lTransferredStr);
        		break;
        		
        	case IntroInfo:
        	case ProgressReport:
        	case FilesUplink:
	        case Apk:
	        	lProgressGoingStrBuilder.append(String.valueOf(aContext.getText(AppStringResourceIds.updateProgressNotStartedStrId)));
	        	break;
	        	
        	case FilesDownlink:
        		lProgressGoingStrBuilder.append(describeFilesProgress(aDeviceContext));
        		break;

        	case UserInfoListUplink:
        	case UserInfoListDownlink:
	        break;
    		}
        return lProgressGoingStrBuilder.toString();
    } // getTransferStatusText
    
    /**
     * Three localized labels joined by newlines, with no trailing newline, independent of any
     * device context.
     */
    public static String getUplinkProgressText(Context aContext)
    {
        StringBuilder lProgressTextBuilder = new StringBuilder();

        lProgressTextBuilder.append(aContext.getText(AppStringResourceIds.updateProgressReportsUplinkStrId)).append("\n")
        					.append(aContext.getText(AppStringResourceIds.updateProgressLogsUplinkStrId)).append("\n")
        					.append(aContext.getText(AppStringResourceIds.updateProgressContentDownlinkStrId));
        return lProgressTextBuilder.toString();
    } // getUplinkProgressText

	/**
	 * Builds "package / total -- fragment / fragments" with both indices made one-based: package
	 * index 1 of 3 and fragment index 0 of 4 give "2 / 3 -- 1 / 4".
	 */
	private static String describeFilesProgress(EzDeviceContext aDeviceContext) {
      	StringBuilder lFilesDownloadStatusStringBuilder = new StringBuilder();
		lFilesDownloadStatusStringBuilder.append( (aDeviceContext.getCurIndexOfPkgInDataType() + 1) + " / " +
				   aDeviceContext.getTotalNumPkgsInDataType() +
				   " -- ");

		// The FTP helper may not exist yet, in which case the number of fragments is unknown
		EzFtpHelper lEzFtpHelper = aDeviceContext.getEzFtpHelper();
		// Without an FTP helper the fragment total is shown as "xx", giving for example "2 / 3 --
		// 1 / xx".
		lFilesDownloadStatusStringBuilder.append( (aDeviceContext.getCurIndexOfFragsInPkg() + 1) + " / " +
	   				(lEzFtpHelper == null ? "xx" : lEzFtpHelper.getNumFragments()));
		
		return lFilesDownloadStatusStringBuilder.toString();
	}
    
}
