/*
 * Groups named constants: request attributes with readable titles, servlet form actions, session
 * parameter tags, and peer servlets with their names and relative URLs, plus a URL suffix built
 * from the mentor servlet's entries.
 */
package com.taldetia.eTutor.common.utils;

public class EzSessionHtmlConstants
{
	public enum eMentorServerHtmlReqAttribs
	{		
		PackageDbTablesForXfer ("Package Db tables for transfer"),
		CreateUserAccountDbTable ("Create User Account Db Table for ezMentor"),
		ReadFieldLogs (" Read field logs"),
		ComputeClassAveStats("Analyse field logs to compute class ave statistics"),
		YearEndAnalysis("Year end analysis to compute overall statistics"),
		ShowActionProgress("Show progress");
		
		private String m_strTitle;
		private eMentorServerHtmlReqAttribs (String strTitle)
		{
			m_strTitle = strTitle;
		}
		public String getTitle ()
		{
			return m_strTitle;
		}
		
		// Search the enum using the title
		public static eMentorServerHtmlReqAttribs getItemUsingTitle (String strReqAttrTitle)
		{
			// The match ignores case but not spacing, so ReadFieldLogs needs its leading space.
			// Every constant is checked and the last match wins. No match returns null, and a null
			// argument throws.
			eMentorServerHtmlReqAttribs objRetItem = null;
			for (eMentorServerHtmlReqAttribs objItem : eMentorServerHtmlReqAttribs.values ())
			{
				if (strReqAttrTitle.equalsIgnoreCase (objItem.getTitle ())) 
				{
					objRetItem = objItem;
				}
			}
			return objRetItem;
		}
	}
	
	public enum eMirrorServletHtmlReqAttribs
	{		
		Register,
		Create,
		Login,
		Cancel,
		PostRegistration
	}
	
	public enum eEzSessionParams	// Variable id tags
	{
		firstname,
		lastname,
		userEmailId,
		password,
		confirmpassword,
		volunteerCategory,
		userprofile,
		submittype,
		error,
		message,
		srcPeerServlet
	}
	
	// Constants
	public enum eEzPeerServletList
	{
		/**
		 * Each constant pairs a servlet name with a relative URL, and mirrorServletUrl joins the
		 * two with a slash.
		 */
		eEzMirrorServlet ("ezMirrorServlet", "MirrorServlet"),
		eEzMentorServlet ("ezMentorServlet", "MentorServlet"),
		eEzMirrorAuxServlet ("ezMirrorAuxServlet", "MirrorAuxServlet");
		
		String m_strServletName;
		String m_strServletRelativeUrl;
		
		// Ctor
		eEzPeerServletList (String strServeletName, String strServletRelUrl)
		{
			m_strServletName = strServeletName;
			m_strServletRelativeUrl = strServletRelUrl;
		}
		// Getters
		public String getServletName ()
		{
			return m_strServletName;
		}
		public String getServletRelativeUrl ()
		{
			return m_strServletRelativeUrl;
		}
		
	}
	// Port and path of the mentor servlet
	final static public String mirrorServletUrl	= ":8080/" + eEzPeerServletList.eEzMentorServlet.getServletName() + "/" + eEzPeerServletList.eEzMentorServlet.getServletRelativeUrl();
}
