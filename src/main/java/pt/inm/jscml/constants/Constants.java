/*
 * Holds app-wide values that are computed once, when each class is first used. They include pixel
 * sizes converted from dp, localised weekday strings, extra keys and request codes, integer lookup
 * tables, keyboard character lists, deep-link URI templates and enums used as identifiers. The
 * top-level fields read from whatever SCApplication.getInstance() returns while Constants is being
 * initialised, and keep those results for the life of the process even if the locale or display
 * changes. Each nested class is a separate class in Java, so it is initialised on its own first
 * use and does not trigger the outer class's static initialisation.
 */
package pt.inm.jscml.constants;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.helpers.DimensionsHelper;

public class Constants {
    /**
     * Captured once at class load. It must stay declared above every field that uses it, because
     * static initialisers run in textual order and a field placed earlier would read it as null.
     */
    private static final SCApplication APPLICATION = SCApplication.getInstance();

    /***************|
     *  DP -> PX   |
     *  CONVERSION |
     *_____________*/
    public static final int DP_5 = (int) DimensionsHelper.convertDpToPixelWithDensity(5, APPLICATION);
    public static final int DP_10 = (int) DimensionsHelper.convertDpToPixelWithDensity(10, APPLICATION);
    public static final int DP_20 = (int) DimensionsHelper.convertDpToPixelWithDensity(20, APPLICATION);
    public static final int DP_50 = (int) DimensionsHelper.convertDpToPixelWithDensity(50, APPLICATION);

    /**
     * Index 0 is null so that indexes 1 to 7 run Sunday to Saturday, matching the Sunday-first
     * numbering of java.util.Calendar.DAY_OF_WEEK (SUNDAY is 1, SATURDAY is 7). Reading index 0
     * gives null, and index 8 throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] DAY_OF_THE_WEEK_VALUES = {
            null,
            APPLICATION.getString(R.string.sunday_concise),
            APPLICATION.getString(R.string.monday_concise),
            APPLICATION.getString(R.string.tuesday_concise),
            APPLICATION.getString(R.string.wednesday_concise),
            APPLICATION.getString(R.string.thursday_concise),
            APPLICATION.getString(R.string.friday_concise),
            APPLICATION.getString(R.string.saturday_concise)
    };

    /**
     * Maps each full localised weekday label to its short form, such as the Monday label to the
     * Monday concise string. The double-brace block builds an anonymous HashMap subclass and fills
     * it in its instance initialiser. A label not in the map gives null from get. If two labels
     * resolve to the same text in some locale, the later put replaces the earlier one, leaving
     * fewer than seven entries. The final modifier fixes only the reference, so the contents can
     * still be changed with put.
     */
    public static final Map<String, String> DAY_OF_THE_WEEK_NAMES = new HashMap<String, String>()
    {{
        put(APPLICATION.getString(R.string.sunday_label), APPLICATION.getString(R.string.sunday_concise));
        put(APPLICATION.getString(R.string.monday_label), APPLICATION.getString(R.string.monday_concise));
        put(APPLICATION.getString(R.string.tuesday_label), APPLICATION.getString(R.string.tuesday_concise));
        put(APPLICATION.getString(R.string.wednesday_label), APPLICATION.getString(R.string.wednesday_concise));
        put(APPLICATION.getString(R.string.thursday_label), APPLICATION.getString(R.string.thursday_concise));
        put(APPLICATION.getString(R.string.friday_label), APPLICATION.getString(R.string.friday_concise));
        put(APPLICATION.getString(R.string.saturday_label), APPLICATION.getString(R.string.saturday_concise));
    }};

    /**
     * Holds the extra key for login session data and the request code for the login activity.
     * Request codes come back unchanged in onActivityResult, so this one only needs to differ from
     * the other codes that the same receiver handles.
     */
    public static class LogInConstants {
        /**
         * The constant LOG_IN_SESSION_DATA_KEY.
         */
        public static final String LOG_IN_SESSION_DATA_KEY = "::ProfileSessionKey::";
        /**
         * Defines a value of int to an activity request code
         */
        public static final int LOG_IN_ACTIVITY_REQUEST = 2;
    }

