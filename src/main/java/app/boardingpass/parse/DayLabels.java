/*
 * Turns a day-of-year number into a date label for one of the locale keys ENG, CHS, CHT or NUM,
 * choosing between a common-year and a leap-year table by the current year. Six HashMap subclasses
 * each fill themselves with one label per day number, starting at 1. A locale map files them under
 * keys such as ENG and ENG_LY, so dayLabel can find a table by string. The tables must be built
 * before the locale map that refers to them, and Java's textual order of static initialization
 * ensures this. Only numeric labels get a year in front, and on the first and last day of the
 * current year dayLabel moves that year for the day that belongs to the neighbouring year.
 */
package app.boardingpass.parse;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Holds only static members: one lookup method and the shared tables it reads. Every label comes
 * from a map filled once, when the class is first initialized, so a lookup costs two hash gets
 * plus, for NUM, some Calendar work and a string concatenation.
 */
public final class DayLabels
{
    /*
     * Looks up the label for a day of the current year in the table for
     * "locale" (ENG, CHS, CHT or NUM); the leap-year table is used when
     * the current year is a leap year.
     */
    public static String dayLabel(final int dayOfYear, final String locale)
    {
        // Reads the year from a Calendar for the default time zone and locale, so the table choice
        // follows the machine's clock. This year's leap status picks the table for every locale
        // key, including on the first day of the year, when the numeric branch below may still
        // replace the label.
        final int     year  = Calendar.getInstance().get(Calendar.YEAR);
        // Gregorian leap rule: a year divisible by 4 is leap unless it is a century year, and a
        // century year is leap only when divisible by 400. Worked: 2000 % 4 == 0 and 2000 % 400 ==
        // 0, so leap; 1900 % 100 == 0 and 1900 % 400 == 300, so common; 2023 % 4 == 3 fails the
        // first test at once.
        final boolean isLY  = ((year % 4 == 0) &&
                              ((year % 100 != 0) || (year % 400 == 0)));
        // Left unassigned here because both arms of the if/else below set it; for NUM the later
        // branches may replace it before the year is prepended.
        String        label;

        // Picks the table by locale key and appends _LY in a leap year, so a leap-year ENG call
        // reads the ENG_LY table. The map is raw, so the day number is boxed to an Integer key and
        // the Object result is cast back to String. An unknown key, a lower-case key such as eng,
        // or a null locale makes the first get return null, and the chained get then throws
        // NullPointerException. A day number the chosen table lacks, such as 0 or 366 in a common
        // year, leaves label null.
        if (!isLY)
            label = (String) DayLabels.locales.get(locale).get(dayOfYear);
        else
            label = (String) DayLabels.locales.get(locale + "_LY").get(dayOfYear);
        // Only the numeric style carries a year; ENG, CHS and CHT labels skip this block and are
        // returned exactly as stored, so the first-day and last-day year rules below never touch
        // them.
        if (locale.equals("NUM")) {
            // Not final because the boundary checks below move it back or forward by one. It
            // starts as the current year, read again from a fresh Calendar.
            int             currentYear = Calendar.getInstance().get(Calendar.YEAR);
            // Builds midnight at the start of day 1 of the current year. DAY_OF_YEAR is set after
            // YEAR and after the month and day taken from now, so when Calendar resolves its
            // fields it uses year plus day-of-year and lands on the first of January.
            final Calendar  firstDay    = Calendar.getInstance();

            firstDay.set(Calendar.YEAR, currentYear);
            firstDay.set(Calendar.DAY_OF_YEAR, 1);
            // The time fields are zeroed so the Date below is exactly midnight; a leftover hour or
            // millisecond from the current time would make the equality test against today fail on
            // the day it is meant to match.
            firstDay.set(Calendar.HOUR_OF_DAY, 0);
            firstDay.set(Calendar.MINUTE, 0);
            firstDay.set(Calendar.SECOND, 0);
            firstDay.set(Calendar.MILLISECOND, 0);
            // Turned into a Date so it can be compared with Date.equals, which compares the
            // millisecond values of the two instants.
            final Date  jan1 = firstDay.getTime();
            // Builds midnight on the last day of the current year the same way, this time through
            // MONTH and DAY_OF_MONTH. December 31 is the last day in both common and leap years,
            // so no leap test is needed for this bound.
            final Calendar  lastDay = Calendar.getInstance();

            // Uses the same currentYear as firstDay, so both bounds belong to one year.
            lastDay.set(Calendar.YEAR, currentYear);
            lastDay.set(Calendar.MONTH, Calendar.DECEMBER);
            // 31 is a valid December day in every year, so the lenient Calendar never rolls this
            // date into the next month.
            lastDay.set(Calendar.DAY_OF_MONTH, 31);
            // Zeroed for the same reason as the first-day bound: equality with today needs both
            // values at exact midnight.
            lastDay.set(Calendar.HOUR_OF_DAY, 0);
            lastDay.set(Calendar.MINUTE, 0);
            lastDay.set(Calendar.SECOND, 0);
            lastDay.set(Calendar.MILLISECOND, 0);
            // dec31 is compared only with justNow; it decides whether day 1 belongs to the next
            // year.
            final Date  dec31 = lastDay.getTime();
            // Today at midnight: no date field is set, so this Calendar keeps the current date and
            // loses only its time of day. At 15:30 on the first day, clearing the time gives the
            // same millisecond value as jan1, and the first branch below fires; on any day other
            // than the first and the last, neither boundary branch matches and the current year is
            // prepended unchanged.
            final Calendar  today = Calendar.getInstance();

            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            // All three Calendars come from getInstance with the default time zone, so their
            // midnights line up; building one of them for another zone would stop the equality
            // tests from matching.
            final Date  justNow = today.getTime();
            /*
             * Numeric labels are prefixed with a year.  On the first day
             * of the year the last day is taken as the previous year's,
             * on the last day the first day as the next year's.
             */
            if (justNow.equals(jan1)) {
                // The leap test repeats the rule used for isLY, applied to the previous year. It
                // decides whether 366 or 365 counts as that year's last day.
                final int     thisYear = Calendar.getInstance().get(Calendar.YEAR);
                // lastYear is the year whose length decides which day number counts as its last
                // day; on the first day it is the current year minus one, e.g. 2025 - 1 = 2024.
                final int     lastYear = thisYear - 1;
                // Worked: for lastYear 2024, 2024 % 4 == 0 and 2024 % 100 == 24, so leap is true
                // and only day 366 is moved back; for lastYear 2100, 2100 % 100 == 0 and 2100 %
                // 400 == 100, so leap is false and day 365 is moved. Any other day number on the
                // first day keeps the current year and the label already chosen.
                final boolean leap     = ((lastYear % 4 == 0) &&
                                         ((lastYear % 100 != 0) || (lastYear % 400 == 0)));

                // The day treated as "last" is the final key of the previous year's table: 366
                // after a leap year and 365 otherwise. On 1 January 2024, day 365 gives "-12-31"
                // from the common table with the prefix 2023, so "2023-12-31". Day 366 keeps 2024
                // and gives "2024-12-31".
                if (leap && (dayOfYear == 366)) {
                    // Moves the prefix to the previous year. With the label taken from
                    // numericLeap, day 366 on the first day after a leap year becomes lastYear
                    // followed by -12-31, e.g. 2024 and -12-31 give 2024-12-31.
                    currentYear--;
                    // Reads numericLeap directly rather than through the locale map. The current
                    // year may be common, in which case the table chosen above has no key 366 and
                    // left label null.
                    label = numericLeap.get(dayOfYear);
                } else if (!leap && (dayOfYear == 365)) {
                    // Previous year was common, so day 365 is its last day and the prefix drops
                    // back by one.
                    currentYear--;
                    // Reads the common table directly because, in a leap current year, the table
                    // picked above is numericLeap, whose key 365 is -12-30. The common table gives
                    // -12-31, the previous common year's last day.
                    label = numeric.get(dayOfYear);
                }
            } else if (justNow.equals(dec31))
                if (dayOfYear == 1)
                    currentYear++;

            // int plus String concatenation puts the decimal year in front of a label that starts
            // with a hyphen, so 2024 and -03-01 give 2024-03-01. On the last day of the year the
            // preceding branch adds one year for day 1 only, so day 1 yields the next year plus
            // -01-01 while every other day keeps the current year. If label is null here, the
            // concatenation yields the year followed by the text null rather than throwing.
            label = currentYear + label;
        }

        // Returns the stored label, with a year prefix for NUM only; for ENG, CHS or CHT it is
        // null when the chosen table has no entry for dayOfYear.
        return(label);
    }

    /* ---- IMPLEMENTATION ------------------------------------------- */

    public static final EnglishDays english =
        new EnglishDays();
    /**
     * Common-year numeric table. Besides being filed under NUM, dayLabel reads it directly on the
     * first day after a common year, so key 365 must keep naming the last day of the year.
     */
    public static final NumericDays numeric =
        new NumericDays();
    /**
     * A single instance shared by the CHS and CHT keys, so a change to it alters both locales.
     */
    public static final ChineseDays chinese =
        new ChineseDays();
    /**
     * Filed under ENG_LY; unlike numericLeap, it is reached only through the locale map.
     */
    public static final EnglishLeapDays englishLeap =
        new EnglishLeapDays();
    /**
     * This is reached through the "NUM_LY" key, which dayLabel uses when the current year is a
     * leap year, and for day 366 on 1 January of the year after a leap year.
     */
    public static final NumericLeapDays numericLeap =
        new NumericLeapDays();
    /**
     * Leap-year counterpart of chinese, shared by CHS_LY and CHT_LY in the same way.
     */
    public static final ChineseLeapDays chineseLeap =
        new ChineseLeapDays();
    /**
     * Must stay declared after all six table fields: static fields initialize in textual order,
     * and LocaleTable's constructor reads those fields, so moving this line above them would file
     * null under every key. All seven maps are public and mutable, so a put or remove on any of
     * them changes what every later dayLabel call returns.
     */
    public static final LocaleTable locales =
        new LocaleTable();

