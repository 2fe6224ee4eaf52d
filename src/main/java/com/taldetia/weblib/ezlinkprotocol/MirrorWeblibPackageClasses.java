package com.taldetia.weblib.ezlinkprotocol;

import com.taldetia.eTutor.common.unobfclasses.QuestionBase;
import com.taldetia.eTutor.common.unobfclasses.eTutorCommonXml;

import java.util.ArrayList;

/** This class contains exclusively static class definitions. This
 *  is a container for the classes so that the class names appear nicely grouped
 *  and easy to maintain.
 *  
 *  <p><b>The fields names are kept simple, and hence the resultant JSON wire object will also keep them simple.</b>
 *  
 */

public class MirrorWeblibPackageClasses {

	/** This is the information passed in from the client to request a content package. */
	static public class ContentPkgRequestPackage implements java.io.Serializable {
		/**
		 * The field names are the wire names used by the JSON mapping, so they must match the
		 * mirrored classes on the other side. Renaming a field changes the message format even
		 * though this explicit serialVersionUID stays the same. Changing the UID itself makes Java
		 * deserialization of previously written instances fail with InvalidClassException.
		 */
		private static final long serialVersionUID = 1000102034L;
		/**
		 * Both flags start false, so a request that leaves them unset asks for a development
		 * package and does not generate content created with a previous release. The initializers
		 * run only for objects built with new; Java deserialization takes the values from the
		 * stream instead.
		 */
		public boolean m_bUpdatePrevRelease = false;			// Generate content package even if content created with previous release
		public boolean m_bReleasePackage = false;				// Package for release(true) or development(false)
		/**
		 * Stays null when the client does not send a configuration, so readers must handle null
		 * rather than assume an empty string.
		 */
		public String m_strPackageConfig = null;				// Chapter package configuration
		/**
		 * Null, not an empty list, when unset, so readers must test for null before iterating.
		 * Each entry describes one chapter expected in the package.
		 */
		public ArrayList<ChapterParamsPackage> m_alSelChapterParams = null;			// Parameter information for all chapters expected in the package
	}
	
	/** This is the mirror of the same named .NET class ValidatedNodeGlossaryPackage */
	static public class ValidatedNodeGlossaryPackage extends ValidatedNodePackageBase {
		/** The text below is in HTML format and displays the glossary errors. */
		public String m_strNodeDetailsForDisplay;
		/** Set of words not found in glossary */
		public ArrayList<String> m_alstrWordsNotInGlossary;
		/** Set of words found in glossary but glossary is disabled */
		public ArrayList<String> m_alstrWordsGlossaryNotSel;
		/** Set of words with invalid glossary selection */
		public ArrayList<String> m_alstrWordsGlossaryInvalidSel;
	}	

	/** Base class of the validated node packages. It provides the lineage of the
	 *  validated node and additional information for displaying the errors.
	*/ 
	static abstract public class ValidatedNodePackageBase implements java.io.Serializable {
		/**
		 * Static fields are not inherited for serialization, so this value covers only this
		 * abstract class. ValidatedNodeGlossaryPackage and ValidatedQuestionNodePackage declare no
		 * serialVersionUID of their own. Each therefore gets a UID computed from its own members,
		 * and that UID changes whenever those members change. Because m_objAdditionalInformation
		 * is typed Object, anything stored in it must itself be Serializable, or writing the
		 * package with Java serialization throws NotSerializableException.
		 */
		protected static final long serialVersionUID = 1000102033L;
		
		/** An identified node object. This is used for returning (and
		 *  displaying) the error information.*/
		public NodeLineageParamsPackage m_nodeLineage;
		/** An identified object with additional information. This is <b>Json-Mapped</b>, and can be used to inflate the
		 *  appropriate object. In the Web Client, it is defined as JSONObject */
		public Object m_objAdditionalInformation;
	}

