/*
 * Reads a config XML string into typed settings: locale, standard and semester defaults, feature
 * flags, the supported standards, per-semester chapter id ranges, an optional test selector and
 * TTS parameters. parseConfig is the entry point; it builds the DOM once and runs the readers in a
 * fixed order, and the readers defined in this class each look only at the first matching element.
 * The getters return what those readers stored, so they give null or built-in defaults until
 * parseConfig has run. The XML it returns is the DOM written back out after reading, without the
 * attribute that readFeatureControl removes.
 */
package com.taldetia.prism.app.util;

import com.taldetia.eTutor.common.ezprismutils.EzPrismCommonConstants;
import com.taldetia.eTutor.common.ezprismutils.EzPrismCommonConstants.eAddUserListAttribs;
import com.taldetia.eTutor.common.ezprismutils.EzPrismCommonConstants.eCommonAttribs;
import com.taldetia.eTutor.common.ezprismutils.EzPrismCommonConstants.eConfigNodes;
import com.taldetia.eTutor.common.ezprismutils.EzPrismCommonConstants.eDefaultSettingAttribs;
import com.taldetia.eTutor.common.utils.ContentFileManagerUtils;
import com.taldetia.eTutor.common.utils.XmlUtils;
import com.taldetia.ezappframework.util.AppConfigLoader;
import com.taldetia.prism.mw.htmlManager.HtmlHelper;

