package pt.inm.jscml.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pt.inm.jscml.constants.Constants;

/**
 * Holds the selectable Euromillions numbers and stars for one bet card, with running counts of how
 * many are selected. Callers keep the counts through the increment and decrement methods; they are
 * not derived from the items' selected flags.
 */
public class EuromillionsBetCard implements Parcelable {

    //------------------------------------------------------------
    // Constants.
    //------------------------------------------------------------

    /**
     * The amount of numbers to select in the Euromillions game.
     */
    private static final int            NUMBERS_COUNT = Constants.GameConstants.EUROMILLIONS_NUMBER_COUNT;

    /**
     * The amount of stars to select in the Euromillions game.
     */
    private static final int            STARS_COUNT = Constants.GameConstants.EUROMILLIONS_STAR_COUNT;

    //------------------------------------------------------------
    // Fields.
    //------------------------------------------------------------

    /**
     * The title of the bet card.
     */
    private String                      _title;

    /**
     * The current value of the bet in the card.
     */
    private double                      _currentBetValue;

    /**
     * The list of numbers to select.
     */
    private List<EuromillionsNumber>    _numbers;

    /**
     * The list of stars to select.
     */
    private List<EuromillionsStar>      _starts;

    /**
     * The current number of selected numbers.
     */
    private int                         _numberOfNumbersSelected;

    /**
     * The current number of selected stars.
     */
    private int                         _numberOfStarsSelected;

    //------------------------------------------------------------
    // Constructor.
    //------------------------------------------------------------

    /**
     * The constructor of the class.
     *
     * @param title The title of the bet card.
     */
    public EuromillionsBetCard(String title) {
        _title = title;
        _numbers = new LinkedList<>();
        _starts = new LinkedList<>();

        // The lists must exist before initLists fills them.
        initLists();
    }

    //------------------------------------------------------------
    // Getters / Setters.
    //------------------------------------------------------------

    /**
     * Method used to get the current number of selected numbers in the card.
     *
     * @return The current number of selected numbers.
     */
    public int getNumberOfNumbersSelected () {
        return _numberOfNumbersSelected;
    }

    /**
     * Method used to get the current number of selected stars in the card.
     *
     * @return The current number of selected stars.
     */
    public int getNumberOfStarsSelected () {
        return _numberOfStarsSelected;
    }

    /**
     * Method used to increment the current number of selected numbers.
     */
    public void incrementNumberOfNumbersSelected () {
        // The count is not capped at NUMBERS_COUNT here; callers decide whether another selection
        // is allowed.
        _numberOfNumbersSelected++;
    }

    /**
     * Method used to increment the current number of selected stars.
     */
    public void incrementNumberOfStarsSelected () {
        _numberOfStarsSelected++;
    }

    /**
     * Method used to decrement the current number of selected numbers.
     */
    public void decrementNumberOfNumbersSelected () {
        // The count is not clamped, so it can go below zero.
        _numberOfNumbersSelected--;
    }

    /**
     * Method used to decrement the current number of selected stars.
     */
    public void decrementNumberOfStarsSelected () {
        _numberOfStarsSelected--;
    }

    /**
     * Method used to reset the selected numbers and stars.
     * This method will set _numberOfNumbersSelected and
     * _numberOfStarsSelected to 0 and will visually unselect them.
     * It does not affect the current bet value.
     */
    public void resetSelectedNumbersAndStars () {
        // Counters and item flags are reset together so the counts stay in step with the items.
        _numberOfNumbersSelected = _numberOfStarsSelected = 0;

        for (EuromillionsNumber number : _numbers) {
            number.setIsSelected(false);
        }

        for (EuromillionsStar star : _starts) {
            star.setIsSelected(false);
        }
    }

    //------------------------------------------------------------
    // Helper methods.
    //------------------------------------------------------------

    private void initLists () {
        // Init numbers.
        for (int i = 0; i < NUMBERS_COUNT;) {
            // Pre-increment makes the values 1-based. With a count of 5, the list holds 1 to 5 and
            // i reaches 5 to end the loop.
            _numbers.add(new EuromillionsNumber(++i));
        }

        // Init stars.
        for (int i = 0; i < STARS_COUNT;) {
            // _starts holds the stars, numbered from 1 the same way.
            _starts.add(new EuromillionsStar(++i));
        }
    }

    /**
     * Returns the live list, so changes to its items change this card.
     */
    public List<EuromillionsNumber> getNumbers () {
        return _numbers;
    }

    /**
     * Method used to get numbers selected supplied as Strings.
     *
     * @return The list as strings of selected numbers.
     */
    public List<String> getNumbersAsStrings () {
        // Follows list order and skips unselected items. Returns an empty list when nothing is
        // selected.
        List<String> list = new ArrayList<>();
        for (EuromillionsNumber number : _numbers) {
            if (number.isSelected()) {
                list.add(String.valueOf(number.getNumber()));
            }
        }
        return list;
    }

    public List<EuromillionsStar> getStars () {
        return _starts;
    }

    /**
     * Method used to get stars selected supplied as Strings.
     *
     * @return The list as strings of selected stars.
     */
    public List<String> getStarsAsStrings () {
        List<String> list = new ArrayList<>();
        for (EuromillionsStar star : _starts) {
            if (star.isSelected()) {
                list.add(String.valueOf(star.getNumber()));
            }
        }
        return list;
    }

    /**
     * Method used to get the bet card's title.
     *
     * @return The bet card's title.
     */
    public String getTitle () {
        return _title;
    }

    /**
     * Method used to get the bet card's current bet value.
     *
     * @return The current bet value.
     */
    public double getCurrentBetValue () {
        return _currentBetValue;
    }

    /**
     * Method used to set the bet card's current bet value.
     *
     * @param currentBetValue The new bet value for the card.
     */
    public void setCurrentBetValue(double currentBetValue) {
        _currentBetValue = currentBetValue;
    }

    //------------------------------------------------------------
    // Parcelable methods.
    //------------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeList stores each item with its class name, which is why the reading constructor passes
     * a class loader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_title);
        dest.writeDouble(_currentBetValue);
        // A flag byte precedes each list so a null list is restored as null. The reading
        // constructor must consume the same fields in the same order.
        if (_numbers == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(_numbers);
        }

        // Write stars.
        if (_starts == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(_starts);
        }

        dest.writeInt(_numberOfNumbersSelected);
        dest.writeInt(_numberOfStarsSelected);
    }

    public static final Creator<EuromillionsBetCard> CREATOR = new Creator<EuromillionsBetCard>() {
        @Override
        public EuromillionsBetCard createFromParcel(Parcel in) {
            return new EuromillionsBetCard(in);
        }

        @Override
        public EuromillionsBetCard[] newArray(int size) {
            return new EuromillionsBetCard[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them.
     */
    protected EuromillionsBetCard(Parcel in) {
        _title = in.readString();
        _currentBetValue = in.readDouble();
        // Restored lists are new ArrayLists holding new item objects, not LinkedLists.
        if (in.readByte() == 0x01) {
            _numbers = new ArrayList<>();
            in.readList(_numbers, EuromillionsNumber.class.getClassLoader());
        } else {
            _numbers = null;
        }

        // Read stars.
        if (in.readByte() == 0x01) {
            _starts = new ArrayList<>();
            in.readList(_starts, EuromillionsStar.class.getClassLoader());
        } else {
            _starts = null;
        }

        // Counts are restored as written, not recounted from the items' flags.
        _numberOfNumbersSelected = in.readInt();
        _numberOfStarsSelected = in.readInt();
    }
}
