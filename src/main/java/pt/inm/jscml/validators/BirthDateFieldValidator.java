/*
 * Accepts a dd/MM/yyyy date from a TextView only when someone born on it is at least 18 today. The
 * text must first match the pattern. It is then split on slashes, and the age is computed in whole
 * years from Calendar fields. state holds the outcome for doOnIsPreValid.
 */
package pt.inm.jscml.validators;

import android.widget.TextView;

import java.util.Calendar;

import pt.inm.jscml.validators.generic.AbstractFieldValidator;

public class BirthDateFieldValidator extends AbstractFieldValidator {

    private static final String PATTERN = "[0-9]{2}\\/[0-9]{2}\\/[0-9]{4}";

    private static final int DAY = 0;
    private static final int MONTH = 1;
    private static final int YEAR = 2;

    @Override
    public boolean doOnPreValidateWithConfirmation(TextView v, TextView confirmationView) {
        return false;
    }

    @Override
    public boolean doOnPreValidate(TextView v) {
        String field = v.getText().toString();

        // Parsing still runs when the pattern fails. Input like "1/2/2000" parses, but the age
        // check is skipped because state is already false.
        state = field.matches(PATTERN);


        String[] s = field.split("/");

        try {
            int day, month, year;

            day = Integer.valueOf(s[DAY]);
            month = Integer.valueOf(s[MONTH]) - 1; //janeiro = 0, fevereiro = 1, etc
            year = Integer.valueOf(s[YEAR]);

            if (state) {
                Calendar cl = Calendar.getInstance();
                cl.set(year, month, day);

                Calendar currentDate = Calendar.getInstance();

                int yearDiff = currentDate.get(Calendar.YEAR) - cl.get(Calendar.YEAR);

                boolean beforeMonths = cl.get(Calendar.MONTH) > currentDate.get(Calendar.MONTH);
                boolean sameMonth = cl.get(Calendar.MONTH) == currentDate
                        .get(Calendar.MONTH);
                boolean beforeDay = cl.get(Calendar.DAY_OF_MONTH) > currentDate
                        .get(Calendar.DAY_OF_MONTH);

                // Subtract a year when the birthday has not yet come this year. For example, born
                // 20/12/2000 and checked on 10/06/2018 gives 18 minus 1 = 17, so state becomes
                // false.
                if (beforeMonths || (sameMonth && beforeDay))
                    yearDiff--;

                state = yearDiff>=18;

                if (!state)
                    errorType = 1;
            }

        } catch (NumberFormatException | ArrayIndexOutOfBoundsException ex) {
            state = false;
        }

        return state;
    }

    @Override
    protected boolean doOnIsPreValid() {
        return state;
    }
}