	/** This is the mirror of the same named C# class ValidatedQuestionNodePackage */
	static public class ValidatedQuestionNodePackage extends ValidatedNodePackageBase {
		/** The validated items of the question, one for each item. */
		public ValidatedQuestionItemPackage[] m_ValidatedItems;
	}
	
	/** This is the mirror of the same named C# class ValidatedQuestionItemPackage */
	static public class ValidatedQuestionItemPackage implements java.io.Serializable {
		/**
		 * This reuses 1000102034L from ContentPkgRequestPackage. Reuse across classes is allowed,
		 * because the UID is compared only against the stream data for the same class name.
		 */
		private static final long serialVersionUID = 1000102034L;

		/** The type of item this package corresponds to */
		public String m_strItemType;
		/** This bit is set if the item caused an error. */
		public boolean m_bError;
		/** Coordinates of the error in the validated item. */
		public int[] m_ItemCoordinates;
		/** Error code of the item. */
		public String m_strErrorCode;
		/** An identified object with additional information. This is <b>Json-Mapped</b>, and can be used to inflate the
		 *  appropriate object. In the Web Client, it is defined as JSONObject */
		public Object m_objAdditionalInformation;
	}
	
	/** This is the mirror of the same named C# class ValidateChapterRequestPackage */
	static public class ValidateChapterRequestPackage  implements java.io.Serializable {
		/**
		 * The step forward or back through the errors starts from the node in
		 * m_lastValidatedNodeLineage. m_bShowErrorsOnly and m_bValidateQuestions decide which
		 * nodes count during that step.
		 */
		private static final long serialVersionUID = 1000102032L;
		
		/** The validation data for client side */
		public ContentUpdatePackageFromClient m_contentUpdatePackage;
		/** The lineage of the node validated last. */
		public NodeLineageParamsPackage m_lastValidatedNodeLineage;
		/** This bit is set when only the errors are to be shown. */
		public boolean m_bShowErrorsOnly;
		/** This bit directs whether we have to validate the questions also. */
		public boolean m_bValidateQuestions;
		/** True - move forward one error, False - go back one error */
		public boolean m_bForward;
	}

	/** This is the mirror of the same named C# class SearchWordPackage */
	static public class SearchWordPackage implements java.io.Serializable {
		private static final long serialVersionUID = 1000102031L;
		
		/** The word to search */
		public String m_strSearchWord;
		/** The search direction (TRUE - search up, FALSE - search down) */
		public boolean m_bSearchUp;
	}
	
	/** This is the mirror of the same named C# class ClipartPackage */
	static public class ClipartPackage implements java.io.Serializable {
		/**
		 * m_byteArrayClipart carries the complete clipart in one array, so the package size grows
		 * with the file. Its spelling differs from the field in AddClipartPackage, and each name
		 * must stay as it is to match its mirror.
		 */
		private static final long serialVersionUID = 1000102030L;
		
		/** Clipart ID */
		public int m_nClipartId;
		/** File name of the clipart. */
		public String m_strFilename;
		/** Whether the clipart is an image. */
		public boolean m_bImage;
		/** Clipart as byte array */
		public byte[] m_byteArrayClipart;
		/** An identified object. This is <b>Json-Mapped</b>, and can be used to inflate the
		 *  appropriate object. In the Web Client, it is defined as JSONObject */
		public Object m_objAdditionalInformation;
	}

	/** This is the mirror of the same named C# class AddClipartPackage */
	static public class AddClipartPackage implements java.io.Serializable {
		/**
		 * The clipart field here is spelled m_byteArrayClipArt, while ClipartPackage uses
		 * m_byteArrayClipart. Since field names are wire names, each must keep its own spelling to
		 * match its mirror. The whole clipart travels as one byte array held in memory.
		 */
		private static final long serialVersionUID = 1000102029L;
		
