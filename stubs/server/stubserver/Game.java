// Replacement for the lottery backend, written from the protocol that the app's code uses.
package stubserver;

import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The rules of each game: draw days, how many numbers/extras a key holds and from which range, prize tiers.
 * bit = the app's GameType flag (history filter), key = the name used in data.json.
 */
enum Game {

    EUROMILLIONS("euromillions", 1, "EM", 5, 5, 11, 50, 2, 2, 12, 12, DayOfWeek.TUESDAY, DayOfWeek.FRIDAY),
    TOTOLOTO("totoloto", 2, "TL", 5, 4, 11, 49, 1, 1, 1, 13, DayOfWeek.WEDNESDAY, DayOfWeek.SATURDAY),
    ANNUITY("annuity", 1024, "AG", 6, 6, 11, 40, 1, 1, 5, 5, DayOfWeek.MONDAY, DayOfWeek.THURSDAY),
    JOKER("joker", 64, "JK", 7, 7, 7, 9, 0, 0, 0, 0, DayOfWeek.WEDNESDAY, DayOfWeek.SATURDAY),
    SM("sm", 512, "SM", 1, 1, 1, 0, 0, 0, 0, 0, DayOfWeek.FRIDAY),
    TOTOBOLA("totobola", 4, "TB", 0, 0, 0, 0, 0, 0, 0, 0, DayOfWeek.SUNDAY),
    TOTOBOLA_EXTRA("totobolaExtra", 128, "TX", 0, 0, 0, 0, 0, 0, 0, 0, DayOfWeek.WEDNESDAY),
    CLASSIC_LOTTERY("classicLottery", 16, "LC", 0, 0, 0, 0, 0, 0, 0, 0, DayOfWeek.MONDAY),
    POPULAR_LOTTERY("popularLottery", 8, "LP", 0, 0, 0, 0, 0, 0, 0, 0, DayOfWeek.THURSDAY),
    INSTANT_LOTTERY("instantLottery", 32, "LI", 0, 0, 0, 0, 0, 0, 0, 0);

    final String key;
    final int bit;
    final String prefix;
    /** numbers drawn, numbers a key may hold (min..max), numbers range 1..pool */
    final int drawn, minNumbers, maxNumbers, pool;
    /** extras (stars, lucky number, dream number) drawn, min..max on a key, range 1..extrasPool */
    final int extrasDrawn, minExtras, maxExtras, extrasPool;
    final List<DayOfWeek> drawDays;

    Game(String key, int bit, String prefix, int drawn, int minNumbers, int maxNumbers, int pool,
         int extrasDrawn, int minExtras, int maxExtras, int extrasPool, DayOfWeek... drawDays) {
        this.key = key;
        this.bit = bit;
        this.prefix = prefix;
        this.drawn = drawn;
        this.minNumbers = minNumbers;
        this.maxNumbers = maxNumbers;
        this.pool = pool;
        this.extrasDrawn = extrasDrawn;
        this.minExtras = minExtras;
        this.maxExtras = maxExtras;
        this.extrasPool = extrasPool;
        this.drawDays = Arrays.asList(drawDays);
    }

    static Game byKey(String key) {
        for (Game g : values()) {
            if (g.key.equalsIgnoreCase(key)) {
                return g;
            }
        }
        throw new IllegalArgumentException("unknown game " + key);
    }

    /** Number of prize tiers. */
    int tiers() {
        switch (this) {
            case EUROMILLIONS: return 13;
            case TOTOLOTO: return 6;
            case ANNUITY: return 6;
            case JOKER: return 6;
            case SM: return 1;
            default: return 0;
        }
    }

    /** Prize tier (1 = first prize) for a simple key with the given matches, 0 when it wins nothing. */
    int tier(int numbers, int extras) {
        switch (this) {
            case EUROMILLIONS: {
                int[][] table = {{5, 2}, {5, 1}, {5, 0}, {4, 2}, {4, 1}, {3, 2}, {4, 0}, {2, 2}, {3, 1}, {3, 0}, {1, 2}, {2, 1}, {2, 0}};
                for (int i = 0; i < table.length; i++) {
                    if (table[i][0] == numbers && table[i][1] == extras) {
                        return i + 1;
                    }
                }
                return 0;
            }
            case TOTOLOTO:
                if (numbers == 5) {
                    return extras == 1 ? 1 : 2;
                }
                if (numbers >= 2) {
                    return 3 + (4 - numbers);
                }
                return extras == 1 ? 6 : 0;
            case ANNUITY:
                if (numbers == 6) {
                    return extras == 1 ? 1 : 2;
                }
                return numbers >= 2 ? 3 + (5 - numbers) : 0;
            case JOKER:
                // numbers = trailing digits matched
                return numbers >= 2 ? 8 - numbers : 0;
            case SM:
                return numbers == 1 ? 1 : 0;
            default:
                return 0;
        }
    }

