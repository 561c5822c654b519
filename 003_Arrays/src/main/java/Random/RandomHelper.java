/*
 * Random helpers that draw from ThreadLocalRandom through getRandom: an enum constant, one of
 * several arguments, a list element with its index, an integer from an inclusive range, and
 * strings built from a character set. The list and varargs picks share randomInt, and the string
 * helper without a set falls back to DefaultCharSet.
 */
package Random;

import Arrays.ArrayUtils;

import Lists.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class RandomHelper
{
    
    /**
     * The generator of the calling thread, so each thread draws from its own seed.
     */
    public static Random getRandom()
        {
            return ThreadLocalRandom.current();
        }
    
    /* slimmed down list to include numbers so long as they do not have a matching character which looks similar at a glance */
    private static final char[] DefaultCharSet = "adefhijknrstvwxyzAEHJKNQRSWXY23456790".toCharArray();
    public static <T extends Enum<?>> T randomEnum(Class<T> clazz){
        // Each constant is equally likely.
        int x = getRandom().nextInt(clazz.getEnumConstants().length);
        return clazz.getEnumConstants()[x];
    }
    
    @SafeVarargs
    public static<T> T getRandomEntry(T first, T...other){
        // With no extra arguments, or a null varargs array, first is returned without drawing.
        if(!ArrayUtils.hasValues(other)) {
            return first;
        }
        List<T> data = new ArrayList<>();
        data.add(first);
        Arrays.stream(other).forEach(eachEntry -> data.add(eachEntry));
        
        // The list holds at least first at this point, so the Optional is always present.
        return getRandomEntry(data).get().getEntry();
    }
    
    public static<T> Optional<RandomListEntry<T>> getRandomEntry(List<T> list)
        {
            RandomListEntry<T> result = null;
            if (CollectionUtils.hasValue(list))
                {
                    // Both ends are inclusive, so the index stays within 0 to size - 1.
                    int randomIndex = randomInt(0, list.size() - 1);
                    result = new RandomListEntry<>(randomIndex, list.get(randomIndex));
                }
            return Optional.ofNullable(result);
        }
    
    /**
    * include both ends
    */
    public static int randomInt(int from, int to)
        {
            // Negative bounds are made positive and then swapped into order, so randomInt(-5, 2)
            // becomes the range 2 to 5 and returns nextInt(4) + 2.
            from = Math.abs(from);
            to = Math.abs(to);
            if (from > to)
                {
                    int temp = to;
                    to = from;
                    from = temp;
                }
            if (from == to)
                {
                    return from;
                }
            // Adding 1 makes to reachable, since nextInt excludes its bound.
            return getRandom().nextInt((to + 1) - from) + from;
        }
    
    public static String getRandomString(int length)
        {
            return getRandomString(length, DefaultCharSet);
        }
    
    public static String getRandomString(int length, char[] characterSet)
        {
            StringBuilder result = new StringBuilder();
            for (int loop = 0; loop < length; loop++)
                {
                    // Each character is drawn independently and uniformly from the set, and a
                    // length of 0 or less gives an empty string.
                    int index = getRandom().nextInt(characterSet.length);
                    result.append(characterSet[index]);
                }
            return result.toString();
        }
    
}