		/** Clipart description */
		public String m_strClipartDescription;
		/** The keywords associated with the clipart - they are helpful while searching */
		public String m_strKeyWords;
		/** Clipart original source. */
		public String m_strClipartOriginalSource;
		/** Category or object type of clipart */
		public String m_strClipartCategoryTitle;
		/** Whether the clipart is an image. */
		public boolean m_bImage;
		/** File name of the clipart. */
		public String m_strFilename;
		/** Clipart as byte array */
		public byte[] m_byteArrayClipArt;
		/** An identified object. This is <b>Json-Mapped</b>, and can be used to inflate the
		 *  appropriate object. In the Web Client, it is defined as JSONObject */
		public Object m_objAdditionalInformation;
	}

	/** This is the mirror of the same named C# class RequestClipartListPackage */	
	static public class RequestClipartListPackage implements java.io.Serializable {
		private static final long serialVersionUID = 1000102028L;
		
		/** Key words to search the cliparts for */
		public String m_strKeyWords;
		/** Category of the cliparts */
		public String m_strClipartCategory;
		/** Whether the cliparts are images. */
		public boolean m_bImage;
	}
	
	/** This is the mirror of the same named C# class GlossaryEntriesUpdatePackage */
	public static class GlossaryEntriesUpdatePackage  implements java.io.Serializable {
		/**
		 * The rows are split by operation into edit, insert, insert with IDs and delete lists, and
		 * each String[] is one row of the table named by m_strGlossaryTableType. A list may be
		 * null when that operation has no rows, so readers must check before iterating.
		 */
		private static final long serialVersionUID = 1000102027L;
		
		/** The type of table such as "GlossaryWords" that needs to be updated. */
		public String m_strGlossaryTableType;
        /** The set of entries to be edited. */
        public ArrayList<String[]> m_alstrGlossaryEditEntries;
        /** The set of new entries to be inserted. */
        public ArrayList<String[]> m_alstrGlossaryInsertEntries;
        /** The set of entries to be inserted with their IDs. */
        public ArrayList<String[]> m_alstrGlossaryInsertIdEntries;
        /** The set of entries which needs to be deleted. */
        public ArrayList<String[]> m_alstrGlossaryDeleteEntries;
	}
	
	/** This is the mirror of the same named C# class GlossaryEntriesReqPackage */
	static public class GlossaryEntriesReqPackage implements java.io.Serializable {
		/**
		 * The same class carries both the query and its answer. The table type, start letters,
		 * date range and reviewed flag are inputs, and m_alstrGlossaryEntries holds the returned
		 * rows. The dates travel as strings, so both sides must agree on their format.
		 */
		private static final long serialVersionUID = 1000102026L;
		/** The type of glossary table that is queried. */
		public String m_strGlossaryTableType;
		/** Phrase beginning which needs to be queried. */
		public String m_strStartLetters;
		/** Starting date range query parameter. */
		public String m_strFromDate;
		/** Ending date range query parameter. */
		public String m_strToDate;
		/** Whether the already reviewed entries are included as well. */
		public boolean m_bIncludeReviewedEntries;
		/** The output set of entries. */
		public ArrayList<String[]> m_alstrGlossaryEntries;
	}

	/** This is the mirror of the same named C# class GlossaryPhrasePackage */
	static public class GlossaryPhrasePackage  implements java.io.Serializable {
		private static final long serialVersionUID = 1000102025L;
		
		/** Phrase which needs to be added to the glossary */
		public String m_strPhrase;
		/** Glossary to which the phrase has to be added */
		public String m_strGlossary;
		/** Additional information */
		public Object m_objAdditionalInformation;
		/** Minimum KQ level of the phrase */
		public String m_minKqLevel;
		/** Maximum KQ level of the phrase */
		public String m_maxKqLevel;
		/** The flag bit specifies whether the entry has been reviewed or is unreviewed. */
		public boolean m_bReviewed;
		/** The flag bit specifies whether the entry contains a sentence. */
		public boolean m_bSentenceFlag;
	}	

