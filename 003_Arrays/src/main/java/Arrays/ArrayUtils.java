/*
 * Static, mostly null-tolerant helpers for object arrays: counting, filling, growing and rotating
 * grids, padding, concatenating, removing, cloning, reversing, shuffling and reading the ends. New
 * arrays are built with java.lang.reflect.Array, so their runtime component type comes from an
 * input array, the filler or a passed Class, and that type is what the unchecked casts to T[] rely
 * on. center builds on concatenate, remove on contains and fillEmpty on hasValues, and the
 * repeating forms of frequency and rotate call their single-step overloads. fillEmpty, reverse,
 * shuffle and replace write into the given array; the rest leave their inputs unmodified.
 */
package Arrays;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.IntStream;

public class ArrayUtils
    {
        
        /**
         * Sums the per-array counts, handing each array to the single-array overload, which counts
         * a null array as zero, so frequency(2, {2,2}, null, {1,2}) gives 3.
         */
        public static<T> int frequency(T countMe, T[]...mains)
            {
                // Reached only when the whole varargs array is null, not when one of the arrays
                // inside it is.
                if (mains == null)
                    {
                        return 0;
                    }
                return Arrays.stream(mains).mapToInt(eachArray -> frequency(countMe, eachArray)).sum();
            }
        
        public static<T> int frequency(T countMe, T[] main)
            {
                
                int result = 0;
                if (main == null)
                    {
                        return result;
                    }
                for (T eachEntry : main)
                    {
                        // Objects.equals lets countMe be null, in which case null entries are the
                        // ones counted.
                        if (Objects.equals(eachEntry, countMe))
                            {
                                result++;
                            }
                    }
                return result;
                
            }
        
        public static<T> void fillEmpty(T[] main, T[] fillWith)
            {
                // hasValues rejects a null or empty fillWith, which also keeps the modulo below
                // from dividing by zero.
                if ((main == null)
                    || (!hasValues(fillWith)))
                    {
                        return;
                    }
                
                for (int mainIndex = 0; mainIndex < main.length; mainIndex++)
                    {
                        // Cycles through fillWith by position: with {2,1}, index 1 takes 1, index
                        // 2 takes 2 and index 3 takes 1, so a ten-slot array holding only 3 at
                        // index 0 becomes [3,1,2,1,2,1,2,1,2,1].
                        int fillWithIndex = mainIndex % fillWith.length;
                        if (main[mainIndex] == null)
                            {
                                main[mainIndex] = fillWith[fillWithIndex];
                            }
                    }
                
            }
        
        public static<T> T[][] addRow(T[][] main, T[] rowToAppend)
            {
                // Cells beyond a shorter row are left null.
                return addRow(main, rowToAppend, null);
            }
        
        @SuppressWarnings("unchecked")
        public static<T> T[][] addRow(T[][] main, T[] rowToAppend, T defaultValue)
            {
                
                // With no existing grid, the result is a one-row grid whose only row is
                // rowToAppend itself, not a copy.
                if ((main == null)
                    && (rowToAppend != null))
                    {
                        // Array.newInstance with two lengths builds a T[][] of the row's component
                        // type; its preallocated row 0 is then replaced.
                        T[][] result = (T[][]) Array.newInstance(rowToAppend.getClass().getComponentType(), 1, rowToAppend.length);
                        result[0] = rowToAppend;
                        return result;
                    }
                else if ((rowToAppend == null)
                    && (main == null))
                    {
                        // Both inputs null gives null.
                        return main;
                    }
                
                // The grid widens to its longest row, counting rowToAppend, so appending {1,2,3,4}
                // to {{1},{1,2},{1,2,3}} gives 4 rows of 4 cells.
                int rowCount = main.length + 1;
                int rowLength = rowToAppend.length;
                for (T[] eachMainRow: main)
                    {
                        rowLength = Math.max(rowLength, eachMainRow.length);
                    }
                T[][] result = (T[][]) Array.newInstance(rowToAppend.getClass().getComponentType(), rowCount, rowLength);
                for (int rowIndex = 0; rowIndex < result.length; rowIndex++)
                    {
                        // Every cell is prefilled with defaultValue so cells past a shorter source
                        // row keep it; the example above yields
                        // [[1,null,null,null],[1,2,null,null],[1,2,3,null],[1,2,3,4]].
                        Arrays.fill(result[rowIndex], defaultValue);
                    }
                
                for (int rowIndex = 0; rowIndex < main.length; rowIndex++)
                    {
                        T[] originalRow = main[rowIndex];
                        for (int columnIndex = 0; columnIndex < originalRow.length; columnIndex++)
                            {
                                // Cells are copied one by one into the freshly made rows, so the
                                // result shares no row arrays with main.
                                result[rowIndex][columnIndex] = main[rowIndex][columnIndex];
                            }
                    }
                
                for (int columnIndex = 0; columnIndex < rowToAppend.length; columnIndex++)
                    {
                        // The appended row always goes last.
                        result[rowCount - 1][columnIndex] = rowToAppend[columnIndex];
                    }
                
                return result;
                
            }
        
        public static<T> T[][] rotate(T[][] a, Class<T> c, int rotateCount)
            {
                T[][] result = a;
                // Each pass is one quarter turn; a count of zero or less returns a itself, and a
                // count of 4 gives a new grid with the original layout.
                for (int i = 0; i < rotateCount; i++)
                    {
                        result = rotate(result, c);
                    }
                return result;
            }
        
        @SuppressWarnings("unchecked")
        public static<T> T[][] rotate(T[][] a, Class<T> c)
            {
                int rowCount = a.length;
                // The width is the longest row, with null rows taken as length 0; the output has
                // that many rows and rowCount columns.
                int columnCount = IntStream.range(0, rowCount).map(x -> (a[x] == null
                        ? 0
                        : a[x].length)).max().getAsInt();
                T[][] array = (T[][]) Array.newInstance(c, columnCount, rowCount);
                
                for (int column = 0; column < columnCount; column++)
                    {
                        for (int row = 0; row < rowCount; row++)
                            {
                                // Output row c is input column c read from bottom to top, which
                                // turns the grid a quarter clockwise: {{1,2},{3,4}} becomes
                                // {{3,1},{4,2}}.
                                array[column][row] = a[rowCount - (row) - 1][column];
                            }
                    }
                
                return array;
            }
        
        @SuppressWarnings("unchecked")
        public static<T> T[] center(T[] middle, T filler, int desiredWidth)
            {
                // No padding is done, and middle itself is returned, when it is already at least
                // desiredWidth long or there is no filler.
                if ((middle == null)
                    || (desiredWidth <= middle.length)
                    || (filler == null))
                    {
                        return middle;
                    }
                
                // Odd padding puts the extra cell on the right: centering {3} in width 10 gives
                // left 4 and right 5, so [1,1,1,1,3,1,1,1,1,1] with filler 1.
                int leftLength = (desiredWidth - middle.length) / 2;
                int rightLength = desiredWidth - leftLength - middle.length;
                
                // The pad arrays use filler's runtime class as their component type, and
                // concatenate copies that type from its first argument, so the result has filler's
                // class rather than middle's.
                T[] leftArray = (T[]) Array.newInstance(filler.getClass(), leftLength);
                Arrays.fill(leftArray, filler);
                
                T[] rightArray = (T[]) Array.newInstance(filler.getClass(), rightLength);
                Arrays.fill(rightArray, filler);
                
                return concatenate(concatenate(leftArray, middle), rightArray);
                
            }
        
        public static<T> T[] remove(T[] a, T b)
            {
                // The result is one shorter when b occurs; contains reports false for a null b, so
                // a null b keeps the full length.
                int aLen = a.length - (contains(a, b)
                        ? 1
                        : 0);
                
                @SuppressWarnings("unchecked")
                T[] c = (T[]) Array.newInstance(a.getClass().getComponentType(), aLen);
                
                int i = 0;
                for (T each : a)
                    {
                        // Entries equal to b are skipped, and null entries are always kept because
                        // equals is called only on non-null ones.
                        if ((each == null)
                            || (!each.equals(b)))
                            {
                                c[i] = each;
                                i++;
                            }
                    }
                
                return c;
            }
        
        @SuppressWarnings("unchecked")
        public static<T> T[] concatenate(T[] a, T[] b)
            {
                int aLen = a.length;
                int bLen = b.length;
                
                // The component type comes from a, so b's elements have to be storable in it for
                // arraycopy to succeed.
                T[] c = (T[]) Array.newInstance(a.getClass().getComponentType(), aLen + bLen);
                System.arraycopy(a, 0, c, 0, aLen);
                System.arraycopy(b, 0, c, aLen, bLen);
                return c;
            }
        
        public static<T> T[] toArray(T... values)
            {
                // Returns the array Java builds for the varargs call, so toArray(x, y, z) can
                // stand in for an array literal.
                return values;
            }
        
        @SuppressWarnings("unchecked")
        public static<V extends Cloneable> V[] clone(List<V> values, Class<V> c)
            {
                if ((values == null)
                    || (c == null))
                    {
                        return null;
                    }
                // values.toArray(a) fills the exactly sized array a, which then goes to the array
                // overload for per-element cloning.
                V[] a = (V[]) Array.newInstance(c, values.size());
                return clone(values.toArray(a), c);
            }
        
        @SuppressWarnings("unchecked")
        public static<V extends Cloneable> V[] clone(V[] values, Class<V> c)
            {
                if ((values == null)
                    || (c == null))
                    {
                        return null;
                    }
                V[] a = (V[]) Array.newInstance(c, values.length);
                Method cloneMethod;
                try
                    {
                        // getMethod finds only public methods, so V must expose a public clone()
                        // for this lookup to succeed.
                        cloneMethod = c.getMethod("clone");
                        for (int i = 0; i < values.length; i++)
                            {
                                
                                V oldValue = values[i];
                                V clonedValue = (V) cloneMethod.invoke(oldValue);
                                a[i] = clonedValue;
                            }
                    }
                catch (Exception e)
                    {
                        // Any reflection failure is printed and ends the loop, so the returned
                        // array holds clones up to the failing index and null after it.
                        e.printStackTrace();
                    }
                
                return a;
                
            }
        
        public static<V> V[] replace(V[] values, V value)
            {
                
                if ((values == null)
                    || (values.length == 0)
                    || (value == null))
                    {
                        return values;
                    }
                for (int i = 0; i < values.length; i++)
                    {
                        V curValue = values[i];
                        // Each entry equal to value is overwritten with the given value instance;
                        // a null value or an empty array returns values untouched.
                        if (Objects.equals(curValue, value))
                            {
                                values[i] = value;
                            }
                    }
                
                return values;
            }
        
        public static<V> boolean contains(V[] values, V value)
            {
                // A null value gives false even when the array holds null entries.
                if ((values == null)
                    || (values.length == 0)
                    || (value == null))
                    {
                        return false;
                    }
                boolean result = false;
                for (V eachValue : values)
                    {
                        if (Objects.equals(value, eachValue))
                            {
                                result = true;
                                break;
                            }
                    }
                
                return result;
            }
        
        public static boolean hasValues(Object[] values)
            {
                if ((values == null)
                    || (values.length == 0))
                    {
                        return false;
                    }
                return true;
            }
        
        public static boolean hasValues(Object[][] values)
            {
                // True once any row is non-empty, so {{}, {5}} counts as having values and {{},
                // {}} does not.
                if ((values == null)
                    || (values.length == 0)
                    || (!Arrays.stream(values).anyMatch(x -> x.length > 0)))
                    {
                        return false;
                    }
                return true;
            }
        
        public static<V> void reverse(V[] values)
            {
                if ((values == null)
                    || (values.length == 0))
                    {
                        return;
                    }
                
                // Swaps mirrored pairs up to the midpoint; with an odd length the middle element
                // stays in place.
                for (int i = 0; i < values.length / 2; i++)
                    {
                        V first = values[i];
                        V last = values[values.length - i - 1];
                        values[values.length - i - 1] = first;
                        values[i] = last;
                    }
            }
        
        public static<V> V lastValue(V[] values)
            {
                if ((values == null)
                    || (values.length == 0))
                    {
                        return null;
                    }
                return values[values.length - 1];
            }
        
        public static<V> V sucessiveValue(V[] values, V value)
            {
                if ((values == null)
                    || (value == null)
                    || (values.length == 0))
                    {
                        return null;
                    }
                int position = -1;
                for (int i = 0; i < values.length; i++)
                    {
                        // Only the first match counts when value occurs more than once.
                        if (Objects.equals(values[i], value))
                            {
                                position = i;
                                break;
                            }
                    }
                
                if (position == -1)
                    {
                        return null;
                    }
                
                // A match at the last index yields that last element itself, so for {a,b,c} both b
                // and c give c.
                if (position == (values.length - 1))
                    {
                        return values[values.length - 1];
                    }
                else
                    {
                        return values[position + 1];
                    }
            }
        
        public static<V> V[] shuffle(V[] values)
            {
                if ((values == null)
                    || (values.length == 0))
                    {
                        return values;
                    }
                
                // Builds a random permutation of positions; the element at position i is then
                // written to slot indexes.get(i).
                List<Integer> indexes = new ArrayList<>();
                for (int i = 0; i < values.length; i++)
                    {
                        indexes.add(i);
                    }
                Collections.shuffle(indexes);
                // List.of returns an unmodifiable list, so the later writes into values cannot
                // change what the loop reads from it.
                List<V> tempDataClone = List.of(values);
                for (int i = 0; i < indexes.size(); i++)
                    {
                        int newArrayIndex = indexes.get(i);
                        V value = tempDataClone.get(i);
                        values[newArrayIndex] = value;
                    }
                
                return values;
                
            }
        
        public static<V> V firstValue(V[] values)
            {
                if ((values == null)
                    || (values.length == 0))
                    {
                        return null;
                    }
                return values[0];
            }
        
        public static<T> Iterator<T> toIterator(T[] values)
            {
                if (values == null)
                    {
                        // A null array yields an empty iterator rather than null.
                        return Collections.emptyIterator();
                    }
                return Arrays.stream(values).iterator();
            }
        
    }
