package pt.inm.jscml.helpers;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import pt.inm.jscml.R;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.utils.SantaCasaUtils;

public class AnnuityBetHelper implements Parcelable{

	public static int STAR_COUNT = Constants.GameConstants.ANNUITY_STAR_COUNT;
	public static int NUMBER_COUNT = Constants.GameConstants.ANNUITY_NUMBER_COUNT;

	/**
	 * The loops below that use the literal 5 depend on this card count.
	 */
	private static int NUMBER_OF_CARDS = 5;
	private static int MIN_NUM_NUMBERS = 6;			//Número minimo de algarismos necessário para validação
	private static int MIN_NUM_STARS = 1;			//Número minimo de estrelas necessário para validação


	private String mErrorMessage;
	private int mErrorMessageResource;
	private int CurrentMatrix = 0;
	private int favoriteBetId;

	private int MAX_MULTIPLE_WAGER = 630;

	private float totalPrice = 0;
	private float gamePrice = (float)0.10;
	private int[] iTotalNumber;
	private int[] iTotalStar;

	private int currentFavoriteBetID;

	private boolean isSimpleBet;
	private boolean isMultipleBet;
	private boolean isBlindBet;


	private int numberMultipleBets;

	private boolean multipleWager;

	private boolean[][] matrixNumber;
	private boolean[][] matrixStar;

	private int numberSimpleBets;

	/**
	 * Returns the multipleWager flag derived from the first card, not the isMultipleBet value
	 * stored by setMultipleBet. That stored value is read through hasGeneratedMultipleBet.
	 */
	public boolean isMultipleBet(){
		return multipleWager;
	}

	public void setMultipleBet(boolean multiple){
		isMultipleBet = multiple;
	}

	public AnnuityBetHelper(){

		matrixNumber = new boolean[NUMBER_OF_CARDS][NUMBER_COUNT];
		matrixStar = new boolean[NUMBER_OF_CARDS][STAR_COUNT];

		iTotalNumber = new int[NUMBER_OF_CARDS];
		iTotalStar = new int[NUMBER_OF_CARDS];

		favoriteBetId = -1;
		currentFavoriteBetID = -1;

		CurrentMatrix = 0;
		totalPrice = 0;
		for(int i = 0;i!=NUMBER_OF_CARDS;i++){

			iTotalNumber[i] = 0;
			iTotalStar[i] = 0;

			for(int j = 0;j!=NUMBER_COUNT;j++){
				matrixNumber[i][j] = false;
			}

			for(int j = 0;j!=STAR_COUNT;j++){
				matrixStar[i][j] = false;
			}
		}

		isSimpleBet = false;
		isMultipleBet = false;
		isBlindBet = false;

		numberSimpleBets = 1;

		favoriteBetId = -1;

	}

	/**
	 * Returns one array per card with its selected numbers as 1-based strings in ascending order.
	 * An empty card gives an empty array.
	 */
	public Vector<String[]> getAllNumbersVector(){

		Vector<String[]> nAll = new Vector<String[]>();

		for(int a = 0;a!=5;a++){
			String[] nLocal = new String[iTotalNumber[a]];
			int iC = 0;
			for(int i = 0;i!=NUMBER_COUNT;i++){
				if(matrixNumber[a][i]){
					nLocal[iC] = "" + (i + 1);
					iC++;
				}
			}
			nAll.addElement(nLocal);
		}

		return nAll;
	}

	public Vector<String[]> getAllStarsVector(){



		Vector<String[]> nAll = new Vector<String[]>();

		for(int a = 0;a!=5;a++){
			String[] nLocal = new String[iTotalStar[a]];
			int iC = 0;
			for(int i = 0;i!=STAR_COUNT;i++){
				if(matrixStar[a][i]){
					nLocal[iC] = "" + (i + 1);
					iC++;
				}
			}
			nAll.addElement(nLocal);
		}

		return nAll;
	}

	public Vector<Integer[]> getAllNumbers(){

		Vector<Integer[]> nAll = new Vector<Integer[]>();

		for(int a = 0; a != 5 ; a++){
			Integer[] nLocal = new Integer[iTotalNumber[a]];
			int iC = 0;
			for(int i = 0; i != NUMBER_COUNT ; i++){
				if(matrixNumber[a][i]){
					nLocal[iC] = i + 1;
					iC++;
				}
			}
			nAll.addElement(nLocal);
		}

		return nAll;
	}