    /**
     * Common-year English table: keys 1 to 365, each mapped to a two-digit day, a slash and an
     * upper-case three-letter month abbreviation. It fills itself in its constructor, so the one
     * instance held by the english field is complete when class initialization ends.
     */
    private static final class EnglishDays extends HashMap<Integer,String>
    {
        /**
         * Private, so only the enclosing class creates it. Each put stores one day; a repeated key
         * would silently replace the earlier label, and a skipped key would make that day's lookup
         * return null.
         */
        private EnglishDays()
        {
            // Keys count days from the start of the year beginning at 1; there is no key 0, so a
            // zero-based day number is off by one and misses the first day.
            put(1, "01/JAN");  put(2, "02/JAN");  put(3, "03/JAN");
            put(4, "04/JAN");  put(5, "05/JAN");  put(6, "06/JAN");
            put(7, "07/JAN");  put(8, "08/JAN");  put(9, "09/JAN");
            put(10, "10/JAN"); put(11, "11/JAN"); put(12, "12/JAN");
            put(13, "13/JAN"); put(14, "14/JAN"); put(15, "15/JAN");
            put(16, "16/JAN"); put(17, "17/JAN"); put(18, "18/JAN");
            put(19, "19/JAN"); put(20, "20/JAN"); put(21, "21/JAN");
            put(22, "22/JAN"); put(23, "23/JAN"); put(24, "24/JAN");
            put(25, "25/JAN"); put(26, "26/JAN"); put(27, "27/JAN");
            put(28, "28/JAN"); put(29, "29/JAN"); put(30, "30/JAN");
            // January has 31 days, so key 32 is the first of February.
            put(31, "31/JAN"); put(32, "01/FEB"); put(33, "02/FEB");
            put(34, "03/FEB"); put(35, "04/FEB"); put(36, "05/FEB");
            put(37, "06/FEB"); put(38, "07/FEB"); put(39, "08/FEB");
            put(40, "09/FEB"); put(41, "10/FEB"); put(42, "11/FEB");
            put(43, "12/FEB"); put(44, "13/FEB"); put(45, "14/FEB");
            put(46, "15/FEB"); put(47, "16/FEB"); put(48, "17/FEB");
            put(49, "18/FEB"); put(50, "19/FEB"); put(51, "20/FEB");
            put(52, "21/FEB"); put(53, "22/FEB"); put(54, "23/FEB");
            put(55, "24/FEB"); put(56, "25/FEB"); put(57, "26/FEB");
            // February ends at key 59 in this table, so key 60 is 01/MAR. This is the point where
            // the leap table differs: it puts 29/FEB at 60 and shifts every later key by one.
            put(58, "27/FEB"); put(59, "28/FEB"); put(60, "01/MAR");
            put(61, "02/MAR"); put(62, "03/MAR"); put(63, "04/MAR");
            put(64, "05/MAR"); put(65, "06/MAR"); put(66, "07/MAR");
            put(67, "08/MAR"); put(68, "09/MAR"); put(69, "10/MAR");
            put(70, "11/MAR"); put(71, "12/MAR"); put(72, "13/MAR");
            put(73, "14/MAR"); put(74, "15/MAR"); put(75, "16/MAR");
            put(76, "17/MAR"); put(77, "18/MAR"); put(78, "19/MAR");
            put(79, "20/MAR"); put(80, "21/MAR"); put(81, "22/MAR");
            put(82, "23/MAR"); put(83, "24/MAR"); put(84, "25/MAR");
            put(85, "26/MAR"); put(86, "27/MAR"); put(87, "28/MAR");
            put(88, "29/MAR"); put(89, "30/MAR"); put(90, "31/MAR");
            // April starts at key 91, from 31 + 28 + 31 = 90 days before it, plus one.
            put(91, "01/APR"); put(92, "02/APR"); put(93, "03/APR");
            put(94, "04/APR"); put(95, "05/APR"); put(96, "06/APR");
            put(97, "07/APR"); put(98, "08/APR"); put(99, "09/APR");
            put(100, "10/APR"); put(101, "11/APR"); put(102, "12/APR");
            put(103, "13/APR"); put(104, "14/APR"); put(105, "15/APR");
            put(106, "16/APR"); put(107, "17/APR"); put(108, "18/APR");
            put(109, "19/APR"); put(110, "20/APR"); put(111, "21/APR");
            put(112, "22/APR"); put(113, "23/APR"); put(114, "24/APR");
            put(115, "25/APR"); put(116, "26/APR"); put(117, "27/APR");
            put(118, "28/APR"); put(119, "29/APR"); put(120, "30/APR");
            put(121, "01/MAY"); put(122, "02/MAY"); put(123, "03/MAY");
            put(124, "04/MAY"); put(125, "05/MAY"); put(126, "06/MAY");
            put(127, "07/MAY"); put(128, "08/MAY"); put(129, "09/MAY");
            put(130, "10/MAY"); put(131, "11/MAY"); put(132, "12/MAY");
            put(133, "13/MAY"); put(134, "14/MAY"); put(135, "15/MAY");
            put(136, "16/MAY"); put(137, "17/MAY"); put(138, "18/MAY");
            put(139, "19/MAY"); put(140, "20/MAY"); put(141, "21/MAY");
            put(142, "22/MAY"); put(143, "23/MAY"); put(144, "24/MAY");
            put(145, "25/MAY"); put(146, "26/MAY"); put(147, "27/MAY");
            put(148, "28/MAY"); put(149, "29/MAY"); put(150, "30/MAY");
            // June starts at key 152, after the 151 days of January to May (31 + 28 + 31 + 30 +
            // 31).
            put(151, "31/MAY"); put(152, "01/JUN"); put(153, "02/JUN");
            put(154, "03/JUN"); put(155, "04/JUN"); put(156, "05/JUN");
            put(157, "06/JUN"); put(158, "07/JUN"); put(159, "08/JUN");
            put(160, "09/JUN"); put(161, "10/JUN"); put(162, "11/JUN");
            put(163, "12/JUN"); put(164, "13/JUN"); put(165, "14/JUN");
            put(166, "15/JUN"); put(167, "16/JUN"); put(168, "17/JUN");
            put(169, "18/JUN"); put(170, "19/JUN"); put(171, "20/JUN");
            put(172, "21/JUN"); put(173, "22/JUN"); put(174, "23/JUN");
            put(175, "24/JUN"); put(176, "25/JUN"); put(177, "26/JUN");
            put(178, "27/JUN"); put(179, "28/JUN"); put(180, "29/JUN");
            put(181, "30/JUN"); put(182, "01/JUL"); put(183, "02/JUL");
            put(184, "03/JUL"); put(185, "04/JUL"); put(186, "05/JUL");
            put(187, "06/JUL"); put(188, "07/JUL"); put(189, "08/JUL");
            put(190, "09/JUL"); put(191, "10/JUL"); put(192, "11/JUL");
            put(193, "12/JUL"); put(194, "13/JUL"); put(195, "14/JUL");
            put(196, "15/JUL"); put(197, "16/JUL"); put(198, "17/JUL");
            put(199, "18/JUL"); put(200, "19/JUL"); put(201, "20/JUL");
            put(202, "21/JUL"); put(203, "22/JUL"); put(204, "23/JUL");
            put(205, "24/JUL"); put(206, "25/JUL"); put(207, "26/JUL");
            put(208, "27/JUL"); put(209, "28/JUL"); put(210, "29/JUL");
            // July ends at key 212, so August starts at 213.
            put(211, "30/JUL"); put(212, "31/JUL"); put(213, "01/AUG");
            put(214, "02/AUG"); put(215, "03/AUG"); put(216, "04/AUG");
            put(217, "05/AUG"); put(218, "06/AUG"); put(219, "07/AUG");
            put(220, "08/AUG"); put(221, "09/AUG"); put(222, "10/AUG");
            put(223, "11/AUG"); put(224, "12/AUG"); put(225, "13/AUG");
            put(226, "14/AUG"); put(227, "15/AUG"); put(228, "16/AUG");
            put(229, "17/AUG"); put(230, "18/AUG"); put(231, "19/AUG");
            put(232, "20/AUG"); put(233, "21/AUG"); put(234, "22/AUG");
            put(235, "23/AUG"); put(236, "24/AUG"); put(237, "25/AUG");
            put(238, "26/AUG"); put(239, "27/AUG"); put(240, "28/AUG");
            put(241, "29/AUG"); put(242, "30/AUG"); put(243, "31/AUG");
            put(244, "01/SEP"); put(245, "02/SEP"); put(246, "03/SEP");
            put(247, "04/SEP"); put(248, "05/SEP"); put(249, "06/SEP");
            put(250, "07/SEP"); put(251, "08/SEP"); put(252, "09/SEP");
            put(253, "10/SEP"); put(254, "11/SEP"); put(255, "12/SEP");
            put(256, "13/SEP"); put(257, "14/SEP"); put(258, "15/SEP");
            put(259, "16/SEP"); put(260, "17/SEP"); put(261, "18/SEP");
            put(262, "19/SEP"); put(263, "20/SEP"); put(264, "21/SEP");
            put(265, "22/SEP"); put(266, "23/SEP"); put(267, "24/SEP");
            put(268, "25/SEP"); put(269, "26/SEP"); put(270, "27/SEP");
            put(271, "28/SEP"); put(272, "29/SEP"); put(273, "30/SEP");
            put(274, "01/OCT"); put(275, "02/OCT"); put(276, "03/OCT");
            put(277, "04/OCT"); put(278, "05/OCT"); put(279, "06/OCT");
            put(280, "07/OCT"); put(281, "08/OCT"); put(282, "09/OCT");
            put(283, "10/OCT"); put(284, "11/OCT"); put(285, "12/OCT");
            put(286, "13/OCT"); put(287, "14/OCT"); put(288, "15/OCT");
            put(289, "16/OCT"); put(290, "17/OCT"); put(291, "18/OCT");
            put(292, "19/OCT"); put(293, "20/OCT"); put(294, "21/OCT");
            put(295, "22/OCT"); put(296, "23/OCT"); put(297, "24/OCT");
            put(298, "25/OCT"); put(299, "26/OCT"); put(300, "27/OCT");
            put(301, "28/OCT"); put(302, "29/OCT"); put(303, "30/OCT");
            put(304, "31/OCT"); put(305, "01/NOV"); put(306, "02/NOV");
            put(307, "03/NOV"); put(308, "04/NOV"); put(309, "05/NOV");
            put(310, "06/NOV"); put(311, "07/NOV"); put(312, "08/NOV");
            put(313, "09/NOV"); put(314, "10/NOV"); put(315, "11/NOV");
            put(316, "12/NOV"); put(317, "13/NOV"); put(318, "14/NOV");
            put(319, "15/NOV"); put(320, "16/NOV"); put(321, "17/NOV");
            put(322, "18/NOV"); put(323, "19/NOV"); put(324, "20/NOV");
            put(325, "21/NOV"); put(326, "22/NOV"); put(327, "23/NOV");
            put(328, "24/NOV"); put(329, "25/NOV"); put(330, "26/NOV");
            put(331, "27/NOV"); put(332, "28/NOV"); put(333, "29/NOV");
            // December begins at key 335, one after 334, the total of January to November in a
            // common year.
            put(334, "30/NOV"); put(335, "01/DEC"); put(336, "02/DEC");
            put(337, "03/DEC"); put(338, "04/DEC"); put(339, "05/DEC");
            put(340, "06/DEC"); put(341, "07/DEC"); put(342, "08/DEC");
            put(343, "09/DEC"); put(344, "10/DEC"); put(345, "11/DEC");
            put(346, "12/DEC"); put(347, "13/DEC"); put(348, "14/DEC");
            put(349, "15/DEC"); put(350, "16/DEC"); put(351, "17/DEC");
            put(352, "18/DEC"); put(353, "19/DEC"); put(354, "20/DEC");
            put(355, "21/DEC"); put(356, "22/DEC"); put(357, "23/DEC");
            put(358, "24/DEC"); put(359, "25/DEC"); put(360, "26/DEC");
            put(361, "27/DEC"); put(362, "28/DEC"); put(363, "29/DEC");
            // Key 365 is the last entry; a lookup for 366 finds nothing here, and dayLabel returns
            // null for ENG in a common year.
            put(364, "30/DEC"); put(365, "31/DEC");
        }
    }