    /**
     * Holds four integer-to-integer tables, filled in the static block below, plus hyphen-wrapped
     * tag strings for five games.
     */
    public static class HowMuchIearnConstants {
        /**
         * SparseIntArray.get(key) returns 0 for a key that was never put, so a lookup outside the
         * filled range (here 5 to 11) yields 0 rather than an error. The constructor argument is
         * only an initial capacity.
         */
        public static final SparseIntArray MULTIPLE_BETS_NUMBERS_COMBINATIONS = new SparseIntArray(7);

        /**
         * Filled with 11 keys (2 to 12) although the initial capacity is 9. SparseIntArray grows
         * as needed, so the capacity only affects the first allocation.
         */
        public static final SparseIntArray MULTIPLE_BETS_STARS_COMBINATIONS = new SparseIntArray(9);
        public static final String EUROMILLIONS = "-Euromilhoes-";
        public static final String TOTOLOTO = "-Totoloto-";
        public static final String JOKER = "-Joker-";
        public static final String ANNUITY = "-Annuity-";
        public static final String SM = "-SM-";

        /**
         * Has the same shape as the tables above but covers different key ranges: numbers 6 to 11
         * and stars 1 to 5.
         */
        public static final SparseIntArray ANNUITY_MULTIPLE_BETS_NUMBERS_COMBINATIONS = new SparseIntArray(7);

        public static final SparseIntArray ANNUITY_MULTIPLE_BETS_STARS_COMBINATIONS = new SparseIntArray(9);

        static {
            // In all four tables, keys are put in ascending order and the values never rise as the
            // key grows; here key 7 maps to 9 and key 11 to 2. Each key is put once, and a
            // repeated put would silently replace the earlier value.
            MULTIPLE_BETS_NUMBERS_COMBINATIONS.put(5, 12);
            MULTIPLE_BETS_NUMBERS_COMBINATIONS.put(6, 12);
            MULTIPLE_BETS_NUMBERS_COMBINATIONS.put(7, 9);
            MULTIPLE_BETS_NUMBERS_COMBINATIONS.put(8, 5);
            MULTIPLE_BETS_NUMBERS_COMBINATIONS.put(9, 4);
            MULTIPLE_BETS_NUMBERS_COMBINATIONS.put(10, 3);
            MULTIPLE_BETS_NUMBERS_COMBINATIONS.put(11, 2);

            // Star keys run 2 to 12 with values falling from 11 to 6. Keys 6 to 9 all map to 7,
            // and keys 10 to 12 map to 6.
            MULTIPLE_BETS_STARS_COMBINATIONS.put(2, 11);
            MULTIPLE_BETS_STARS_COMBINATIONS.put(3, 10);
            MULTIPLE_BETS_STARS_COMBINATIONS.put(4, 9);
            MULTIPLE_BETS_STARS_COMBINATIONS.put(5, 8);
            MULTIPLE_BETS_STARS_COMBINATIONS.put(6, 7);
            MULTIPLE_BETS_STARS_COMBINATIONS.put(7, 7);
            MULTIPLE_BETS_STARS_COMBINATIONS.put(8, 7);
            MULTIPLE_BETS_STARS_COMBINATIONS.put(9, 7);
            MULTIPLE_BETS_STARS_COMBINATIONS.put(10, 6);
            MULTIPLE_BETS_STARS_COMBINATIONS.put(11, 6);
            MULTIPLE_BETS_STARS_COMBINATIONS.put(12, 6);

            // The lowest keys, 6 for numbers and 1 for stars, equal ANNUITY_MIN_NUMBER_OF_NUMBERS
            // and ANNUITY_MIN_NUMBER_OF_STARS in GameConstants, so a lookup at those minimums
            // finds an entry while they keep their current values. Key 11 gives 1.
            ANNUITY_MULTIPLE_BETS_NUMBERS_COMBINATIONS.put(6, 5);
            ANNUITY_MULTIPLE_BETS_NUMBERS_COMBINATIONS.put(7, 5);
            ANNUITY_MULTIPLE_BETS_NUMBERS_COMBINATIONS.put(8, 5);
            ANNUITY_MULTIPLE_BETS_NUMBERS_COMBINATIONS.put(9, 5);
            ANNUITY_MULTIPLE_BETS_NUMBERS_COMBINATIONS.put(10, 3);
            ANNUITY_MULTIPLE_BETS_NUMBERS_COMBINATIONS.put(11, 1);

            // Star keys run from 1 up to ANNUITY_STAR_COUNT, 5, so every key from the minimum to
            // the star count is present. For example, key 3 gives 10.
            ANNUITY_MULTIPLE_BETS_STARS_COMBINATIONS.put(1, 11);
            ANNUITY_MULTIPLE_BETS_STARS_COMBINATIONS.put(2, 10);
            ANNUITY_MULTIPLE_BETS_STARS_COMBINATIONS.put(3, 10);
            ANNUITY_MULTIPLE_BETS_STARS_COMBINATIONS.put(4, 9);
            ANNUITY_MULTIPLE_BETS_STARS_COMBINATIONS.put(5, 9);
        }
    }

