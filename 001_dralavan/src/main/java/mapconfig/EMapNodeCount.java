/*
 * Gives the node-count cases: Valid keeps the rule, while ComplexMapGenerator makes TooHigh by
 * adding a node on a used coordinate and TooLow by removing one.
 */
package mapconfig;

import Arrays.ArrayUtils;

public enum EMapNodeCount {
    Valid,
    TooHigh,
    TooLow;

    public static EMapNodeCount[] doNotViolateRule() {
        return ArrayUtils.toArray(EMapNodeCount.Valid);
    }

    public boolean doesNotViolateRule() {
        return this == EMapNodeCount.Valid;
    }

    public static EMapNodeCount[] doViolateRule() {
        return ArrayUtils.remove(
                EMapNodeCount.values(),
                EMapNodeCount.Valid);
    }
}