    /**
     * Common-year numeric table: each value is a hyphen, a two-digit month, a hyphen and a
     * two-digit day, with no year, so that dayLabel can put the year in front and form
     * year-month-day text.
     */
    private static final class NumericDays extends HashMap<Integer,String>
    {
        /**
         * Private and filled in the same way as the English table; keys and month boundaries match
         * it one for one.
         */
        private NumericDays()
        {
            // Worked: key 1 is -01-01, and with the year 2023 in front dayLabel returns
            // 2023-01-01. On the last day of a year this is the one entry whose prefix is moved to
            // the next year.
            put(1, "-01-01"); put(2, "-01-02"); put(3, "-01-03");
            put(4, "-01-04"); put(5, "-01-05"); put(6, "-01-06");
            put(7, "-01-07"); put(8, "-01-08"); put(9, "-01-09");
            put(10, "-01-10"); put(11, "-01-11"); put(12, "-01-12");
            put(13, "-01-13"); put(14, "-01-14"); put(15, "-01-15");
            put(16, "-01-16"); put(17, "-01-17"); put(18, "-01-18");
            put(19, "-01-19"); put(20, "-01-20"); put(21, "-01-21");
            put(22, "-01-22"); put(23, "-01-23"); put(24, "-01-24");
            put(25, "-01-25"); put(26, "-01-26"); put(27, "-01-27");
            put(28, "-01-28"); put(29, "-01-29"); put(30, "-01-30");
            // Month and day are written with two digits, as in -02-01 for key 32, so a four-digit
            // year gives ten characters of text.
            put(31, "-01-31"); put(32, "-02-01"); put(33, "-02-02");
            put(34, "-02-03"); put(35, "-02-04"); put(36, "-02-05");
            put(37, "-02-06"); put(38, "-02-07"); put(39, "-02-08");
            put(40, "-02-09"); put(41, "-02-10"); put(42, "-02-11");
            put(43, "-02-12"); put(44, "-02-13"); put(45, "-02-14");
            put(46, "-02-15"); put(47, "-02-16"); put(48, "-02-17");
            put(49, "-02-18"); put(50, "-02-19"); put(51, "-02-20");
            put(52, "-02-21"); put(53, "-02-22"); put(54, "-02-23");
            put(55, "-02-24"); put(56, "-02-25"); put(57, "-02-26");
            // Day 60 is "-03-01" in a common year. On 1 January of the year after a common year,
            // day 365 is the key moved to the previous year.
            put(58, "-02-27"); put(59, "-02-28"); put(60, "-03-01");
            // From key 61 on, each key names a date one day later than the same key in
            // numericLeap: 61 is -03-02 here and -03-01 there.
            put(61, "-03-02"); put(62, "-03-03"); put(63, "-03-04");
            put(64, "-03-05"); put(65, "-03-06"); put(66, "-03-07");
            put(67, "-03-08"); put(68, "-03-09"); put(69, "-03-10");
            put(70, "-03-11"); put(71, "-03-12"); put(72, "-03-13");
            put(73, "-03-14"); put(74, "-03-15"); put(75, "-03-16");
            put(76, "-03-17"); put(77, "-03-18"); put(78, "-03-19");
            put(79, "-03-20"); put(80, "-03-21"); put(81, "-03-22");
            put(82, "-03-23"); put(83, "-03-24"); put(84, "-03-25");
            put(85, "-03-26"); put(86, "-03-27"); put(87, "-03-28");
            put(88, "-03-29"); put(89, "-03-30"); put(90, "-03-31");
            // April begins at key 91 here, the same split as in the English common table, so a day
            // number gives the same date in every common-year style.
            put(91, "-04-01"); put(92, "-04-02"); put(93, "-04-03");
            put(94, "-04-04"); put(95, "-04-05"); put(96, "-04-06");
            put(97, "-04-07"); put(98, "-04-08"); put(99, "-04-09");
            put(100, "-04-10"); put(101, "-04-11"); put(102, "-04-12");
            put(103, "-04-13"); put(104, "-04-14"); put(105, "-04-15");
            put(106, "-04-16"); put(107, "-04-17"); put(108, "-04-18");
            put(109, "-04-19"); put(110, "-04-20"); put(111, "-04-21");
            put(112, "-04-22"); put(113, "-04-23"); put(114, "-04-24");
            put(115, "-04-25"); put(116, "-04-26"); put(117, "-04-27");
            put(118, "-04-28"); put(119, "-04-29"); put(120, "-04-30");
            put(121, "-05-01"); put(122, "-05-02"); put(123, "-05-03");
            put(124, "-05-04"); put(125, "-05-05"); put(126, "-05-06");
            put(127, "-05-07"); put(128, "-05-08"); put(129, "-05-09");
            put(130, "-05-10"); put(131, "-05-11"); put(132, "-05-12");
            put(133, "-05-13"); put(134, "-05-14"); put(135, "-05-15");
            put(136, "-05-16"); put(137, "-05-17"); put(138, "-05-18");
            put(139, "-05-19"); put(140, "-05-20"); put(141, "-05-21");
            put(142, "-05-22"); put(143, "-05-23"); put(144, "-05-24");
            put(145, "-05-25"); put(146, "-05-26"); put(147, "-05-27");
            put(148, "-05-28"); put(149, "-05-29"); put(150, "-05-30");
            // Key 152 is -06-01, matching 01/JUN at the same key in the English common table.
            put(151, "-05-31"); put(152, "-06-01"); put(153, "-06-02");
            put(154, "-06-03"); put(155, "-06-04"); put(156, "-06-05");
            put(157, "-06-06"); put(158, "-06-07"); put(159, "-06-08");
            put(160, "-06-09"); put(161, "-06-10"); put(162, "-06-11");
            put(163, "-06-12"); put(164, "-06-13"); put(165, "-06-14");
            put(166, "-06-15"); put(167, "-06-16"); put(168, "-06-17");
            put(169, "-06-18"); put(170, "-06-19"); put(171, "-06-20");
            put(172, "-06-21"); put(173, "-06-22"); put(174, "-06-23");
            put(175, "-06-24"); put(176, "-06-25"); put(177, "-06-26");
            put(178, "-06-27"); put(179, "-06-28"); put(180, "-06-29");
            put(181, "-06-30"); put(182, "-07-01"); put(183, "-07-02");
            put(184, "-07-03"); put(185, "-07-04"); put(186, "-07-05");
            put(187, "-07-06"); put(188, "-07-07"); put(189, "-07-08");
            put(190, "-07-09"); put(191, "-07-10"); put(192, "-07-11");
            put(193, "-07-12"); put(194, "-07-13"); put(195, "-07-14");
            put(196, "-07-15"); put(197, "-07-16"); put(198, "-07-17");
            put(199, "-07-18"); put(200, "-07-19"); put(201, "-07-20");
            put(202, "-07-21"); put(203, "-07-22"); put(204, "-07-23");
            put(205, "-07-24"); put(206, "-07-25"); put(207, "-07-26");
            put(208, "-07-27"); put(209, "-07-28"); put(210, "-07-29");
            // Key 213 starts August, after July's 31 days end at key 212.
            put(211, "-07-30"); put(212, "-07-31"); put(213, "-08-01");
            put(214, "-08-02"); put(215, "-08-03"); put(216, "-08-04");
            put(217, "-08-05"); put(218, "-08-06"); put(219, "-08-07");
            put(220, "-08-08"); put(221, "-08-09"); put(222, "-08-10");
            put(223, "-08-11"); put(224, "-08-12"); put(225, "-08-13");
            put(226, "-08-14"); put(227, "-08-15"); put(228, "-08-16");
            put(229, "-08-17"); put(230, "-08-18"); put(231, "-08-19");
            put(232, "-08-20"); put(233, "-08-21"); put(234, "-08-22");
            put(235, "-08-23"); put(236, "-08-24"); put(237, "-08-25");
            put(238, "-08-26"); put(239, "-08-27"); put(240, "-08-28");
            put(241, "-08-29"); put(242, "-08-30"); put(243, "-08-31");
            put(244, "-09-01"); put(245, "-09-02"); put(246, "-09-03");
            put(247, "-09-04"); put(248, "-09-05"); put(249, "-09-06");
            put(250, "-09-07"); put(251, "-09-08"); put(252, "-09-09");
            put(253, "-09-10"); put(254, "-09-11"); put(255, "-09-12");
            put(256, "-09-13"); put(257, "-09-14"); put(258, "-09-15");
            put(259, "-09-16"); put(260, "-09-17"); put(261, "-09-18");
            put(262, "-09-19"); put(263, "-09-20"); put(264, "-09-21");
            put(265, "-09-22"); put(266, "-09-23"); put(267, "-09-24");
            put(268, "-09-25"); put(269, "-09-26"); put(270, "-09-27");
            put(271, "-09-28"); put(272, "-09-29"); put(273, "-09-30");
            put(274, "-10-01"); put(275, "-10-02"); put(276, "-10-03");
            put(277, "-10-04"); put(278, "-10-05"); put(279, "-10-06");
            put(280, "-10-07"); put(281, "-10-08"); put(282, "-10-09");
            put(283, "-10-10"); put(284, "-10-11"); put(285, "-10-12");
            put(286, "-10-13"); put(287, "-10-14"); put(288, "-10-15");
            put(289, "-10-16"); put(290, "-10-17"); put(291, "-10-18");
            put(292, "-10-19"); put(293, "-10-20"); put(294, "-10-21");
            put(295, "-10-22"); put(296, "-10-23"); put(297, "-10-24");
            put(298, "-10-25"); put(299, "-10-26"); put(300, "-10-27");
            put(301, "-10-28"); put(302, "-10-29"); put(303, "-10-30");
            put(304, "-10-31"); put(305, "-11-01"); put(306, "-11-02");
            put(307, "-11-03"); put(308, "-11-04"); put(309, "-11-05");
            put(310, "-11-06"); put(311, "-11-07"); put(312, "-11-08");
            put(313, "-11-09"); put(314, "-11-10"); put(315, "-11-11");
            put(316, "-11-12"); put(317, "-11-13"); put(318, "-11-14");
            put(319, "-11-15"); put(320, "-11-16"); put(321, "-11-17");
            put(322, "-11-18"); put(323, "-11-19"); put(324, "-11-20");
            put(325, "-11-21"); put(326, "-11-22"); put(327, "-11-23");
            put(328, "-11-24"); put(329, "-11-25"); put(330, "-11-26");
            put(331, "-11-27"); put(332, "-11-28"); put(333, "-11-29");
            // December starts at key 335; in numericLeap the same date sits at 336.
            put(334, "-11-30"); put(335, "-12-01"); put(336, "-12-02");
            put(337, "-12-03"); put(338, "-12-04"); put(339, "-12-05");
            put(340, "-12-06"); put(341, "-12-07"); put(342, "-12-08");
            put(343, "-12-09"); put(344, "-12-10"); put(345, "-12-11");
            put(346, "-12-12"); put(347, "-12-13"); put(348, "-12-14");
            put(349, "-12-15"); put(350, "-12-16"); put(351, "-12-17");
            put(352, "-12-18"); put(353, "-12-19"); put(354, "-12-20");
            put(355, "-12-21"); put(356, "-12-22"); put(357, "-12-23");
            put(358, "-12-24"); put(359, "-12-25"); put(360, "-12-26");
            put(361, "-12-27"); put(362, "-12-28"); put(363, "-12-29");
            // The table stops at 365. In a common year a NUM lookup for 366 finds nothing, and
            // unless the first-day rule replaces the label, the year is concatenated with null.
            put(364, "-12-30"); put(365, "-12-31");
        }
    }

