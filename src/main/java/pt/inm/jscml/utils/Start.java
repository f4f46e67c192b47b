/*
 * Stores a number collection, a start value, a seed and values to ignore, and passes all four plus
 * the requested size to a new Middle through from, acting as the first step of a chained
 * combination builder.
 */
package pt.inm.jscml.utils;

import java.util.ArrayList;
import java.util.List;

public class Start implements IStartCombination {

    private List<Integer> mCollection;
    private List<Integer> mIgnoreValues;
    private int mStart;
    private byte[] mSeed;
    
    protected Start(List<Integer> collection, int start, byte[] seed) {
        // Without an ignore list, a new empty list is passed on, so later steps never get null
        // here.
        this(collection, start, seed, new ArrayList<Integer>());
    }

    protected Start(List<Integer> collection, int start, byte[] seed, List<Integer> ignoreValues) {
        mCollection = collection;
        mStart = start;
        mSeed = seed;
        mIgnoreValues = ignoreValues;
    }

    /**
     * From size.
     * 
     * @param size
     *            the size
     * @return the next step of the combination builder.
     */
    @Override
    public IMiddleCombination from(int size) {
        return new Middle(mCollection, mStart, size, mSeed, mIgnoreValues);
    }

}
