package com.taldetia.prism.mw.htmlManager;

import com.taldetia.eTutor.common.utils.DataModelForCell;
import com.taldetia.eTutor.common.utils.DataModelForCell.TableCellTypeEnum;
import com.taldetia.eTutor.common.utils.TableDataStructure;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants.eTutorHtmlAttribs;
import com.taldetia.prism.mw.util.PrismMwDebugUnit;

import java.util.ArrayList;
import java.util.Map;

import org.htmlcleaner.TagNode;

public class HtmlTableParser extends TableDataStructure
{
	// Static
    public static final PrismMwDebugUnit.eDebugOptionInClass debugOption =
    	PrismMwDebugUnit.eDebugOptionInClass.DataStructureForTables;

    // Non-static
    private TagNode tableNode    = null;
    private int tableWidth;
    HtmlHelper htmlHelper = new HtmlHelper(null, null);
    
    public HtmlTableParser(TagNode tableNode)
    {
    	// Call parent constructor
    	super();
    	
    	// Now, get all the attributes
		if (tableNode.getName().equals(HtmlTag.TABLE.toString()))
		{
			this.tableNode = tableNode;
			Map<String, String> tableAttributes = tableNode.getAttributes();

			// Table type (validated only, the value is not kept)
			eTutorCommonConstants.TableTypeEnum tableType = 
				Enum.valueOf(eTutorCommonConstants.TableTypeEnum.class, 
						tableAttributes.get(eTutorCommonConstants.eTutorHtmlAttribs.tabletype.name()));

        	// Number of rows
        	this.rows = Integer.valueOf(tableAttributes.get(eTutorHtmlAttribs.numrows.name()));
        	
        	// Number of columns
        	this.cols = Integer.valueOf(tableAttributes.get(eTutorHtmlAttribs.numcolumns.name()));

        	// Just check if the table width is there ? Otherwise, set as 100
        	try
        	{
        		// If the attribute exist, then set the table width
        		this.tableWidth = Integer.valueOf(tableAttributes.get(
        			HtmlAttrib.WIDTH.toString()));
        	}
        	catch (Exception e)
        	{
        		this.tableWidth = 100;
        	}
        	try
        	{
        		// The height attribute is parsed but its value is not used
        		Integer.valueOf(tableAttributes.get(
        			HtmlAttrib.HEIGHT.toString())).intValue();
        	}
        	catch (Exception e)
        	{
        	}
        		
        	// Create the array of cell - it is filled during parsing rows
        	// Needs to be called after getting table dimensions
        	this.cells   = new DataModelForCell[this.rows][this.cols];
        	
        	// Now get row and column heights and their values
        	// Get the column widths from the attributes
        	this.colWidths = new int[this.cols];
        	for (int loopColumn = 0; loopColumn < this.cols; loopColumn++)
        	{
        		// Get the individual column width attribute
        		Object object = tableAttributes.get(
        			eTutorCommonConstants.eTutorHtmlAttribs.colwidth.name() + loopColumn);
        		if (object != null)
        		{
        			this.colWidths[loopColumn] = Integer.valueOf((String)object);
        		}
        		else
        		{
        			// Set some default value
        			this.colWidths[loopColumn] = 10; 
        		}
        	}
        	
        	// Each row may have its own height attribute. So, get that value for each row
    		this.rowHeights = new int[this.rows];
        	for (int rowIndexCounter = 0; rowIndexCounter < this.rows; rowIndexCounter++)
        	{
        		// Get the individual row height attribute
        		Object object = tableAttributes.get(
        			eTutorCommonConstants.eTutorHtmlAttribs.rowheight.name() + rowIndexCounter);
        		if (object != null)
        		{
        			this.rowHeights[rowIndexCounter] = Integer.valueOf(String.valueOf(object));
        		}
        		// Set the default value, in case the row attribute is not found
        		else 
        		{
        			// Set some default value
        			this.rowHeights[rowIndexCounter] = 10; 
        		}
        	}
        	
        	// We have set all the parameters required for table. Cell data is set
        	// when the rows are parsed
		}
    }
	