    /**
     * Common-year table for both Chinese locale keys. Each label writes the month and then the day
     * in Chinese numerals, each followed by its unit character. Keys run from 1 to 365 with the
     * same month boundaries as the other common tables.
     */
    private static final class ChineseDays extends HashMap<Integer,String>
    {
        /**
         * Private and filled once, like the other tables; its instance is shared by the CHS and
         * CHT keys rather than copied.
         */
        private ChineseDays()
        {
            // Unlike the English and numeric styles, numbers are not zero-padded, so labels differ
            // in length from day to day.
            put(1, "一月一日"); put(2, "一月二日"); put(3, "一月三日");
            put(4, "一月四日"); put(5, "一月五日"); put(6, "一月六日");
            put(7, "一月七日"); put(8, "一月八日"); put(9, "一月九日");
            put(10, "一月十日"); put(11, "一月十一日"); put(12, "一月十二日");
            put(13, "一月十三日"); put(14, "一月十四日"); put(15, "一月十五日");
            put(16, "一月十六日"); put(17, "一月十七日"); put(18, "一月十八日");
            put(19, "一月十九日"); put(20, "一月二十日"); put(21, "一月二十一日");
            put(22, "一月二十二日"); put(23, "一月二十三日"); put(24, "一月二十四日");
            put(25, "一月二十五日"); put(26, "一月二十六日"); put(27, "一月二十七日");
            put(28, "一月二十八日"); put(29, "一月二十九日"); put(30, "一月三十日");
            put(31, "一月三十一日"); put(32, "二月一日"); put(33, "二月二日");
            put(34, "二月三日"); put(35, "二月四日"); put(36, "二月五日");
            put(37, "二月六日"); put(38, "二月七日"); put(39, "二月八日");
            put(40, "二月九日"); put(41, "二月十日"); put(42, "二月十一日");
            put(43, "二月十二日"); put(44, "二月十三日"); put(45, "二月十四日");
            put(46, "二月十五日"); put(47, "二月十六日"); put(48, "二月十七日");
            put(49, "二月十八日"); put(50, "二月十九日"); put(51, "二月二十日");
            put(52, "二月二十一日"); put(53, "二月二十二日"); put(54, "二月二十三日");
            put(55, "二月二十四日"); put(56, "二月二十五日"); put(57, "二月二十六日");
            // Key 60 is the first day of the third month, as in the other common tables; the
            // second month ends at key 59.
            put(58, "二月二十七日"); put(59, "二月二十八日"); put(60, "三月一日");
            put(61, "三月二日"); put(62, "三月三日"); put(63, "三月四日");
            put(64, "三月五日"); put(65, "三月六日"); put(66, "三月七日");
            put(67, "三月八日"); put(68, "三月九日"); put(69, "三月十日");
            put(70, "三月十一日"); put(71, "三月十二日"); put(72, "三月十三日");
            put(73, "三月十四日"); put(74, "三月十五日"); put(75, "三月十六日");
            put(76, "三月十七日"); put(77, "三月十八日"); put(78, "三月十九日");
            put(79, "三月二十日"); put(80, "三月二十一日"); put(81, "三月二十二日");
            put(82, "三月二十三日"); put(83, "三月二十四日"); put(84, "三月二十五日");
            put(85, "三月二十六日"); put(86, "三月二十七日"); put(87, "三月二十八日");
            put(88, "三月二十九日"); put(89, "三月三十日"); put(90, "三月三十一日");
            put(91, "四月一日"); put(92, "四月二日"); put(93, "四月三日");
            put(94, "四月四日"); put(95, "四月五日"); put(96, "四月六日");
            put(97, "四月七日"); put(98, "四月八日"); put(99, "四月九日");
            put(100, "四月十日"); put(101, "四月十一日"); put(102, "四月十二日");
            put(103, "四月十三日"); put(104, "四月十四日"); put(105, "四月十五日");
            put(106, "四月十六日"); put(107, "四月十七日"); put(108, "四月十八日");
            put(109, "四月十九日"); put(110, "四月二十日"); put(111, "四月二十一日");
            put(112, "四月二十二日"); put(113, "四月二十三日"); put(114, "四月二十四日");
            put(115, "四月二十五日"); put(116, "四月二十六日"); put(117, "四月二十七日");
            put(118, "四月二十八日"); put(119, "四月二十九日"); put(120, "四月三十日");
            put(121, "五月一日"); put(122, "五月二日"); put(123, "五月三日");
            put(124, "五月四日"); put(125, "五月五日"); put(126, "五月六日");
            put(127, "五月七日"); put(128, "五月八日"); put(129, "五月九日");
            put(130, "五月十日"); put(131, "五月十一日"); put(132, "五月十二日");
            put(133, "五月十三日"); put(134, "五月十四日"); put(135, "五月十五日");
            put(136, "五月十六日"); put(137, "五月十七日"); put(138, "五月十八日");
            put(139, "五月十九日"); put(140, "五月二十日"); put(141, "五月二十一日");
            put(142, "五月二十二日"); put(143, "五月二十三日"); put(144, "五月二十四日");
            put(145, "五月二十五日"); put(146, "五月二十六日"); put(147, "五月二十七日");
            put(148, "五月二十八日"); put(149, "五月二十九日"); put(150, "五月三十日");
            put(151, "五月三十一日"); put(152, "六月一日"); put(153, "六月二日");
            put(154, "六月三日"); put(155, "六月四日"); put(156, "六月五日");
            put(157, "六月六日"); put(158, "六月七日"); put(159, "六月八日");
            put(160, "六月九日"); put(161, "六月十日"); put(162, "六月十一日");
            put(163, "六月十二日"); put(164, "六月十三日"); put(165, "六月十四日");
            put(166, "六月十五日"); put(167, "六月十六日"); put(168, "六月十七日");
            put(169, "六月十八日"); put(170, "六月十九日"); put(171, "六月二十日");
            put(172, "六月二十一日"); put(173, "六月二十二日"); put(174, "六月二十三日");
            put(175, "六月二十四日"); put(176, "六月二十五日"); put(177, "六月二十六日");
            put(178, "六月二十七日"); put(179, "六月二十八日"); put(180, "六月二十九日");
            // Key 182 starts the seventh month, after the 181 days of the first six months.
            put(181, "六月三十日"); put(182, "七月一日"); put(183, "七月二日");
            put(184, "七月三日"); put(185, "七月四日"); put(186, "七月五日");
            put(187, "七月六日"); put(188, "七月七日"); put(189, "七月八日");
            put(190, "七月九日"); put(191, "七月十日"); put(192, "七月十一日");
            put(193, "七月十二日"); put(194, "七月十三日"); put(195, "七月十四日");
            put(196, "七月十五日"); put(197, "七月十六日"); put(198, "七月十七日");
            put(199, "七月十八日"); put(200, "七月十九日"); put(201, "七月二十日");
            put(202, "七月二十一日"); put(203, "七月二十二日"); put(204, "七月二十三日");
            put(205, "七月二十四日"); put(206, "七月二十五日"); put(207, "七月二十六日");
            put(208, "七月二十七日"); put(209, "七月二十八日"); put(210, "七月二十九日");
            put(211, "七月三十日"); put(212, "七月三十一日"); put(213, "八月一日");
            put(214, "八月二日"); put(215, "八月三日"); put(216, "八月四日");
            put(217, "八月五日"); put(218, "八月六日"); put(219, "八月七日");
            put(220, "八月八日"); put(221, "八月九日"); put(222, "八月十日");
            put(223, "八月十一日"); put(224, "八月十二日"); put(225, "八月十三日");
            put(226, "八月十四日"); put(227, "八月十五日"); put(228, "八月十六日");
            put(229, "八月十七日"); put(230, "八月十八日"); put(231, "八月十九日");
            put(232, "八月二十日"); put(233, "八月二十一日"); put(234, "八月二十二日");
            put(235, "八月二十三日"); put(236, "八月二十四日"); put(237, "八月二十五日");
            put(238, "八月二十六日"); put(239, "八月二十七日"); put(240, "八月二十八日");
            put(241, "八月二十九日"); put(242, "八月三十日"); put(243, "八月三十一日");
            put(244, "九月一日"); put(245, "九月二日"); put(246, "九月三日");
            put(247, "九月四日"); put(248, "九月五日"); put(249, "九月六日");
            put(250, "九月七日"); put(251, "九月八日"); put(252, "九月九日");
            put(253, "九月十日"); put(254, "九月十一日"); put(255, "九月十二日");
            put(256, "九月十三日"); put(257, "九月十四日"); put(258, "九月十五日");
            put(259, "九月十六日"); put(260, "九月十七日"); put(261, "九月十八日");
            put(262, "九月十九日"); put(263, "九月二十日"); put(264, "九月二十一日");
            put(265, "九月二十二日"); put(266, "九月二十三日"); put(267, "九月二十四日");
            put(268, "九月二十五日"); put(269, "九月二十六日"); put(270, "九月二十七日");
            put(271, "九月二十八日"); put(272, "九月二十九日"); put(273, "九月三十日");
            // The tenth month starts at key 274, matching 01/OCT and -10-01 at the same key in the
            // other common tables.
            put(274, "十月一日"); put(275, "十月二日"); put(276, "十月三日");
            put(277, "十月四日"); put(278, "十月五日"); put(279, "十月六日");
            put(280, "十月七日"); put(281, "十月八日"); put(282, "十月九日");
            put(283, "十月十日"); put(284, "十月十一日"); put(285, "十月十二日");
            put(286, "十月十三日"); put(287, "十月十四日"); put(288, "十月十五日");
            put(289, "十月十六日"); put(290, "十月十七日"); put(291, "十月十八日");
            put(292, "十月十九日"); put(293, "十月二十日"); put(294, "十月二十一日");
            put(295, "十月二十二日"); put(296, "十月二十三日"); put(297, "十月二十四日");
            put(298, "十月二十五日"); put(299, "十月二十六日"); put(300, "十月二十七日");
            put(301, "十月二十八日"); put(302, "十月二十九日"); put(303, "十月三十日");
            put(304, "十月三十一日"); put(305, "十一月一日"); put(306, "十一月二日");
            put(307, "十一月三日"); put(308, "十一月四日"); put(309, "十一月五日");
            put(310, "十一月六日"); put(311, "十一月七日"); put(312, "十一月八日");
            put(313, "十一月九日"); put(314, "十一月十日"); put(315, "十一月十一日");
            put(316, "十一月十二日"); put(317, "十一月十三日"); put(318, "十一月十四日");
            put(319, "十一月十五日"); put(320, "十一月十六日"); put(321, "十一月十七日");
            put(322, "十一月十八日"); put(323, "十一月十九日"); put(324, "十一月二十日");
            put(325, "十一月二十一日"); put(326, "十一月二十二日"); put(327, "十一月二十三日");
            put(328, "十一月二十四日"); put(329, "十一月二十五日"); put(330, "十一月二十六日");
            put(331, "十一月二十七日"); put(332, "十一月二十八日"); put(333, "十一月二十九日");
            put(334, "十一月三十日"); put(335, "十二月一日"); put(336, "十二月二日");
            put(337, "十二月三日"); put(338, "十二月四日"); put(339, "十二月五日");
            put(340, "十二月六日"); put(341, "十二月七日"); put(342, "十二月八日");
            put(343, "十二月九日"); put(344, "十二月十日"); put(345, "十二月十一日");
            put(346, "十二月十二日"); put(347, "十二月十三日"); put(348, "十二月十四日");
            put(349, "十二月十五日"); put(350, "十二月十六日"); put(351, "十二月十七日");
            put(352, "十二月十八日"); put(353, "十二月十九日"); put(354, "十二月二十日");
            put(355, "十二月二十一日"); put(356, "十二月二十二日"); put(357, "十二月二十三日");
            put(358, "十二月二十四日"); put(359, "十二月二十五日"); put(360, "十二月二十六日");
            put(361, "十二月二十七日"); put(362, "十二月二十八日"); put(363, "十二月二十九日");
            // Key 365 ends the table. The Chinese styles get no year prefix, so the first-day and
            // last-day year rules in dayLabel never apply to them.
            put(364, "十二月三十日"); put(365, "十二月三十一日");
        }
    }