    /**
     * Groups checkout data keys, action codes 1 to 14 (each distinct within this group), and game
     * parameters. Only the keys and codes are final. The bet-type strings, prices and counts below
     * are plain public static fields, so any code can reassign them at runtime and every later
     * reader sees the new value.
     */
    public static class GameConstants {
        public static final String EUROMILLIONS_KEY_ACTION = "::EuromillionsCheckoutData";
        public static final String TOTOLOTO_KEY_ACTION = "::TototolotCheckoutData";
        public static final String ANNUITY_KEY_ACTION = "::AnnuityCheckoutData";
        public static final String NATIONAL_LOTTERY_KEY_ACTION="::NationalLotteryCheckoutData";

        /**
         * RETURN_TO_HOME shares the value 2 with LOG_IN_ACTIVITY_REQUEST and
         * PASSWORD_CONFIRM_REQUEST in other groups. Codes are therefore distinct only within one
         * group, and codes from different groups cannot be told apart in a single check.
         */
        public static final int EUROMILLIONS_NEW_GAME = 1;
        public static final int RETURN_TO_HOME = 2;
        public static final int TOTOLOTO_NEW_GAME = 3;
        public static final int GAME_EUROMILLIONS_PLAY_INFO = 4;
        public static final int GAME_TOTOLOTO_PLAY_INFO = 5;
        public static final int BACK_TO_HISTORY = 6;
        public static final int CLASSIC_LOTTERY_NEW_GAME = 7;
        public static final int POPULAR_LOTTERY_NEW_GAME = 8;
        public static final int ANNUITY_NEW_GAME = 9;
        public static final int GAME_ANNUITY_PLAY_INFO = 10;
        public static final int EUROMILLIONS_CHECKOUT = 11;
        public static final int TOTOLOTO_CHECKOUT = 12;
        public static final int NATIONAL_LOTTERY_CHECKOUT=13;
        public static final int ANNUITY_CHECKOUT = 14;

        /**
         * Single-letter codes for a simple or a multiple Totobola bet. Compare them with equals
         * rather than ==, since the fields are not final and may be reassigned to a different
         * String object.
         */
        public static String TOTOBOLA_SIMPLE_BET = "S";
        public static String TOTOBOLA_MULTIPLE_BET = "M";

        /**
         * Prices are floats, which hold 2.20 and 2.49 only approximately. A sum such as 2.20f
         * times 3 is therefore not exactly 6.6, and the result needs rounding to two decimals
         * before it is shown as money.
         */
        public static float EUROMILLIONS_PRICE = 2.20f;
        public static float ANNUITY_PRICE = 2.49f;
        public static float SM_PRICE = 0.30f;

        /**
         * With EUROMILLIONS_STAR_COUNT at 12, the stars table in HowMuchIearnConstants has keys up
         * to exactly 12, while the numbers table stops at 11, well below the count of 50.
         */
        public static int EUROMILLIONS_NUMBER_COUNT = 50;
        public static int EUROMILLIONS_STAR_COUNT = 12;

        public static int ANNUITY_NUMBER_COUNT = 40;
        public static int ANNUITY_STAR_COUNT = 5;

        /**
         * These match the lowest keys of the annuity tables in HowMuchIearnConstants. Changing
         * either side without the other leaves the minimum without an entry, which
         * SparseIntArray.get reports as 0.
         */
        public static int ANNUITY_MIN_NUMBER_OF_NUMBERS = 6;
        public static int ANNUITY_MIN_NUMBER_OF_STARS = 1;

