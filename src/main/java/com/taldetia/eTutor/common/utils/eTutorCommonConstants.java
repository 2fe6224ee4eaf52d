/*
 * Groups the enums and character constants shared across the tutor code: table types, reserved
 * topic names, standard IDs, HTML attribute names, device and user types, overbar styles, GPS
 * special-event markers, glossary flags and HTML entity replacement pairs. eReservedTopicNames,
 * eOverbarType, eGpsLocSpecialEvent, eGlossaryEntryFlags and eSpecialUnicodeChars each hold a
 * value set by their constructor and expose it through getters. eOverbarType and
 * eGpsLocSpecialEvent can also map a raw value back to a constant. The remaining enums are plain
 * name lists, whose names and declaration order are their whole content.
 */
package com.taldetia.eTutor.common.utils;

public class eTutorCommonConstants 
{
   public enum TableTypeEnum
   {
      GenericTable,
      QaSaTable, 
      QaMcTable,
      QaMfTable, 
      QaMcSetTableType1,
      QaMcSetTableType2,
      HintsInQuestionTable
   }


   /**
    * Each constant carries the human-readable title for a reserved topic, which can differ from
    * the constant name, e.g. QATable displays as "Q/A Table".
    */
   public enum eReservedTopicNames
   {
      AllHints("All Hints in Chapter"), 
      HintsInQuestion("Hints in Question"),
      QuestionBank("Question Bank"),
      Exercise("Exercise"), 
      QATable("Q/A Table"), 
      Glossary("Glossary"), 
      DidYouKnow("Did you know?"),
      Enrichment("Enrichment");

      private String m_strDisplayName;
      
      private eReservedTopicNames(String prmDisplayName)
      {
         m_strDisplayName = prmDisplayName;
      }
      
      /**
       * The result is the same whichever constant it is called on: every display name in
       * declaration order, so index 2 is "Question Bank". A new array is built on each call.
       */
      public String[] getAllDisplayStrings()
      {
         eReservedTopicNames[] allEnumConstants = values();
         String[] displayNames = new String[allEnumConstants.length];
         for (int idx = 0; idx < allEnumConstants.length; idx++)
         {
            displayNames[idx] = allEnumConstants[idx].m_strDisplayName;
         }
         return displayNames;
      }
      
      public String getDisplayName()
      {
         return this.m_strDisplayName;
      }
   }

   
   /**
    * Declaration order fixes each ordinal(): eChapterTopicID is 0, eQuestionBankTopicID 2,
    * eAllHintsTopicID 4 and eExerciseTopicID 5. eUnused and eUnused2 take 1 and 3, so removing or
    * reordering them shifts the later ordinals.
    */
   public enum eStandardTopicIds
   {
      eChapterTopicID,
      eUnused,
      eQuestionBankTopicID,
      eUnused2,
      eAllHintsTopicID,
      eExerciseTopicID
   }


   public enum eStandardChapterIds
   {
      eSubjectChapterId
   }


   public enum eClipartProperties
   {
      clipartFileName,
      subjectTitle,
      chapterId 
   }


   public enum eCompsInAllHintsTable  
   {
       HintId,
       HintText;
   }

   public enum eHintInQuestionColumns  
   {
        InsertOrderId,
        Items2AnsIndex,
        HintID,
        HintText,
        MaxLevel,
        Weightage
   }
   
   
   public enum eHintInfoInAttrib  
   {
       HintID,
       MaxLevel,
       Weightage
   }
   
       
   public enum eTutorDataType
   {
           ezMirror,
           ezPrism,
           ezMentor,
           ezGames,
           ezSmartReminder
   }

   
   /**
    * name() returns each constant exactly as declared, so renaming a constant changes any string
    * built from it.
    */
   public enum eTutorHtmlAttribs
   {
       ansset_indicies, 
       blank_qamcset,
       blank_qasa,
       checkbox, 
       choice_indicies,
       colindex,
       colwidth, 
       hint_info, 
       image,
       last_item_id,
       media,
       maxansinset,
       numanssets,
       numchoices,
       numcolumns,
       numitems2match,
       numrows, 
       numsubquestions,
       htmldoctype,
       readonly,
       rowheight,
       rowindex,
       tabletype,
       uniqueans,
       drawing,
       customimage,
       qamcdissuffle,
       qamcsetdisablechoicesconcat,
       qadisabledictionary,
       qamcchoicesasnarration,
       qa_mc_disable_pronunciation_help_to_qadescr, 
       qa_mc_disable_pronunciation_help_to_choices,
       qamfleftcolumnasnarration, 
       qamfrightcolumnasnarration,
       qasatypespellingbee,
       qaaddspellinghints,
       narration,
       gen_math_animation, 
       overbar_span,
       glossary_sel_span;
       
   }

   public enum eDeviceKqType
   {
      Debug,
      Exercise,
      Quiz,
      OverallExercise,
      OverallQuiz,
      ImpactEval,
      MultiChaptQuiz
   }


   public enum eHintWeightage
   {
      One, 
      Half,
      Double,
      High
   }

   
   public enum eHtmlDocType
   {
      AllHintsInChapter,
      FullQuestion,
      QuestionDescription,
      QaTable,
      HintsInQuestion,
      Answer,
      Explanation
   }
   
   
   /**
    * Each constant is paired with a lower-case keyword, which getType returns and getEnum maps
    * back.
    */
   public enum eOverbarType
   {
       Overline("overline"),    
       RightArrow("rightarrow"),
       LeftArrow("leftarrow"), 
       DoubleArrow("doublearrow");
       
       
       private String m_strOverlineType;
       
       
       eOverbarType(String prmOverlineType)
       {
          m_strOverlineType = prmOverlineType;
       }

