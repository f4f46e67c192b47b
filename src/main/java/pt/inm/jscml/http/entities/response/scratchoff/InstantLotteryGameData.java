/*
 * Describes one instant lottery game and moves it between Android components as a Parcelable. It
 * holds the game's name and id, button flags, image and info links, prize and price amounts, group
 * membership and orientation. There are no setters, so fields are filled only by the Parcel
 * constructor or by reflection such as Gson's, which the @SerializedName on newGame serves.
 * writeToParcel and the Parcel constructor keep one field order. toString returns the name, so a
 * list display shows each game by name.
 */
package pt.inm.jscml.http.entities.response.scratchoff;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class InstantLotteryGameData implements Parcelable {

    private String name;
    private int gameId;
    private boolean playButton;
    private boolean demoButton;
    private String imgUrl;
    private String knowMoreUrl;
    private String howToPlayUrl;
    private String prizePlanUrl;
    private BigDecimal prizeMoney;
    private BigDecimal price;
    private boolean winForLife;
    private List<Integer> groupId;
    private List<Integer> innerGroupOrder;
    /**
     * The JSON key novo maps onto newGame. Without the annotation, the field would be read from a
     * key matching its own name.
     */
    @SerializedName("novo")
    private boolean newGame;
    private List<Boolean> gameOrientation;
    private String gameCategory;

    public String getName() {
        return this.name;
    }

    public int getGameId() {
        return this.gameId;
    }

    public boolean isPlayButton() {
        return this.playButton;
    }

    public boolean isDemoButton() {
        return this.demoButton;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getKnowMoreUrl() {
        return this.knowMoreUrl;
    }

    public String getHowToPlayUrl() {
        return this.howToPlayUrl;
    }

    public String getPrizePlanUrl() {
        return this.prizePlanUrl;
    }

    public BigDecimal getPrizeMoney() {
        return this.prizeMoney;
    }

    public BigDecimal getPrice() {
        return this.price;
    }

    public boolean isWinForLife() {
        return winForLife;
    }

    public List<Integer> getGroupId() {
        return this.groupId;
    }

    public List<Integer> getInnerGroupOrder() {
        return this.innerGroupOrder;
    }

    public boolean isNewGame() {
        return newGame;
    }

    public List<Boolean> getGameOrientation() {
        return this.gameOrientation;
    }

    public String getGameCategory() {
        return gameCategory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.gameId);
        // Each flag is written as one byte, 1 for true and 0 for false. It is read back as true
        // for any nonzero byte.
        dest.writeByte(playButton ? (byte) 1 : (byte) 0);
        dest.writeByte(demoButton ? (byte) 1 : (byte) 0);
        dest.writeString(this.imgUrl);
        dest.writeString(this.knowMoreUrl);
        dest.writeString(this.howToPlayUrl);
        dest.writeString(this.prizePlanUrl);
        // BigDecimal is not Parcelable, so both amounts go through Java serialization. A null
        // amount is written and read back as null.
        dest.writeSerializable(this.prizeMoney);
        dest.writeSerializable(this.price);
        dest.writeByte(winForLife ? (byte) 1 : (byte) 0);
        // The Integer and Boolean lists are written with writeList, which tags each element with
        // its type so readList can rebuild it.
        dest.writeList(this.groupId);
        dest.writeList(this.innerGroupOrder);
        dest.writeByte(newGame ? (byte) 1 : (byte) 0);
        dest.writeList(this.gameOrientation);
        dest.writeString(this.gameCategory);
    }

    public InstantLotteryGameData() {
        
    }

    protected InstantLotteryGameData(Parcel in) {
        this.name = in.readString();
        this.gameId = in.readInt();
        this.playButton = in.readByte() != 0;
        this.demoButton = in.readByte() != 0;
        this.imgUrl = in.readString();
        this.knowMoreUrl = in.readString();
        this.howToPlayUrl = in.readString();
        this.prizePlanUrl = in.readString();
        this.prizeMoney = (BigDecimal) in.readSerializable();
        this.price = (BigDecimal) in.readSerializable();
        this.winForLife = in.readByte() != 0;
        // A fresh list is made before each readList because readList only adds into an existing
        // list. As a result, a list written as null comes back empty, not null.
        this.groupId = new ArrayList<Integer>();
        in.readList(this.groupId, Integer.class.getClassLoader());
        this.innerGroupOrder = new ArrayList<Integer>();
        in.readList(this.innerGroupOrder, Integer.class.getClassLoader());
        this.newGame = in.readByte() != 0;
        this.gameOrientation = new ArrayList<Boolean>();
        in.readList(this.gameOrientation, Boolean.class.getClassLoader());
        this.gameCategory = in.readString();
    }

    public static final Parcelable.Creator<InstantLotteryGameData> CREATOR = new Parcelable.Creator<InstantLotteryGameData>() {
        @Override
        public InstantLotteryGameData createFromParcel(Parcel source) {
            return new InstantLotteryGameData(source);
        }

        @Override
        public InstantLotteryGameData[] newArray(int size) {
            return new InstantLotteryGameData[size];
        }
    };

    /**
     * Returns only the name, which may be null.
     */
    @Override
    public String toString() {
        return this.name;
    }
}