    /** Short text of what a tier needs, e.g. "5+2". */
    String digits(int tier) {
        switch (this) {
            case EUROMILLIONS: {
                String[] t = {"5+2", "5+1", "5+0", "4+2", "4+1", "3+2", "4+0", "2+2", "3+1", "3+0", "1+2", "2+1", "2+0"};
                return t[tier - 1];
            }
            case TOTOLOTO: {
                String[] t = {"5+1", "5", "4", "3", "2", "N.S."};
                return t[tier - 1];
            }
            case ANNUITY: {
                String[] t = {"6+1", "6", "5", "4", "3", "2"};
                return t[tier - 1];
            }
            case JOKER:
                return String.valueOf(8 - tier);
            default:
                return "1";
        }
    }

    String digitsDescription(int tier) {
        switch (this) {
            case EUROMILLIONS: {
                String d = digits(tier);
                return d.charAt(0) + (d.charAt(0) == '1' ? " n\u00famero + " : " n\u00fameros + ")
                        + d.charAt(2) + (d.charAt(2) == '1' ? " estrela" : " estrelas");
            }
            case TOTOLOTO:
                if (tier == 1) {
                    return "5 n\u00fameros + N\u00ba da Sorte";
                }
                return tier == 6 ? "N\u00ba da Sorte" : digits(tier) + " n\u00fameros";
            case ANNUITY:
                return tier == 1 ? "6 n\u00fameros + 1 N\u00famero Sonho" : digits(tier) + " n\u00fameros";
            case JOKER:
                return digits(tier) + " \u00faltimos algarismos";
            default:
                return "C\u00f3digo premiado";
        }
    }

    /** Simple keys in a key with n numbers and e extras (a 4-number Totoloto key is completed with each other number). */
    long simpleBets(int n, int e) {
        long numbers = n >= drawn ? choose(n, drawn) : choose(pool - n, drawn - n);
        long extras = extrasDrawn == 0 ? 1 : choose(e, extrasDrawn);
        return numbers * extras;
    }

    /**
     * How many simple keys of a (possibly multiple) key reach each tier: n numbers chosen of which m were drawn,
     * e extras chosen of which k were drawn. Result: tier -> quantity.
     */
    Map<Integer, Long> tierCounts(int n, int m, int e, int k) {
        Map<Integer, Long> counts = new LinkedHashMap<>();
        for (int i = 0; i <= drawn; i++) {
            long cn = ways(n, m, i, drawn, drawn, pool);
            if (cn == 0) {
                continue;
            }
            for (int j = 0; j <= extrasDrawn; j++) {
                long ce = extrasDrawn == 0 ? (j == 0 ? 1 : 0) : ways(e, k, j, extrasDrawn, extrasDrawn, extrasPool);
                int t = tier(i, j);
                if (ce > 0 && t > 0) {
                    counts.merge(t, cn * ce, Long::sum);
                }
            }
        }
        return counts;
    }

    /** Simple keys (choosing `pick` of the n chosen, or completing them from the pool) with exactly i drawn items. */
    private static long ways(int n, int m, int i, int pick, int drawnCount, int poolSize) {
        if (n >= pick) {
            return choose(m, i) * choose(n - m, pick - i);
        }
        int missing = pick - n;
        int j = i - m;
        if (j < 0) {
            return 0;
        }
        return choose(drawnCount - m, j) * choose(poolSize - n - (drawnCount - m), missing - j);
    }

    static long choose(int n, int k) {
        if (k < 0 || n < 0 || k > n) {
            return 0;
        }
        long r = 1;
        for (int i = 1; i <= k; i++) {
            r = r * (n - k + i) / i;
        }
        return r;
    }

    /** Random distinct numbers 1..range, in drawing order, as strings. */
    static List<String> pick(Random random, int count, int range) {
        List<Integer> all = new ArrayList<>();
        for (int i = 1; i <= range; i++) {
            all.add(i);
        }
        Collections.shuffle(all, random);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            out.add(String.valueOf(all.get(i)));
        }
        return out;
    }

    static List<String> sorted(List<String> numbers) {
        List<String> copy = new ArrayList<>(numbers);
        copy.sort((a, b) -> Integer.compare(Integer.parseInt(a.trim()), Integer.parseInt(b.trim())));
        return copy;
    }

    /** The items of `chosen` that appear in `drawn`, compared as numbers. */
    static List<String> matched(List<String> chosen, List<String> drawnItems) {
        List<String> out = new ArrayList<>();
        if (chosen == null || drawnItems == null) {
            return out;
        }
        for (String c : chosen) {
            for (String d : drawnItems) {
                if (sameNumber(c, d)) {
                    out.add(c);
                    break;
                }
            }
        }
        return out;
    }

    static boolean sameNumber(String a, String b) {
        try {
            return Integer.parseInt(a.trim()) == Integer.parseInt(b.trim());
        } catch (NumberFormatException e) {
            return a.trim().equalsIgnoreCase(b.trim());
        }
    }

    /** Trailing digits two Joker numbers share. */
    static int trailingMatch(String played, String drawnNumber) {
        int n = 0;
        while (n < played.length() && n < drawnNumber.length()
                && played.charAt(played.length() - 1 - n) == drawnNumber.charAt(drawnNumber.length() - 1 - n)) {
            n++;
        }
        return n;
    }
}