	/**
	 * bet is a 0-based card index. Numbers are appended in ascending order, 1-based.
	 */
	public List<String> getAllNumbersList(int bet){
		List<String> nLocal = new LinkedList<String>();
		int index=0;
		for(int i = 0;i!=NUMBER_COUNT; i++){
			if(matrixNumber[bet][i]){
				nLocal.add(index, String.valueOf(i+1));
				index++;
			}
		}

		return nLocal;


	}
	public List<String> getAllStarsList(int bet){
		List<String> nLocal = new LinkedList<String>();
		int index=0;
		for(int i = 0;i!=STAR_COUNT; i++){
			if(matrixStar[bet][i]){
				nLocal.add(index, String.valueOf(i+1));
				index++;
			}
		}

		return nLocal;
	}


	public Vector<Integer[]> getAllStars(){

		Vector<Integer[]> nAll = new Vector<Integer[]>();

		for(int a = 0;a!=5;a++){
			Integer[] nLocal = new Integer[iTotalStar[a]];
			int iC = 0;
			for(int i = 0;i!=STAR_COUNT;i++){
				if(matrixStar[a][i]){
					nLocal[iC] = i + 1;
					iC++;
				}
			}
			nAll.addElement(nLocal);
		}

		return nAll;
	}

	public float getGamePrice() {
		return gamePrice;
	}

	/**
	 * Converts cents to currency units, for example 150 becomes 1.5.
	 */
	public void setGamePrice(int cents) {
		this.gamePrice = ((float)cents) / 100;

	}

	/**
	 * Set the key of the favorite bet.
	 *
	 * @param keyid favorite bet key, -1 for none
	 */
	public void setFavoriteBetKeyId(int keyid){
		this.favoriteBetId = keyid;
	}

	public int getFavoriteBetId(){
		return this.favoriteBetId;
	}

	public void setBlindBet(boolean onOff){
		this.isBlindBet = onOff;
	}

	public String getErrorMessage(Context context){
		return context.getString(mErrorMessageResource);
	}

	public String getErrorMessage(){
		return mErrorMessage;
	}


	public void setCurrentMatrix(int matrix){
		CurrentMatrix = matrix;
	}



	/**
	 * Used to test whether the current matrix has a generested simple bet.
	 * @return true if the simple bet has been generated
	 */
	public boolean hasGeneratedSimpleBet(){
		return isSimpleBet;
	}

	public boolean hasGeneratedBlindBet(){
		return isBlindBet;
	}

	public boolean hasGeneratedMultipleBet(){
		return isMultipleBet;
	}

	public void setSimpleBet(boolean simple){
		isSimpleBet = simple;
	}


	/**
	 * Get the amount of simple bets chosen, this is only relevant to be used with the simple bet generator
	 * @return the number of simple bets the user is generating.
	 */
	public int getNumberSimpleBets(){
		return numberSimpleBets;
	}

	/**
	 * Set the number of simple bets we be generating with the simple bet generator function
	 * @param nbets number of simple bets
	 */
	public void setNumberSimpleBets(int nbets){
		numberSimpleBets = nbets;
	}

	/**
	 * Get the number of multiple bets currently entered by the user
	 */
	public int getNumberMultipleBets(){
		return numberMultipleBets;
	}

	/**
	 * Set the number of multiple bets currently entered by the user
	 */
	public void setNumberMultipleBets(int nbet){
		numberMultipleBets = nbet;
	}

	public int getSelectedNumbersCount(){
		int iCount = 0;

		for(int d = 0;d!=5;d++){
			iCount = iCount + iTotalNumber[d];
		}

		return iCount;
	}

	public int getSelectedStarsCount(){
		int iCount = 0;

		for(int d = 0;d!=5;d++){
			iCount = iCount + iTotalStar[d];
		}

		return iCount;
	}

	/**
	 * Access the number/star in the matrixes
	 */
	public boolean getNumberState(int iD){
		return matrixNumber[CurrentMatrix][iD];
	}

	public boolean getStarState(int iD){
		return matrixStar[CurrentMatrix][iD];
	}

