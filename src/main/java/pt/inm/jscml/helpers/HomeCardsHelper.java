/*
 * Maps each game type id to one home card data object and orders cards by their contest's
 * dashboard position. The map is filled once when the class initializes. Every lookup for the same
 * id returns that same shared instance, so any state set on it is seen by all callers.
 */
package pt.inm.jscml.helpers;

import android.util.SparseArray;

import java.util.Comparator;

import pt.inm.jscml.components.homecards.AnnuityHomeCardItemData;
import pt.inm.jscml.components.homecards.ClassicLotteryHomeCardItemData;
import pt.inm.jscml.components.homecards.EuroMillionsHomeCardItemData;
import pt.inm.jscml.components.homecards.HomeCardItemData;
import pt.inm.jscml.components.homecards.InstantLotteryHomeCardItemData;
import pt.inm.jscml.components.homecards.JokerHomeCardItemData;
import pt.inm.jscml.components.homecards.PopularLotteryHomeCardItemData;
import pt.inm.jscml.components.homecards.SmHomeCardItemData;
import pt.inm.jscml.components.homecards.SomHomeCardItemData;
import pt.inm.jscml.components.homecards.TotolotoHomeCardItemData;

public final class HomeCardsHelper
{
    /**
     * These ids are the map keys below and must stay distinct, since a second put with the same id
     * replaces the first entry.
     */
    public static final int EUROMILLIONS_TYPE_ID = 1;
    public static final int SOM_TYPE_ID = 2;
    public static final int TOTOLOTO_TYPE_ID = 3;
    public static final int JOKER_TYPE_ID = 4;
    public static final int INSTANT_LOTTERY_TYPE_ID = 5;
    public static final int SM_TYPE_ID = 6;
    public static final int CLASSIC_LOTTERY_TYPE_ID = 7;
    public static final int POPULAR_LOTTERY_TYPE_ID = 8;
    public static final int ANNUITY_TYPE_ID = 9;

    public static Comparator<? super HomeCardItemData> INDEX_COMPARATOR = new Comparator<HomeCardItemData>() {
        @Override
        public int compare(HomeCardItemData arg0, HomeCardItemData arg1) {
            // Sorts ascending by dashboard index by subtracting one index from the other. For
            // example, indexes 3 and 7 give -4, so the card with index 3 comes first.
            return arg0.getContestData().getMobileDashboardIndex() - arg1.getContestData().getMobileDashboardIndex();
        }
    };

    private static SparseArray<HomeCardItemData> CARD_VIEW_DATA_MAP = new SparseArray<>();

    static {
        // This block runs after the map field above is assigned, because static initializers run
        // in textual order. Moving it above that declaration would fill a null map.
        fillCardViewDataMap();
    }

    private static void fillCardViewDataMap()
    {
        CARD_VIEW_DATA_MAP.put(EUROMILLIONS_TYPE_ID, new EuroMillionsHomeCardItemData());
        CARD_VIEW_DATA_MAP.put(SOM_TYPE_ID, new SomHomeCardItemData());
        CARD_VIEW_DATA_MAP.put(TOTOLOTO_TYPE_ID, new TotolotoHomeCardItemData());
        CARD_VIEW_DATA_MAP.put(JOKER_TYPE_ID, new JokerHomeCardItemData());
        CARD_VIEW_DATA_MAP.put(INSTANT_LOTTERY_TYPE_ID, new InstantLotteryHomeCardItemData());
        CARD_VIEW_DATA_MAP.put(SM_TYPE_ID, new SmHomeCardItemData());
        CARD_VIEW_DATA_MAP.put(CLASSIC_LOTTERY_TYPE_ID, new ClassicLotteryHomeCardItemData());
        CARD_VIEW_DATA_MAP.put(POPULAR_LOTTERY_TYPE_ID, new PopularLotteryHomeCardItemData());
        CARD_VIEW_DATA_MAP.put(ANNUITY_TYPE_ID, new AnnuityHomeCardItemData());
    }

    public static HomeCardItemData getHomeCardItemData(int typeId)
    {
        // SparseArray.get returns null for an id that was never put, such as 0 or 10.
        return CARD_VIEW_DATA_MAP.get(typeId);
    }
}
