package com.taldetia.eTutor.common.ezmentorutils;

import com.taldetia.eTutor.common.database.dbutils.CommonDatabaseTableUtils;
import com.taldetia.eTutor.common.utils.EzDeviceContext;
import com.taldetia.eTutor.common.utils.eTutorCommonDebugUnit;
import com.taldetia.weblib.ezlinkprotocol.EzLinkPacketPayload;

import java.util.ArrayList;

/**
 * A payload (which is a simple String array) consists of - 1) header, 2) string count, 3) string array
 * 
 * Index      Content
 * 0          Command ID
 * 1          String Array Item Count
 * 2          String Item 1
 * 3          String Item 2
 * ...        ...
 */
public class CommandPayloadUtils 
{
    public static final eTutorCommonDebugUnit.eDebugOptionInClass debugOption =  eTutorCommonDebugUnit.eDebugOptionInClass.UserActionDefinitions;    

    // Header info and payload get converted to payload list
    public static ArrayList<String> buildPayloadList(String m_strHeaderInfo, ArrayList<String> m_listPayload)
    {
        // Example: header "H" and list ["a","b"] give ["H","2","a","b"]. A null list and an empty
        // list both give ["H","0"].
        ArrayList<String> arrPayload = new ArrayList<String>();
        
        // Add first element as Header Info
        arrPayload.add(m_strHeaderInfo);
        
        // Add second element as Count Info
        if((m_listPayload != null) && 
           (m_listPayload.isEmpty() == false))
        {
            int numElem = m_listPayload.size();
            arrPayload.add(String.valueOf(numElem));
            
            // Insert arrayList
            arrPayload.addAll(m_listPayload);
        }
        else
        {
            arrPayload.add("0");
        }
        
        return arrPayload;
    }
    
    /**
     * Handler that executes a single parsed command
     */
    public static interface CommandHandler
    {
        /**
         * Called once per command element, in payload order. If it throws, the exception is logged
         * and the next command still runs.
         */
        public void executeCommand(
            EzDeviceContext inDeviceContext,
            CommonDatabaseTableUtils.eEzAppCommands inRegisteredCmd,
            int IcSyIdForDeviceDetails,
            ArrayList<String> inListCommand);
    }

    /**
     * Parse the EzLinkPayload and process the commands, one at a time
     */
    public static void processCommands(
            EzDeviceContext inDeviceContext,
            Object inObjAddlCommandInfo,
            CommandHandler inFnCmdHandler)
    {
        // Declared outside the try so the outer catch can report which element it stopped at.
        int addlInfoIndex = 0;
        try
        {
            // A null or any other object type is ignored without logging.
            if(inObjAddlCommandInfo instanceof EzLinkPacketPayload)
            {
                EzLinkPacketPayload arrMultipleCommands = (EzLinkPacketPayload)inObjAddlCommandInfo;

                // Elements are read from index 0 up to the first null, so a gap ends processing.
                while(arrMultipleCommands.getElement(addlInfoIndex) != null)
                {
                    String strCommand = null;
                    try
                    {
                        @SuppressWarnings("unchecked")
                        ArrayList<String> orgObjList = (ArrayList<String>)arrMultipleCommands.getElement(addlInfoIndex);
                        
                        // First item should ALWAYS be the command
                        strCommand = orgObjList.get(0);

                        // Element 1 is parsed as an int and passed as IcSyIdForDeviceDetails; the
                        // handler gets a copy of elements 2 onward. A list shorter than two items
                        // or a non-numeric element 1 throws, and only that command is skipped.
                        inFnCmdHandler.executeCommand(
                                inDeviceContext,
                                CommonDatabaseTableUtils.eEzAppCommands.getEzAppCommand(strCommand),
                                Integer.valueOf(orgObjList.get(1)),
                                new ArrayList<String>(orgObjList.subList(2, orgObjList.size())));
                    }
                    catch(Exception inner_ex)
                    {
                        // Continue with next item, dont die
                        eTutorCommonDebugUnit.logException(
                            debugOption,
                            "processIntroAddlInfoFromDevice",
                            "Invalid Command or payload = " + strCommand + " :::: " + inner_ex.getMessage(),
                            inner_ex);
                    }

                    // Kept outside the try block so that a failing item still advances the index
                    ++addlInfoIndex;
                }
            }
            
        }
        catch(Exception ex)
        {
            // Reached only by exceptions outside the per-command catch, such as from getElement.
            // These end the whole loop.
            String strExceptionMsg = "Command AddlInfoIndex = " + addlInfoIndex + " :::: " + ex.getMessage();
            eTutorCommonDebugUnit.logException(
                debugOption,
                "processCommandsGroup",
                strExceptionMsg,
                ex);            
        }
    }
}
