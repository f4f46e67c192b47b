/*
 * Entry point of the fluent chain: it begins with an empty LinkedList plus the given start value
 * and seed.
 */
package pt.inm.jscml.utils;

import java.util.LinkedList;

public class NumberUtils {

    public static IStartCombination select(int start, byte[] seed) {
        return new Start(new LinkedList<Integer>(), start, seed);
    }
}
