/*
 * Keeps the Totoloto selection for up to ten boards of 49 numbers, with one boolean per number and
 * a count per board that must stay in step. handleClickNumber toggles a number on the current
 * board, recomputes whether the bet is multiple from the first board's count, and runs
 * validateBets; if that fails, it toggles the number back. overallValidate checks the whole form
 * before submission and records a text message. validateBets records a resource id that
 * getErrorMessage(Context) resolves. calculatePrice turns the selection into a wager count times
 * the game price. writeToParcel and the Parcel constructor move most of the state across Android
 * parcels, in one fixed field order.
 */
package pt.inm.jscml.helpers;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import pt.inm.jscml.R;
import pt.inm.jscml.utils.SantaCasaUtils;

public class TotolotoBetHelper implements Parcelable {

	/**
	 * Rebuilds instances through the protected Parcel constructor, so fields are read in the order
	 * writeToParcel wrote them.
	 */
	public static final Parcelable.Creator<TotolotoBetHelper> CREATOR = new Parcelable.Creator<TotolotoBetHelper>() {
		@Override
		public TotolotoBetHelper createFromParcel(Parcel source) {
			return new TotolotoBetHelper(source);
		}

		@Override
		public TotolotoBetHelper[] newArray(int size) {
			return new TotolotoBetHelper[size];
		}
	};
	
	/**
	 * Number n is stored at index n-1, so valid indexes are 0 to 48.
	 */
	public static int NUMBER_COUNT = 49;
	private static int TOTAL_BOARDS = 10;
	private static int MINIMUM_BETS_IN_BOARD = 5;
	private static int JOKER_NUMBERS = 7;
	/**
	 * Has the same value as TOTAL_BOARDS, and the two are used interchangeably as the board count.
	 */
	private static int NUMBER_OF_CARDS = 10;
	
	/**
	 * Upper bound on the wager count derived from the first board's count, checked in
	 * validateMaxWagerAllowed.
	 */
	private int MAX_MULTIPLE_WAGER = 462;
	private float totalPrice = 0f;
	/**
	 * Price of one wager as a float; getGamePrice and setGamePrice convert it to and from
	 * hundredths, e.g. 0.10f is 10.
	 */
	private float gamePrice = 0.10f;
	
	/**
	 * matrixNumber[board][n-1] is true when number n is selected on that board.
	 */
	private boolean[][] matrixNumber;
	/**
	 * Board that handleClickNumber and getNumberState act on; it must be a board index from 0 to
	 * 9.
	 */
	private int CurrentMatrix = 0;
	/**
	 * Count of true entries in the matching matrixNumber row; the array-building getters size
	 * their arrays from it, so the two must never disagree.
	 */
	private int[] iTotalNumber;
	private String EmptyString = "";
	
	private boolean isSimpleBet;
	private boolean isMultipleBet;
	private int numberSimpleBets;
	private int numberMultipleBets;
	private boolean isBlindBet;
	
	private String warningMessage;
	
	private int mErrorMessageResource;
	private String mErrorMessage;

	/**
	 * True when the first board holds exactly 4 or more than 5 numbers; recomputed by
	 * handleClickNumber and overallValidate and returned by isMultipleBet.
	 */
	private boolean multipleWager;

	private int favoriteBetId;

	private int mLuckyNumber;
	
	/**
	 * Kept apart from favoriteBetId, which calculatePrice resets; this field is not written to the
	 * parcel.
	 */
	private int currentFavoriteBetID = -1;

	private static final int MIN_NUM_MULTIPLE = 4;
	private static final int MIN_NUM_NUMBERS = 5;
	
