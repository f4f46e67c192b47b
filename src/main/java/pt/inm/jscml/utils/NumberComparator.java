/*
 * Orders strings by integer value, so "9" sorts before "10"; a non-numeric string throws
 * NumberFormatException.
 */
package pt.inm.jscml.utils;

import java.util.Comparator;

public class NumberComparator implements Comparator<String>
{
    @Override
    public int compare(String s, String s2) {
        return Integer.valueOf(Integer.parseInt(s)).compareTo(Integer.valueOf(Integer.parseInt(s2)));
    }
}
