package com.taldetia.eTutor.common.ezmentorutils;

// In a request-response sequence, this is the mandatory identifier for the connection
public enum EzMentorLinkConstants$eReqRespType
{
    // Request for remote device logs, for DEBUG only
    DebugRequest,
    // I need an update -or- this is my details. 
    SendPackage, 
    // Ok, Update is available. 
    AcceptPackage, 
    // Ok, this is my data.
    Acknowledge, 
    // Do some special action at your end.
    RemoteCommand,
    // Unknown Request - Unable to find matching request type
    UnknownRequest,
    // End request-response packets indicating no more packet to read/write 
    EndOfData,
    // Indication to End session
    EndOfSession,
    //  Indication that update or download not possible
    UpdateNotPossible,
};
