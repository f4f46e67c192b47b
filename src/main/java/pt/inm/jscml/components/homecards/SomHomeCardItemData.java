/*
 * Describes a card with type id 2 that reuses everything from the EuroMillions card except its
 * logo, its results label, and its prize amount, which it reads from getSomPrizeMoney instead.
 */
package pt.inm.jscml.components.homecards;

import androidx.annotation.Nullable;

import java.math.BigDecimal;

import pt.inm.jscml.R;

public class SomHomeCardItemData extends EuroMillionsHomeCardItemData {

    public SomHomeCardItemData() {
        super(2);
    }

    @Nullable
    @Override
    public BigDecimal getPrizeMoney() {
        return _contestData == null ? null : _contestData.getSomPrizeMoney();
    }

    @Override
    public int getLogoImageResource() {
        return R.drawable.card_chuva_milionarios;
    }

    @Override
    public int getResultButtonNameResource() {
        return R.string.som_label;
    }
}
