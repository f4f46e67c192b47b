/*
 * Holds what the fluent chain has gathered so far: collection, start, from value, seed and ignored
 * values. to() hands all of it, plus the upper bound, to a new End.
 */
package pt.inm.jscml.utils;

import java.util.List;

public class Middle implements IMiddleCombination {

    private byte[] mSeed;
    private List<Integer> mCollection;
    private int mStart;
    private int mFrom;
    private List<Integer> mIgnoreValues;

    protected Middle(List<Integer> collection, int start, int from, byte[] seed, List<Integer> ignoreValues) {
        mCollection = collection;
        mStart = start;
        mFrom = from;

        mSeed = seed;
        mIgnoreValues = ignoreValues;
    }

    @Override
    public IEndCombination to(int to) {
        return new End(mCollection, mStart, mFrom, to, mSeed, mIgnoreValues);
    }
}