	/** This is the mirror of the same named C# class GlossaryWordMeaningsPackageForSel */
	static public class GlossaryWordMeaningsPackageForSel  implements java.io.Serializable {
		private static final long serialVersionUID = 1000102024L;

		/** The main word of concern which will be an overall representation
		*  of the words held in m_alstrWordVariants */
		public String m_strWord;
		/** Word variants of the main word */
		public ArrayList<String> m_alstrWordVariants;
		/** List of selected glossary */
		public ArrayList<String> m_alstrGlossary;
	}	
	
	/** This is the mirror of the same named C# class GlossaryWordMeaningsPackage */
	static public class GlossaryWordMeaningsPackage  implements java.io.Serializable {
		private static final long serialVersionUID = 1000102023L;
		
		/** The main word of concern */
		public String m_strWord;
		/** Additional information */
		public Object m_objAdditionalInformation;
		/** Syllables of the word */
		public String m_strSyllables;
		/** Root words of the word */
		public String m_strRootWords;
		/** Information about various glossaries in which the word variants are to be found */
		public ArrayList<GlossaryWordMeaningsInfo> m_alGlossaryInfo;
		/** The word variants to be deleted. */
		public ArrayList<String> m_alstrWordVariantsToDelete;
	}
	
	/** This is the mirror of the same named C# class GlossaryWordMeaningsInfo */
	static public class GlossaryWordMeaningsInfo  implements java.io.Serializable {
		private static final long serialVersionUID = 1000102022L;
		
		/** Bit flags of the entry */
		public int m_nBitFlags;
		/** The word variant (plural form, 2nd person, 3rd person, past 
		* tense etc.)
		*/
		public String m_strWordVariant;
		/** The minimum KQ level of the entry. */
		public String m_minKqLevel;
		/** The maximum KQ level of the entry. */
		public String m_maxKqLevel;
		/** Flag bit which tracks whether the entry has been reviewed */
		public boolean m_bReviewed;
		/** Glossary of the entry. */
		public String m_strGlossary;
	}
	
	/** This is the mirror of the same named C# class ImportQuestionsReqPackage */
	static public class ImportQuestionsReqPackage  implements java.io.Serializable {
		private static final long serialVersionUID = 1000102021L;

		/** Chapter information where questions are to be imported from */
		public ChapterParamsPackage m_chapterParams;
		/** The starting question index */
		public int m_nQuestionIndexStart;
		/** The last question index */
		public int m_nQuestionIndexEnd;
		/** Whether hints must be imported, too. */
		public boolean m_bImportHintsForQuestions;
		/** The last all hints ID. */
		public int m_nLastAllHintsID;
		/** The validation data for client side */
		public ContentUpdatePackageFromClient m_contentUpdatePackage;
	}
	
	/** This is the mirror of the same named C# class ImportTopicReqPackage */
	static public class ImportTopicReqPackage  implements java.io.Serializable {
		private static final long serialVersionUID = 1000102020L;

		/** Chapter information where the selected topic should be imported from */
		public ChapterParamsPackage m_chapterParams;
		/** The set of topic IDs which have to be imported from the other chapter */
		public int[] m_nTopicIDs;
		/** Whether sub sections are to be imported or not. */
		public boolean m_bImportSubTopics;
		/** Whether hints must be imported, too. */
		public boolean m_bImportHintsForQuestions;
		/** The last all hints ID. */
		public int m_nLastAllHintsID;
		/** The validation data for client side */
		public ContentUpdatePackageFromClient m_contentUpdatePackage;
	}
		
	/** This is the mirror of the same named C# class TopicsListPackageFromServer */
	static public class TopicsListPackageFromServer implements java.io.Serializable {
		/**
		 * The three arrays are parallel. Index i of m_nListOfSelectionTopicIDs,
		 * m_strListOfSelectionTopicTitles and m_NodeLineageParamsPackages describes the same
		 * selection, so they must have equal length and be filled in the same order.
		 * m_nCurSelectionIndex is an index into all three arrays and must lie below their length.
		 */
		private static final long serialVersionUID = 1000102019L;