        public static int JOKER_PRICE = 1;

        public static int SM_CODE_COUNT = 8;
    }

    /**
     * Holds extra keys for password and pin-pad results and titles, request codes 1 to 3 for the
     * screens that return them, and two parallel 40-entry character lists.
     */
    public static class SignInConstants {
        /**
         * The constant PASSWORD_RESPONSE.
         */
        public static final String PASSWORD_RESPONSE = "::passwordResponse::";
        /**
         * The constant PINPAD_RESPONSE.
         */
        public static final String PINPAD_RESPONSE = "::pinPadResponse::";
        /**
         * The constant PINPAD_TITLE_EXTRA_KEY.
         */
        public static final String PINPAD_TITLE_EXTRA_KEY = "::pinPadTitleExtra::";
        /**
         * The constant PINPAD_SECOND_TITLE_EXTRA_KEY.
         */
        public static final String PINPAD_SECOND_TITLE_EXTRA_KEY = "::pinPadSecondTitleExtra::";
        /**
         * Defines a value of int to an activity request code
         */
        public static final int PASSWORD_REQUEST = 1;
        /**
         * Defines a value of int to an activity request code
         */
        public static final int PASSWORD_CONFIRM_REQUEST = 2;
        /**
         * Defines a value of int to an activity request code
         */
        public static final int PINPAD_REQUEST = 3;

        /**
         * Upper-case layout of a ten-column keyboard in four rows: digits 0 to 9, then Q to P,
         * then A to L plus "_", then Z to M plus ".", "!" and "+". The initial capacity of 40
         * matches the 40 additions exactly.
         */
        public final static ArrayList<String> BIG_KEYS = new ArrayList<String>(40);

        /**
         * Lower-case twin of BIG_KEYS: each index holds the same key in the other case, and the
         * digits are identical. For example, index 15 is "Y" in one list and "y" in the other.
         * Only indexes 29 and 37 to 39 hold different symbols ("-", ",", "/", "*" against "_",
         * ".", "!", "+"), so switching lists by index changes case without moving a key.
         */
        public final static ArrayList<String> SMALL_KEYS = new ArrayList<String>(40);

        static {
            // Both lists are filled in this one block, which runs on the first use of
            // SignInConstants. The final modifier does not stop add or remove, and changing one
            // list without the other breaks the index pairing.
            BIG_KEYS.add("0");
            BIG_KEYS.add("1");
            BIG_KEYS.add("2");
            BIG_KEYS.add("3");
            BIG_KEYS.add("4");
            BIG_KEYS.add("5");
            BIG_KEYS.add("6");
            BIG_KEYS.add("7");
            BIG_KEYS.add("8");
            BIG_KEYS.add("9");
            BIG_KEYS.add("Q");
            BIG_KEYS.add("W");
            BIG_KEYS.add("E");
            BIG_KEYS.add("R");
            BIG_KEYS.add("T");
            BIG_KEYS.add("Y");
            BIG_KEYS.add("U");
            BIG_KEYS.add("I");
            BIG_KEYS.add("O");
            BIG_KEYS.add("P");
            BIG_KEYS.add("A");
            BIG_KEYS.add("S");
            BIG_KEYS.add("D");
            BIG_KEYS.add("F");
            BIG_KEYS.add("G");
            BIG_KEYS.add("H");
            BIG_KEYS.add("J");
            BIG_KEYS.add("K");
            BIG_KEYS.add("L");
            // Index 29, closing the third row of ten.
            BIG_KEYS.add("_");
            BIG_KEYS.add("Z");
            BIG_KEYS.add("X");
            BIG_KEYS.add("C");
            BIG_KEYS.add("V");
            BIG_KEYS.add("B");
            BIG_KEYS.add("N");
            BIG_KEYS.add("M");
            BIG_KEYS.add(".");
            BIG_KEYS.add("!");
            BIG_KEYS.add("+");

            // Added in exactly the same order as BIG_KEYS; that order is what pairs the two lists.
            SMALL_KEYS.add("0");
            SMALL_KEYS.add("1");
            SMALL_KEYS.add("2");
            SMALL_KEYS.add("3");
            SMALL_KEYS.add("4");
            SMALL_KEYS.add("5");
            SMALL_KEYS.add("6");
            SMALL_KEYS.add("7");
            SMALL_KEYS.add("8");
            SMALL_KEYS.add("9");
            SMALL_KEYS.add("q");
            SMALL_KEYS.add("w");
            SMALL_KEYS.add("e");
            SMALL_KEYS.add("r");
            SMALL_KEYS.add("t");
            SMALL_KEYS.add("y");
            SMALL_KEYS.add("u");
            SMALL_KEYS.add("i");
            SMALL_KEYS.add("o");
            SMALL_KEYS.add("p");
            SMALL_KEYS.add("a");
            SMALL_KEYS.add("s");
            SMALL_KEYS.add("d");
            SMALL_KEYS.add("f");
            SMALL_KEYS.add("g");
            SMALL_KEYS.add("h");
            SMALL_KEYS.add("j");
            SMALL_KEYS.add("k");
            SMALL_KEYS.add("l");
            // Index 29, paired with "_" in BIG_KEYS.
            SMALL_KEYS.add("-");
            SMALL_KEYS.add("z");
            SMALL_KEYS.add("x");
            SMALL_KEYS.add("c");
            SMALL_KEYS.add("v");
            SMALL_KEYS.add("b");
            SMALL_KEYS.add("n");
            SMALL_KEYS.add("m");
            // Indexes 37 to 39 pair with ".", "!" and "+" in BIG_KEYS.
            SMALL_KEYS.add(",");
            SMALL_KEYS.add("/");
            SMALL_KEYS.add("*");
        }
    }

