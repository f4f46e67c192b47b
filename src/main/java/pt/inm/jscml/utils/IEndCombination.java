/*
 * The last step of the select, from, to chain; and() leads back to a start step.
 */
package pt.inm.jscml.utils;

import java.util.List;

public interface IEndCombination {

    List<Integer> generate();
    IStartCombination and(int start);
    IEndCombination ignore(List<Integer> ignoreValues);
}
