package com.taldetia.eTutor.common.utils;

/*
 * Table data held as a grid of cells, along with row heights and column widths.
 */
public class TableDataStructure
{
   static
   {
      eTutorCommonDebugUnit.eDebugOptionInClass debugOption = eTutorCommonDebugUnit.eDebugOptionInClass.BaseDataStructureForTable;
   }

   /**
    * cells is indexed [row][col] and must hold at least rows by cols entries for the accessors
    * below.
    */
   protected int rows, cols, maxCount;
   protected int[] rowHeights = null, colWidths = null;
   protected DataModelForCell[][] cells = null;

   // Public getters

   /**
    * Returns the untrimmed text of the given cell, or an empty string when the cell is out of range.
    */
   public String getText2(int iRow, int iCol)
   {
      return getTrimmableText(iRow, iCol, false);
   }

   /**
    * Only the upper bounds are checked, so negative indices throw ArrayIndexOutOfBoundsException.
    * An out-of-range cell yields "" rather than null.
    */
   public String getTrimmableText(int iRow, int iCol, boolean prmTrimmed)
   {
      String text;
      
      if (iRow < rows && iCol < cols)
      {
         text = cells[iRow][iCol].getText();
         if (prmTrimmed)
            text = text.trim();
      }
      else 
         text = "";
      
      return text;
   }
   
   public boolean isCellChecked(int iRow, int iCol)
   {
      return (iRow < rows && iCol < cols) ? cells[iRow][iCol].isChecked() : true;
   }
   
   /**
    * Returns the choices of the given cell, or null when the cell is out of range.
    */
   public String[] getCellStrings(int iRow, int iCol)
   {
      return (iRow < rows && iCol < cols) ? cells[iRow][iCol].getChoices() : null;
   }
   
   /**
    * There is no bounds check: iRow must be within 0..rows-1 and rowHeights must be set.
    */
   public int getRowHeight(int iRow)
   {
      return rowHeights[iRow];
   }
   
   public int getCols()
   {
      return cols;
   }
   
   public int getRows()
   {
      return rows;
   }

   /**
    * Returns the display text of the given cell, or null when the cell is out of range.
    */
   public String getCellDisplay(int iRow, int iCol)
   {
      return (iRow < rows && iCol < cols) ? cells[iRow][iCol].getChoiceText() : null;
   }

   public int getMaxCount()
   {
      return maxCount;
   }
}
