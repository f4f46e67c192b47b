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

/**
 * Holds the picks of up to five cards (matrices). Only card 0 may carry a multiple bet, and then
 * every other card must stay empty; cards 1 to 4 only take simple bets of 5 numbers and 2 stars.
 */
public class EuromillionsBetHelper implements Parcelable {
	
	private int mErrorMessageResource;
	
	private int CurrentMatrix = 0;
	
	private int MAX_MULTIPLE_WAGER = 756;
	
	//numero de matrizes simultaneas
	private static int NUMBER_OF_CARDS = 5;
	public static int NUMBER_COUNT = Constants.GameConstants.EUROMILLIONS_NUMBER_COUNT;
	public static int STAR_COUNT = Constants.GameConstants.EUROMILLIONS_STAR_COUNT;
	private static int MIN_NUM_NUMBERS = 5;
	private static int MIN_NUM_STARS = 2;
	
	private float totalPrice = 0;

	/**
	 * Indexed [card][number - 1]. iTotalNumber and iTotalStar must always equal the count of true
	 * cells per card, because the getters size their arrays from them.
	 */
	private boolean[][] matrixNumber; //logico matriz dos numeros
	private boolean[][] matrixStar;   //logico matriz das estrelas
	
	private int iTotalNumber[]; //total geral de numeros
	private int iTotalStar[]; //total geral de estrelas
	
	private int favoriteBetId = -1;
	/**
	 * Id da aposta a ser guardada nas dadas da aplicacao
	 */
	private int currentFavoriteBetID = -1;
	/**
	 * Flag para saber se Ã© uma aposta simples
	 */
	private boolean isSimpleBet;
	/**
	 * Flag para saber se existe uma aposta multipla
	 */
	private boolean isMultipleBet;
	/**
	 * Flag para saber se existe uma aposta cega
	 */
	private boolean isBlindBet;
	/**
	 * saber quantas apostas de jogo simples foram geradas
	 */
	private int numberSimpleBets;
	/**
	 * saber quantas apostas de jogo multiplo foram geradas
	 */
	private int numberMultipleBets;
	
	private boolean multipleWager;	
	
	/**
	 * Returns multipleWager, which is derived from card 0's counts. setMultipleBet writes a
	 * separate flag that only hasGeneratedMultipleBet reads.
	 */
	public boolean isMultipleBet() {	
		return multipleWager;
	}
	
	public void setMultipleBet(boolean isMultipleBet) {
		this.isMultipleBet = isMultipleBet;
	}
	
	public Vector< String[] > getAllNumbersVector(){
		Vector< String[] > oReturn =  new Vector< String[] >();
		for(int i1 = 0; i1 != NUMBER_OF_CARDS; i1++)
		{
			// Sized from iTotalNumber, so a count that drifts from the matrix breaks this. A count
			// too low overflows the array; a count too high leaves trailing nulls.
			String sAux[] = new String[iTotalNumber[i1]];
			int iCount=0;
			for(int i2 = 0; i2 != NUMBER_COUNT; i2++)
			{
				if (matrixNumber[i1][i2] == true)
				{
					// Cell index i2 is stored as the number i2 + 1, so numbers come out 1-based
					// and ascending.
					sAux[iCount] = "" + (i2+1);
					iCount++;
				}
			}
			oReturn.addElement(sAux);
		}
		return oReturn;
	}
	
	public Vector< String[] > getAllStarsVector(){
		Vector< String[] > oReturn =  new Vector< String[] >();
		for(int i1 = 0; i1 != NUMBER_OF_CARDS; i1++)
		{
			String sAux[] = new String[iTotalStar[i1]];
			int iCount=0;
			for(int i2 = 0; i2 != STAR_COUNT; i2++)
			{
				if (matrixStar[i1][i2] == true)
				{
					sAux[iCount] = "" + (i2+1);				
					iCount++;
				}
			}
			oReturn.addElement(sAux);
		}
		return oReturn;		
	}
	
