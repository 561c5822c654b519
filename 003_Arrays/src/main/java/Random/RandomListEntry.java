package Random;

/**
 * An entry picked from a list, together with the index it was found at.
 */
public class RandomListEntry<T>
{
    
    /**
     * The index is kept exactly as passed; nothing checks it against any list.
     */
    private final int index;
    private final T entry;
    
    public RandomListEntry(int index, T entry)
        {
            this.index = index;
            this.entry = entry;
        }
    
    public int getIndex()
        {
            return index;
        }
    
    public T getEntry()
        {
            return entry;
        }
    
}
