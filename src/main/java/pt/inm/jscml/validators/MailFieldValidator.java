/*
 * Decides whether a field holds a plausible e-mail address through a chain of string checks in the
 * static validateEmail, any of which can reject early. The address must be 6 to 100 characters
 * long and have exactly one '@', not at the start. It must not start with '.', must have no dot
 * next to the '@', and needs a dot at least two characters after the '@'. It must contain no
 * spaces, have something after the last dot, and use only characters from a fixed allowed set. Any
 * exception during the checks also yields false.
 */
package pt.inm.jscml.validators;

import android.widget.TextView;

import pt.inm.jscml.validators.generic.AbstractFieldValidator;

public class MailFieldValidator extends AbstractFieldValidator {

    public static boolean validateEmail(String email) {
        try {
            if (!checkFilled(email))
                return false;

            if (!checkLength(email, 6, 100))
                return false;

            final String atSign = new String("@");
            final String dot = new String(".");

            // Position of the first '@'. Later checks rely on it being above 0, so that a
            // character before it exists.
            int atPos = email.indexOf(atSign);

            int len = email.length();

            if (email.indexOf(atSign) == -1) { // Tem de haver um '@'
                return false;
            }

            if (email.indexOf(atSign) == -1
                    || email.indexOf(atSign) == 0
                    || email.indexOf(atSign) == len) { // Primeiro obrigatorio que
                // exista, segundo verificacão
                // necessaria
                return false;
            }

            if (email.indexOf(dot) == -1
                    || email.indexOf(dot) == 0
                    || email.indexOf(dot) == len) { // Primeiro obrigatorio que
                // exista, segundo verificacão
                // necessaria
                return false;
            }

            if (email.indexOf(atSign, atPos + 1) != -1) { // Verifica se o mesmo
                // "@" surge duas vezes
                return false;
            }

            // If '@' is the last character, the substring after it runs past the end; the
            // exception is caught below and gives false.
            if (email.substring(atPos - 1, atPos).equals(dot) || email.substring(atPos + 1, atPos + 2).equals(dot)) { // Verifica
                // se
                // antes
                // ou
                // depois
                // da
                // '@'
                // tem
                // um
                // '.'
                // exemplo
                // abcd@.com.pt
                // ou
                // abcd.@com.pt
                return false;
            }

            if (email.indexOf(dot, atPos + 2) == -1) { // Verifica se após o '@' tem
                // um '.' exemplo: dominio.pt
                return false;
            }

            if (email.indexOf(" ") != -1) { // Verifica se não tem espaços
                return false;
            }

            if (email.lastIndexOf(dot) + 1 == len) { // Verifica se há algo a seguir
                // ao ultimo '.'
                return false;
            }

            if (!checkAllowedCharsForEmail(email)) { // Verifica se tem todas as
                // letras permitidas
                return false;
            }

            return true;

        } catch (Exception e) {
            return false;
        }
    }

    public static boolean checkFilled(String field) {
        return !(field == null || "".equals(field));
    }

    public static boolean checkAllowedCharsForEmail(String field) {
        char[] array = field.toCharArray();

        String allowedChar = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!#$%&'*+-/=?^_`{|}~.@";

        for (char tempChar : array) {
            if (allowedChar.indexOf(tempChar) == -1) {
                return false;
            }
        }

        return true;
    }


    public static boolean checkLength(String field, int min, int max) {
        if (field == null)
            return false;

        // A min of 0 always fails, so callers must pass a positive minimum; a max of 0 or less
        // turns off the upper bound.
        if (min == 0)
            return false;

        if (field.length() < min)
            return false;

        if (max > 0)
            if (field.length() > max)
                return false;

        return true;
    }


    @Override
    public boolean doOnPreValidate(TextView v) {
        String value = v.getText().toString();

        state = validateEmail(value);

        // Every rejection is reported as errorType 1; a valid address leaves errorType unchanged.
        if (!state)
            errorType = 1;

        return state;
    }

    @Override
    public boolean doOnPreValidateWithConfirmation(TextView v, TextView confirmationView) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected boolean doOnIsPreValid() {
        return state;
    }
}