		/** Topics table IDs corresponding to the selections*/
		public int[] m_nListOfSelectionTopicIDs;
		/** The initial selection index. */
		public int m_nCurSelectionIndex;
		/** List of selection topic titles */
		public String[] m_strListOfSelectionTopicTitles;
		/** Corresponding full lineage for each selection. */
		public NodeLineageParamsPackage[] m_NodeLineageParamsPackages;
		/** An identified object. This is <b>Json-Mapped</b>, and can be used to inflate the
		 *  appropriate object. In the Web Client, it is defined as JSONObject */
		public Object m_objAdditionalInformation;
	}

	/** This is the mirror of the same named .NET class QuestionNodeParamsPackage
	 *
	 * This is sent to the web client when the question properties are needed.
	*/
	static public class QuestionNodeParamsPackage  implements java.io.Serializable {
		private static final long serialVersionUID = 1000102018L;

		/** Properties of the question */
		public QuestionBase m_questionProperties;
		/** Question description */
		public String m_strQuestionDescription;
		/** Qa table of the question */
		public String m_strQaTable;
		/** Question explanation */
		public String m_strExplanation;
		/** Answer of the question */
		public String m_strAnswer;
		/** Hints in the question */
		public String m_strHintsInQuestion;
		/** True - Questions properties changed
		 *  False - Questions properties not changed. 
		 */
		public boolean m_bQPropertiesChanged;
		/** An identified object with additional information. This is <b>Json-Mapped</b>, and can be used to inflate the
		 *  appropriate object. In the Web Client, it is defined as JSONObject */
		public Object m_objAdditionalInformation;
}
	
	/** This is the mirror of the same named .NET class InsertQuestionPackageFromClient */
	static public class InsertQuestionPackageFromClient  implements java.io.Serializable {
		private static final long serialVersionUID = 1000102017L;

		/** HTML text that needs to be inserted into the qa table corresponding to the question. */
		public String m_htmlTextForQaTable;
		/** Properties that need to be updated for the question*/
		public QuestionBase m_questionProperties;
		/** Includes the package and the destination node lineage. */
		public ContentUpdatePackageFromClient m_contentUpdatePackage;
	}
	
	/** This is the mirror of the same named .NET class InsertExercisePackageFromClient */
	static public class InsertExercisePackageFromClient  implements java.io.Serializable {
		private static final long serialVersionUID = 1000102016L;

		/** The duration value for the given exercise. */
		public int m_nExerciseDuration;
		/** Whether a section is to be used. */
		public boolean m_bUseSection;
		/** Includes the package and the destination node lineage. */
		public ContentUpdatePackageFromClient m_contentUpdatePackage;
	}
	
	/** This is the mirror of the same named .NET class AlterNodePackageFromClient */
	static public class AlterNodePackageFromClient  implements java.io.Serializable {
		private static final long serialVersionUID = 1000102015L;

		/** The node title string that needs to be updated. */
		public String m_strNodeTitle;
		/** Includes the node lineage and the new string that needs to be set. */
		public ContentUpdatePackageFromClient m_contentUpdatePackage;
	}

	/** Denotes a request from the client which needs to update the data on the server,
	 *  together with a new node path.
	 *  */
	static public  class ReqWithContentUpdatePackageFromClient  implements java.io.Serializable {
		private static final long serialVersionUID = 1000102014L;
		
		/** The new path of the node. */
		public NodeLineageParamsPackage m_newPathNodeLineage;
		/** The content package. */
		public ContentUpdatePackageFromClient m_contentUpdatePackage;
	}
	
	/** This is the mirror of the same named .NET class ContentUpdatePackageFromClient */
	static public class ContentUpdatePackageFromClient  implements java.io.Serializable {
		/**
		 * m_objTreeNodeParamPackage is typed Object because its concrete type depends on the
		 * content being updated. The receiver must know which type to inflate from the JSON, and
		 * under Java serialization the stored object must be Serializable.
		 */
		private static final long serialVersionUID = 1000102013L;
		