	private void parseCell(TagNode tdNode)
	{
		Map<String, String> tableAttributes = tdNode.getAttributes();
		Integer rowIndex = 0, colIndex = 0;
		try
		{
			rowIndex = Integer.valueOf(tableAttributes.get(eTutorHtmlAttribs.rowindex.toString()));
		}
		catch (Exception rowException)
		{
			PrismMwDebugUnit.logError(debugOption, "htmlCellToJTableCellConv", rowException.getMessage(), rowException);
		}
		try
		{
			colIndex = Integer.valueOf(tableAttributes.get(eTutorHtmlAttribs.colindex.toString()));
		}
		catch (Exception colException)
		{
			PrismMwDebugUnit.logError(debugOption, "htmlCellToJTableCellConv", colException.getMessage(), colException);
		}
		
	    TagNode selectNode = tdNode.findElementByName(HtmlTag.SELECT.name(), false);
		DataModelForCell convCell = null;
	    if (selectNode != null)
	    {
			TagNode[] optionNodes = selectNode.getElementsByName(HtmlTag.OPTION.name(), false);
			ArrayList<String> optionArrayList = new ArrayList<String>();
			String selectedItem = null;
        	for (int jLoop=0; optionNodes != null && jLoop < optionNodes.length; jLoop++)
        	{
        		String opText = optionNodes[jLoop].getText().toString();
        		optionArrayList.add(opText);
        		if (optionNodes[jLoop].getAttributes().get(HtmlAttrib.SELECTED.toString()) != null)
        		{
        			selectedItem = opText;
        		}
        	}
        	
        	String optionsInCell[] = optionArrayList.toArray(new String[optionArrayList.size()]);
        	convCell = new DataModelForCell(TableCellTypeEnum.Choices, null, selectedItem, optionsInCell);
	    }
	    else
	    {
	    	boolean isInput   = true;
	    	TagNode inputNode = tdNode.findElementByName(HtmlTag.INPUT.name(), true);
	    	if (inputNode != null)
	    	{
	    		Map<String, String> inputNodeAttribMap = inputNode.getAttributes();
	    		String type = inputNodeAttribMap.get(HtmlAttrib.TYPE.toString());
	    		if(type != null)
	    		{
	    			if(type.equals(eTutorHtmlAttribs.checkbox.name()))
	    			{
	    				isInput = false;
	    				String checkStatus = inputNodeAttribMap.get(HtmlAttrib.CHECKED.toString());
	    				boolean isChecked = 
	    					(checkStatus != null) ? true : false;
	    				convCell = new DataModelForCell(TableCellTypeEnum.CheckBox, isChecked, null, null);
	    			}
	    		}
	    	}
	    	
	    	if (isInput)
	    	{
	    		convCell = new DataModelForCell(TableCellTypeEnum.Text, Boolean.TRUE, 
	    			htmlHelper.getInnerHtml(tdNode), null);
	    	}
	    }

		// Set the cell, provided the indices lie within the table dimensions
		if (this.cells != null && rowIndex >= 0 && rowIndex < this.cells.length &&
			colIndex >= 0 && colIndex < this.cells[rowIndex].length)
		{
			this.cells[rowIndex][colIndex] = convCell;
		}
		else
		{
			PrismMwDebugUnit.logError(debugOption, "htmlCellToJTableCellConv", 
				"Cell index out of table range: " + rowIndex + ", " + colIndex, null);
		}
	}
	
	public TagNode getTableNode()
	{
		return this.tableNode;
	}
	
	public void parseRows(TagNode tableNode)
	{
        // Now get all the Rows. All the TR tags
		TagNode[] allRowNodes = tableNode.getElementsByName(HtmlTag.TR.name(), true);
		
		// Looping to get all the rows
        for (int rowIndex=0; allRowNodes != null && rowIndex < allRowNodes.length; rowIndex++)
        {        	
        	//Now, get this individual row
        	TagNode trNode = allRowNodes[rowIndex];
        	
        	// Skip rows that belong to a table nested inside this table
        	TagNode ownerTable = trNode.getParent();
        	while (ownerTable != null && !ownerTable.getName().equals(HtmlTag.TABLE.toString()))
        	{
        		ownerTable = ownerTable.getParent();
        	}
        	if (ownerTable != tableNode)
        	{
        		continue;
        	}
        	
        	// Get all the child tags - but these may not be just cells
        	TagNode[] cellArrayInThisRow = trNode.getAllElements(false);	// Get only children
    		
        	// Loop through each cell in this row
        	for (int cellIndex = 0; cellArrayInThisRow != null && cellIndex < cellArrayInThisRow.length; cellIndex++)
        	{
            	TagNode cellNodeItem = cellArrayInThisRow[cellIndex];
            	if (cellNodeItem.getName().equals(HtmlTag.TD.toString()) || 
            		cellNodeItem.getName().equals(HtmlTag.TH.toString()))
            	{
	    			// Pass on this code to get the actual parsing done
            		parseCell(cellNodeItem);
            	}
        	}
        }	// End for loop - all rows	
	}

	public int getColumnWidth(int column)
	{
		return this.colWidths[column];
	}

	public int getTableWidth()
	{
		return this.tableWidth;
	}
}