    /**
     * Leap-year English table with 366 keys. It matches the common table up to key 59; then key 60
     * is 29/FEB, and every later key names the date one day earlier than in the common table.
     */
    private static final class EnglishLeapDays extends HashMap<Integer,String>
    {
        /**
         * Private and filled once in the same way as the common table; reached only through the
         * ENG_LY key.
         */
        private EnglishLeapDays()
        {
            put(1, "01/JAN"); put(2, "02/JAN"); put(3, "03/JAN");
            put(4, "04/JAN"); put(5, "05/JAN"); put(6, "06/JAN");
            put(7, "07/JAN"); put(8, "08/JAN"); put(9, "09/JAN");
            put(10, "10/JAN"); put(11, "11/JAN"); put(12, "12/JAN");
            put(13, "13/JAN"); put(14, "14/JAN"); put(15, "15/JAN");
            put(16, "16/JAN"); put(17, "17/JAN"); put(18, "18/JAN");
            put(19, "19/JAN"); put(20, "20/JAN"); put(21, "21/JAN");
            put(22, "22/JAN"); put(23, "23/JAN"); put(24, "24/JAN");
            put(25, "25/JAN"); put(26, "26/JAN"); put(27, "27/JAN");
            put(28, "28/JAN"); put(29, "29/JAN"); put(30, "30/JAN");
            put(31, "31/JAN"); put(32, "01/FEB"); put(33, "02/FEB");
            put(34, "03/FEB"); put(35, "04/FEB"); put(36, "05/FEB");
            put(37, "06/FEB"); put(38, "07/FEB"); put(39, "08/FEB");
            put(40, "09/FEB"); put(41, "10/FEB"); put(42, "11/FEB");
            put(43, "12/FEB"); put(44, "13/FEB"); put(45, "14/FEB");
            put(46, "15/FEB"); put(47, "16/FEB"); put(48, "17/FEB");
            put(49, "18/FEB"); put(50, "19/FEB"); put(51, "20/FEB");
            put(52, "21/FEB"); put(53, "22/FEB"); put(54, "23/FEB");
            put(55, "24/FEB"); put(56, "25/FEB"); put(57, "26/FEB");
            // Key 60 is the inserted leap day, and key 61 is 01/MAR, the date that key 60 names in
            // the common table.
            put(58, "27/FEB"); put(59, "28/FEB"); put(60, "29/FEB");
            put(61, "01/MAR"); put(62, "02/MAR"); put(63, "03/MAR");
            put(64, "04/MAR"); put(65, "05/MAR"); put(66, "06/MAR");
            put(67, "07/MAR"); put(68, "08/MAR"); put(69, "09/MAR");
            put(70, "10/MAR"); put(71, "11/MAR"); put(72, "12/MAR");
            put(73, "13/MAR"); put(74, "14/MAR"); put(75, "15/MAR");
            put(76, "16/MAR"); put(77, "17/MAR"); put(78, "18/MAR");
            put(79, "19/MAR"); put(80, "20/MAR"); put(81, "21/MAR");
            put(82, "22/MAR"); put(83, "23/MAR"); put(84, "24/MAR");
            put(85, "25/MAR"); put(86, "26/MAR"); put(87, "27/MAR");
            put(88, "28/MAR"); put(89, "29/MAR"); put(90, "30/MAR");
            // Worked: key 91 is 31/MAR here but 01/APR in the common table, and this one-day shift
            // runs to the end of the year.
            put(91, "31/MAR"); put(92, "01/APR"); put(93, "02/APR");
            put(94, "03/APR"); put(95, "04/APR"); put(96, "05/APR");
            put(97, "06/APR"); put(98, "07/APR"); put(99, "08/APR");
            put(100, "09/APR"); put(101, "10/APR"); put(102, "11/APR");
            put(103, "12/APR"); put(104, "13/APR"); put(105, "14/APR");
            put(106, "15/APR"); put(107, "16/APR"); put(108, "17/APR");
            put(109, "18/APR"); put(110, "19/APR"); put(111, "20/APR");
            put(112, "21/APR"); put(113, "22/APR"); put(114, "23/APR");
            put(115, "24/APR"); put(116, "25/APR"); put(117, "26/APR");
            put(118, "27/APR"); put(119, "28/APR"); put(120, "29/APR");
            put(121, "30/APR"); put(122, "01/MAY"); put(123, "02/MAY");
            put(124, "03/MAY"); put(125, "04/MAY"); put(126, "05/MAY");
            put(127, "06/MAY"); put(128, "07/MAY"); put(129, "08/MAY");
            put(130, "09/MAY"); put(131, "10/MAY"); put(132, "11/MAY");
            put(133, "12/MAY"); put(134, "13/MAY"); put(135, "14/MAY");
            put(136, "15/MAY"); put(137, "16/MAY"); put(138, "17/MAY");
            put(139, "18/MAY"); put(140, "19/MAY"); put(141, "20/MAY");
            put(142, "21/MAY"); put(143, "22/MAY"); put(144, "23/MAY");
            put(145, "24/MAY"); put(146, "25/MAY"); put(147, "26/MAY");
            put(148, "27/MAY"); put(149, "28/MAY"); put(150, "29/MAY");
            // June starts at key 153 here against 152 in the common table.
            put(151, "30/MAY"); put(152, "31/MAY"); put(153, "01/JUN");
            put(154, "02/JUN"); put(155, "03/JUN"); put(156, "04/JUN");
            put(157, "05/JUN"); put(158, "06/JUN"); put(159, "07/JUN");
            put(160, "08/JUN"); put(161, "09/JUN"); put(162, "10/JUN");
            put(163, "11/JUN"); put(164, "12/JUN"); put(165, "13/JUN");
            put(166, "14/JUN"); put(167, "15/JUN"); put(168, "16/JUN");
            put(169, "17/JUN"); put(170, "18/JUN"); put(171, "19/JUN");
            put(172, "20/JUN"); put(173, "21/JUN"); put(174, "22/JUN");
            put(175, "23/JUN"); put(176, "24/JUN"); put(177, "25/JUN");
            put(178, "26/JUN"); put(179, "27/JUN"); put(180, "28/JUN");
            put(181, "29/JUN"); put(182, "30/JUN"); put(183, "01/JUL");
            put(184, "02/JUL"); put(185, "03/JUL"); put(186, "04/JUL");
            put(187, "05/JUL"); put(188, "06/JUL"); put(189, "07/JUL");
            put(190, "08/JUL"); put(191, "09/JUL"); put(192, "10/JUL");
            put(193, "11/JUL"); put(194, "12/JUL"); put(195, "13/JUL");
            put(196, "14/JUL"); put(197, "15/JUL"); put(198, "16/JUL");
            put(199, "17/JUL"); put(200, "18/JUL"); put(201, "19/JUL");
            put(202, "20/JUL"); put(203, "21/JUL"); put(204, "22/JUL");
            put(205, "23/JUL"); put(206, "24/JUL"); put(207, "25/JUL");
            put(208, "26/JUL"); put(209, "27/JUL"); put(210, "28/JUL");
            put(211, "29/JUL"); put(212, "30/JUL"); put(213, "31/JUL");
            put(214, "01/AUG"); put(215, "02/AUG"); put(216, "03/AUG");
            put(217, "04/AUG"); put(218, "05/AUG"); put(219, "06/AUG");
            put(220, "07/AUG"); put(221, "08/AUG"); put(222, "09/AUG");
            put(223, "10/AUG"); put(224, "11/AUG"); put(225, "12/AUG");
            put(226, "13/AUG"); put(227, "14/AUG"); put(228, "15/AUG");
            put(229, "16/AUG"); put(230, "17/AUG"); put(231, "18/AUG");
            put(232, "19/AUG"); put(233, "20/AUG"); put(234, "21/AUG");
            put(235, "22/AUG"); put(236, "23/AUG"); put(237, "24/AUG");
            put(238, "25/AUG"); put(239, "26/AUG"); put(240, "27/AUG");
            put(241, "28/AUG"); put(242, "29/AUG"); put(243, "30/AUG");
            put(244, "31/AUG"); put(245, "01/SEP"); put(246, "02/SEP");
            put(247, "03/SEP"); put(248, "04/SEP"); put(249, "05/SEP");
            put(250, "06/SEP"); put(251, "07/SEP"); put(252, "08/SEP");
            put(253, "09/SEP"); put(254, "10/SEP"); put(255, "11/SEP");
            put(256, "12/SEP"); put(257, "13/SEP"); put(258, "14/SEP");
            put(259, "15/SEP"); put(260, "16/SEP"); put(261, "17/SEP");
            put(262, "18/SEP"); put(263, "19/SEP"); put(264, "20/SEP");
            put(265, "21/SEP"); put(266, "22/SEP"); put(267, "23/SEP");
            put(268, "24/SEP"); put(269, "25/SEP"); put(270, "26/SEP");
            put(271, "27/SEP"); put(272, "28/SEP"); put(273, "29/SEP");
            put(274, "30/SEP"); put(275, "01/OCT"); put(276, "02/OCT");
            put(277, "03/OCT"); put(278, "04/OCT"); put(279, "05/OCT");
            put(280, "06/OCT"); put(281, "07/OCT"); put(282, "08/OCT");
            put(283, "09/OCT"); put(284, "10/OCT"); put(285, "11/OCT");
            put(286, "12/OCT"); put(287, "13/OCT"); put(288, "14/OCT");
            put(289, "15/OCT"); put(290, "16/OCT"); put(291, "17/OCT");
            put(292, "18/OCT"); put(293, "19/OCT"); put(294, "20/OCT");
            put(295, "21/OCT"); put(296, "22/OCT"); put(297, "23/OCT");
            put(298, "24/OCT"); put(299, "25/OCT"); put(300, "26/OCT");
            put(301, "27/OCT"); put(302, "28/OCT"); put(303, "29/OCT");
            put(304, "30/OCT"); put(305, "31/OCT"); put(306, "01/NOV");
            put(307, "02/NOV"); put(308, "03/NOV"); put(309, "04/NOV");
            put(310, "05/NOV"); put(311, "06/NOV"); put(312, "07/NOV");
            put(313, "08/NOV"); put(314, "09/NOV"); put(315, "10/NOV");
            put(316, "11/NOV"); put(317, "12/NOV"); put(318, "13/NOV");
            put(319, "14/NOV"); put(320, "15/NOV"); put(321, "16/NOV");
            put(322, "17/NOV"); put(323, "18/NOV"); put(324, "19/NOV");
            put(325, "20/NOV"); put(326, "21/NOV"); put(327, "22/NOV");
            put(328, "23/NOV"); put(329, "24/NOV"); put(330, "25/NOV");
            put(331, "26/NOV"); put(332, "27/NOV"); put(333, "28/NOV");
            // December starts at key 336 here against 335 in the common table.
            put(334, "29/NOV"); put(335, "30/NOV"); put(336, "01/DEC");
            put(337, "02/DEC"); put(338, "03/DEC"); put(339, "04/DEC");
            put(340, "05/DEC"); put(341, "06/DEC"); put(342, "07/DEC");
            put(343, "08/DEC"); put(344, "09/DEC"); put(345, "10/DEC");
            put(346, "11/DEC"); put(347, "12/DEC"); put(348, "13/DEC");
            put(349, "14/DEC"); put(350, "15/DEC"); put(351, "16/DEC");
            put(352, "17/DEC"); put(353, "18/DEC"); put(354, "19/DEC");
            put(355, "20/DEC"); put(356, "21/DEC"); put(357, "22/DEC");
            put(358, "23/DEC"); put(359, "24/DEC"); put(360, "25/DEC");
            put(361, "26/DEC"); put(362, "27/DEC"); put(363, "28/DEC");
            // Key 366 exists only in leap tables, and key 365 here is 30/DEC, so the last day of a
            // leap year must be asked for as 366.
            put(364, "29/DEC"); put(365, "30/DEC"); put(366, "31/DEC");
        }
    }