    /**
     * Extra keys that tell a generic web view which URL, title, content or content identifier to
     * use. Each string must be unique among extras placed in the same bundle, or a later put
     * overwrites the earlier value.
     */
    public static class WebViewGenericConstants {
        /**
         * This value is for knowing which Url to load
         */
        public static final String WEBVIEW_GENERIC_URL_KEY = "::WebViewGenericUrlKey::";
        /**
         * This value is for knowing which Title to show
         */
        public static final String WEBVIEW_GENERIC_TITLE_KEY = "::WebViewGenericTitleKey::";

        public static final String WEBVIEW_GENERIC_CONTENT_KEY = "::WebViewCGenericContentKey::";

        public static final String WEBVIEW_GENERIC_CONTENTID_KEY = "::WebViewCGenericContentIdKey::";
    }

    public static class DeepLinkingConstants {
        public static final String CLASSIC_LOTTERY = "%s://screens/classiclottery";
        public static final String POPULAR_LOTTERY = "%s://screens/popularlottery";
        public static final String TOTOBOLA_CAST = "%s://screens/totobolacast";
        public static final String HOMEPAGE = "%s://screens/home";
        public static final String BET_HISTORY = "%s://screens/bethistory";
        public static final String PHYSICAL_NUMBER = "%s://screens/physicalnumsearch";
        public static final String PLAYER_CARD = "%s://contents/pdf/playercard";
        public static final String INSTANT_LOTTERY = "%s://screens/instantlottery";
        public static final String REGISTER = "%s://screens/registration";
        public static final String CONFIRM_NEW_EMAIL_TEMPLATE = "%s://registration/confirmNewUserEmail";

        public static final String KEYS_AND_RESULTS_ANNUITY = "%s://screens/extractionresults/annuity";
        public static final String KEYS_AND_RESULTS_EUROMILLIONS = "%s://screens/extractionresults/euromillions";
        public static final String KEYS_AND_RESULTS_LOTARIA_CLASSICA = "%s://screens/extractionresults/classiclottery";
        public static final String KEYS_AND_RESULTS_LOTARIA_POPULAR = "%s://screens/extractionresults/popularlottery";
        public static final String KEYS_AND_RESULTS_SM = "%s://screens/extractionresults/sm";
        public static final String KEYS_AND_RESULTS_SOM = "%s://screens/extractionresults/som";
        public static final String KEYS_AND_RESULTS_TOTOBOLA = "%s://screens/extractionresults/totobola";
        public static final String KEYS_AND_RESULTS_TOTOBOLA_EXTRA = "%s://screens/extractionresults/totobolaextra";
        public static final String KEYS_AND_RESULTS_TOTOLOTO = "%s://screens/extractionresults/totoloto";
        public static final String KEYS_AND_RESULTS_JOKER = "%s://screens/extractionresults/joker";