	/**
	 * Validate the number of clicked numbers in each matrix, setting
	 * the error message resource when an invalid condition is detected.
	 */
	public boolean validateClickedNumbers(){

		// The resource is reset before each check. It is meaningful only after a false return, and
		// getErrorMessage(Context) resolves it.
		mErrorMessageResource = -1;

		if(!validateMaxWagerAllowed())
			return false;

		if(multipleWager)
			return validateMultipleWager();
		else
			return validateSimpleWager();
	}

	public boolean handleClickNumber(int iD){
		updateNumberMatrices(iD);

		//verify is is a multiple wager
		multipleWager = iTotalNumber[0] > MIN_NUM_NUMBERS || iTotalStar[0] > MIN_NUM_STARS;

		if(validateClickedNumbers())
			return true;
		else
			updateNumberMatrices(iD);

		return false;
	}

	/**
	 * Same toggle, validate, undo-on-failure sequence as handleClickNumber, applied to stars.
	 */
	public boolean handleClickStar(int iD){
		updateStarMatrices(iD);

		//verify is is a multiple wager
		multipleWager = iTotalNumber[0] > MIN_NUM_NUMBERS || iTotalStar[0] > MIN_NUM_STARS;

		if(validateClickedNumbers())
			return true;
		else
			updateStarMatrices(iD);

		multipleWager = iTotalNumber[0] > MIN_NUM_NUMBERS || iTotalStar[0] > MIN_NUM_STARS;
		return false;
	}

	private void updateStarMatrices(int iD)
	{
		// The assignment inside the condition flips the cell and tests its new value, so
		// iTotalStar stays equal to the count of true cells in that card.
		if((matrixStar[CurrentMatrix][iD] = !matrixStar[CurrentMatrix][iD]))
			iTotalStar[CurrentMatrix]++;
		else
			iTotalStar[CurrentMatrix]--;
	}

	private void updateNumberMatrices(int iD)
	{
		// Keeps iTotalNumber equal to the count of true cells in the current card; the getAll*
		// methods size their arrays from this count.
		if((matrixNumber[CurrentMatrix][iD] = !matrixNumber[CurrentMatrix][iD]))
			iTotalNumber[CurrentMatrix]++;
		else
			iTotalNumber[CurrentMatrix]--;
	}

	/**
	 * Ignores the first card. Returns true when cards 2 to 5 hold no numbers and no stars.
	 */
	public boolean numbersAndStarsOnlyExistInFirstCard(){

		for(int i = 1; i < NUMBER_OF_CARDS; i++)
			if(iTotalNumber[i] > 0 || iTotalStar[i] > 0)
				return false;

		return true;
	}