    /**
     * Leap-year numeric table in the same -MM-DD shape as the common one, with -02-29 at key 60
     * and each later key shifted by one.
     */
    private static final class NumericLeapDays extends HashMap<Integer,String>
    {
        /**
         * Private and filled once; dayLabel reaches it through NUM_LY and also through the
         * numericLeap field on the first day after a leap year.
         */
        private NumericLeapDays()
        {
            put(1, "-01-01"); put(2, "-01-02"); put(3, "-01-03");
            put(4, "-01-04"); put(5, "-01-05"); put(6, "-01-06");
            put(7, "-01-07"); put(8, "-01-08"); put(9, "-01-09");
            put(10, "-01-10"); put(11, "-01-11"); put(12, "-01-12");
            put(13, "-01-13"); put(14, "-01-14"); put(15, "-01-15");
            put(16, "-01-16"); put(17, "-01-17"); put(18, "-01-18");
            put(19, "-01-19"); put(20, "-01-20"); put(21, "-01-21");
            put(22, "-01-22"); put(23, "-01-23"); put(24, "-01-24");
            put(25, "-01-25"); put(26, "-01-26"); put(27, "-01-27");
            put(28, "-01-28"); put(29, "-01-29"); put(30, "-01-30");
            put(31, "-01-31"); put(32, "-02-01"); put(33, "-02-02");
            put(34, "-02-03"); put(35, "-02-04"); put(36, "-02-05");
            put(37, "-02-06"); put(38, "-02-07"); put(39, "-02-08");
            put(40, "-02-09"); put(41, "-02-10"); put(42, "-02-11");
            put(43, "-02-12"); put(44, "-02-13"); put(45, "-02-14");
            put(46, "-02-15"); put(47, "-02-16"); put(48, "-02-17");
            put(49, "-02-18"); put(50, "-02-19"); put(51, "-02-20");
            put(52, "-02-21"); put(53, "-02-22"); put(54, "-02-23");
            put(55, "-02-24"); put(56, "-02-25"); put(57, "-02-26");
            // Key 60 is -02-29, so a leap-year NUM lookup for day 60 yields the year followed by
            // -02-29.
            put(58, "-02-27"); put(59, "-02-28"); put(60, "-02-29");
            put(61, "-03-01"); put(62, "-03-02"); put(63, "-03-03");
            put(64, "-03-04"); put(65, "-03-05"); put(66, "-03-06");
            put(67, "-03-07"); put(68, "-03-08"); put(69, "-03-09");
            put(70, "-03-10"); put(71, "-03-11"); put(72, "-03-12");
            put(73, "-03-13"); put(74, "-03-14"); put(75, "-03-15");
            put(76, "-03-16"); put(77, "-03-17"); put(78, "-03-18");
            put(79, "-03-19"); put(80, "-03-20"); put(81, "-03-21");
            put(82, "-03-22"); put(83, "-03-23"); put(84, "-03-24");
            put(85, "-03-25"); put(86, "-03-26"); put(87, "-03-27");
            put(88, "-03-28"); put(89, "-03-29"); put(90, "-03-30");
            // Key 92 is -04-01 here, one key later than in the common numeric table.
            put(91, "-03-31"); put(92, "-04-01"); put(93, "-04-02");
            put(94, "-04-03"); put(95, "-04-04"); put(96, "-04-05");
            put(97, "-04-06"); put(98, "-04-07"); put(99, "-04-08");
            put(100, "-04-09"); put(101, "-04-10"); put(102, "-04-11");
            put(103, "-04-12"); put(104, "-04-13"); put(105, "-04-14");
            put(106, "-04-15"); put(107, "-04-16"); put(108, "-04-17");
            put(109, "-04-18"); put(110, "-04-19"); put(111, "-04-20");
            put(112, "-04-21"); put(113, "-04-22"); put(114, "-04-23");
            put(115, "-04-24"); put(116, "-04-25"); put(117, "-04-26");
            put(118, "-04-27"); put(119, "-04-28"); put(120, "-04-29");
            put(121, "-04-30"); put(122, "-05-01"); put(123, "-05-02");
            put(124, "-05-03"); put(125, "-05-04"); put(126, "-05-05");
            put(127, "-05-06"); put(128, "-05-07"); put(129, "-05-08");
            put(130, "-05-09"); put(131, "-05-10"); put(132, "-05-11");
            put(133, "-05-12"); put(134, "-05-13"); put(135, "-05-14");
            put(136, "-05-15"); put(137, "-05-16"); put(138, "-05-17");
            put(139, "-05-18"); put(140, "-05-19"); put(141, "-05-20");
            put(142, "-05-21"); put(143, "-05-22"); put(144, "-05-23");
            put(145, "-05-24"); put(146, "-05-25"); put(147, "-05-26");
            put(148, "-05-27"); put(149, "-05-28"); put(150, "-05-29");
            put(151, "-05-30"); put(152, "-05-31"); put(153, "-06-01");
            put(154, "-06-02"); put(155, "-06-03"); put(156, "-06-04");
            put(157, "-06-05"); put(158, "-06-06"); put(159, "-06-07");
            put(160, "-06-08"); put(161, "-06-09"); put(162, "-06-10");
            put(163, "-06-11"); put(164, "-06-12"); put(165, "-06-13");
            put(166, "-06-14"); put(167, "-06-15"); put(168, "-06-16");
            put(169, "-06-17"); put(170, "-06-18"); put(171, "-06-19");
            put(172, "-06-20"); put(173, "-06-21"); put(174, "-06-22");
            put(175, "-06-23"); put(176, "-06-24"); put(177, "-06-25");
            put(178, "-06-26"); put(179, "-06-27"); put(180, "-06-28");
            put(181, "-06-29"); put(182, "-06-30"); put(183, "-07-01");
            put(184, "-07-02"); put(185, "-07-03"); put(186, "-07-04");
            put(187, "-07-05"); put(188, "-07-06"); put(189, "-07-07");
            put(190, "-07-08"); put(191, "-07-09"); put(192, "-07-10");
            put(193, "-07-11"); put(194, "-07-12"); put(195, "-07-13");
            put(196, "-07-14"); put(197, "-07-15"); put(198, "-07-16");
            put(199, "-07-17"); put(200, "-07-18"); put(201, "-07-19");
            put(202, "-07-20"); put(203, "-07-21"); put(204, "-07-22");
            put(205, "-07-23"); put(206, "-07-24"); put(207, "-07-25");
            put(208, "-07-26"); put(209, "-07-27"); put(210, "-07-28");
            // July ends at key 213 here, so August starts at 214.
            put(211, "-07-29"); put(212, "-07-30"); put(213, "-07-31");
            put(214, "-08-01"); put(215, "-08-02"); put(216, "-08-03");
            put(217, "-08-04"); put(218, "-08-05"); put(219, "-08-06");
            put(220, "-08-07"); put(221, "-08-08"); put(222, "-08-09");
            put(223, "-08-10"); put(224, "-08-11"); put(225, "-08-12");
            put(226, "-08-13"); put(227, "-08-14"); put(228, "-08-15");
            put(229, "-08-16"); put(230, "-08-17"); put(231, "-08-18");
            put(232, "-08-19"); put(233, "-08-20"); put(234, "-08-21");
            put(235, "-08-22"); put(236, "-08-23"); put(237, "-08-24");
            put(238, "-08-25"); put(239, "-08-26"); put(240, "-08-27");
            put(241, "-08-28"); put(242, "-08-29"); put(243, "-08-30");
            put(244, "-08-31"); put(245, "-09-01"); put(246, "-09-02");
            put(247, "-09-03"); put(248, "-09-04"); put(249, "-09-05");
            put(250, "-09-06"); put(251, "-09-07"); put(252, "-09-08");
            put(253, "-09-09"); put(254, "-09-10"); put(255, "-09-11");
            put(256, "-09-12"); put(257, "-09-13"); put(258, "-09-14");
            put(259, "-09-15"); put(260, "-09-16"); put(261, "-09-17");
            put(262, "-09-18"); put(263, "-09-19"); put(264, "-09-20");
            put(265, "-09-21"); put(266, "-09-22"); put(267, "-09-23");
            put(268, "-09-24"); put(269, "-09-25"); put(270, "-09-26");
            put(271, "-09-27"); put(272, "-09-28"); put(273, "-09-29");
            put(274, "-09-30"); put(275, "-10-01"); put(276, "-10-02");
            put(277, "-10-03"); put(278, "-10-04"); put(279, "-10-05");
            put(280, "-10-06"); put(281, "-10-07"); put(282, "-10-08");
            put(283, "-10-09"); put(284, "-10-10"); put(285, "-10-11");
            put(286, "-10-12"); put(287, "-10-13"); put(288, "-10-14");
            put(289, "-10-15"); put(290, "-10-16"); put(291, "-10-17");
            put(292, "-10-18"); put(293, "-10-19"); put(294, "-10-20");
            put(295, "-10-21"); put(296, "-10-22"); put(297, "-10-23");
            put(298, "-10-24"); put(299, "-10-25"); put(300, "-10-26");
            put(301, "-10-27"); put(302, "-10-28"); put(303, "-10-29");
            put(304, "-10-30"); put(305, "-10-31"); put(306, "-11-01");
            put(307, "-11-02"); put(308, "-11-03"); put(309, "-11-04");
            put(310, "-11-05"); put(311, "-11-06"); put(312, "-11-07");
            put(313, "-11-08"); put(314, "-11-09"); put(315, "-11-10");
            put(316, "-11-11"); put(317, "-11-12"); put(318, "-11-13");
            put(319, "-11-14"); put(320, "-11-15"); put(321, "-11-16");
            put(322, "-11-17"); put(323, "-11-18"); put(324, "-11-19");
            put(325, "-11-20"); put(326, "-11-21"); put(327, "-11-22");
            put(328, "-11-23"); put(329, "-11-24"); put(330, "-11-25");
            put(331, "-11-26"); put(332, "-11-27"); put(333, "-11-28");
            // -12-01 falls on key 336 here; in the common table it is key 335.
            put(334, "-11-29"); put(335, "-11-30"); put(336, "-12-01");
            put(337, "-12-02"); put(338, "-12-03"); put(339, "-12-04");
            put(340, "-12-05"); put(341, "-12-06"); put(342, "-12-07");
            put(343, "-12-08"); put(344, "-12-09"); put(345, "-12-10");
            put(346, "-12-11"); put(347, "-12-12"); put(348, "-12-13");
            put(349, "-12-14"); put(350, "-12-15"); put(351, "-12-16");
            put(352, "-12-17"); put(353, "-12-18"); put(354, "-12-19");
            put(355, "-12-20"); put(356, "-12-21"); put(357, "-12-22");
            put(358, "-12-23"); put(359, "-12-24"); put(360, "-12-25");
            // Key 365 is -12-30 here, which is why dayLabel reads the common table, not this one,
            // when it needs the previous common year's last day.
            put(361, "-12-26"); put(362, "-12-27"); put(363, "-12-28");
            // Key 366 is "-12-31". On 1 January of the year after a leap year, dayLabel gives this
            // key the previous year's prefix.
            put(364, "-12-29"); put(365, "-12-30"); put(366, "-12-31");
        }
    }