		/** The current path of the node. */
		public NodeLineageParamsPackage m_curPathNodeLineage;
		/** The parameter package of the tree node, based on the content to be
		 *  updated.
		 */
		public Object m_objTreeNodeParamPackage;
	}
	
	/** This is the mirror of the same named .NET class ImportNodeUpdatePackageFromServer */
	static public class ImportNodeUpdatePackageFromServer  implements java.io.Serializable {
		private static final long serialVersionUID = 1000102012L;
		
		/** The current node that has been inserted / updated. */
		public ContentPackageForAlterNodeFromServer	m_alterNodePackage;
		/** Hints that need to be added to the existing list. */
		public String[]	m_strHintsToAdd;
	}	
	
	/**
	 * This contains the parameters of the current node, and of its parent, grandparent and
	 * great grandparent nodes.
	 */
	
	static public class NodeLineageParamsPackage  implements java.io.Serializable {
		/**
		 * Only four levels are carried: the current node and three ancestors. A node deeper than
		 * that cannot be placed by this package alone.
		 */
		private static final long serialVersionUID = 1000102011L;
		
		/** Current node */
		public NodeTypeParamsPackage m_curNodeParams;
		/** Parent node */
		public NodeTypeParamsPackage m_parentNodeParams; 
		/** Grandparent node */
		public NodeTypeParamsPackage m_grandParentNodeParams;
		/** Great Grandparent node */
		public NodeTypeParamsPackage m_greatGrandParentNodeParams; 
		
	}
	
	/** This is the mirror of the same named .NET class NodeTypeParamsPackage */
	static public class NodeTypeParamsPackage  implements java.io.Serializable {
		private static final long serialVersionUID = 1000102010L;

		/** Type of this node */
		public eTutorCommonXml.NodeTypeEnum m_nodeType;
		/** Serial number of this node */
		public int m_nSerialNumber;
		/** Node title */
		public String m_strNodeTitle;
		/** Topic/section table ID */		
		public int m_nTopicId;
	}

	/** This is the mirror of the same named .NET class ContentPackageForSelectedNodeFromServer */
	static public class ContentPackageForSelectedNodeFromServer  implements java.io.Serializable {
		/**
		 * m_bTreeNodeContextMenuItems is positional: entry i enables or disables the i-th context
		 * menu item. Both sides must therefore agree on the item order and the array length. The
		 * node content in m_oTreeNodeParamPackage is typed Object and must be Serializable for
		 * Java serialization.
		 */
		private static final long serialVersionUID = 1000102009L;

		/** True if item is read only, false else. */
		public boolean m_bReadOnly;
		/** Tells us what context menu items to enable for this
		 *  particular node. */
		public boolean [] m_bTreeNodeContextMenuItems;
		/** The selected node type */
		public eTutorCommonXml.NodeTypeEnum m_nodeType;
		/** The contents of the node. */
		public Object m_oTreeNodeParamPackage;
		/** The selected node lineage of the node */
		public NodeLineageParamsPackage m_selNodeLineage;
		/** An identified <b>Json-Mapped</b> object with additional information, which can be used
		 *  to inflate the appropriate object on the receiving side.
		 */
		public Object m_objAdditionalInformation;
	}
	
	/** This is the mirror of the same named .NET class ContentPackageForAlterNodeFromServer */
	static public class ContentPackageForAlterNodeFromServer  implements java.io.Serializable {
		private static final long serialVersionUID = 1000102008L;

		/** The XML document from which the tree can be regenerated, if needed. */
		public String m_strXmlTreeDoc;
		/** The selected node information, if any */
		public ContentPackageForSelectedNodeFromServer m_selNodeParamsPackage;
		/** An identified object with additional information. This is <b>Json-Mapped</b>, and can be used to inflate the
		 *  appropriate object. In the Web Client, it is defined as JSONObject */
		public Object m_objAdditionalInformation;
	}

