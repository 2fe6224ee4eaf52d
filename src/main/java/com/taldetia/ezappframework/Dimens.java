/*
 * Gives framework code one place to name its dimension resources without reaching into the
 * generated R class itself. Each field copies an R.dimen id, so it holds an int resource id and
 * not a size. Turning one into pixels takes a Resources lookup such as getDimensionPixelSize.
 * Resource ids are generated per build, so keep the field name rather than the number if a choice
 * must outlive the build.
 */
package com.taldetia.ezappframework;

import com.taldetia.ezprism.scskkamkt.R;

/**
 * Resource ids of the framework's dimensions (res/values/dimens_framework.xml). Each name spells its
 * value in dp; DisplayDimens reads them as pixels.
 */
public final class Dimens {
    /**
     * The fields run in ascending order of the dp amount their names spell, from two up to eight
     * hundred. A new size goes where its amount falls, and the name spells the number in words, as
     * in hundred_and_thirty_dp for 130.
     */
    public static final int two_dp = R.dimen.two_dp;
    public static final int three_dp = R.dimen.three_dp;
    public static final int five_dp = R.dimen.five_dp;
    public static final int six_dp = R.dimen.six_dp;
    public static final int ten_dp = R.dimen.ten_dp;
    public static final int fifteen_dp = R.dimen.fifteen_dp;
    public static final int twenty_dp = R.dimen.twenty_dp;
    public static final int twenty_five_dp = R.dimen.twenty_five_dp;
    public static final int thirty_dp = R.dimen.thirty_dp;
    public static final int thirty_two_dp = R.dimen.thirty_two_dp;
    public static final int thirty_five_dp = R.dimen.thirty_five_dp;
    public static final int forty_dp = R.dimen.forty_dp;
    public static final int fifty_dp = R.dimen.fifty_dp;
    public static final int fifty_five_dp = R.dimen.fifty_five_dp;
    public static final int sixty_dp = R.dimen.sixty_dp;
    public static final int seventy_dp = R.dimen.seventy_dp;
    public static final int seventy_five_dp = R.dimen.seventy_five_dp;
    public static final int eighty_dp = R.dimen.eighty_dp;
    public static final int hundred_dp = R.dimen.hundred_dp;
    public static final int hundred_and_thirty_dp = R.dimen.hundred_and_thirty_dp;
    public static final int hundred_and_fifty_dp = R.dimen.hundred_and_fifty_dp;
    public static final int hundred_and_sixty_dp = R.dimen.hundred_and_sixty_dp;
    public static final int hundred_and_seventy_dp = R.dimen.hundred_and_seventy_dp;
    public static final int hundred_and_seventy_five_dp = R.dimen.hundred_and_seventy_five_dp;
    public static final int two_hundred_dp = R.dimen.two_hundred_dp;
    public static final int two_hundred_and_forty_dp = R.dimen.two_hundred_and_forty_dp;
    public static final int two_hundred_and_fifty_dp = R.dimen.two_hundred_and_fifty_dp;
    public static final int three_hundred_dp = R.dimen.three_hundred_dp;
    public static final int three_hundred_and_fifty_dp = R.dimen.three_hundred_and_fifty_dp;
    public static final int four_hundred_dp = R.dimen.four_hundred_dp;
    public static final int four_hundred_and_twenty_dp = R.dimen.four_hundred_and_twenty_dp;
    public static final int four_hundred_and_fifty_dp = R.dimen.four_hundred_and_fifty_dp;
    public static final int five_hundred_and_sixty_dp = R.dimen.five_hundred_and_sixty_dp;
    public static final int six_hundred_dp = R.dimen.six_hundred_dp;
    public static final int six_hundred_and_twenty_dp = R.dimen.six_hundred_and_twenty_dp;
    public static final int seven_hundred_and_twenty_five_dp = R.dimen.seven_hundred_and_twenty_five_dp;
    public static final int eight_hundred_dp = R.dimen.eight_hundred_dp;

    /**
     * Private and empty: the class only carries constants, and nothing here ever makes an instance
     * of it.
     */
    private Dimens() {}
}