	/**
	 * Starts with every board empty, board 0 current, no favourite bet (-1) and one simple bet.
	 */
	public TotolotoBetHelper() {
		matrixNumber = new boolean[TOTAL_BOARDS][NUMBER_COUNT];
		iTotalNumber = new int[TOTAL_BOARDS];
		
		CurrentMatrix = 0;
		totalPrice = 0;
		
		for (int iCardNum = 0; iCardNum != TOTAL_BOARDS; ++iCardNum) {
			iTotalNumber[iCardNum] = 0;
			
			for (int iNumber = 0; iNumber != NUMBER_COUNT; ++iNumber) {
				matrixNumber[iCardNum][iNumber] = false;
			}
		}
		
		isSimpleBet = false;
		isMultipleBet = false;	
		isBlindBet = false;
		numberSimpleBets = 1;
		favoriteBetId = -1;
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; numberMultipleBets, the
	 * messages and currentFavoriteBetID are not read, so they keep their defaults.
	 */
	protected TotolotoBetHelper(Parcel in) {
		matrixNumber = new boolean[TOTAL_BOARDS][NUMBER_COUNT];
		iTotalNumber = new int[TOTAL_BOARDS];
		
		CurrentMatrix = in.readInt();
		totalPrice = in.readFloat();
		gamePrice = in.readFloat();
		isSimpleBet = in.readInt() == 1;
		isMultipleBet = in.readInt() == 1;	
		isBlindBet = in.readInt() == 1;
		numberSimpleBets = in.readInt();
		multipleWager = in.readInt() == 1;
		mLuckyNumber = in.readInt();
		favoriteBetId = in.readInt();
		
		in.readIntArray(iTotalNumber);

		for (int i=0;i!=TOTAL_BOARDS;i++) {	
			in.readBooleanArray(matrixNumber[i]);
		}
	}
	
	/**
	 * Returns one array per board, all ten boards, with the selected numbers as 1-based strings in
	 * ascending order, e.g. {"3","17"}; empty boards give zero-length arrays.
	 */
	public Vector<String[]> getAllNumbersVector(){

		Vector<String[]> selectedNumbers = new Vector<String[]>();
		
		for (int i=0;i!=TOTAL_BOARDS;i++) {		
			String[] currentgame = new String[iTotalNumber[i]];
			int gameIndex = 0;
			
			for (int j=0;j!=NUMBER_COUNT;j++) {
				if (matrixNumber[i][j]) {
					
					currentgame[gameIndex++] = (""+(j+1));
				}				
			}
			
			selectedNumbers.addElement(currentgame);
		}
		
		return selectedNumbers;
	}
	
	
	/**
	 * Same walk as getAllNumbersVector, but the numbers are stored as Integer values.
	 */
	public Vector<Integer[]> getAllNumbers(){
		Vector<Integer[]> selectedNumbers = new Vector<Integer[]>();
		
		for (int i=0;i!=TOTAL_BOARDS;i++) {		
			Integer[] currentgame = new Integer[iTotalNumber[i]];
			int gameIndex = 0;
				for (int j=0;j!=NUMBER_COUNT;j++) {
					if (matrixNumber[i][j]) {				
						currentgame[gameIndex++] = (j+1);
					}				
				}
			
			selectedNumbers.addElement(currentgame);
		}
		
		return selectedNumbers;
	}
	
	/**
	 * game is a board index from 0 to 9; the numbers come back 1-based and ascending.
	 */
	public List<String> getAllNumbersList(int game) {
		List<String> selectedNumbers = new LinkedList<String>();
		
		for (int j = 0; j != NUMBER_COUNT; j++) {
			if (matrixNumber[game][j]) {
				selectedNumbers.add(String.valueOf(j + 1));
			}
		}
		
		return selectedNumbers;
	}
	
	/**
	 * Rounds rather than truncates, because 0.10f * 100 is not exactly 10 in float.
	 */
	public int getGamePrice() {
		return Math.round(gamePrice * 100);
	}

	public void setGamePrice(int cents) {
		this.gamePrice = cents/100f;
	}

	public String getWarningMessage() {
		return warningMessage;
	}

	public void setWarningMessage(String warningMessage) {
		this.warningMessage = warningMessage;
	}

	public void setFavoriteBetKeyId(int favoriteBetId) {
		this.favoriteBetId = favoriteBetId;
		
	}
	
	public int getFavoriteBetId(){
		return this.favoriteBetId;
	}
	
	/**
	 * Reads multipleWager, which is derived from the board; the flag written by setMultipleBet is
	 * the one returned by hasGeneratedMultipleBet.
	 */
	public boolean isMultipleBet() {
		return multipleWager;
	}

	public void setMultipleBet(boolean isMultipleBet) {
		this.isMultipleBet = isMultipleBet;
	}

	public void setBlindBet(boolean isBlindBet) {
		this.isBlindBet = isBlindBet;
	}
	
	/**
	 * Resolves the resource id set on the validateBets path; the no-argument overload returns the
	 * text set by overallValidate.
	 */
	public String getErrorMessage(Context context){
		return context.getString(mErrorMessageResource);
	}
	
	public String getErrorMessage(){
		return mErrorMessage;
	}
	
	public void setCurrentMatrix(int CurrentMatrix){
		this.CurrentMatrix=CurrentMatrix;
	}
	
	public boolean hasGeneratedSimpleBet() {
		return isSimpleBet;
	}
	
	public boolean hasGeneratedBlindBet() {
		return isBlindBet;
	}
	
	public boolean hasGeneratedMultipleBet() {
		return isMultipleBet;
	}

	public void setSimpleBet(boolean isSimpleBet) {
		this.isSimpleBet = isSimpleBet;
	}

	public int getNumberSimpleBets() {
		return numberSimpleBets;
	}

	public void setNumberSimpleBets(int numberSimpleBets) {
		this.numberSimpleBets = numberSimpleBets;
	}
	
	public int getNumberMultipleBets() {
		return numberMultipleBets;
	}

	public void setNumberMultipleBets(int numberMultipleBets) {
		this.numberMultipleBets = numberMultipleBets;
	}

	public int getLuckyNumber() {
		return mLuckyNumber;
	}

	public void setLuckyNumber(int jokerNumber) {
		mLuckyNumber = jokerNumber;
	}
	
	// Decide pelo número de números da primeira série se a aposta é múltipla e valida o preenchimento das séries
	public boolean overallValidate(Context context) {
		int iNumberInFirstCard = iTotalNumber[0];
		
		multipleWager = iNumberInFirstCard > MIN_NUM_NUMBERS || iNumberInFirstCard == MIN_NUM_MULTIPLE;
		
		if (!multipleWager) {
			boolean emptyCard = false;
			boolean invalid = true;
			for (int iCard = 0; iCard < NUMBER_OF_CARDS; ++iCard) {
				if (iTotalNumber[iCard] > 0) {
					if (emptyCard) {
						mErrorMessage = context.getString(R.string.sequencial_error_toto);
						return false;
					} else if (iTotalNumber[iCard] < MIN_NUM_NUMBERS) {
						// When the short board is the first one and no other board is used, a
						// message specific to the first board is shown instead of the numbered
						// one.
						if (iCard == 0 && numbersOnlyExistInFirstCard()) {
							mErrorMessage = context.getString(R.string.totoloto_first_set_error_msg);
						} else {
							mErrorMessage = context.getString(R.string.partial_board_error_toto, iCard + 1);
						}
						return false;
					} else {
						invalid = false;
					}
				} else {
					emptyCard = true;
				}
			}
			
			if (invalid) {
				mErrorMessage = context.getString(R.string.enter_at_least_one_bet);
				return false;
			}
		} else if (iNumberInFirstCard != MIN_NUM_NUMBERS && !numbersOnlyExistInFirstCard()) {
			mErrorMessage = context.getString(R.string.partial_board_error_toto_1);
			return false;
		}
		
		return true;
	}
	
	// Verifica se há números preenchidos noutras séries para além da primeira
	public boolean numbersOnlyExistInFirstCard() {
		// Also returns true when every board is empty, because board 0 is never checked.
		for (int iCard = 1; iCard < NUMBER_OF_CARDS; ++iCard) {
			if (iTotalNumber[iCard] > 0)
				return false;
		}
		
		return true;
	}
	
	public int getSelectedNumbersCount() {
		int sum = 0;
		
		for (int iCardNum = 0; iCardNum != TOTAL_BOARDS; ++iCardNum)
			sum += iTotalNumber[iCardNum];
		
		return sum;
	}
	
	/**
	 * numberPressed is the 0-based index, i.e. the number minus one.
	 */
	public boolean getNumberState(int numberPressed) {
		return matrixNumber[CurrentMatrix][numberPressed];
	}
	
	/**
	 * A first board with exactly 4 numbers is multiple but still goes to validateSimpleWager,
	 * since only counts above 5 take the multiple path.
	 */
	public boolean validateBets() {
		// Cleared first so a stale id from an earlier failure does not linger when a check passes.
		mErrorMessageResource = -1;
		
		if (!validateMaxWagerAllowed()) {
			return false;
		}
		
		if (multipleWager && iTotalNumber[0] > MIN_NUM_NUMBERS)
			return validateMultipleWager();
		
		return validateSimpleWager();
	}
	
	/**
	 * Toggling the same number a second time restores both the matrix cell and the count, so a
	 * rejected click leaves the selection as it was, while the error resource stays set.
	 */
	public boolean handleClickNumber(int num) {
		updateNumberMatrices(num);
		
		int iNumberInFirstCard = iTotalNumber[0];
		multipleWager = iNumberInFirstCard > MIN_NUM_NUMBERS || iNumberInFirstCard == MIN_NUM_MULTIPLE;
		
		if (validateBets())
			return true;
		
		// desfaz a seleção inválida
		updateNumberMatrices(num);
		
		return false;
	}
	
	private void updateNumberMatrices(int num) {
		// The compound XOR assignment flips the cell and yields its new value: true means the
		// number was just selected, so the count rises.
		if (matrixNumber[CurrentMatrix][num] ^= true)
			iTotalNumber[CurrentMatrix] += 1;
		else
			iTotalNumber[CurrentMatrix] -= 1;
	}
	
	public boolean validateMultipleWager() {
		
		for (int iCard = 1; iCard < NUMBER_OF_CARDS; ++iCard) {
			if (iTotalNumber[iCard] != 0) {
				// The message depends on whether the user is editing board 1 or another board.
				mErrorMessageResource = CurrentMatrix == 0 ? R.string.cannot_fill_numbers_on_card1_again : R.string.multiples_other_number_totoloto;
				return false;
			}
		}
		
		// Allows at most 11 numbers (7 + 4) on the first board in a multiple bet.
		if ( iTotalNumber[0] > (JOKER_NUMBERS + 4) ) {
			mErrorMessageResource = R.string.multiples_maximumexceeded_number_totoloto;
			return false;
		} 

		return true;
	}
	
	public boolean validateMaxWagerAllowed() {
		// The wager count for the first board comes from SantaCasaUtils.getNumberOfBetsTotoloto.
		if ( getNumberOfWagers( iTotalNumber[0] ) > MAX_MULTIPLE_WAGER ) {
			mErrorMessageResource = R.string.multiples_maximumexceeded_number_totoloto;
			return false;
		} 
		
		return true;
	}
	
	// Validação de apostas simples
	private boolean validateSimpleWager() {
		
		// Only boards 2 to 10 are checked, so more than 5 numbers are allowed only on the first
		// board.
		for (int iCard = 1; iCard < NUMBER_OF_CARDS; ++iCard) {
			if (iTotalNumber[iCard] > MINIMUM_BETS_IN_BOARD) {
				// apostas múltiplas só são permitidas na primeira série
				mErrorMessageResource = R.string.multiples_onlyonone;
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Three boards of exactly 5 numbers give 3 wagers, so 3 * 0.10 = 0.30. A board with any other
	 * count adds nothing in the simple branch. A first board alone with 4 numbers is charged 45
	 * wagers, and one with more than 5 numbers uses getNumberOfWagers.
	 */
	public float calculatePrice() {
		int iNumberOfWagers = 0;
		
		// calcular preço para apostas múltiplas
		if (multipleWager && iTotalNumber[0] > MIN_NUM_NUMBERS && numbersOnlyExistInFirstCard()) {
			iNumberOfWagers = getNumberOfWagers(iTotalNumber[0]);
		} else if (multipleWager && iTotalNumber[0] == MIN_NUM_MULTIPLE && numbersOnlyExistInFirstCard()) {
			iNumberOfWagers = 45;
		} else {
			// calcular preço para apostas simples
			for (int iCard = 0; iCard < NUMBER_OF_CARDS; ++iCard) {
				if (iTotalNumber[iCard] == MIN_NUM_NUMBERS)
					iNumberOfWagers++;
			}
		}
		
		totalPrice = (iNumberOfWagers) * (gamePrice);
		
		// Each price recalculation drops the favourite bet id to -1.
		setFavoriteBetKeyId(-1);
		
		return totalPrice;
	}

	/**
	 * Prices a stored bet from the saved counts rather than the board. A multiple count above 5 is
	 * used directly as the wager count, and any other count is charged 45 wagers.
	 */
	public float calculatePricePastBet() {
		if (isSimpleBet) {
			totalPrice = numberSimpleBets * gamePrice;
		}
		else {
			if(numberMultipleBets > MIN_NUM_NUMBERS){
				totalPrice = (numberMultipleBets) * (gamePrice);
			}
			else{
				totalPrice = gamePrice * 45;
			}
		}
		
		setFavoriteBetKeyId(-1);
		
		return totalPrice;
	}

	private int getNumberOfWagers(int numberOfNumbers) {
		return SantaCasaUtils.getNumberOfBetsTotoloto( numberOfNumbers );
	}
	
	// Método para repor as apostas a 0
	public void clearBets(boolean useEscapePrint) {
		// Resets only the selection, the current board, the price and the lucky number; the bet
		// flags, favourite ids, game price and multipleWager keep their values.
		CurrentMatrix = 0;
		totalPrice = 0;

		for (int iCard = 0; iCard != TOTAL_BOARDS; ++iCard) {
			iTotalNumber[iCard] = 0;
			
			for (int iNumber = 0; iNumber != NUMBER_COUNT; ++iNumber) {
				matrixNumber[iCard][iNumber] = false;
			}
		}
		
		mLuckyNumber = 0;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of writes must match the reads in the Parcel constructor; reordering either
		// side mixes up the fields.
		dest.writeInt(CurrentMatrix);
		dest.writeFloat(totalPrice);
		dest.writeFloat(gamePrice);
		dest.writeInt(isSimpleBet ? 1 : 0);
		dest.writeInt(isMultipleBet ? 1 : 0);
		dest.writeInt(isBlindBet ? 1 : 0);
		dest.writeInt(numberSimpleBets);
		dest.writeInt(multipleWager ? 1 : 0);
		dest.writeInt(mLuckyNumber);
		dest.writeInt(favoriteBetId);

		dest.writeIntArray(iTotalNumber);

		for (int i=0;i!=TOTAL_BOARDS;i++) {	
			dest.writeBooleanArray(matrixNumber[i]);
		}
	}

	public int getCurrentFavoriteBetID() {
		return currentFavoriteBetID;
	}

	public void setCurrentFavoriteBetID(int currentFavoriteBetID) {
		this.currentFavoriteBetID = currentFavoriteBetID;
	}
	/**
	 * -1 is the value used throughout this class for "no favourite bet".
	 */
	public void clearCurrentFavoriteBetID() {
		setCurrentFavoriteBetID(-1);
	}
}