	/** This holds the chapter information for a new chapter. This is the mirror
	 *  of the same named .NET class ContentPackageForNewChapter.
	 *  */
	static public class ContentPackageForNewChapter  implements java.io.Serializable {
		private static final long serialVersionUID = 1000102007L;

		/** Indicates that narration is supported on this
		 *  chapter (new chapter) */
		public boolean m_bNarrationSupported;
		/** Indicates that mathematics animation is supported on this
		 *  chapter (new chapter) */
		public boolean m_bMathsAnimationSupported;
		/** Indicates that auto save is configured on this
		 *  chapter (new chapter) */
		public boolean m_bAutoSaveFlag;
		/** Indicates that the chapter is a sample chapter */
		public boolean m_bSampleChapter;
		/** Title of the new chapter */
		public String m_strChapterTitle; 
		/** Title of the subject */
		public String m_strSubjectTitle; 
		/** All Hints topic. */
		public String m_strAllHintsTopic;
		/** The tree document and selected node information of the chapter. */
		public ContentPackageForAlterNodeFromServer m_alterNodeParamsPackage;
		/** An identified object with additional information. This is <b>Json-Mapped</b>, and can be used to inflate the
		 *  appropriate object. In the Web Client, it is defined as JSONObject */
		public Object m_objAdditionalInformation;
	}
	
	/** This is the mirror of the same named .NET class ContentPackagePostLoginFromServer */
	static public class ContentPackagePostLoginFromServer  implements java.io.Serializable {
		private static final long serialVersionUID = 1000102006L;

		/** The logged in user */
		public UserLoginParamsPackage m_loginUser;
		/** Content corresponding to the chapter being (re)loaded. */
		public ContentPackageForNewChapter m_newChapterPkg;
		/** This application title */
		public String m_StrAppTitle;
		/** An instance of an object with additional information. This is <b>Json-Mapped</b>, and can be used to inflate the
		 *  appropriate object in client side java. In eTutor WebApp Client, it is defined as JSONObject */
		public Object m_objAdditionalInformation;
	}

	/** This is sent by the client to identify a chapter from the server.
	 *  This package is the base of the superset package
	 *  ChapterParamsPackage, in which we have additional fields.
	 *  This is the mirror of the same named .NET class ChapterIdentificationPackage
	 */
	static public class ChapterIdentificationPackage  implements java.io.Serializable {
		/**
		 * This base class holds only the fields that identify a chapter. ChapterParamsPackage adds
		 * server-side fields on top, so any package that expects a ChapterParamsPackage also reads
		 * these.
		 */
		private static final long serialVersionUID = 1000102004L;
		
		/** The information category of this chapter */
		public String m_strInfoCategory;
		/** The syllabus of this chapter */
		public String m_strSyllabus;
		/** Standard title, e.g. "8th Std" */
		public String m_strStandard;
		/** Chapter number */
		public int m_nChapterNum;
		/** Title of the subject */
		public String m_strSubjectTitle; 
		/** Title of the chapter */
		public String m_strChapterTitle;
		/** Comments on the chapter */
		public String m_strComments;
	}

	/** This is the superset of the class ChapterIdentificationPackage, which
	 *  provides additional parameters from the server.
	 *  This is <b>Json-Mapped</b>, and can be used to inflate the
	 *  appropriate object in client side java. In eTutor WebApp Client, it is defined as JSONObject */
	static public class ChapterParamsPackage extends ChapterIdentificationPackage  implements java.io.Serializable {
		/**
		 * Deserializing a ChapterParamsPackage checks the UID of each serializable class in the
		 * chain separately. For example, this 1000102005L and the 1000102004L of
		 * ChapterIdentificationPackage must both match the stream. Changing either one breaks
		 * reading of previously written objects.
		 */
		private static final long serialVersionUID = 1000102005L;

