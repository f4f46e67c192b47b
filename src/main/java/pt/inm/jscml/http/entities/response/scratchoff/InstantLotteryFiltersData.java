/*
 * Holds the three lists of filter choices for instant lottery games (prices, maximum prizes and
 * category names) and carries them across Android Parcels. writeToParcel and the Parcel
 * constructor must handle the fields in the same order: prices, then maxPrizes, then
 * gameCategories. If the orders differ, values land in the wrong list.
 */
package pt.inm.jscml.http.entities.response.scratchoff;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class InstantLotteryFiltersData implements Parcelable {

    private List<BigDecimal> prices;
    private List<BigDecimal> maxPrizes;
    private List<String> gameCategories;

    public List<String> getGameCategories() {
        return gameCategories;
    }

    public List<BigDecimal> getMaxPrizes() {
        return maxPrizes;
    }

    public List<BigDecimal> getPrices() {
        return prices;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.prices);
        dest.writeList(this.maxPrizes);
        dest.writeStringList(this.gameCategories);
    }

    public InstantLotteryFiltersData() {
    }

    /**
     * A price or prize list written as null comes back as an empty list, because readList only
     * fills the list made here. A null category list comes back null from createStringArrayList.
     */
    protected InstantLotteryFiltersData(Parcel in) {
        this.prices = new ArrayList<BigDecimal>();
        in.readList(this.prices, BigDecimal.class.getClassLoader());
        this.maxPrizes = new ArrayList<BigDecimal>();
        in.readList(this.maxPrizes, BigDecimal.class.getClassLoader());
        this.gameCategories = in.createStringArrayList();
    }

    public static final Parcelable.Creator<InstantLotteryFiltersData> CREATOR = new Parcelable.Creator<InstantLotteryFiltersData>() {
        @Override
        public InstantLotteryFiltersData createFromParcel(Parcel source) {
            return new InstantLotteryFiltersData(source);
        }

        @Override
        public InstantLotteryFiltersData[] newArray(int size) {
            return new InstantLotteryFiltersData[size];
        }
    };
}
