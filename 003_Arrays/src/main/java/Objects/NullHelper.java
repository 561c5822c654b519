package Objects;

import java.util.Arrays;

/**
* null checks over several values at once
* 
*/
public class NullHelper
{
    
    /**
     * True when any of the given values is null; a null array counts as null too.
     */
    public static boolean isNull(Object... values)
        {
            // An empty argument list gives false, since anyMatch over no elements is false.
            return ((values == null)
                || (Arrays.stream(values).anyMatch(value -> value == null)));
        }
    
}
