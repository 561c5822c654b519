/*
 * Demonstration entry point that runs fillEmpty, addRow and center on small Integer arrays and
 * prints the results.
 */
package Main;

import Arrays.ArrayUtils;

import java.util.Arrays;

public class MainHelper
    {
        
        public static void main(String[] args)
            {
                
                Integer[] middle22 = new Integer[10];
                middle22[0] = 3;
                // Nulls are filled cyclically from {2,1} and index 0 keeps its value, so middle22
                // becomes [3,1,2,1,2,1,2,1,2,1].
                ArrayUtils.fillEmpty(middle22, new Integer[] { 2, 1 });
                
                Integer[][] d2 = { { 1 }, { 1, 2 }, { 1, 2, 3 } };
                Integer[] append = { 1, 2, 3, 4 };
                Integer[][] d23 = ArrayUtils.addRow(d2, append);
                // Prints [[1, null, null, null], [1, 2, null, null], [1, 2, 3, null], [1, 2, 3,
                // 4]], with the short rows padded with null.
                System.out.println(Arrays.deepToString(d23));
                
                Integer[] mountain = { 1, 1, 1, 1, 3, 1, 1, 1 };
                Integer[] grass = { 1, 1, 1, 1, 2, 1, 1, 1 };
                Integer[] middle = { 2, 2, 2, 3, 4, 3, 2, 2 };
                
                Integer[] mtemp = { 3 };
                Integer[] gtemp = { 2 };
                Integer[] mitemp = { 3, 4, 3 };
                
                Integer[] mountain2 = ArrayUtils.center(mtemp, 1, 10);
                Integer[] grass2 = ArrayUtils.center(gtemp, 1, 10);
                // Each result has width 10 with the extra padding cell on the right, so middle2 is
                // [2, 2, 2, 3, 4, 3, 2, 2, 2, 2].
                Integer[] middle2 = ArrayUtils.center(mitemp, 2, 10);
                
                System.out.println(Arrays.toString(grass2));
                System.out.println(Arrays.toString(mountain2));
                System.out.println(Arrays.toString(middle2));
                
                System.out.println(Arrays.toString(mountain2));
                System.out.println(Arrays.toString(grass2));
                
            }
        
    }
