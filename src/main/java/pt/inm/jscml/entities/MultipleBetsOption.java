/*
 * Pairs a list of numbers with a list of stars for one multiple-bet choice; both lists are kept
 * and returned as passed, without copying.
 */
package pt.inm.jscml.entities;

import java.util.List;

public class MultipleBetsOption {

    private List<Integer> numbers;
    private List<Integer> stars;

    public MultipleBetsOption(List<Integer> numbers, List<Integer> stars) {
        this.numbers = numbers;
        this.stars = stars;
    }

    public List<Integer> getNumbers() {
        return numbers;
    }

    public List<Integer> getStars() {
        return stars;
    }
}