	/**
	 * Validate all cards of the bet.
	 *
	 * @return true if validation is correct, false otherwise
	 */
	public boolean overallValidate(Context context){

		int firstBoardNumbers = iTotalNumber[0];
		int firstBoardStars = iTotalStar[0];


		multipleWager = firstBoardNumbers > MIN_NUM_NUMBERS || firstBoardStars > MIN_NUM_STARS;


		// A simple bet needs at least one filled card, and filled cards must come first. Once an
		// empty card is seen, any later non-empty card fails with the sequence error.
		if(!multipleWager)
		{

			boolean hasBetEntered = false;
			boolean missingNumbers = false;

			for(int boardIndex = 0;boardIndex<NUMBER_OF_CARDS;++boardIndex)
			{
				//Check that the number of bets is sequential! Cannot leave BTB empty
				int currentBetNumberCount = iTotalNumber[boardIndex];
				int currentBetStarCount = iTotalStar[boardIndex];

				//Check if current bet is erroneous
				if(((currentBetNumberCount > 0) || (currentBetStarCount > 0)))
				{
					//check for missing numbers in previous bet boards BTA,BTB
					if(missingNumbers)
					{
						//missing numbers exist that must be filled
						mErrorMessage = context.getString(R.string.sequencial_error);
						return false;
					}

					if(currentBetNumberCount < MIN_NUM_NUMBERS && currentBetStarCount < MIN_NUM_STARS){
						// The first-card messages are used only when no other card holds anything.
						// Otherwise the message names the card by its 1-based index.
						if(boardIndex == 0 && numbersAndStarsOnlyExistInFirstCard())
							mErrorMessage = context.getString(R.string.annuity_first_set_error_msg);
						else
							mErrorMessage = context.getString(R.string.partial_board_error_annuity,boardIndex + 1);

						return false;
					}

					if(currentBetNumberCount < MIN_NUM_NUMBERS){
						if(boardIndex == 0 && numbersAndStarsOnlyExistInFirstCard())
							mErrorMessage = context.getString(R.string.partial_first_numbers_error_annuity);
						else
							mErrorMessage = context.getString(R.string.partial_numbers_error_annuity, boardIndex +1);

						return false;
					}

					if(currentBetStarCount < MIN_NUM_STARS){
						if(boardIndex == 0 && numbersAndStarsOnlyExistInFirstCard())
							mErrorMessage = context.getString(R.string.partial_first_stars_error_annuity);
						else
							mErrorMessage = context.getString(R.string.partial_stars_error_annuity, boardIndex + 1);

						return false;
					}

					hasBetEntered = true;
				}
				else
				{
					missingNumbers = true;
				}
			}

			if(hasBetEntered){
				return true;
			} else{
				mErrorMessage = context.getString(R.string.enter_at_least_one_bet);
				return false;
			}
		}
		else
		{

			//is a multiple bet, check that the main bet is filled
			if(iTotalNumber[0] < MIN_NUM_NUMBERS && iTotalStar[0] < MIN_NUM_STARS){
				mErrorMessage = context.getString(R.string.annuity_first_set_error_msg);

				return false;
			}

			if(iTotalNumber[0] < MIN_NUM_NUMBERS){
				mErrorMessage = context.getString(R.string.partial_first_numbers_error_annuity);

				return false;
			}

			if(iTotalStar[0] < MIN_NUM_STARS){
				mErrorMessage = context.getString(R.string.partial_first_stars_error_annuity);
				return false;
			}

			//check if it is possible to generate the this many numbers
			int possibleNumbers = Factorial(firstBoardNumbers)/(Factorial(MIN_NUM_NUMBERS)*Factorial(firstBoardNumbers-MIN_NUM_NUMBERS));
			possibleNumbers = possibleNumbers*Factorial(firstBoardStars)/(Factorial(MIN_NUM_STARS)*Factorial(firstBoardStars-MIN_NUM_STARS));

			if(possibleNumbers > MAX_MULTIPLE_WAGER){
				mErrorMessage = "O número máximo de apostas é de " + MAX_MULTIPLE_WAGER + ".\nConsulte preços e plano de prémios.";
				return false;
			}

			return true;
		}
	}

	/**
	 * Validate multiple wagers
	 *
	 * Multiple numbers or stars are only allowed on the first card, and
	 * no other card may be used in that case.
	 *
	 * @return true if the wagers above are correct
	 */
	public boolean validateMultipleWager(){

		int firstBoardNumbers = iTotalNumber[0];
		int firstBoardStars = iTotalStar[0];

		// This check applies only to the first card. When the first card is multiple, every other
		// card must be empty.
		if(firstBoardNumbers > MIN_NUM_NUMBERS){

			// Check it is below 11 - no more than 11 numbers is allowed.
			if(firstBoardNumbers > 11){
				mErrorMessageResource = R.string.multiples_maximumexceeded_number;
				return false;
			}

			// The case where all BTA numbers is used, then no numbers should exist on the other smaller boards

			for(int i = 1; i < NUMBER_OF_CARDS; i++){

				if(iTotalNumber[i] != 0){
					// The message chosen depends on which card the user is editing. CurrentMatrix
					// 0 means the first card was enlarged after other cards were already filled.
					mErrorMessageResource = CurrentMatrix != 0 ? R.string.multiples_numbers_other_number_annuity : R.string.cannot_fill_numbers_on_card1_again;

					// Exception, if user is on card 2 upwards and uses multiples, when the user goes back to card 1 it should NOT have multiple bets!
					if(CurrentMatrix == 0)
						multipleWager = false;

					return false;
				}

				if(iTotalStar[i] != 0){
					mErrorMessageResource = CurrentMatrix != 0 ? R.string.multiples_numbers_other_stars_annuity : R.string.cannot_fill_numbers_on_card1_again;
					return false;
				}
			}
		}

		if(firstBoardStars > MIN_NUM_STARS)
		{
			// The case where all BTA stars are being used, the remaining boards should not be used!

			for(int i = 1; i< NUMBER_OF_CARDS; i++)
			{
				if(iTotalNumber[i] != 0){
					mErrorMessageResource = CurrentMatrix != 0 ? R.string.multiples_stars_other_numbers_annuity : R.string.cannot_fill_numbers_on_card1_again;
					return false;
				}

				if(iTotalStar[i] != 0){
					mErrorMessageResource = CurrentMatrix != 0 ? R.string.multiples_stars_other_stars_annuity : R.string.cannot_fill_numbers_on_card1_again;
					return false;
				}
			}
		}

		return true;

	}

