package com.taldetia.prism.app.util;

import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.mw.util.IntPair;
import com.taldetia.prism.mw.util.RandomHelper;

import java.util.ArrayList;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Helper class for the settings of the exam types: sections, prompt and title strings, and time limits.
 */

public class ExamTypes
{
    /**
     * Determine if the exam type is NMG or NMS
     */
    public static boolean isNmgOrNms(String examType)
    {
        // examType must not be null, and all comparisons in this class are case-sensitive.
        return (examType.equals("NMG") || examType.equals("NMS"));
    }

    /**
     * Test Sections for the exam type
     */
    public static ArrayList<IntPair> getTestSections(String examType)
    {
        // Types other than NMS and NMG get an empty list.
        ArrayList<IntPair> examSections = new ArrayList<IntPair>();

        if (examType.equals("NMS"))
        {
            examSections.add(new IntPair(1, 6));
            examSections.add(new IntPair(2, 7));
            examSections.add(new IntPair(3, 7));
            examSections.add(new IntPair(4, 11));
            examSections.add(new IntPair(5, 12));
            examSections.add(new IntPair(6, 12));
            examSections.add(new IntPair(7, 11));
            examSections.add(new IntPair(8, 12));
            examSections.add(new IntPair(9, 12));
        }
        else if (examType.equals("NMG"))
        {
            // Pick 14 of the 19 ids at random
            Integer[] dataSetAIds = pickRandomIds(19, 14);
            // The picked ids arrive in ascending order from the TreeSet. Each is paired with 5,
            // and the single pair (20, 20) follows them, so NMG always has 15 sections.
            for (int index = 0; index < dataSetAIds.length; index++)
            {
                examSections.add(new IntPair(dataSetAIds[index], 5));
            }

            examSections.add(new IntPair(20, 20));
        }

        return examSections;
    }

    /**
     * String id of the test prompt for the exam type
     */
    public static int getTestPromptStrId(String examType)
    {
        // Stays -1 for any type other than NMG or NMS.
        int strId = -1;

        if (examType.equals("NMG"))
        {
            strId = R.string.nmmsGmatTestPromptStrId;
        }
        else if (examType.equals("NMS"))
        {
            strId = R.string.nmmsSatTestPromptStrId;
        }

        return strId;
    }

    /**
     * Time limit per question for the exam type
     */
    public static int getQuestionTimeLimit(String examType, boolean isTestQuestion)
    {
        // For example, NMQ gives 90 for any question, an NMG or NMS test question gives 90, and a
        // practice question or any other type gives 15.
        int timeLimitPerQuestion = 15;

        if (examType.equals("NMQ"))
        {
            return 90;
        }

        if (!isTestQuestion ||
            !(examType.equals("NMG") ||
                    examType.equals("NMS")))
        {
            return timeLimitPerQuestion;
        }

        return 90;
    }

    /**
     * Title for the demo test or sample test
     */
    public static int getSampleTitleStrId(String examType)
    {
        int sampleTestTitleId = -1;

        if (examType.equals("NMG"))
        {
            sampleTestTitleId = R.string.nmmsGmatSampleTestTitleStrId;
        }
        else if (examType.equals("NMS"))
        {
            sampleTestTitleId = R.string.nmmsSatSampleTestTitleStrId;
        }

        return sampleTestTitleId;
    }

    /**
     * If the test is a Quiz
     */
    public static boolean isNmq(String examType)
    {
        return examType.equals("NMQ");
    }

    /**
     * Select unique random ids for the test. Use a sorted set to select unique numbers.
     */
    private static Integer[] pickRandomIds(int totalAvailable, int pickNumber)
    {
        // The TreeSet rejects duplicates, so the ids are unique and come out in ascending order.
        SortedSet<Integer> intSet = new TreeSet<Integer>();

        RandomHelper.selectSeed();        // Seed it

        // The random phase is capped at three draws per available id, for example 57 draws for 19,
        // so repeated collisions cannot loop forever.
        int count = totalAvailable * 3;
        for (int index = 0; index < count; index++)
        {
            int no = RandomHelper.nextRandomInt(totalAvailable + 1);

            // Draws of zero are thrown away, so every random pick is at least 1.
            if (no > 0)
            {
                boolean result = intSet.add(no);
                if (result)
                {
                    if (intSet.size() == pickNumber)
                    {
                        break;
                    }
                } // if result
            } // no > 0
        }

        // If its not enough, ensure we get the numbers so we exhaust the loop and have enough.
        int diff = pickNumber - intSet.size();
        // For each id still missing, this adds the lowest id, counting up from 1, that is not
        // already in the set.
        if (diff > 0)
        {
            for (int index = 0; index < diff; index++)
            {
                for (int dIndex = 1; dIndex <= totalAvailable; dIndex++)
                {
                    boolean result = intSet.add(dIndex);
                    if (result)
                    {
                        break;
                    }
                } // dIndex
            }
        }

        Integer[] finalSet = new Integer[1];

        // When the set holds more than one id, toArray returns a new, right-sized array instead of
        // filling the one passed in.
        return intSet.toArray(finalSet);
    }
}