import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PrismConfig extends AppConfigLoader {

	/** Debug configuration */
	public static final PrismDebugUnit.eDebugOptionInClass debugOption29 = PrismDebugUnit.eDebugOptionInClass.PrismConfig;
	// Public settings
	public enum eFeatureControlAttribs {
		show_add_articles_btn,
		edit_free_hand_drwg,
		allow_continuous_read,
		skip_ezapp_watch_service,
		quiz_qb_questions_only,
		allow_recreate_et,
	}

	private enum eSubjectNodeAttribs {
		title,
		duration,
		rand_seed,
	}

	/* Field data */
	public static class DefaultSettings {
		private String localeName = null;
		private Locale locale = null;
		private String standard = null;
		/**
		 * The starting semester is One when AppConfigLoader.isWithinPeriod() returns true and Two
		 * otherwise; it is worked out each time a DefaultSettings is created.
		 */
		private String semester = (AppConfigLoader.isWithinPeriod()) ?
				ContentFileManagerUtils.eSemester.One.name() : ContentFileManagerUtils.eSemester.Two.name();
	}
	/**
	 * A default_setting element replaces this with a fresh instance, so values from an earlier
	 * parse are dropped and the semester default is worked out again.
	 */
	private PrismConfig.DefaultSettings defaultSettings = new DefaultSettings();

	public static class FeatureControl {
		private boolean skipEzappWatchService;
		private boolean showAddArticlesButton = false;
		private boolean editFreeHandDrawing = false;
		private boolean allowContinuousRead = false;
		private boolean quizQbQuestionsOnly = false;
		private boolean allowRecreateEt = false;
		public boolean isAllowContinuousRead() {
			return allowContinuousRead;
		}
		public boolean isEditFreeHandDrawing() {
			return editFreeHandDrawing;
		}
		public boolean isShowAddArticlesButton() {
			return showAddArticlesButton;
		}
		public boolean isAllowRecreateEt() {
			return allowRecreateEt;
		}
    public boolean isQuizQbQuestionsOnly() {
      return quizQbQuestionsOnly;
    }
	}
	/**
	 * All flags start false and are overwritten only when a feature_control element is present;
	 * this object itself is never replaced.
	 */
	private PrismConfig.FeatureControl featureControl = new FeatureControl();

	public static class TestSelectorSettings {
		private String infoCategory;
		private String syllabus;
		private String standard;
		private String firstArg;
		private String secondArg;
		private String name;

		public String getFirstArg() {
			return firstArg;
		}
		public String getSecondArg() {
			return secondArg;
		}
		public String getInfoCategory() {
			return infoCategory;
		}
		public String getStandard() {
			return standard;
		}
		public String getSyllabus() {
			return syllabus;
		}
		public String getName() {
			return name;
		}
	}
	
	/**
	 * These are set only from non-empty default_setting attributes, so they stay null when an
	 * attribute is absent or blank.
	 */
	protected String infoCategory = null;
	protected String syllabus = null;
	/**
	 * readStandards assigns this even without a standards_supported element, because it falls back
	 * to a fixed list.
	 */
	protected String [] standards = null;
	/**
	 * This stays null unless the start activity name matches the debug selector and a
	 * test_selector element exists.
	 */
	private TestSelectorSettings testSelector = null;
  /**
   * This is null before parsing; once readTtsSettings runs it is a new instance, holding rate 0,
   * pitch 0 and delay 500 when there is no tts element.
   */
  private TtsSettings ttsSettings = null;
	
	/**
	 * Helper Class for TTS Settings
	 */
	public static class TtsSettings {
		/** Playout speed */
		private float speechRate;
		/** Voice pitch */
		private float speechPitch;
    /**
     * Maximum delay, defaults to 500 and is read from the config xml.
     */
    private int maxDelay = 500;
    public int getMaxDelay() {
      return maxDelay;
    }
	}
	
	
	/**
	 * Constructor
	 */
	public PrismConfig(String mapBasePath, String configXmlFilePath)
	{
		// Only configXmlFilePath reaches AppConfigLoader; the settings keep their defaults until
		// parseConfig is called.
		super(configXmlFilePath);
	}
	
	/**
	 * The three attributes are parsed in order inside one try, so the first failure stops the
	 * rest. For example, a missing arg2 reads as an empty string and Float.parseFloat throws, so
	 * speechRate keeps its parsed value and maxDelay stays 500.
	 */
	private void readTtsSettings(NodeList nodeList){
    ttsSettings = new TtsSettings();
    if(null != nodeList && nodeList.getLength() > 0) {
      Element node = (Element) nodeList.item(0);
      try {
        ttsSettings.speechRate = Float.parseFloat(node.getAttribute(EzPrismCommonConstants.eCommonAttribs.arg1.name()));
        ttsSettings.speechPitch = Float.parseFloat(node.getAttribute(EzPrismCommonConstants.eCommonAttribs.arg2.name()));
        ttsSettings.maxDelay = Integer.parseInt(node.getAttribute(EzPrismCommonConstants.eCommonAttribs.arg3.name()));
      }
      catch(Exception e) {
        PrismDebugUnit.logDebugError(debugOption29, "processTTSAttribs",e.getMessage(),e);
      }
    }
	}
	
	/**
	 * Copies six attributes of the first test_selector element; an absent attribute yields an
	 * empty string, not null.
	 */
	private void readTestSelector(NodeList nodeList){
    if(null != nodeList && nodeList.getLength() > 0) {
      Element node = (Element) nodeList.item(0);
      testSelector = new TestSelectorSettings();
      testSelector.infoCategory = node.getAttribute(EzPrismCommonConstants.eAddUserListAttribs.info_category.name());
      testSelector.syllabus = node.getAttribute(EzPrismCommonConstants.eAddUserListAttribs.syllabus.name());
      testSelector.standard = node.getAttribute(EzPrismCommonConstants.eAddUserListAttribs.standard.name());
      testSelector.name = node.getAttribute(EzPrismCommonConstants.eCommonAttribs.name.name());
      testSelector.firstArg = node.getAttribute(EzPrismCommonConstants.eCommonAttribs.arg1.name());
      testSelector.secondArg = node.getAttribute(EzPrismCommonConstants.eCommonAttribs.arg2.name());
    }
  
	}
	
	private void readChapterRanges(NodeList nodeList){
	  if(null != nodeList && nodeList.getLength() > 0) {
	    Element chapterRangesNode = (Element) nodeList.item(0);
	    
	    // There is one row per semester enum value, with arg1 at index 0 and arg2 at index 1; a
	    // semester whose element is missing keeps its row at 0,0.
	    semesterRanges = new int[ContentFileManagerUtils.eSemester.values().length][2];

      // semester one ranges
      NodeList semester1NodeList = chapterRangesNode
          .getElementsByTagName(EzPrismCommonConstants.eConfigNodes.semester_one.name());
      if (null != semester1NodeList && semester1NodeList.getLength() > 0) {
        Element node = (Element) semester1NodeList.item(0);
        semesterRanges[ContentFileManagerUtils.eSemester.One.ordinal()][0] = readIntAttribute(node, EzPrismCommonConstants.eCommonAttribs.arg1.name());
        semesterRanges[ContentFileManagerUtils.eSemester.One.ordinal()][1] = readIntAttribute(node, EzPrismCommonConstants.eCommonAttribs.arg2.name());
      } 

      // semester two ranges
      NodeList semester2NodeList = chapterRangesNode
          .getElementsByTagName(EzPrismCommonConstants.eConfigNodes.semester_two.name());
      if (null != semester2NodeList && semester2NodeList.getLength() > 0) {
        Element node = (Element) semester2NodeList.item(0);
        semesterRanges[ContentFileManagerUtils.eSemester.Two.ordinal()][0] = readIntAttribute(node, EzPrismCommonConstants.eCommonAttribs.arg1.name());
        semesterRanges[ContentFileManagerUtils.eSemester.Two.ordinal()][1] = readIntAttribute(node, EzPrismCommonConstants.eCommonAttribs.arg2.name());
      } 
	  }
	}
	
  /**
   * T02 wins when both flags are set. Either flag fixes the standard, forces semester One and
   * ignores the standard and semester attributes, while locale, info category and syllabus are
   * still read and overwrite only when non-empty.
   */
  private void readDefaultSettings(NodeList defaultSettingsNode, boolean T02, boolean T08) {
    if(null != defaultSettingsNode && defaultSettingsNode.getLength() > 0) {
      // Default settings
      defaultSettings = new DefaultSettings();
      Element node = (Element) defaultSettingsNode.item(0);
      String attrValue = node.getAttribute(EzPrismCommonConstants.eDefaultSettingAttribs.locale.name());
      if(null != attrValue && !attrValue.isEmpty()) {
        defaultSettings.localeName = attrValue;
        // The locale name becomes the language of the Locale, so a value of en gives language en
        // with no country.
        defaultSettings.locale = new Locale(defaultSettings.localeName);
      }
      attrValue = node.getAttribute(EzPrismCommonConstants.eDefaultSettingAttribs.info_category.name());
      if(null != attrValue && !attrValue.isEmpty()) {
        infoCategory = attrValue;
      }

      attrValue = node.getAttribute(EzPrismCommonConstants.eDefaultSettingAttribs.syllabus.name());
      if(null != attrValue && !attrValue.isEmpty()) {
        syllabus = attrValue;
      }

  
      // T02 and T08 modes use a fixed standard and the first semester
      if(T02) {
        defaultSettings.standard = "T02";
        defaultSettings.semester = ContentFileManagerUtils.eSemester.One.name();
      }
      else if(T08) {
        defaultSettings.standard = "T08";
        defaultSettings.semester = ContentFileManagerUtils.eSemester.One.name();
      }
      else {
        attrValue = node.getAttribute(EzPrismCommonConstants.eDefaultSettingAttribs.standard.name());
        if(null != attrValue && !attrValue.isEmpty()) {
          defaultSettings.standard = attrValue;
        }
        attrValue = node.getAttribute(EzPrismCommonConstants.eDefaultSettingAttribs.semester.name());
        if(null != attrValue && !attrValue.isEmpty()) {
          defaultSettings.semester = attrValue;
        }
      }
    }
  }
  
  /**
   * Removing allow_recreate_et changes the shared DOM, so the string that parseConfig writes out
   * later no longer holds that attribute.
   */
  private void readFeatureControl(NodeList featureControlNode){
    if(null != featureControlNode && featureControlNode.getLength() > 0) {
      Element node = (Element) featureControlNode.item(0);
      if(null != node) {
        featureControl.showAddArticlesButton = HtmlHelper.getBooleanAttribute(node, eFeatureControlAttribs.show_add_articles_btn.name());
        featureControl.editFreeHandDrawing = HtmlHelper.getBooleanAttribute(node, eFeatureControlAttribs.edit_free_hand_drwg.name());
        featureControl.allowContinuousRead = HtmlHelper.getBooleanAttribute(node, eFeatureControlAttribs.allow_continuous_read.name());
        featureControl.skipEzappWatchService = HtmlHelper.getBooleanAttribute(node, eFeatureControlAttribs.skip_ezapp_watch_service.name());
        featureControl.quizQbQuestionsOnly = HtmlHelper.getBooleanAttribute(node, eFeatureControlAttribs.quiz_qb_questions_only.name());
        featureControl.allowRecreateEt = HtmlHelper.getBooleanAttribute(node, eFeatureControlAttribs.allow_recreate_et.name());
        // Remove the attribute once its value has been read.
        node.removeAttribute(eFeatureControlAttribs.allow_recreate_et.name());
      }
    }
  }
  
  /**
   * Splits a comma-separated value and trims each entry, so "T05, T06 ,T07" becomes T05, T06 and
   * T07. The T02 or T08 flag gives that single standard, and a missing or empty value falls back
   * to four standards.
   */
  private void readStandards(NodeList nodeList, boolean T02, boolean T08){
    String standardsValue = null;
    if(T02) {
      standardsValue = "T02";
    }
    else if(T08){
      standardsValue = "T08";
    }
    else {
      if(null != nodeList && nodeList.getLength() > 0) {
        Element standardsNode = (Element) nodeList.item(0);
        standardsValue = standardsNode.getAttribute(EzPrismCommonConstants.eCommonAttribs.value.name());
      }
      if(null == standardsValue || standardsValue.isEmpty()) {
        standardsValue = "T05, T06, T07, T08";
      }
    }
    // separate out the standards from the attribute string
    standards = standardsValue.split(",");
    for(int i = 0; i < standards.length; i++) {
      standards[i] = standards[i].trim();
    }
  }
	/**
	 * Parses the config xml string and returns the modified xml string
	 * @param xml
	 * @param bT02
	 * @param bT08
	 */
	public String parseConfig(String xml, boolean bT02, boolean bT08) {
	  String strConfig = null;
	  
		try {
		  // A null xml is logged and returns null; a null document from XmlUtils also returns
		  // null, but without a log entry.
		  if(null != xml) {
		    Document doc = XmlUtils.parseXmlString(xml, false);
		    if(null != doc) {
	        // Default Settings.
	        readDefaultSettings(doc.getElementsByTagName(EzPrismCommonConstants.eConfigNodes.default_setting.name()), bT02, bT08);
	        
	        readFeatureControl(doc.getElementsByTagName(EzPrismCommonConstants.eConfigNodes.feature_control.name()));
	        
	        // readName is called on start_activity before the name field is tested below.
	        readName(doc.getElementsByTagName(EzPrismCommonConstants.eConfigNodes.start_activity.name()));
	  
	        readStandards(doc.getElementsByTagName(EzPrismCommonConstants.eConfigNodes.standards_supported.name()), bT02, bT08);
	        
	        readChapterRanges(doc.getElementsByTagName(EzPrismCommonConstants.eConfigNodes.chapter_id_ranges.name()));
	        
	        // for the debug selector get the values from config
	        if(null != name && name.equals("ezPrismDebugSelector")) {
	          // The test selector is read only when the start activity is named
	          // ezPrismDebugSelector; otherwise testSelector stays null.
	          readTestSelector(doc.getElementsByTagName(EzPrismCommonConstants.eConfigNodes.test_selector.name()));
	        }
	        
	        readOtaUpdateNode(doc);

	        
	        // TTS Settings
	        readTtsSettings(doc.getElementsByTagName(EzPrismCommonConstants.eConfigNodes.tts.name()));

	        // Get the Modified XML String
	        strConfig = XmlUtils.nodeToString(doc);

	        
	        // Done
	        PrismDebugUnit.logDebug(debugOption29, "readConfigInfo", "Completed");
		    }
      }
		  else {
		      PrismDebugUnit.logDebug(debugOption29, "readConfigInfo", "No config info available");
		  }
      
		}
		catch(Exception e) {
			PrismDebugUnit.logDebugError(debugOption29, "readConfigInfo",e.getMessage(),e);
		}
		
		// The result is null whenever parsing is skipped or any step throws; fields read before an
		// exception keep their new values.
		return strConfig;
	}	
	
	/**
	 *  Returns the continuous read setting from Config.XML
	 */
	public boolean isAllowContinuousRead() {
		return featureControl.isAllowContinuousRead();
	}
	
	public String getLocaleName() {
    // This is null unless default_setting carried a non-empty locale attribute.
    return defaultSettings.localeName;
  }

  public Locale getLocale() {
    return defaultSettings.locale;
  }

	public String getSemester() {
		// Before parsing, or without a semester attribute, this is the period-based default.
		return defaultSettings.semester;
	}

	public String getStandard() {
		return defaultSettings.standard;
	}
	
	public boolean isEditFreeHandDrawing() {
		return featureControl.isEditFreeHandDrawing();
	}
	
	public String getInfoCategory() {
	  return infoCategory;
	}
	
	public boolean isShowAddArticlesButton() {
		return featureControl.isShowAddArticlesButton();
	}
	
	public String [] getStandards() {
		// This is null before parseConfig; after that it is the trimmed list built by
		// readStandards.
		return standards;
	}

	public String getSyllabus() {
		return syllabus;
	}

	public TtsSettings getTtsSettings() {
	  // This is null until parseConfig has handled a document.
	  return ttsSettings;
	}
	
	public TestSelectorSettings getTestSelector() {
		return testSelector;
	}

	public boolean isAllowRecreateEt() {
		return featureControl.isAllowRecreateEt();
	}

  public boolean isQuizQbQuestionsOnly() {
    return featureControl.isQuizQbQuestionsOnly();
  }

}
