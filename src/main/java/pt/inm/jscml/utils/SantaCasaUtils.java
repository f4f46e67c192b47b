/*
 * Computes bet counts and simple-or-multiple classifications for three lottery games from the
 * sizes of each entry's number and star lists, and adds small Android helpers for pixel sizes,
 * weekday labels, styled text, code format checks and bottom padding. Per-entry counts multiply
 * binomial coefficients built from factorial, and the list versions add up those counts over every
 * entry. The classifiers only look at a list holding exactly one entry. updatePaddingFor29 reads
 * the navigation mode through isEdgeToEdgeEnabled before choosing how much bottom padding to add.
 */
package pt.inm.jscml.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pt.inm.jscml.R;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.AnnuityGameData;
import pt.inm.jscml.entities.EuromillionsGameData;
import pt.inm.jscml.entities.TotolotoGameData;

public class SantaCasaUtils {

	/**
	 * Scales by densityDpi over the 160 dpi baseline and truncates toward zero: 10 dp at 480 dpi
	 * gives 10 * 3.0 = 30 px, while 3 dp at 200 dpi gives 3.75, returned as 3.
	 */
	public static int ConvertDpToPixel(int dp, Context context){
		Resources r = context.getResources();
		int px = (int) (dp * (r.getDisplayMetrics().densityDpi / 160f));
		return px;
	}
	