	public Vector< Integer[] > getAllNumbers(){
		Vector< Integer[] > oReturn =  new Vector< Integer[] >();
		for(int i1 = 0; i1 != NUMBER_OF_CARDS; i1++)
		{
			Integer sAux[] = new Integer[iTotalNumber[i1]];
			int iCount=0;
			for(int i2 = 0; i2 != NUMBER_COUNT; i2++)
			{
				if (matrixNumber[i1][i2] == true)
				{
					sAux[iCount] =  i2+1;
					iCount++;
				}
			}
			oReturn.addElement(sAux);
		}
		return oReturn;
	}
	
	/**
	 * Get all numbers of a given matrix in a list 
	 * @param matrixIndex the matrix index
	 * @return a list with all numbers of a given matrix
	 */
	public List<String> getAllNumbersList(int matrixIndex){
		List<String> oReturn =  new LinkedList<String>();
		int iCount = 0;
		
		for(int i2 = 0; i2 != NUMBER_COUNT; i2++)
		{
			if (matrixNumber[matrixIndex][i2] == true)
			{
				// Inserting at iCount always appends, so the list stays in ascending order.
				oReturn.add(iCount, Integer.toString(i2+1));
				iCount++;
			}
		}

		return oReturn;
	}
	
	/**
	 * Get all selected stars of a given matrix
	 * @param matrixIndex the matrix index to look for stars
	 * @return a list with all the selected stars for the given matrix index
	 */
	public List<String> getAllStarsList(int matrixIndex){
		List<String> oReturn =  new LinkedList<String>();
		int iCount = 0;
		for(int i2 = 0; i2 != STAR_COUNT; i2++)
		{
			if (matrixStar[matrixIndex][i2] == true)
			{
				oReturn.add(iCount, Integer.toString(i2+1));				
				iCount++;
			}
		}

		return oReturn;
	}
	
	
	 public Vector< Integer[] > getAllStars(){
		Vector< Integer[] > oReturn =  new Vector< Integer[] >();
		for(int i1 = 0; i1 != NUMBER_OF_CARDS; i1++)
		{
			Integer sAux[] = new Integer[iTotalStar[i1]];
			int iCount=0;
			for(int i2 = 0; i2 != STAR_COUNT; i2++)
			{
				if (matrixStar[i1][i2] == true)
				{
					sAux[iCount] = i2+1;
					iCount++;
				}
			}
			oReturn.addElement(sAux);
		}
		return oReturn;
	 }
	 
	 public float getGamePrice(){
		 // Price of one wager. calculatePrice multiplies it by the wager count.
		 return Constants.GameConstants.EUROMILLIONS_PRICE + Constants.GameConstants.SM_PRICE;
	 }
	 
	 public void setFavoriteBetKeyId(int keyValue){
			this.favoriteBetId = keyValue;
	 }
	 
	 public int getFavoriteBetId(){
		 return this.favoriteBetId;
	 }
	 
	 public void setBlindBet(boolean b){
		 this.isBlindBet = b ;
	 }
	 
	 public String getErrorMessage(Context ctx)
		{
			// Only meaningful after a click validation returned false. validateClickedNumbers sets
			// the resource to -1 before it checks.
			return ctx.getString(mErrorMessageResource); 
		}
	 
	 /**
	  * Set only by overallValidate. The click validators fill mErrorMessageResource instead.
	  */
	 public String getErrorMessage() {
		return mErrorMessage;
	}
	 
	 private String mErrorMessage;
	
