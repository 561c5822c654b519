package mapdata;

import Random.RandomHelper;

/**
 * An inclusive range of whole numbers, from and to both belonging to it.
 */
public class FromTo {

    private final int from;
    private final int to;

    public FromTo(int from, int to) {
        this.from = from;
        this.to = to;
    }

    /**
     * A random value from from to to, both ends included.
     */
    public int randomInRage() {
        // Called afresh on every use, so repeated calls may give different values.
        return RandomHelper.randomInt(from, to);
    }
}
