package com.taldetia.eTutor.common.ezmentorutils;

// Type of the data carried in a transfer package
public enum EzMentorLinkConstants$eXferDataTypes
{
    // Intro Info of the sender
    IntroInfo, 
    // User account information (FROM DEVICE)
    UserInfoListUplink,
    // Learner's progress report information (FROM DEVICE)
    ProgressReport,
    // Files ready to be sent, Device to WebApp
    FilesUplink, 
    // Apk ready to be installed in Device
    Apk, 
    // User account information (TO DEVICE)
    UserInfoListDownlink, 
    // Files ready to be sent, WebApp to Device
    FilesDownlink, 
    // Perform some remote command
    RemoteCommand,
};
