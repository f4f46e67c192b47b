package pt.inm.jscml.utils;

import java.security.SecureRandom;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Last stage of the chain. It draws mStart distinct numbers and adds them to the list shared by
 * every stage.
 */
public class End implements IEndCombination {

    private byte[] mSeed;
    private SecureRandom mRandom;
    private List<Integer> mCollection;
    private int mStart;
    private int mFrom;
    private int mTo;
    private List<Integer> mIgnoreValues;

    protected End(List<Integer> collection, int start, int from, int to, byte[] seed, List<Integer> ignoreValues) {
        mCollection = collection;
        mStart = start;
        mFrom = from;
        mTo = to;

        mSeed = seed;
        mRandom = SecureRandomUtils.getSecureRandom(seed);
        mIgnoreValues = ignoreValues;
    }

    @Override
    public List<Integer> generate() {
        // Each call appends a new batch to the same list.
        mCollection.addAll(generateNumbers());
        return mCollection;
    }

    @Override
    public IStartCombination and(int start) {
        mCollection.addAll(generate());
        return new Start(mCollection, start, mSeed, mIgnoreValues);
    }

    @Override
    public IEndCombination ignore(List<Integer> values) {
        // Changes the shared ignore list, so the exclusions also apply to later groups.
        mIgnoreValues.addAll(values);
        return new End(mCollection, mStart, mFrom, mTo, mSeed, mIgnoreValues);
    }

    // Picks mStart distinct random numbers, skipping the ignored values
    private Collection<Integer> generateNumbers() {
        Collection<Integer> collection = new LinkedList<>();

        int i = 0;
        while (i < mStart) {
            // nextInt(mTo) yields 0 to mTo-1, so values fall in [mFrom, mFrom+mTo-1]. from 1 to 49
            // gives 1..49. mTo must be positive. The loop never ends if fewer than mStart values
            // are allowed.
            int randomAdd = mRandom.nextInt(mTo) + mFrom;
            if (!collection.contains(randomAdd) && !mIgnoreValues.contains(randomAdd)) {
                collection.add(randomAdd);
                i++;
            }
        }

        return collection;
    }
}