	public EuromillionsBetHelper()
	{
		
		matrixNumber = new boolean[NUMBER_OF_CARDS][NUMBER_COUNT];
		matrixStar = new boolean[NUMBER_OF_CARDS][STAR_COUNT];
		
		iTotalNumber = new int[NUMBER_OF_CARDS];
		iTotalStar = new int[NUMBER_OF_CARDS];
		
		favoriteBetId = -1;
		currentFavoriteBetID = -1;
		CurrentMatrix = 0;
		  
		totalPrice=0;
		
		for(int i1 = 0; i1 != NUMBER_OF_CARDS; i1++)
		{
			iTotalNumber[i1] = 0;
			iTotalStar[i1] = 0;
			
			for(int i2 = 0; i2 != NUMBER_COUNT; i2++)
			{
				matrixNumber[i1][i2]=false;
			}
			
			for(int i2 = 0; i2 != STAR_COUNT; i2++)
			{
				matrixStar[i1][i2]=false;
			}
		}
		
		isSimpleBet = false ;
		isMultipleBet = false;
		isBlindBet = false;
		numberSimpleBets = 1;
		favoriteBetId = -1;
	}	
	
	/**
	 * Not range-checked. Must be 0 to NUMBER_OF_CARDS - 1 before any click or state query.
	 */
	public void setCurrentMatrix(int position)
	{
		CurrentMatrix = position;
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

	public void setSimpleBet(boolean hasSimpleBet) {
		this.isSimpleBet = hasSimpleBet;
	}
	
	public int getNumberSimpleBets(){
		return this.numberSimpleBets;
	}
	
	public void setNumberSimpleBets(int numBets){
		this.numberSimpleBets = numBets;
	}
	
	public int getNumberMultipleBets(){
		return this.numberMultipleBets;
	}
	
	public void setNumberMultipleBets(int numMultBets){
		this.numberMultipleBets = numMultBets;
	}
	
	public int getSelectedNumbersCount()
	{
		int iReturn=0;
		for(int i = 0; i != NUMBER_OF_CARDS; i++)
		{
			iReturn += iTotalNumber[i];	
		}
		return iReturn;
	}
	
	public int getSelectedStarsCount()
	{
		int iReturn=0;
		for(int i = 0; i != NUMBER_OF_CARDS; i++)
		{
			iReturn += iTotalStar[i];	
		}		
		return iReturn;
	}
	
	/**
	 * nrNum is the 0-based cell index, not the ball number.
	 */
	public boolean getNumberState(int nrNum)
	{
		return matrixNumber[CurrentMatrix][nrNum];
	}
	
	public boolean getStarState(int nrStar)
	{
		return matrixStar[CurrentMatrix][nrStar];
	}
	
	/**
	 * Validate the current wagers
	 * @return true if valid and false otherwise
	 */
	public boolean validateClickedNumbers(){
		// The wager cap is checked first, so an oversized card 0 fails before the simple/multiple
		// rules run.
		boolean bReturn=true;
		
		mErrorMessageResource = -1;
		
		//verifica a situacao se estiver a jogar mais que 1 aposta
		
		//max jogos exceded?
		bReturn = validateMaxWagerAllowed();
		
		if(!bReturn){
			return false;
		}
		
		if(multipleWager){
			bReturn = validateMultipleWager();
		}else{
			bReturn = validateSimpleWager();
		}
		
		return bReturn;
	}
	
	/**
	 * Handle click number, with the associated logic
	 * @param number
	 * @return <b>true</b> if the number insertion was successful, <b>false</b> otherwise
	 */
	public boolean handleClickNumber(int number){
		// Toggles the pick first, then decides from card 0 whether the bet is multiple. Example: 6
		// numbers or 3 stars on card 0 makes it multiple. On failure the second toggle undoes the
		// first, because the toggle is its own inverse.
		updateNumberMatrices(number);
		multipleWager = iTotalNumber[0] > MIN_NUM_NUMBERS || iTotalStar[0] > MIN_NUM_STARS;

		if(validateClickedNumbers()){
			return true;
		}else{			
			updateNumberMatrices(number);
			return false;
		}
	}
	
	/**
	 * Handle click of a star with the associated bet logic
	 * @param star
	 * @return <b>true</b> if the insertion was successful, <b>false</b> otherwise
	 */
	public boolean handleClickStar(int star){
		updateStarMatrices(star);
		multipleWager = iTotalNumber[0] > MIN_NUM_NUMBERS || iTotalStar[0] > MIN_NUM_STARS;
	
		if(validateClickedNumbers()){
			return true;
		}else{
			updateStarMatrices(star);
			multipleWager = iTotalNumber[0] > MIN_NUM_NUMBERS || iTotalStar[0] > MIN_NUM_STARS;
			return false;
		}
	}

	/**
	 * Update the star matrices
	 * @param nrStar
	 */
	private void updateStarMatrices(int nrStar) {
		// Flips the cell and tests the new value. A pick that is now on adds one to the card's
		// count; one now off subtracts one.
		if ((matrixStar[CurrentMatrix][nrStar] ^= true) == true){
			iTotalStar[CurrentMatrix]++;
		}else{
			iTotalStar[CurrentMatrix]--;
		}
	}
	
	/**
	 * update the number matrices
	 * @param nrNum
	 */
	private void updateNumberMatrices(int nrNum) {
		if ((matrixNumber[CurrentMatrix][nrNum] ^= true) == true){
			iTotalNumber[CurrentMatrix]++;
		}else{
			iTotalNumber[CurrentMatrix]--;
		}
	}
	
	/**
	 * Verifica se existem numeros ou estrelas noutras matrizes que nao seja a primeira
	 * @return <b>true</b> if no card other than the first has numbers or stars, <b>false</b> otherwise
	 */
	public boolean numbersAndStarsOnlyExistInFirstCard(){
		// Card 0 is skipped on purpose; only cards 1 to 4 are checked.
		boolean bReturn=true;
		for(int i=1; i < NUMBER_OF_CARDS; i++)
		{		
			if ((iTotalNumber[i] > 0) || (iTotalStar[i] > 0)){
				bReturn=false;
				break;
			}
		}
		
		return bReturn;
	}
	
	/**
	 * Overall validator for the number wagers.
	 * Apply to all current wagers tokens on each card  
	 * @return true if valid and false otherwise; the error message is kept for {@link #getErrorMessage()}
	 */
	public boolean overallValidate(Context ctx){
		// Simple path: cards must be filled from card 0 with no empty card before a used one. Each
		// used card needs at least 5 numbers and 2 stars. The "first" messages are used when only
		// card 0 has picks.
		boolean currentStatus= false;
		
		multipleWager = iTotalNumber[0] > MIN_NUM_NUMBERS || iTotalStar[0] > MIN_NUM_STARS;
		
		//erro de validacao
		if(!multipleWager){
			
			boolean bOneCardOnly=true;
			boolean bGaps=false;			
					
			for(int i = 0; i < NUMBER_OF_CARDS; i++)
			{
				int nrNumbers = iTotalNumber[i];
				int nrStars   = iTotalStar[i];
				
				//caso todos os conjuntos de numero estejam nulos
				if ((nrNumbers <= 0) && (nrStars <= 0)){
					bGaps = true;
				}
				else{
					if (bGaps == true){
						mErrorMessage = ctx.getString(R.string.sequencial_error);
						return false;
					}
					else {
						if ((nrNumbers < MIN_NUM_NUMBERS) && (nrStars < MIN_NUM_STARS)){
							if ((i == 0) && numbersAndStarsOnlyExistInFirstCard())
							{
								mErrorMessage = ctx.getString(R.string.euromillions_first_set_error_msg);
								return false;
							}
							else
							{
								mErrorMessage = ctx.getString(R.string.partial_board_error, (i + 1));
								return false;
							}
						}
						else {	
							if (nrNumbers < MIN_NUM_NUMBERS){
								if ((i == 0) && numbersAndStarsOnlyExistInFirstCard())
								{
									mErrorMessage = ctx.getString(R.string.partial_first_numbers_error);
									return false;
								}
								else
								{
									mErrorMessage = ctx.getString(R.string.partial_numbers_error, (i + 1));
									return false;
								}
							}
							else if (nrStars < MIN_NUM_STARS){
								if ((i == 0) && numbersAndStarsOnlyExistInFirstCard())
								{
									mErrorMessage = ctx.getString(R.string.partial_first_stars_error);
									return false;
								}
								else
								{
									mErrorMessage = ctx.getString(R.string.partial_stars_error, (i + 1));
									return false;
								}
							}
							else{
								bOneCardOnly=false;
							}
						}
						
					}
				}
			}
			
			// Still true only if every card was empty, since any partial card has already
			// returned.
			if (bOneCardOnly){
				mErrorMessage = ctx.getString(R.string.enter_at_least_one_bet);
				currentStatus=false;
			}
			else {
				currentStatus=true;
			}
		}
		else {
			//minimo total de numeros e estrelas
			
			int nrNumbers = iTotalNumber[0];
			int nrStars   = iTotalStar[0];
			
			if ((nrNumbers < MIN_NUM_NUMBERS) && (nrStars < MIN_NUM_STARS)){
				mErrorMessage = ctx.getString(R.string.euromillions_first_set_error_msg);
				currentStatus= false;
			}
			else if (nrNumbers < MIN_NUM_NUMBERS){
				mErrorMessage = ctx.getString(R.string.partial_first_numbers_error);
				currentStatus= false;
			}
			else if (nrStars < MIN_NUM_STARS){
				mErrorMessage = ctx.getString(R.string.partial_first_stars_error);
				currentStatus= false;
			}
			else{
				 
				 // Computes C(n,5) * C(s,2), evaluated left to right in int. Example: 7 numbers
				 // and 3 stars give 21 * 3 = 63. Factorial exceeds int from 13! on, and the middle
				 // product C(n,5) * s! is larger still, so the inputs must stay small.
				 int Ntotal =
					 	Factorial(nrNumbers)/(Factorial(MIN_NUM_NUMBERS)*Factorial(nrNumbers-MIN_NUM_NUMBERS))*
						Factorial(nrStars)/(Factorial(MIN_NUM_STARS)*Factorial(nrStars-MIN_NUM_STARS)); 

				 if (Ntotal <= MAX_MULTIPLE_WAGER) { 
					 currentStatus=true; 
				 } 
				 else { 
					 currentStatus=false; 
					 // The 756 in this text must match MAX_MULTIPLE_WAGER.
					 mErrorMessage="O n\u00famero m\u00e1ximo de apostas \u00e9 de 756.\nConsulte pre\u00e7os e plano de pr\u00e9mios.";
				 }
			}
		}

		return currentStatus;
	}
	
	
	/**
	 * Validate a multiple wager
	 * @return true if valid and false otherwise
	 */
	public boolean validateMultipleWager(){ 
		
		if (iTotalNumber[0] > MIN_NUM_NUMBERS){
			// 11 is the cap on card 0 numbers, repeated in validateMaxWagerAllowed; change both
			// together.
			if (iTotalNumber[0] > 11){
				mErrorMessageResource = R.string.multiples_maximumexceeded_number;
				return false;
			}
			//validar se nos restantes cartoes nao existem numeros / estrelas
			else{
				for(int i =1; i <NUMBER_OF_CARDS; i++)
				{
					if (iTotalNumber[i] != 0){
						// A clash raised while editing card 0 also resets multipleWager, so the
						// bet drops back to simple. handleClick then reverts the toggle.
						mErrorMessageResource = (CurrentMatrix != 0)? R.string.multiples_numbers_other_number:R.string.cannot_fill_numbers_on_card1_again;
						//muda o tipo da aposta
						if (CurrentMatrix == 0){
							multipleWager =false;
						}
						return false;
					}
					else if (iTotalStar[i] != 0){
						mErrorMessageResource = (CurrentMatrix != 0)? R.string.multiples_numbers_other_stars:R.string.cannot_fill_numbers_on_card1_again;
						return false;
					}
				}
			}
		}
		
		if (iTotalStar[0] > MIN_NUM_STARS){
			for(int i =1; i <NUMBER_OF_CARDS; i++)
			{
				if (iTotalNumber[i] != 0){
					mErrorMessageResource = (CurrentMatrix != 0)? R.string.multiples_stars_other_numbers:R.string.cannot_fill_numbers_on_card1_again;
					return false;
				}
				else if (iTotalStar[i] != 0){
					mErrorMessageResource = (CurrentMatrix != 0)? R.string.multiples_stars_other_stars:R.string.cannot_fill_numbers_on_card1_again;
					return false;
				}
			}
		}			

		return true;
	}

	/**
	 * Recursive. Any n <= 0 yields 1, so C(5,5) and C(2,2) come out as 1.
	 */
	public int Factorial(int n)
	{
	    if (n <= 0)
	        return 1;
	    else 
	        return n * Factorial(n - 1);
	}

	/**
	 * Check if the first card has any number or star
	 * @return true if the first card is not empty and false otherwise
	 */
	public boolean validateSequencialBets(){
		// Only card 0 is checked.
		if (iTotalNumber[0] == 0 && iTotalStar[0] == 0){
			mErrorMessageResource = R.string.sequencial_error;
			return false;
		}
		
		return true;
	}
	
	/**
	 * Check if the player is entering an entry above the maximum wagers
	 * @return true if valid and false otherwise
	 */
	public boolean validateMaxWagerAllowed(){
		//numeros
		if (iTotalNumber[0] > 11){
			mErrorMessageResource=R.string.multiples_maximumexceeded_number;
			return false;
		}
		
		//quant aposta do maximo
		if (getNumberOfWagers(iTotalNumber[0], iTotalStar[0]) > MAX_MULTIPLE_WAGER){
			mErrorMessageResource=R.string.multiples_maxwagerexceeded;
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * Card 0 is not checked here, because more picks there make the bet multiple instead.
	 */
	private boolean validateSimpleWager() {
		
		//max de numeros.
		for(int i =1; i < NUMBER_OF_CARDS; i++)
		{
			if (iTotalNumber[i] > MIN_NUM_NUMBERS){
				
				mErrorMessageResource = R.string.multiples_onlyonone;
				return false;
			}
		}
		
		//max de estrelas.
		for(int i =1; i < NUMBER_OF_CARDS; i++)
		{
			if (iTotalStar[i] > MIN_NUM_STARS){
				
				mErrorMessageResource = R.string.multiples_onlyonone;
				return false;
			}
		}
		
		return true;
	}
	
	public float calculatePrice() {
		
		// Pricing also drops the favorite bet key, so a priced bet no longer refers to a stored
		// favorite.
		totalPrice = calculateWagers() * (Constants.GameConstants.EUROMILLIONS_PRICE + Constants.GameConstants.SM_PRICE);
		this.setFavoriteBetKeyId(-1);
		return totalPrice;
	}
	
	public int getSomSmCounter( boolean isSmChecked ){
		// The count doubles when isSmChecked is true.
		return calculateWagers() * (isSmChecked?2:1);
	}
 
	private int getNumberOfWagers(int numbers, int stars) 
	{ 
		int nrApostas = 0; 
		nrApostas = SantaCasaUtils.getNumberOfBetsEuromillions(numbers, stars);
		return nrApostas; 
	}
	
	private int calculateWagers() {
		int totalwagers = 0;
		
		// Card 0 must be complete on both sides and over on one. Example: 6 numbers with 1 star
		// sets multipleWager but not this flag. It falls to the simple count, where card 0 (not
		// 5/2) counts 0.
		boolean itsmultiplewager = multipleWager && 
				( 
						(iTotalNumber[0] > MIN_NUM_NUMBERS && iTotalStar[0] >= MIN_NUM_STARS)
						||
						(iTotalNumber[0] >= MIN_NUM_NUMBERS && iTotalStar[0] > MIN_NUM_STARS)		
				);
		
		if (itsmultiplewager){
			int numbers = iTotalNumber[0];
			int stars = iTotalStar[0];	        	
        
			totalwagers = getNumberOfWagers(numbers, stars);	        	
		}
		else{
			// 5, 5 and 2 mirror NUMBER_OF_CARDS, MIN_NUM_NUMBERS and MIN_NUM_STARS. Only cards
			// with exactly 5 numbers and 2 stars count.
			for(int i =0; i <5; i++){
				if (iTotalNumber[i] == 5 && iTotalStar[i] == 2){
					totalwagers++;
				}
			}
		}
		
		return totalwagers;
	}
	
	
	/**
	 * Bet-type flags, multipleWager and favorite ids are kept; only picks, counts, current card
	 * and price reset.
	 */
	public void clearBets(){
		this.CurrentMatrix = 0;
		this.totalPrice = 0;
		
		for(int i1 = 0; i1 != NUMBER_OF_CARDS; i1++)
		{
			iTotalNumber[i1] = 0;
			iTotalStar[i1] = 0;
			
			for(int i2 = 0; i2 != NUMBER_COUNT; i2++)
			{
				matrixNumber[i1][i2]=false;
			}
			
			for(int i2 = 0; i2 != STAR_COUNT; i2++)
			{
				matrixStar[i1][i2]=false;
			}
		}
	}
	
    /**
     * Reads must follow writeToParcel's order exactly. The arrays are allocated first because
     * readIntArray and readBooleanArray fill an existing array of the same length.
     * numberMultipleBets and currentFavoriteBetID are not parceled.
     */
    protected EuromillionsBetHelper(Parcel in) {
    	
    	matrixNumber = new boolean[NUMBER_OF_CARDS][NUMBER_COUNT];
		matrixStar = new boolean[NUMBER_OF_CARDS][STAR_COUNT];
		
		iTotalNumber = new int[NUMBER_OF_CARDS];
		iTotalStar = new int[NUMBER_OF_CARDS];
		
		this.favoriteBetId = -1;
		this.currentFavoriteBetID= -1;
		  
		this.CurrentMatrix = in.readInt();
		this.totalPrice = in.readFloat();
		this.isSimpleBet = in.readInt() == 1;
		this.isMultipleBet = in.readInt() == 1;
		this.isBlindBet = in.readInt() == 1;
		this.numberSimpleBets = in.readInt();
		this.multipleWager = in.readInt() == 1;
		this.favoriteBetId = in.readInt();
		
		in.readIntArray(iTotalNumber);
		in.readIntArray(iTotalStar);
		
		
		for(int i = 0; i!=NUMBER_OF_CARDS; i++){
    		in.readBooleanArray(matrixNumber[i]);
    		in.readBooleanArray(matrixStar[i]);
    	}
    }

    @Override
    public int describeContents() {
            return 0;
    }

	public static final Parcelable.Creator<EuromillionsBetHelper> CREATOR = new Parcelable.Creator<EuromillionsBetHelper>() {
        @Override
        public EuromillionsBetHelper createFromParcel(Parcel source) {
            return new EuromillionsBetHelper(source);
        }

        @Override
        public EuromillionsBetHelper[] newArray(int size) {
            return new EuromillionsBetHelper[size];
        }
    };

	/**
	 * Field order here is the contract with the Parcel constructor; change both together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
				
		dest.writeInt(this.CurrentMatrix);
		dest.writeFloat(this.totalPrice);
		dest.writeInt(this.isSimpleBet ? 1:0 );
		dest.writeInt(this.isMultipleBet ? 1:0 );
		dest.writeInt(this.isBlindBet ? 1:0 );
		dest.writeInt(this.numberSimpleBets);
		dest.writeInt(this.multipleWager ? 1:0 );
		dest.writeInt(this.favoriteBetId);
		dest.writeIntArray(this.iTotalNumber);
		dest.writeIntArray(this.iTotalStar);
		
		// Per card, the number row is written before the star row.
		for(int i = 0; i!=NUMBER_OF_CARDS; i++){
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