	/**
	 * Returns 1 for zero or negative input. The int result is exact only up to 12!, and 13! is
	 * already out of int range.
	 */
	public int Factorial(int current){
		if(current <= 0)
			return 1;

		return current * Factorial(current - 1);
	}


	/** Verify that the bets are sequential, i.e. bta before btb **/
	public boolean validateSequencialBets()
	{
		// Fails only when the first card is completely empty.
		if(iTotalNumber[0] == 0 && iTotalStar[0] == 0){
			mErrorMessageResource = R.string.sequencial_error;

			return false;
		}

		return true;
	}

	/**
	 * Limits the first card to 11 numbers and 5 stars, and its combined wager count to
	 * MAX_MULTIPLE_WAGER (630).
	 */
	public boolean validateMaxWagerAllowed() {

		// Não é possivel apostar mais de 11 números, validar
		if(iTotalNumber[0] > 11){
			mErrorMessageResource = R.string.multiples_maximumexceeded_number;

			return false;
		}

		if(iTotalStar[0] > 5){
			mErrorMessageResource = R.string.multiples_maximumexceeded_star_annuity;
			return false;
		}

		if(getNumberOfWagers(iTotalNumber[0],iTotalStar[0]) > MAX_MULTIPLE_WAGER)
		{
			mErrorMessageResource = R.string.multiples_maxwagerexceeded_annuity;
			return false;
		}

		return true;
	}

	/**
	 * Validate simple wagers
	 * @return false when a card other than the first has more than the minimum numbers or stars
	 */
	private boolean validateSimpleWager(){

		//cards other than the first may not hold multiple numbers or stars

		for(int i = 1; i < NUMBER_OF_CARDS; i++){

			if(iTotalNumber[i] > MIN_NUM_NUMBERS){
				mErrorMessageResource = R.string.multiples_onlyonone;
				return false;
			}

		}

		for(int i = 1; i < NUMBER_OF_CARDS; i++){

			if(iTotalStar[i] > MIN_NUM_STARS){
				mErrorMessageResource = R.string.multiples_onlyonone;
				return false;
			}

		}


		return true;

	}

	/**
	 * Calculate the total wager price.
	 *
	 * @return the overall price of the wager
	 */
	public float calculatePrice(){

		totalPrice = (calculateWagers()) * gamePrice;

		setFavoriteBetKeyId(-1);

		return totalPrice;
	}

	/**
	 * Calculate the total price of a past bet
	 *
	 * @param numbers count of numbers on the first card
	 * @param stars count of stars on the first card
	 * @return the total price
	 */
	public float calculatePricePastBet(int numbers, int stars){

		if(isSimpleBet)
			totalPrice = numberSimpleBets * gamePrice;
		else
			// in the case of annuity only the FIRST line is used for multiple wagers
			totalPrice = getNumberOfWagers(numbers,stars) * gamePrice;

		setFavoriteBetKeyId(-1);

		return totalPrice;

	}

	/**
	 * Get the total number of wagers
	 *
	 * @param numbers - atual number of numbers used (min 6)
	 * @param stars - actual star bet (min 1)
	 * @return the number of individual bets that will be played.
	 */
	private int getNumberOfWagers(int numbers, int stars){
		return SantaCasaUtils.getNumberOfBetsAnnuity(numbers, stars);
	}

