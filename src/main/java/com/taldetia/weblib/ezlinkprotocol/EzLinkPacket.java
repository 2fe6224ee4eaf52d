package com.taldetia.weblib.ezlinkprotocol;

import com.taldetia.weblib.EzLinkPacketBase;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/** 
 * Link packet whose request is encoded as an eReqRespType. */
public class EzLinkPacket extends EzLinkPacketBase implements Serializable
{
    /** Serialization changing this will invalidate the old data on server - */
	private static final long serialVersionUID = -7126612281663306621L;

	/**
	 * Representation of all the request and responses for this communication link. Both ends
	 * must agree on this definition otherwise deserialization will fail.
	 */
	public enum eReqRespType {
		UserRegistration,		// When user registers new user.
		UserLogin,				// When user login request happened
		UserLogout,				// When the user logs out.
		ChangePassword,			// When a registered user changes password
		ResetPassword,			// When the user forgets password and requests for a new one
		RequestChapterList,		// When the user requests a list of chapter for a topic.
		ChangeChapter,			// When the user selects a chapter to work on.
		SaveChapter,			// When the user requests saving a chapter.
		RequestChapterHistory,	// When the user requests for the list chapters already created.
		ValidateChapter,		// When the user requests for validating a chapter.
		ChangeSelectedNode,		// When the user changes the cur Node being edited in the chapter editor.
		DeleteNode,				// When user deletes a chapter node (topic, exercise, question).
		MoveUp,					// When user moves a node up in the hierarchy
		MoveDown,				// When user moves a node down in the hierarchy
		PasteNode,				// When user pastes a chapter node.
		MoveNode,				// When user moves a chapter node.
		InsertTopic,			// When the user inserts a topic.
		RenameTopic,			// When the user renames a topic.
		RequestTopicsList,		// When the user requests the list of the topics used in other chapters.
		ImportTopic,			// When the user imports a topic from another chapter.
		InsertExercise,			// When the user inserts an exercise.
		InsertQuestion,			// When the user inserts a question.
		ImportQuestions,		// When the user imports questions.
		RequestQuestionCount,	// When the user requests the number of questions for a given chapter.
		AllHintsInformation,	// When the user requests all the hints information about this chapter 
		 						// (number in exercises, questions etc).
		UpdateGlossaryWordMeanings,
		RequestGlossaryWordMeanings,
		RequestGlossaryWordMeaningsForSel,
		RecordGlossaryIgnoreAllOcc,	// User chose to ignore all occurrences of this. 
		UpdateGlossaryPhraseMeaning,
		RequestGlossaryPhraseMeaning,
		RequestGlossaryEntries,
		UpdateGlossaryEntries,
		RequestClipartCategoryList,
		SearchClipart,
		AddClipart,
		RequestClipart,
		TextForTtsTest,
		WordsNotInGlossary,
		AdminRequest,
		PackageRequest,						// Request for package info
		SearchRequest,						// Request for server-side search.
		AppLog,								// Application log
		UpdateSoftware,						// Request for a software update
		ServerBackup,						// Server taking a backup.
		InvalidSession,						// When the user logs in with an invalid session id
		DebugRequest;
	}
	
	/** This is the current request encoded as enum. */
	private eReqRespType m_curRequest = null;
	
	
	/** Constructor */
	public EzLinkPacket(eReqRespType curRequest, int nFlags, Object reqPackage) {
		super(nFlags, reqPackage);
		m_curRequest = curRequest;
	}
	
	/** Static method to read the input packet. */
	public static EzLinkPacket readInputPacket(InputStream is) throws IOException, ClassNotFoundException {
		return (EzLinkPacket)EzLinkPacketBase.readInputPacketFromStream(is);
	}

	/** Creates an outgoing packet and writes it to the stream */
	public static EzLinkPacket writeOutputPacket(OutputStream os, eReqRespType curRequest, int flags, Object reqPackage) throws IOException {
		EzLinkPacket outputPacket = new EzLinkPacket(curRequest, flags, reqPackage);  
		return (EzLinkPacket)EzLinkPacketBase.writeOutputPacket(os, outputPacket);
	}
	
	/** @{ */
	/** Accessors */
	public eReqRespType getRequest() {return m_curRequest;}
	/** @}*/
	
	/** @{ */
	/** Mutators */
	public void setRequest(eReqRespType curRequest) {m_curRequest = curRequest;}
	/** @}*/
	
}