		/** Table ID of the chapter */
		public int m_nIcSyStSubChaptId;
		/** Topic table ID */		
		public int m_nTopicId;
		/** Content status of the chapter */
		public String m_strContentStatus;
		/** Whether this is a demo chapter. */
		public boolean m_bCRT_DemoChapter;
		/** Whether this is a sample chapter. */		
		public boolean m_bCAT_SampleChapter;
		/** The autosave flag of the chapter. */
		public boolean m_bAutoSaveFlag;
		/** An identified object with additional information. This is <b>Json-Mapped</b>, 
		 *  and can be used to inflate the appropriate object in client side java. 
		 *  In eTutor WebApp Client, it is defined as a JSONObject. */
		public Object m_objAdditionalInformation;
}
		

	/** This is the mirror of the same named .NET class UserChangePasswordPackage */
	static public class UserChangePasswordPackage implements java.io.Serializable {
		/**
		 * Passwords are held in char[] rather than String so the receiver can overwrite the
		 * characters after use; a String cannot be cleared. Serializing the package still copies
		 * the characters into the stream.
		 */
		private static final long serialVersionUID = 1000102003L;

		/** Old password */
		public char[] m_chArrayOldPassword;
		/** The new password */
		public char[] m_chArrayNewPassword;
	}

	/** This is the mirror of the same named .NET class UserLoginParamsPackage */
	static public class UserLoginParamsPackage  implements java.io.Serializable {
		/**
		 * m_nUserId starts at -1 to mark an ID not yet set by the server. The initializer applies
		 * only to objects built with new; Java deserialization restores whatever value was
		 * written. m_chArrayPassword is a char[] so it can be overwritten once checked.
		 */
		private static final long serialVersionUID = 1000102002L;
		
		/** User ID - -1 until it is set by the server side.
		 */
		public int m_nUserId = -1;
 		/** User's email ID.
		*/
		public String m_strEmailId;
		/** The 'Question prompt' string
		 */
		public String m_strQuestionPrompts;
		/** Used optionally by client for configuring the font for the webapp.
		 */
		public String m_strFontFace;
		/** The information category of the user. */
		public String m_strInfoCategory;
		/** The syllabus of the user. */
		public String m_strSyllabus;
		/** The syllabus ID of the user. */
		public int m_nSyId;
		/** The current active chapter selection. **/
		public int m_nIcSyStSubChaptId;
		/** The privileges of the user. */
		public int m_nUserPrivileges;
		/** Indicates whether debugging is allowed to the given user. */
		public boolean m_bDebugAllowed = false;
		/** The password string that needs to be checked against existing one. */
		public char[] m_chArrayPassword;
		/** Application version */
		public String m_strAppVersion;
		/** An optional identified object with additional information. This is <b>Json-Mapped</b>, and can be used to inflate the
		 *  appropriate object. In the Web Client, it is defined as JSONObject */
		public Object m_objAdditionalInformation;
	}
		
	/** This is the mirror of the same named .NET class UserRegnParamsPackage */
	static public class UserRegnParamsPackage
			implements java.io.Serializable {
		/**
		 * The string fields default to "" so that unset values are sent as empty text rather than
		 * null. m_strVolunteerCategories alone stays null when unset, so readers must tell null
		 * apart from an empty array. The password is a char[] so it can be overwritten after the
		 * check.
		 */
		private static final long serialVersionUID = 1000102001L;

		/** The email-id supplied by the user. */
		public String m_strEmailId = "";
		/** First name of the user */
		public String m_strFirstName = "";
		/** Last name of the user */
		public String m_strLastName = "";
		/** Volunteer categories of the user. */
		public String [] m_strVolunteerCategories = null;
		/** User profile */
		public String m_strProfile = "";
		/** The password string that needs to be checked against existing one. */
		public char[] m_chArrayPassword;
	}
	
}  // End of class definition
