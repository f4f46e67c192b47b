/*
 * Contract for checking a field of type E, alone or against a confirmation field.
 */
package pt.inm.jscml.validators.generic;

public interface FieldValidator<E> {
    boolean preValidate(E field);

    boolean preValidateWithConfirmation(E field, E confirmationField);

    boolean isPreValid();
}