       /**
        * Scans values() in order with a case-insensitive match, so "RightArrow" and "rightarrow"
        * both give RightArrow; an unmatched or null argument returns null.
        */
       public static eOverbarType getEnum(String prmOverlineStringType)
       {
          eOverbarType overlineEnum = null;
          
          eOverbarType[] allValues = values();
          for (int idx = 0; idx < allValues.length; idx++)
          {
             eOverbarType currentType = allValues[idx];
             if (currentType.getType().equalsIgnoreCase(prmOverlineStringType))
             {
                overlineEnum = currentType;
                break;
             }
          }
          
          return overlineEnum;
       }
       
       public String getType()
       {
          return m_strOverlineType;
       }
   }

   
   /**
    * Each constant is tied to a latitude value between 0.0 and -6.0, which getGpsLatitudeValue
    * returns and getGpsLocSpecialEvent maps back.
    */
   public enum eGpsLocSpecialEvent
   {
   eLocAtPowerOff(0.0), 
   eLocAtPowerOn(-1.0), 
   eLocEnabled(-2.0), 
   eLocDisabled(-3.0), 
   eLocDetectionRequested(-4.0),
   eLocUnknownEvent(-6.0);
   
   private double m_lfGpsLatitude;
   
   eGpsLocSpecialEvent(double prmGpsLatitude)
   {
     m_lfGpsLatitude = prmGpsLatitude;
   }
   
   public double getGpsLatitudeValue()
   {
     return m_lfGpsLatitude;
   }
   
   /**
    * Uses exact double equality, so only the stored values match: -2.0 gives eLocEnabled and -0.0
    * gives eLocAtPowerOff, while -2.5, -5.0, an ordinary latitude such as 12.9 and -6.0 itself all
    * fall through to the eLocUnknownEvent default. A new constant needs its own branch here to be
    * recognised.
    */
   public static eGpsLocSpecialEvent getGpsLocSpecialEvent(double prmGpsLatitude)
   {
     eGpsLocSpecialEvent eItemToReturn = eGpsLocSpecialEvent.eLocUnknownEvent;
    
     if (eGpsLocSpecialEvent.eLocAtPowerOff.getGpsLatitudeValue() == prmGpsLatitude)
       eItemToReturn = eGpsLocSpecialEvent.eLocAtPowerOff;
     else if (eGpsLocSpecialEvent.eLocAtPowerOn.getGpsLatitudeValue() == prmGpsLatitude)
       eItemToReturn = eGpsLocSpecialEvent.eLocAtPowerOn;
     else if (eGpsLocSpecialEvent.eLocEnabled.getGpsLatitudeValue() == prmGpsLatitude)
       eItemToReturn = eGpsLocSpecialEvent.eLocEnabled;
     else if (eGpsLocSpecialEvent.eLocDisabled.getGpsLatitudeValue() == prmGpsLatitude)
       eItemToReturn = eGpsLocSpecialEvent.eLocDisabled;
     else if (eGpsLocSpecialEvent.eLocDetectionRequested.getGpsLatitudeValue() == prmGpsLatitude)
       eItemToReturn = eGpsLocSpecialEvent.eLocDetectionRequested;

     return eItemToReturn;
   }


   }


   /**
    * Each constant carries a display title; ordinals run from 0 for Reserved_bit0 to 3 for
    * eExcludeFromGames, so inserting a constant shifts those after it.
    */
   public enum eGlossaryEntryFlags
   {
       
       Reserved_bit0("Reserved"),
       eCaseSensitiveEntry("Case sensitive"),
       eCommonlyUsedWord("Commonly used word"),
       eExcludeFromGames("Exclude from games");
       
       String m_strTitle;
       
       private eGlossaryEntryFlags(String prmTitle)
       {
          m_strTitle = prmTitle;
       }
       
       public String getTitle()
       {
          return m_strTitle;
       }
   }
  

   /**
    * 8204 and 8205 are the Unicode code points U+200C zero width non-joiner and U+200D zero width
    * joiner, the same characters written as the &#8204; and &#8205; entities below.
    */
   public static char zeroWidthNonJoiner = (char) 8204, zeroWidthJoiner = (char) 8205;

   // Each constant pairs an HTML entity sequence to find with its replacement.
   public enum eSpecialUnicodeChars
   {
       hyphen("&#8211;", "-"), 
       /**
        * The replacement equals the search text, so applying this pair leaves the text unchanged.
        */
       divideBy("&#247;", "&#247;"),
       /**
        * If replacements are applied in declaration order, the combos that start with &#8205; must
        * come before zeroWidthJoinerCombo3, which rewrites every single &#8205; to &#8204;.
        */
       zeroWidthJoinerCombo1("&#8205;&#8205;", "&#8205;"),
       zeroWidthJoinerCombo2("&#8205;&#3277;", "&#3277;&#8204;"),
       zeroWidthJoinerCombo3("&#8205;", "&#8204;"),
       zeroWidthJoinerCombo4("&#3317;", "&#8204;"),
       zeroWidthJoinerCombo5("&#3277;&#3277;", "&#3277;&#8204;");
       
       /**
        * getUnicode returns the first argument, the text to search for, and getReplacement returns
        * the second.
        */
       private eSpecialUnicodeChars(String prmUnicodeStringToFind, String prmReplacement)
       {
          m_strUnicode = prmUnicodeStringToFind;
          m_strReplacement = prmReplacement;
       }
       
       public String getReplacement()
       {
          return m_strReplacement;
       }
       
       public String getUnicode()
       {
          return m_strUnicode;
       }
       
       private String m_strUnicode, m_strReplacement;
   }


   public enum eDeviceUserType
   {
      Default, Learner, Mentor, Teacher, Guest
   }
}