	private int calculateWagers(){

		// The first card counts as a multiple wager only when both minimums are met and at least
		// one of them is exceeded. Otherwise the count falls through to simple wagers.
		if(multipleWager && (iTotalNumber[0] > MIN_NUM_NUMBERS  && iTotalStar[0] >= MIN_NUM_STARS || (iTotalNumber[0] >= MIN_NUM_NUMBERS && iTotalStar[0] > MIN_NUM_STARS))){
			//Multiple wagers
			int firstBoardNumbers = iTotalNumber[0];
			int firstBoardStars = iTotalStar[0];

			return getNumberOfWagers(firstBoardNumbers, firstBoardStars);

		}
		else{
			//Simple wagers
			int iPlayCount = 0;

			// Only cards with exactly 6 numbers and 1 star count as wagers. For example, cards
			// holding 6+1, 6+1 and 5+1 give 2 wagers.
			for(int dd = 0;dd < 5; dd++){

				if(iTotalNumber[dd] == MIN_NUM_NUMBERS && iTotalStar[dd] == MIN_NUM_STARS)

					iPlayCount++;

			}
			return iPlayCount;
		}
	}

	/**
	 * Clears the bet when the user is to create a new bet and was already
	 * using the class previously.
	 */
	public void clearBets(){

		CurrentMatrix = 0;
		totalPrice = 0;

		for(int i = 0;i!=5;i++){

			iTotalNumber[i] = 0;
			iTotalStar[i] = 0;

			for(int j = 0;j!=NUMBER_COUNT;j++){
				matrixNumber[i][j] = false;
			}

			for(int j = 0;j!=STAR_COUNT;j++){
				matrixStar[i][j] = false;
			}
		}


	}

	/**
	 * Reads fields in the same order writeToParcel writes them. The favorite ids set to -1 just
	 * above are defaults: favoriteBetId is then overwritten from the parcel, and
	 * currentFavoriteBetID is never parcelled.
	 */
	protected AnnuityBetHelper(Parcel in) {
		matrixNumber = new boolean[NUMBER_OF_CARDS][NUMBER_COUNT];
		matrixStar = new boolean[NUMBER_OF_CARDS][STAR_COUNT];

		iTotalNumber = new int[NUMBER_OF_CARDS];
		iTotalStar = new int[NUMBER_OF_CARDS];

		favoriteBetId = -1;
		currentFavoriteBetID = -1;

		CurrentMatrix = in.readInt();
		totalPrice = in.readFloat();
		gamePrice = in.readFloat();

		isSimpleBet = in.readInt() == 1;
		isMultipleBet = in.readInt() == 1;
		isBlindBet = in.readInt() == 1;

		numberSimpleBets = in.readInt();

		multipleWager = in.readInt() == 1;
		favoriteBetId = in.readInt();

		in.readIntArray(iTotalNumber);
		in.readIntArray(iTotalStar);

		for(int i = 0; i != 5; i++){
			in.readBooleanArray(matrixNumber[i]);
			in.readBooleanArray(matrixStar[i]);
		}
	}

	public static final Creator<AnnuityBetHelper> CREATOR = new Creator<AnnuityBetHelper>() {
		@Override
		public AnnuityBetHelper createFromParcel(Parcel in) {
			return new AnnuityBetHelper(in);
		}

		@Override
		public AnnuityBetHelper[] newArray(int size) {
			return new AnnuityBetHelper[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(CurrentMatrix);
		dest.writeFloat(totalPrice);
		dest.writeFloat(gamePrice);
		dest.writeInt(isSimpleBet ? 1 : 0);
		dest.writeInt(isMultipleBet ? 1 : 0);
		dest.writeInt(isBlindBet ? 1 : 0);
		dest.writeInt(numberSimpleBets);
		dest.writeInt(multipleWager ? 1 : 0);
		dest.writeInt(favoriteBetId);

		dest.writeIntArray(iTotalNumber);
		dest.writeIntArray(iTotalStar);

		for(int i = 0; i != 5; i++){
			dest.writeBooleanArray(matrixNumber[i]);
			dest.writeBooleanArray(matrixStar[i]);
		}
	}

	public int getCurrentFavoriteBetID() {
		return currentFavoriteBetID;
	}

	public void setCurrentFavoriteBetID(int currentFavoriteBetID) {
		this.currentFavoriteBetID = currentFavoriteBetID;
	}

	public void clearCurrentFavoriteBetID(){
		this.setCurrentFavoriteBetID(-1);
	}
}
