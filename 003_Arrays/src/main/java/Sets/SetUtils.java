/*
 * Null-tolerant helpers over java.util.Set. Union and difference always build a new HashSet and
 * leave the argument sets unmodified; null arguments are skipped, except in random.
 */
package Sets;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

public class SetUtils {

    public static <T> boolean hasValues(Set<T> set){
        return set!=null && !set.isEmpty();
    }

    /**
     * Null may be passed for first, for the varargs array or for any element of it, so the result
     * is never null.
     */
    public static <T> Set<T> mergeSet(Set<T> first, Set<T>... other) {
        Set<T> mergedSet = new HashSet<>();

        if (first != null) {
            mergedSet.addAll(first);
        }
        if (other == null) {
            return mergedSet;
        }
        for (Set<T> eachOtherSet : other) {
            if (eachOtherSet != null) {
                mergedSet.addAll(eachOtherSet);
            }
        }
        return mergedSet;
    }

    /**
     * A null remove copies fromThis, a null fromThis gives an empty set, and only two nulls return
     * null.
     */
    public static <T> Set<T> minus(Set<T> fromThis, Set<T> remove) {
        if (remove==null && fromThis!=null)
        {
            return new HashSet<>(fromThis);
        }
        else if (fromThis==null && remove==null)
        {
            return null;
        }
        else if (fromThis==null && remove!=null)
        {
            return new HashSet<>();
        }
        Set<T> result = new HashSet<>(fromThis);
        result.removeAll(remove);
        return result;
    }

    /**
     * get a random element of given set
     * @param set must be not empty
     * @param <T> generic type
     * @return randomElement
     */
    public static <T> T random(Set<T> set)
    {
        T result = null;
        // The index is a position in iteration order; nextInt throws IllegalArgumentException on
        // an empty set, since its bound must be positive.
        final int chosenElementIndex = ThreadLocalRandom.current().nextInt(set.size());
        int currentIndex = 0;
        Iterator<T> setIterator = set.iterator();
        // Cost is linear in the chosen position.
        while (setIterator.hasNext())
        {
            result = setIterator.next();
            if (currentIndex==chosenElementIndex)
            {
                break;
            }
            currentIndex++;
        }
        return result;
    }

}