    /**
     * Leap-year table for CHS_LY and CHT_LY. Key 60 holds the 29th day of the second month, and
     * every later key is shifted by one against the common Chinese table.
     */
    private static final class ChineseLeapDays extends HashMap<Integer,String>
    {
        /**
         * Private and filled once; both Chinese leap keys hold this same instance.
         */
        private ChineseLeapDays()
        {
            put(1, "一月一日"); put(2, "一月二日"); put(3, "一月三日");
            put(4, "一月四日"); put(5, "一月五日"); put(6, "一月六日");
            put(7, "一月七日"); put(8, "一月八日"); put(9, "一月九日");
            put(10, "一月十日"); put(11, "一月十一日"); put(12, "一月十二日");
            put(13, "一月十三日"); put(14, "一月十四日"); put(15, "一月十五日");
            put(16, "一月十六日"); put(17, "一月十七日"); put(18, "一月十八日");
            put(19, "一月十九日"); put(20, "一月二十日"); put(21, "一月二十一日");
            put(22, "一月二十二日"); put(23, "一月二十三日"); put(24, "一月二十四日");
            put(25, "一月二十五日"); put(26, "一月二十六日"); put(27, "一月二十七日");
            put(28, "一月二十八日"); put(29, "一月二十九日"); put(30, "一月三十日");
            put(31, "一月三十一日"); put(32, "二月一日"); put(33, "二月二日");
            put(34, "二月三日"); put(35, "二月四日"); put(36, "二月五日");
            put(37, "二月六日"); put(38, "二月七日"); put(39, "二月八日");
            put(40, "二月九日"); put(41, "二月十日"); put(42, "二月十一日");
            put(43, "二月十二日"); put(44, "二月十三日"); put(45, "二月十四日");
            put(46, "二月十五日"); put(47, "二月十六日"); put(48, "二月十七日");
            put(49, "二月十八日"); put(50, "二月十九日"); put(51, "二月二十日");
            put(52, "二月二十一日"); put(53, "二月二十二日"); put(54, "二月二十三日");
            put(55, "二月二十四日"); put(56, "二月二十五日"); put(57, "二月二十六日");
            // Key 60 is the leap day, and key 61 starts the third month.
            put(58, "二月二十七日"); put(59, "二月二十八日"); put(60, "二月二十九日");
            put(61, "三月一日"); put(62, "三月二日"); put(63, "三月三日");
            put(64, "三月四日"); put(65, "三月五日"); put(66, "三月六日");
            put(67, "三月七日"); put(68, "三月八日"); put(69, "三月九日");
            put(70, "三月十日"); put(71, "三月十一日"); put(72, "三月十二日");
            put(73, "三月十三日"); put(74, "三月十四日"); put(75, "三月十五日");
            put(76, "三月十六日"); put(77, "三月十七日"); put(78, "三月十八日");
            put(79, "三月十九日"); put(80, "三月二十日"); put(81, "三月二十一日");
            put(82, "三月二十二日"); put(83, "三月二十三日"); put(84, "三月二十四日");
            put(85, "三月二十五日"); put(86, "三月二十六日"); put(87, "三月二十七日");
            put(88, "三月二十八日"); put(89, "三月二十九日"); put(90, "三月三十日");
            // The fourth month starts at key 92 here, one later than in the common Chinese table.
            put(91, "三月三十一日"); put(92, "四月一日"); put(93, "四月二日");
            put(94, "四月三日"); put(95, "四月四日"); put(96, "四月五日");
            put(97, "四月六日"); put(98, "四月七日"); put(99, "四月八日");
            put(100, "四月九日"); put(101, "四月十日"); put(102, "四月十一日");
            put(103, "四月十二日"); put(104, "四月十三日"); put(105, "四月十四日");
            put(106, "四月十五日"); put(107, "四月十六日"); put(108, "四月十七日");
            put(109, "四月十八日"); put(110, "四月十九日"); put(111, "四月二十日");
            put(112, "四月二十一日"); put(113, "四月二十二日"); put(114, "四月二十三日");
            put(115, "四月二十四日"); put(116, "四月二十五日"); put(117, "四月二十六日");
            put(118, "四月二十七日"); put(119, "四月二十八日"); put(120, "四月二十九日");
            put(121, "四月三十日"); put(122, "五月一日"); put(123, "五月二日");
            put(124, "五月三日"); put(125, "五月四日"); put(126, "五月五日");
            put(127, "五月六日"); put(128, "五月七日"); put(129, "五月八日");
            put(130, "五月九日"); put(131, "五月十日"); put(132, "五月十一日");
            put(133, "五月十二日"); put(134, "五月十三日"); put(135, "五月十四日");
            put(136, "五月十五日"); put(137, "五月十六日"); put(138, "五月十七日");
            put(139, "五月十八日"); put(140, "五月十九日"); put(141, "五月二十日");
            put(142, "五月二十一日"); put(143, "五月二十二日"); put(144, "五月二十三日");
            put(145, "五月二十四日"); put(146, "五月二十五日"); put(147, "五月二十六日");
            put(148, "五月二十七日"); put(149, "五月二十八日"); put(150, "五月二十九日");
            put(151, "五月三十日"); put(152, "五月三十一日"); put(153, "六月一日");
            put(154, "六月二日"); put(155, "六月三日"); put(156, "六月四日");
            put(157, "六月五日"); put(158, "六月六日"); put(159, "六月七日");
            put(160, "六月八日"); put(161, "六月九日"); put(162, "六月十日");
            put(163, "六月十一日"); put(164, "六月十二日"); put(165, "六月十三日");
            put(166, "六月十四日"); put(167, "六月十五日"); put(168, "六月十六日");
            put(169, "六月十七日"); put(170, "六月十八日"); put(171, "六月十九日");
            put(172, "六月二十日"); put(173, "六月二十一日"); put(174, "六月二十二日");
            put(175, "六月二十三日"); put(176, "六月二十四日"); put(177, "六月二十五日");
            put(178, "六月二十六日"); put(179, "六月二十七日"); put(180, "六月二十八日");
            put(181, "六月二十九日"); put(182, "六月三十日"); put(183, "七月一日");
            put(184, "七月二日"); put(185, "七月三日"); put(186, "七月四日");
            put(187, "七月五日"); put(188, "七月六日"); put(189, "七月七日");
            put(190, "七月八日"); put(191, "七月九日"); put(192, "七月十日");
            put(193, "七月十一日"); put(194, "七月十二日"); put(195, "七月十三日");
            put(196, "七月十四日"); put(197, "七月十五日"); put(198, "七月十六日");
            put(199, "七月十七日"); put(200, "七月十八日"); put(201, "七月十九日");
            put(202, "七月二十日"); put(203, "七月二十一日"); put(204, "七月二十二日");
            put(205, "七月二十三日"); put(206, "七月二十四日"); put(207, "七月二十五日");
            put(208, "七月二十六日"); put(209, "七月二十七日"); put(210, "七月二十八日");
            put(211, "七月二十九日"); put(212, "七月三十日"); put(213, "七月三十一日");
            put(214, "八月一日"); put(215, "八月二日"); put(216, "八月三日");
            put(217, "八月四日"); put(218, "八月五日"); put(219, "八月六日");
            put(220, "八月七日"); put(221, "八月八日"); put(222, "八月九日");
            put(223, "八月十日"); put(224, "八月十一日"); put(225, "八月十二日");
            put(226, "八月十三日"); put(227, "八月十四日"); put(228, "八月十五日");
            put(229, "八月十六日"); put(230, "八月十七日"); put(231, "八月十八日");
            put(232, "八月十九日"); put(233, "八月二十日"); put(234, "八月二十一日");
            put(235, "八月二十二日"); put(236, "八月二十三日"); put(237, "八月二十四日");
            put(238, "八月二十五日"); put(239, "八月二十六日"); put(240, "八月二十七日");
            put(241, "八月二十八日"); put(242, "八月二十九日"); put(243, "八月三十日");
            put(244, "八月三十一日"); put(245, "九月一日"); put(246, "九月二日");
            put(247, "九月三日"); put(248, "九月四日"); put(249, "九月五日");
            put(250, "九月六日"); put(251, "九月七日"); put(252, "九月八日");
            put(253, "九月九日"); put(254, "九月十日"); put(255, "九月十一日");
            put(256, "九月十二日"); put(257, "九月十三日"); put(258, "九月十四日");
            put(259, "九月十五日"); put(260, "九月十六日"); put(261, "九月十七日");
            put(262, "九月十八日"); put(263, "九月十九日"); put(264, "九月二十日");
            put(265, "九月二十一日"); put(266, "九月二十二日"); put(267, "九月二十三日");
            put(268, "九月二十四日"); put(269, "九月二十五日"); put(270, "九月二十六日");
            put(271, "九月二十七日"); put(272, "九月二十八日"); put(273, "九月二十九日");
            // The tenth month starts at key 275 here against 274 in the common table.
            put(274, "九月三十日"); put(275, "十月一日"); put(276, "十月二日");
            put(277, "十月三日"); put(278, "十月四日"); put(279, "十月五日");
            put(280, "十月六日"); put(281, "十月七日"); put(282, "十月八日");
            put(283, "十月九日"); put(284, "十月十日"); put(285, "十月十一日");
            put(286, "十月十二日"); put(287, "十月十三日"); put(288, "十月十四日");
            put(289, "十月十五日"); put(290, "十月十六日"); put(291, "十月十七日");
            put(292, "十月十八日"); put(293, "十月十九日"); put(294, "十月二十日");
            put(295, "十月二十一日"); put(296, "十月二十二日"); put(297, "十月二十三日");
            put(298, "十月二十四日"); put(299, "十月二十五日"); put(300, "十月二十六日");
            put(301, "十月二十七日"); put(302, "十月二十八日"); put(303, "十月二十九日");
            put(304, "十月三十日"); put(305, "十月三十一日"); put(306, "十一月一日");
            put(307, "十一月二日"); put(308, "十一月三日"); put(309, "十一月四日");
            put(310, "十一月五日"); put(311, "十一月六日"); put(312, "十一月七日");
            put(313, "十一月八日"); put(314, "十一月九日"); put(315, "十一月十日");
            put(316, "十一月十一日"); put(317, "十一月十二日"); put(318, "十一月十三日");
            put(319, "十一月十四日"); put(320, "十一月十五日"); put(321, "十一月十六日");
            put(322, "十一月十七日"); put(323, "十一月十八日"); put(324, "十一月十九日");
            put(325, "十一月二十日"); put(326, "十一月二十一日"); put(327, "十一月二十二日");
            put(328, "十一月二十三日"); put(329, "十一月二十四日"); put(330, "十一月二十五日");
            put(331, "十一月二十六日"); put(332, "十一月二十七日"); put(333, "十一月二十八日");
            put(334, "十一月二十九日"); put(335, "十一月三十日"); put(336, "十二月一日");
            put(337, "十二月二日"); put(338, "十二月三日"); put(339, "十二月四日");
            put(340, "十二月五日"); put(341, "十二月六日"); put(342, "十二月七日");
            put(343, "十二月八日"); put(344, "十二月九日"); put(345, "十二月十日");
            put(346, "十二月十一日"); put(347, "十二月十二日"); put(348, "十二月十三日");
            put(349, "十二月十四日"); put(350, "十二月十五日"); put(351, "十二月十六日");
            put(352, "十二月十七日"); put(353, "十二月十八日"); put(354, "十二月十九日");
            put(355, "十二月二十日"); put(356, "十二月二十一日"); put(357, "十二月二十二日");
            put(358, "十二月二十三日"); put(359, "十二月二十四日"); put(360, "十二月二十五日");
            put(361, "十二月二十六日"); put(362, "十二月二十七日"); put(363, "十二月二十八日");
            // Key 366 ends the leap table; a leap-year CHS or CHT lookup for 366 returns this
            // label, with no year.
            put(364, "十二月二十九日"); put(365, "十二月三十日"); put(366, "十二月三十一日");
        }
    }

    /*
     * Maps a locale key to its day table; the "_LY" keys hold the
     * leap-year tables.  CHS and CHT share the same tables.
     */
    private static final class LocaleTable
        extends HashMap<String,HashMap>
    {
        /**
         * Runs once, when the locales field is initialized, and stores the references the table
         * fields hold at that moment; the map holds the same objects, not copies.
         */
        private LocaleTable()
        {
            // Each locale has a plain key for its common table and a key with the _LY suffix for
            // its leap table. dayLabel builds the leap key by appending _LY, so a new locale needs
            // both entries, or its lookups throw in leap years. Keys are matched case-sensitively.
            put("ENG", english);
            put("ENG_LY", englishLeap);
            // CHS and CHT map to the same two table objects, so they return identical labels.
            put("CHS", chinese);
            put("CHS_LY", chineseLeap);
            put("CHT", chinese);
            put("CHT_LY", chineseLeap);
            // NUM is the only key whose labels dayLabel prefixes with a year, and its two tables
            // are the only ones dayLabel also reads directly by field.
            put("NUM", numeric);
            put("NUM_LY", numericLeap);
        }
    }
}
