/*
 * The first step of the fluent chain; from() yields an IMiddleCombination.
 */
package pt.inm.jscml.utils;

public interface IStartCombination {

    IMiddleCombination from(int to);
}