	public static String formatDayOfTheWeek(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) in the default time zone, and that
		// value indexes the array directly, so index 0 is never read and the array needs at least
		// eight slots.
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		return Constants.DAY_OF_THE_WEEK_VALUES[dayOfWeek];
	}
	
	public static String formatDayOfTheWeek(String dayOftheWeekCode) {
		return Constants.DAY_OF_THE_WEEK_NAMES.get(dayOftheWeekCode);
	}
	
	public static int getNumberOfBetsEuromillions(int startSize, int starsSize)
	{
		int numberOfBets;
		// The count is C(numbers, 5) * C(stars, 2), so 6 numbers and 2 stars give (720 / (120 *
		// 1)) * (2 / (2 * 1)) = 6. When one size is above its minimum and the other is below it,
		// factorial of the negative difference returns 1 and integer division gives 0: 6 numbers
		// with 1 star give 6 * (1 / 2) = 0.
		if ((startSize > 5) || (starsSize > 2))
		{
			numberOfBets = (factorial(startSize) / (factorial(5) * factorial(startSize-5))) * (factorial(starsSize) / (factorial(2) * factorial(starsSize - 2)));
		}
		else if (startSize == 5 && starsSize == 2)
		{
			numberOfBets = 1;
		}
		else
		{ 
			numberOfBets = 0;
		}
		
		return numberOfBets;
	}

	public static boolean isEuromillionsMultipleBet(List<EuromillionsGameData.EuromillionsEntry> listOfEntries)
	{
		// Only a list of exactly one entry can count as multiple; an empty list or several entries
		// return false, so the matching simple-bet check returns true for them.
		if (listOfEntries.size() != 1)
		{
			return false;
		}
		int startSize = listOfEntries.get(0).getNumbers().size();
		int starsSize = listOfEntries.get(0).getStars().size();
		
		return !((startSize == 5)&&(starsSize == 2));
	}
	
	public static boolean isEuromillionsSimpleBet(List<EuromillionsGameData.EuromillionsEntry> listOfEntries)
	{
		
		return !isEuromillionsMultipleBet(listOfEntries);
	}
	
	public static int getNumberOfBetsAnnuity(int startSize, int fortuneSize)
	{
		int numberOfBets;
		// The count is C(numbers, 6) * C(fortune, 1), and callers take the fortune count from the
		// entry's stars list: 7 numbers and 1 fortune give (5040 / (720 * 1)) * 1 = 7.
		if ((startSize > 6) || (fortuneSize > 1))
		{
			numberOfBets = (factorial(startSize) / (factorial(6) * factorial(startSize-6))) * (factorial(fortuneSize) / (factorial(1) * factorial(fortuneSize - 1)));
		}
		else if (startSize == 6 && fortuneSize == 1)
		{
			numberOfBets = 1;
		}
		else
		{ 
			numberOfBets = 0;
		}
		return numberOfBets;
	}
	
	public static boolean isAnnuityMultipleBet(List<AnnuityGameData.AnnuityEntry> listOfEntries)
	{
		if (listOfEntries.size() != 1)
		{
			return false;
		}
		int startSize = listOfEntries.get(0).getNumbers().size();
		int fortuneSize = listOfEntries.get(0).getStars().size();
		
		return !((startSize == 6)&&(fortuneSize == 1));
	}
	
	public static boolean isAnnuitySimpleBet(List<AnnuityGameData.AnnuityEntry> listOfEntries)
	{
		
		return !isAnnuityMultipleBet(listOfEntries);
	}
	
	public static boolean isTotolotoMultipleBet(List<TotolotoGameData.TotolotoEntry> listOfEntries)
	{
		if (listOfEntries.size() != 1)
		{
			return false;
		}
		int startSize = listOfEntries.get(0).getNumbers().size();
		
		// A single entry counts as multiple whenever it does not hold exactly five numbers.
		return !(startSize == 5);
	}
	
	public static boolean isTotolotoSimpleBet(List<TotolotoGameData.TotolotoEntry> listOfEntries)
	{
		return !isTotolotoMultipleBet(listOfEntries);
	}
	
	public static int getNumberOfBetsEuromillions(List<EuromillionsGameData.EuromillionsEntry> listOfEntries)
	{
		int numberOfBets = 0;
		
		for (EuromillionsGameData.EuromillionsEntry entry : listOfEntries)
		{
			numberOfBets += getNumberOfBetsEuromillions(entry.getNumbers().size(), entry.getStars().size());
		}
		return numberOfBets;
	}
	
	public static int getNumberOfBetsAnnuity(List<AnnuityGameData.AnnuityEntry> listOfEntries)
	{
		int numberOfBets = 0;
		
		for (AnnuityGameData.AnnuityEntry entry : listOfEntries)
		{
			numberOfBets += getNumberOfBetsAnnuity(entry.getNumbers().size(), entry.getStars().size());
		}
		return numberOfBets;
	}
	
	public static int getNumberOfBetsTotoloto(List<TotolotoGameData.TotolotoEntry> listOfEntries)
	{
		int numberOfBets = 0;
		
		for (TotolotoGameData.TotolotoEntry entry : listOfEntries)
		{
			numberOfBets += getNumberOfBetsTotoloto(entry.getNumbers().size());
		}
		return numberOfBets;
	}
	
	public static int getNumberOfBetsTotoloto(int startSize)
	{
		int numberOfBets;
		// Seven numbers give 5040 / (120 * 2) = 21. Four numbers return the fixed count 45, and
		// fewer than four give 0.
		if (startSize > 5)
		{
			numberOfBets = factorial(startSize) / (factorial(5) * factorial(startSize-5));
		}
		else if (startSize == 5)
		{
			numberOfBets = 1;
		}
		else if (startSize == 4)
		{
			numberOfBets = 45;
		}
		else
		{ 
			numberOfBets = 0;
		}
		
		return numberOfBets;
	}
	
	/**
	 * Multiplies n by each smaller positive integer in place, and 0, 1 and any negative n return
	 * 1. Results are exact up to n = 12; from 13 upward the product goes past the int range and
	 * wraps.
	 */
	public static int factorial(int n)
	{
		int factorial = 1;
		if (n <= 1)
		{
			return factorial;
		}
		else
		{
			int i = n-1;
			while(i>0)
			{
				n=n*i;
				i--;
			}
			factorial = n;	
		}

		return factorial;
	}
	
	public static SpannableString formatString(Context context, int stringId, int styleId){
        String text = context.getString(stringId);
        SpannableString boldLabel = new SpannableString(text);
        // The span covers the whole string, from 0 to its length, with flags 0, so the style from
        // styleId applies to every character.
        boldLabel.setSpan(new TextAppearanceSpan(context, styleId), 0, text.length(), 0);
		return boldLabel;
	}

	/**
	 * Gives the same total as the list form of getNumberOfBetsEuromillions: each entry's
	 * C(numbers, 5) * C(stars, 2) is added up.
	 */
	public static int getSomSmCounter(List<EuromillionsGameData.EuromillionsEntry> mSimpleEntries) {
	    int numberOfBets = 0;
	    
	    for (EuromillionsGameData.EuromillionsEntry entry : mSimpleEntries)
	    {
	        numberOfBets += getNumberOfBetsEuromillions(entry.getNumbers().size(), entry.getStars().size());
	    }
	    return numberOfBets;
    }

    public static boolean isCodeValid(String code){
        // matches() requires the whole string to fit, three ASCII letters followed by five digits,
        // so "ABC12345" passes while "ABC1234" and "ABC123456" fail.
        Pattern CodePattern = Pattern.compile("([a-zA-Z]{3})([0-9]{5})");
        Matcher matcher = CodePattern.matcher(code);
        return matcher.matches();
    }

    public static int isEdgeToEdgeEnabled(Context context) {
        Resources resources = context.getResources();
        // Looks up a system integer resource by name. getIdentifier returns 0 when no such
        // resource exists, so the method then returns 0, the same value the three-button mode
        // uses.
        int resourceId = resources.getIdentifier("config_navBarInteractionMode",
                "integer", "android");
        if (resourceId > 0) {
            return resources.getInteger(resourceId);
        }
        return 0;
    }

    public static void updatePaddingFor29(ViewGroup pageLayoutViews) {
        // config_navBarInteractionMode
        // 0: three button navigation
        // 1: two button navigation
        // 2: fully gestural navigation
        int edgeToEdge = isEdgeToEdgeEnabled(pageLayoutViews.getContext());
        boolean navigationModeIsGesture = edgeToEdge == 2;

        boolean isTablet = pageLayoutViews.getContext().getResources().getBoolean(R.bool.is_tablet);

        // The amounts are raw pixels with no dp conversion: API 29 to 31 give 115, API 32 gives
        // 30, API 33 and up give 55, and older versions give 0.
        int paddingBottom = 0;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.R
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.S) {
            paddingBottom = 115;
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2) {
            paddingBottom+=30;
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            paddingBottom+=55;
        }
        // On tablets from API 29 up, this replaces whatever value the version checks chose with
        // 110.
        if (isTablet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            paddingBottom= 110;
        }

        // Any mode other than gestures adds 45 more, so a phone on API 33 with three-button
        // navigation gets 55 + 45 = 100.
        if(!navigationModeIsGesture) {
            paddingBottom += 45;
        }

        // The amount is added to the current bottom padding rather than replacing it, so each call
        // grows the padding again.
        pageLayoutViews.setPadding(pageLayoutViews.getPaddingLeft(), pageLayoutViews.getPaddingTop(),
                pageLayoutViews.getPaddingRight(), pageLayoutViews.getPaddingBottom() + paddingBottom);
    }
}
