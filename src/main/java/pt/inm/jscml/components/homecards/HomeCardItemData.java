/*
 * Holds one home-screen card: a type id fixed at construction and an optional contest, from which
 * the week day, prize text and prize amount are read. Each of those three getters returns null
 * until setContestData supplies a contest, so callers must handle a card with no data. Subclasses
 * fill in the click action, the results and play flags, and Android resource ids for the drawables
 * and the results button label.
 */
package pt.inm.jscml.components.homecards;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.math.BigDecimal;

import pt.inm.jscml.http.entities.common.ContestData;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.HomeFragment;

/**
 * Wrapper class for home cards adapter items
 * 
 */
public abstract class HomeCardItemData<CD extends ContestData> {

	/**
	 * Null until set; passing null to setContestData puts the card back into that state.
	 */
	@Nullable
	protected CD _contestData;

	protected int _typeId;

	public HomeCardItemData(int typeId) {
		this._typeId = typeId;
	}

	/**
	 * Set contest data.
	 * 
	 * @param contestData - Contest data
	 */
	public void setContestData(CD contestData) {
		this._contestData = contestData;
	}

	@Nullable
	public CD getContestData() {
		return this._contestData;
	}

	@Nullable
	public String getWeekDay() {
		return _contestData == null ? null : _contestData.getWeekDay();
	}

	@Nullable
	public String getPrizeMoneyDescription() {
		return _contestData == null ? null : _contestData.getPrizeMoneyDescription();
	}

	@Nullable
	public BigDecimal getPrizeMoney() {
		return _contestData == null ? null : _contestData.getPrizeMoney();
	}

	public int getTypeId() {
		return _typeId;
	}

	public abstract void onCardClick(@NonNull MainScreen mainScreen, @NonNull HomeFragment homeFragment);

	public abstract boolean isResultsEnable();

	public abstract boolean isPlayEnable();

	public abstract int getCardBackgroundResource();

	public abstract int getProgressBarResource();

	public abstract int getColorGradientBackgroundResource();

	public abstract int getFlipCardImageResource();

	public abstract int getLogoImageResource();

	public abstract int getResultButtonNameResource();
}
