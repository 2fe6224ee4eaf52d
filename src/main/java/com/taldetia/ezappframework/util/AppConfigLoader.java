package com.taldetia.ezappframework.util;

import com.taldetia.eTutor.common.ezprismutils.EzPrismCommonConstants;
import com.taldetia.eTutor.common.utils.ContentFileManagerUtils;
import com.taldetia.eTutor.common.utils.HexUtils;
import com.taldetia.eTutor.commonmin.utils.DateUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * Holds values read from the app configuration XML.
 *
 **/
public class AppConfigLoader {


    /**
     *
     * Constants
     *
     **/

    // DEBUG related
    public final static EzAppLibraryDebugUnit.eDebugOptionInClass debugOption =
            EzAppLibraryDebugUnit.eDebugOptionInClass.EzAppLibraryConfig;


    // Local constants
    protected static String periodStart = "05-15";    // MM-dd
    /**
     * Dates are compared as zero-padded MM-dd strings, so text order matches calendar order:
     * "07-01" lies inside "05-15".."10-15". The period cannot wrap past year end, because that
     * would need start > end.
     */
    protected static String periodEnd   = "10-15";    // MM-dd


    /**
     *
     * Local variables
     *
     **/


    protected String name = null;

    // Start and end numbers, one pair per semester (indexed by semester ordinal).
    protected int[][] semesterRanges = {{  1, 50 }, {  51,  70 }};

    // Server address read from the ota_update node.
    private String serverAddr = null;

    /**
     *
     * Constructor
     *
     **/


    public AppConfigLoader(String jsonSecretCode) {

        HexUtils.parseHexOrDefault(jsonSecretCode, 0);
    }


    /**
     *
     * Miscellaneous utility methods.
     *
     **/

    /**
     * Gets the start and end numbers configured for a semester.
     * @param indexMB Index of the semester for which the range is required.
     * @return The range for the given index, or null if no ranges are set.
     */
    private int[] rangeForIndex(int indexMB) {

        // No bounds check is made. Semester ordinal 0 gives {1, 50}, 1 gives {51, 70}, and a
        // higher ordinal throws ArrayIndexOutOfBoundsException.
        if (semesterRanges != null) {
            // The stored array itself is returned, so a caller writing into it changes this
            // loader's range.
            return ( semesterRanges[indexMB ] );
        }

        return ( null );
    }

    /**
     * Checks whether today's date (MM-dd) lies within the configured period.
     *
     */
    public static boolean isWithinPeriod() {

        String today = DateUtils.formatToday("MM-dd");

        // Both ends are inclusive, so the start and end days themselves count as within the
        // period.
        if (today.compareToIgnoreCase(periodStart) >= 0  &&  today.compareToIgnoreCase(periodEnd) <= 0) {
            return ( true );
        }

        return ( false );
    }



    /**
     *
     * Getter methods.
     *
     **/

    public String getName() {
        return name;
    }

    public int[] getSemesterRange(ContentFileManagerUtils.eSemester indexSem) {

        return ( rangeForIndex(indexSem.ordinal()) );
    }

    public String getServerAddr() {

        return ( serverAddr );
    }

    /**
     *
     * Low level helper methods
     *
     */

    protected void readOtaUpdateNode(Document doc) {

        try {
            NodeList otaUpdateNodes = doc.getElementsByTagName(EzPrismCommonConstants.eConfigNodes.ota_update.name());

            // Only the first ota_update node is read. If the attribute is absent, serverAddr keeps
            // its earlier value.
            if (otaUpdateNodes   != null  &&  otaUpdateNodes.getLength() > 0) {
                Element nodeOtaUpdate = (Element)otaUpdateNodes.item(0);

                if (nodeOtaUpdate.hasAttribute(EzPrismCommonConstants.eOtaUpdateAttribs.server_addr.name())) {
                    serverAddr  = String.valueOf( nodeOtaUpdate.getAttribute(EzPrismCommonConstants.eOtaUpdateAttribs.server_addr.name()) );
                }
            }
        }
        catch (Exception ex) {
            // Failures such as a non-Element first node are logged and swallowed, leaving
            // serverAddr unchanged.
            EzAppLibraryDebugUnit.logException(debugOption, "processOtaUpdateAttribsNode", ex.getMessage(), ex);
        }
    }


    protected void readName(NodeList nodeAppNetworkLst )
    {
        // Only the first node is used. An absent or empty name attribute (DOM getAttribute gives
        // "") keeps the earlier name.
        if (nodeAppNetworkLst  !=  null  &&  nodeAppNetworkLst.getLength() > 0) {
            Node nodeDataVersion = nodeAppNetworkLst.item(0);
            Element nodeElement = (Element)(nodeDataVersion);

            String strName = nodeElement.getAttribute( EzPrismCommonConstants.eCommonAttribs.name.name() );

            if (strName != null   &&  !strName.isEmpty() ) {
                name = strName;
            }
        }
    }


    /**
     * Reads integer attribute value, -1 if it cannot be parsed
     **/
    protected int readIntAttribute(Element nodeElement, String attribName) {

        // A missing attribute reads as "" and fails to parse, so -1 here cannot be told apart from
        // an attribute whose value really is -1.
        int attribVal = -1;

        try {
            attribVal = Integer.parseInt(nodeElement.getAttribute(attribName));
        }
        catch (Exception ex) {
            EzAppLibraryDebugUnit.logException(debugOption, "readIntAttrib", ex.getMessage(), ex);
        }

        return(  attribVal  );
    }


}