        public static final String HOW_MUCH_I_WON_ANNUITY = "%s://screens/howmuchiwon/annuity";
        public static final String HOW_MUCH_I_WON_EUROMILLONS = "%s://screens/howmuchiwon/euromillions";
        public static final String HOW_MUCH_I_WON_TOTOLOTO = "%s://screens/howmuchiwon/totoloto";
        public static final String HOW_MUCH_I_WON_SM = "%s://screens/howmuchiwon/sm";
        public static final String HOW_MUCH_I_WON_JOKER = "%s://screens/howmuchiwon/joker";

        public static final String GAME_AREA_ANNUITY = "%s://screens/annuity/play";
        public static final String GAME_AREA_EUROMILLIONS = "%s://screens/euromillions/play";
        public static final String GAME_AREA_TOTOLOTO = "%s://screens/totoloto/play";

        public static final String HOW_MUCH_I_WON_TOTOLOTO_CUSTOM = "%s://screens/howmuchiwon?gameId=11";
        public static final String HOW_MUCH_I_WON_JOKER_CUSTOM = "%s://screens/howmuchiwon?gameId=5";
        public static final String HOW_MUCH_I_WON_EUROMILLONS_CUSTOM = "%s://screens/howmuchiwon?gameId=10";

        public static final String KEYS_AND_RESULTS_LOTARIA_CLASSICA_CUSTOM = "%s://screens/extractionresults?gameId=3";
        public static final String KEYS_AND_RESULTS_LOTARIA_POPULAR_CUSTOM = "%s://screens/extractionresults?gameId=4";
        public static final String KEYS_AND_RESULTS_TOTOLOTO_CUSTOM = "%s://screens/extractionresults?gameId=11";
        public static final String KEYS_AND_RESULTS_TOTOBOLA_CUSTOM = "%s://screens/extractionresults?gameId=6";
        public static final String KEYS_AND_RESULTS_TOTOBOLA_EXTRA_CUSTOM = "%s://screens/extractionresults?gameId=7";
        public static final String KEYS_AND_RESULTS_ANNUITY_CUSTOM = "%s://screens/extractionresults?gameId=10";
        public static final String KEYS_AND_RESULTS_EUROMILLIONS_CUSTOM = "%s://screens/extractionresults?gameId=10";
        public static final String KEYS_AND_RESULTS_JOKER_CUSTOM = "%s://screens/extractionresults?gameId=5";
    }

    /**
     * Extra keys for the title and URL handed to the PDF viewer.
     */
    public static class PDFViewerContants {
        public static final String TITLE_KEY = "::PDFViewerTitleKey::";
        public static final String URL_KEY = "::PDFViewerUrlKey::";
    }

    /**
     * Two identifiers, one for hardware availability and one for enrolled fingerprints.
     */
    public enum FingerprintEnum {
        IS_HARDWARE_AVAILABLE_ID,
        HAS_ENROLLED_FINGERPRINTS_ID
    }

    /**
     * Dialog identifiers. ordinal() follows declaration order, so inserting a constant in the
     * middle shifts the ordinal of every later one, which affects any code that stores or passes
     * ordinals instead of the enum values.
     */
    public enum DialogsEnum {
        BARCODE_MESSAGE_DIALOG_ID,
        WRITE_ACCESS_MESSAGE_DIALOG_ID,
        CANCEL_BET_DIALOG_ID,
        FORTUNE_NUMBERS_DIALOG_ID,
        CLEAR_BETS_DIALOG_ID,
        JOKER_DIALOG_ID,
        FILL_NUMBERS_DIALOG_ID,
        FORTUNE_NUMBER_DIALOG_ID,
        STATISTICS_DIALOG_ID,
        PLAY_LUCKY_NUMBER_DIALOG_ID,
        SUPER_14_NORMAL_WARNING_ID,
        SUPER_14_EXTRA_WARNING_ID,
        DELETE_MESSAGE_DIALOG_ID,
        DELETE_UNIQUE_DIALOG_ID,
        TRANSFER_CONFIRMATION_DIALOG_ID,
        EXIT_APPLICATION,
        CONNECTION_FAIL_DIALOG_ID,
        SESSION_INVALID_DIALOG_ID,
        UPLOAD_PHOTO_DIALOG_ID,
        EMPTY_OR_INVALID_FIELD_DIALOG_ID,
        LOGOUT_ID,
        OBTAIN_PHOTO_DIALOG_ID,
        OLD_VERSION_DIALOG_ID,
        INVALID_VERSION_DIALOG_ID,
        DEPRECATED_OS_VERSION_ID,
        INTERNAL_ERROR_DIALOG_ID
    }

