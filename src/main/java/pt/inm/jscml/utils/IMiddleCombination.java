/*
 * The middle step of the fluent chain; to() yields an IEndCombination.
 */
package pt.inm.jscml.utils;

public interface IMiddleCombination {

    IEndCombination to(int to);
}
