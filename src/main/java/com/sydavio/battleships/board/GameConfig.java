/*
 * Holds game-wide settings as public static fields that other classes read directly; no instance
 * is made, since the class is abstract. None of the fields is final, so code elsewhere can
 * overwrite a value at runtime and every later reader sees it. boardSizes and scoreThresholds each
 * hold twelve entries, matching levelCount.
 */
package com.sydavio.battleships.board;

public abstract class GameConfig {

    public static int levelCount = 12;

    /**
     * There is one entry per level, so the array length matches levelCount of 12. A BoardSize is
     * built as (size, ships), so BoardSize(8, 6) means an 8 by 8 board with 6 ships.
     */
    public static BoardSize[] boardSizes = {
            new BoardSize(3, 2),
            new BoardSize(3, 3),
            new BoardSize(4, 2),
            new BoardSize(4, 3),
            new BoardSize(5, 3),
            new BoardSize(5, 4),
            new BoardSize(6, 3),
            new BoardSize(6, 4),
            new BoardSize(6, 5),
            new BoardSize(7, 4),
            new BoardSize(7, 6),
            new BoardSize(8, 6),

    };

    /**
     * Seven strictly ascending values, running from 1 to 11.
     */
    public static int[] starThresholds = {
            1, 2, 4, 6, 8, 10, 11
    };

    /**
     * Twelve strictly ascending values whose gaps grow by about 150 each step: 75, then 151, 300,
     * 451, 602 and so on, up to the last gap of 1654 between 8346 and 10000.
     */
    public static int[] scoreThresholds = {
            75, 226, 526, 977, 1579, 2331, 3233, 4286, 5489, 6842,
            8346, 10000
    };

    /**
     * Three entries, all 3, matching the size of the first two boardSizes entries.
     */
    public static int[] firstLevelSizes = {
            3, 3, 3
    };

    public static int roundsPerChallenge = 5;

    /**
     * Ids range inclusively from 100001 to 109999, which is 9999 values and the same as maxLevelId.
     */
    public static int minChallengeId = 100001;
    public static int maxChallengeId = 109999;
    public static int minLevelId = 1;
    public static int maxLevelId = 9999;
    public static int minGplusId = 2001;
    public static int maxGplusId = 2099;
    public static int winCoins = 10;
    public static int helpCost = 2;
    public static int gridWidth = 5;
    public static int gridDensity = 8;
    public static double rateRetryExponent = 1.5;
    public static boolean enabledFlagT = true;
    /**
     * Each gift threshold equals the coin amount of the same tier: 15 and 15, 30 and 30, 100 and
     * 100.
     */
    public static int smallGiftThreshold = 15;
    public static int mediumGiftThreshold = 30;
    public static int videoGiftThreshold = 100;
    public static int smallGiftCoins = 15;
    public static int mediumGiftCoins = 30;
    public static int videoGiftCoins = 100;
    public static int firstTutorialStep = 0;
    public static boolean flagB = false;
    public static boolean flagC = false;
    public static boolean flagD = false;
    public static boolean flagE = false;
    public static boolean alwaysStartAtHome = true;

    /**
     * Both start at zero, unlike gridWidth and gridDensity, so a reader sees zero until some code
     * assigns them.
     */
    public static int toolGridWidth = 0;
    public static int toolGridDensity = 0;

    /**
     * The languages offered besides English; Home hides the buttons of the codes not listed.
     */
    public static String[] languageCodes = {"es","it","ru","pl","de","sv","cs","nl","pt","fr","uk","tr","sk","ja","zh","ko","hi"};
    public static int screenWidth = 0;

    public static String adUnitIdFirst = "XXXXXXXXXXXXXXXXXXXXXXXXXX1";
    public static String adUnitIdSecond = "XXXXXXXXXXXXXXXXXXXXXXXXXX2";
    public static String adUnitIdThird = "XXXXXXXXXXXXXXXXXXXXXXXXXX3";

    /**
     * Three ascending tiers: 1500 is three times 500, and 10000 is about 6.7 times 1500.
     */
    public static int bonusLow = 500;
    public static int bonusMid = 1500;
    public static int bonusHigh = 10000;

    public static String publicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    public static boolean tutorialEnabled = true;
    public static boolean preserveSavedGame = true;
    public static boolean dailyGiftEnabled = true;
    public static boolean useMarketServices = true;
    public static boolean surpriseEnabled = true;
    public static boolean winStreakEnabled = true;
    public static boolean startTutorialLevel = true;

    public static int rateWinThreshold = 10;
    public static int interstitialInterval = 3;
    /**
     * A solveCost of 30 coins is fifteen times helpCost and three times the winCoins earned from
     * one win.
     */
    public static int solveCost = 30;
}