    /**
     * Request identifiers; append new constants at the end to keep the existing ordinals. Its
     * STATISTICS_DIALOG_ID is a separate constant from the one of the same name in DialogsEnum,
     * and the two never compare equal because they belong to different enum types.
     */
    public enum RequestsEnum {
        CHECK_BARCODE_BET_RESULTS_REQUEST_ID,
        GET_ANNUITY_FORTUNE_NUMBERS_REQUEST_ID,
        GET_ANNUITY_FAVOURITES_ID,
        GET_ANNUITY_NEXT_EXTRACTIONS,
        GET_LAST_EXTRACTION_ANNUITY_REQUEST_ID,
        CHECK_BET_RESULTS_ANNUITY_REQUEST_ID,
        GET_RESULTS_ANNUITY_REQUEST_ID,
        GET_ANNUITY_BET_SYSTEM_STATUS_ID,
        GET_EUROMILLIONS_FORTUNE_NUMBERS_REQUEST_ID,
        GET_EUROMILLIONS_FAVOURITES_ID,
        GET_EUROMILLIONS_NEXT_EXTRACTIONS,
        GET_EUROMILLIONS_BET_SYSTEM_STATUS_ID,
        GET_TOTOLOTO_FORTUNE_NUMBERS_REQUEST_ID,
        GET_TOTOLOTO_FAVOURITES_ID,
        GET_TOTOLOTO_BET_SYSTEM_STATUS_ID,
        GET_DASHBOARD_INFO,
        REMOVE_FAVORITE_REQUEST_ID,
        REQUEST_JOKER_NUMBERS,
        GET_STATISTICS_REQUEST_ID,
        STATISTICS_DIALOG_ID,
        POST_CHECKOUT_REQUEST_ID,
        GET_CHECKOUT_PLAYER_CARD_ID,
        GET_LAST_EXTRACTION_EUROMILLIONS_REQUEST_ID,
        CHECK_BET_RESULTS_EUROMILLIONS_REQUEST_ID,
        GET_LAST_EXTRACTION_JOKER_REQUEST_ID,
        CHECK_BET_RESULTS_JOKER_REQUEST_ID,
        GET_LAST_EXTRACTION_TOTOLOTO_REQUEST_ID,
        CHECK_BET_RESULTS_TOTOLOTO_REQUEST_ID,
        ET_LAST_EXTRACTION_CLASSIC_LOTTERY_REQUEST_ID,
        GET_RESULTS_CLASSIC_LOTTERY_REQUEST_ID,
        GET_RESULTS_EUROMILLIONS_REQUEST_ID,
        GET_LAST_EXTRACTION_POPULAR_LOTTERY_REQUEST_ID,
        GET_RESULTS_POPULAR_LOTTERY_REQUEST_ID,
        GET_LAST_EXTRACTION_TOTOBOLA_EXTRA_REQUEST_ID,
        GET_RESULTS_TOTOBOLA_EXTRA_REQUEST_ID,
        GET_LAST_EXTRACTION_TOTOBOLA_REQUEST_ID,
        GET_RESULTS_TOTOBOLA_REQUEST_ID,
        GET_RESULTS_TOTOLOTO_REQUEST_ID,
        DELETE_MESSAGE_REQUEST_ID,
        READ_MESSAGE_REQUEST_ID,
        GET_PRIZE_AUTO_PAYMENT_STATUS,
        SET_AUTO_PAYMENT_STATUS_ID,
        GET_PLAYED_CARD_INFO_ID,
        GET_DASHBOARD_REQUEST_ID,
        GET_PLAYER_INFO_REQUEST_ID,
        GET_PLAYER_CARD_INFO_REQUEST_ID,
        SET_PLAYER_INFO_REQUEST_ID,
        GET_MESSAGES_REQUEST_ID,
        BEGIN_REGISTRATION_PROCESS_REQUEST_ID,
        VALIDATE_USERNAME_AVAILABILITY_REQUEST_ID,
        REGISTER_NEW_USER_REQUEST_ID,
        CLEAR_TEMP_DOCUMENT_BACK,
        CLEAR_TEMP_DOCUMENT_FRONT,
        LOG_IN_REQUEST_ID,
        ASSOCIATE_DEVICE_REQUEST_ID,
        LOG_IN_WITH_PIN_REQUEST_ID,
        ASSOCIATE_PLAYER_CARD_REQUEST_ID,
        CHANGE_PIN_REQUEST_ID,
        NEW_USER_LOGIN_ID,
        GET_NOTIFICATION_OPTIONS_REQUEST_ID,
        SET_NOTIFICATION_OPTIONS_REQUEST_ID,
        GET_ACTIVE_BETS_REQUEST_ID,
        CANCEL_ACTIVE_BET_REQUEST_ID,
        GET_BACK_OFFICE_CONTENT_REQUEST_ID,
        BET_HISTORY_REQUEST_ID,
        GET_JOKER_EUROMILLIONS_REQUEST_ID,
        GET_LAST_EXTRACTION_CLASSIC_LOTTERY_REQUEST_ID,
        GET_JOKER_FOR_TOTOLOTO_REQUEST_ID,
        TRY_TO_SHOW_QR_CODE_POPUP_ANNUITY,
        TRY_TO_SHOW_QR_CODE_POPUP_EUROMILLIONS,
        TRY_TO_SHOW_QR_CODE_POPUP_TOTOLOTO,
        TRY_GO_TO_EM_CONFIRMATION,
        TRY_GO_TO_TT_CONFIRMATION,
        DIALOG_ADD_FAVORITE_OPT_CLICK_ID,
        FAVORITES_DRAWER_OPEN_ID,
        GET_LAST_EXTRACTION_SM_REQUEST_ID,
        GET_RESULTS_SM_REQUEST_ID,
        GET_LAST_EXTRACTION_SOM_REQUEST_ID,
        GET_RESULTS_SOM_REQUEST_ID,
        CHECK_BET_RESULTS_SM_REQUEST_ID,
        CHECK_BET_RESULTS_SOM_REQUEST_ID,
        GET_BACK_OFFICE_CONTENT_SM_REQUEST_ID,
        GET_INSTANT_LOTTERY_GAMES_REQUEST_ID,
        TRY_GO_TO_IL_CONFIRMATION,
        PLAY_INSTANT_LOTTERY_GAME_REQUEST_ID,
        INSTANT_LOTTERY_EXTEND_SESSION_REQUEST_ID,
        GET_TOTOBOLA_MODEL_REQUEST_ID,
        GET_CLASSIC_LOTTERY_NEXT_EXTRACTIONS_REQUEST_ID,
        GET_POPULAR_LOTTERY_NEXT_EXTRACTIONS_REQUEST_ID,
        GET_CLASSIC_LOTTERY_DESIRED_EXTRACTION_REQUEST_ID,
        GET_POPULAR_LOTTERY_DESIRED_EXTRACTION_REQUEST_ID,
        GET_CLASSIC_LOTTERY_EXTRACTION_TICKET_LIST_REQUEST_ID,
        GET_POPULAR_LOTTERY_EXTRACTION_TICKET_LIST_REQUEST_ID,
        GET_PHYSICAL_NUMBER_SEARCH_DISTRICTS_ID,
        GET_PHYSICAL_NUMBER_SEARCH_MEDIATORS_ID,
        TRY_GO_TO_NATIONAL_LOTTERY_CONFIRMATION
    }

    /**
     * The three values a fingerprint analysis state can take. Enum constants are singletons, so ==
     * compares them directly, and a switch covers every state only if it lists all three.
     */
    public enum FingerprintAnalysisStateEnum {
        FingerprintNotRunning,
        FingerprintInExecution,
        FingerprintInExecutionWithLogout
    }

}
