package com.taldetia.eTutor.common.utils;

import java.text.DecimalFormat;

public class NumberFormatUtils 
{
   static
   {
      eTutorCommonDebugUnit.eDebugOptionInClass debugOption = eTutorCommonDebugUnit.eDebugOptionInClass.CustomJavaUtils;
   }


   /**
    * Given a long value, display a string representation that separates the last three digits and
    * groups the remaining digits in pairs, if the argument 'prmSeparate1000from0' is true and the
    * value is at least 1000. If not, just display the 'toString' of the long.
    */
   public static String formatCount(boolean prmSeparate1000from0, long prmLongValue)    
   {
      String result;

      if (prmSeparate1000from0 && prmLongValue >= 1000)
      {
         long thousandsValue = (long)(prmLongValue / 1000);
         // The grouping size comes from the last group, which is two digits. For example, 12345678
         // gives "1,23,45" here and ends as "1,23,45,678". Negative values skip this branch.
         DecimalFormat df = new DecimalFormat("##,##,##,##,##,##");
         String firstPart = df.format(thousandsValue);
         // The last three digits are padded with leading zeros, using the "%03d" format.
         int remainder = (int)(prmLongValue - ( 1000 * thousandsValue));
         // %03d keeps the inner zeros: 1005 splits into "1" and "005", giving "1,005".
         String secondPart = String.format("%03d", remainder);
         
         result = firstPart + "," + secondPart;
      }
      else
         result = String.valueOf(prmLongValue);
      
      return result;
   }

   
}
