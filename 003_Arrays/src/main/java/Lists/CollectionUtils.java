/*
 * Null-tolerant checks and accessors for lists, sets and general collections, where a null
 * argument counts as empty and the element lookups return null instead of throwing. Random picks
 * go through RandomHelper.randomInt, whose range includes both ends, so indices span 0 to size -
 * 1. The hasValue overloads differ only in parameter type, and isEmptyOrNull and removeLastValue
 * build on them.
 */
package Lists;

import Objects.NullHelper;

import Random.RandomHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
* null-safe helpers for lists, sets and other collections
* 
*/
public class CollectionUtils
{
    
    public static<V> boolean hasValue(List<V> list)
        {
            return ((list != null)
                && (!list.isEmpty()));
        }
    
    public static<V> boolean hasValue(Collection<V> collection)
        {
            return ((collection != null)
                && (!collection.isEmpty()));
        }
    
    public static int getSize(Collection collection)
        {
            // A null collection counts as size 0.
            if (collection == null)
                {
                    return 0;
                }
            return collection.size();
        }
    
    public static<T> boolean containsAnyOf(Collection<T> forThis, Collection<T> contains)
        {
            
            // isNull is true when either collection is null.
            if (NullHelper.isNull(forThis, contains))
                {
                    return false;
                }
            // Compares every pair with Objects.equals, so a null in both collections counts as a
            // match, and returns at the first match; the work grows with the product of the two
            // sizes.
            for (T eachMain: forThis)
                {
                    for (T eachLookFor: contains)
                        {
                            if (Objects.equals(eachMain, eachLookFor))
                                {
                                    return true;
                                }
                        }
                    
                }
            return false;
            
        }
    
    public static<V> boolean hasValue(Set<V> set)
        {
            
            return ((set != null)
                && (!set.isEmpty()));
            
        }
    
    public static<V> boolean isEmptyOrNull(Collection<V> collection)
        {
            return ((collection == null)
                || (hasValue(collection) == false));
        }
    
    public static void removeLastValue(List<?> list)
        {
            if (!hasValue(list))
                {
                    return;
                }
            // For a List<?> an int argument picks remove(int index), so the last element is
            // removed by position.
            list.remove(list.size() - 1);
        }
    
    public static<V> V firstValue(List<V> list)
        {
            V result = null;
            if ((list != null)
                && (list.isEmpty() == false))
                {
                    result = list.get(0);
                }
            return result;
        }
    
    public static<V> V lastValue(List<V> list)
        {
            V result = null;
            if ((list != null)
                && (list.isEmpty() == false))
                {
                    result = list.get(list.size() - 1);
                }
            return result;
        }
    
    public static<V> V randomValue(List<V> list)
        {
            V result = null;
            if ((list != null)
                && (list.isEmpty() == false))
                {
                    // randomInt includes both ends, so size - 1 is the last valid index, and a
                    // one-element list always gives index 0.
                    int randIndex = RandomHelper.randomInt(0, list.size() - 1);
                    result = list.get(randIndex);
                }
            return result;
        }
    
    public static<V> V randomValue(Collection<V> list)
        {
            V result = null;
            if ((list != null)
                && (list.isEmpty() == false))
                {
                    int randIndex = RandomHelper.randomInt(0, list.size() - 1);
                    Iterator<V> iter = list.iterator();
                    // Collections without index access are walked: randIndex elements are skipped
                    // and the next one is picked, so with three elements and randIndex 2 the third
                    // in iteration order is returned.
                    for (int i = 0; i < randIndex; i++)
                        {
                            iter.next();
                        }
                    result = iter.next();
                }
            return result;
        }
    
    public static<V> List<V> randomOrder(Set<V> set)
        {
            // The set is copied into a new list before shuffling, so the set itself is left
            // unchanged.
            List<V> result = new ArrayList<>(set);
            Collections.shuffle(result);
            return result;
        }
    
}
