/*
 * Checks the generic array helpers against small hand-computed arrays. The cases cover rotating
 * matrices, centering an array between filler cells, appending a row to a ragged matrix, filling
 * null slots from a repeating pattern, and removing and counting values, null included.
 */
package Arrays;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class ArrayUtilsTest {

	@Test
	void rotateTurnsClockwise() {
		Integer[][] square = { { 1, 2 }, { 3, 4 } };
		// One clockwise quarter turn makes the first column, read bottom-up (3 then 1), the new
		// first row; a count of 2 is a half turn, and 4 gives back the input.
		assertArrayEquals(new Integer[][] { { 3, 1 }, { 4, 2 } }, ArrayUtils.rotate(square, Integer.class));
		assertArrayEquals(new Integer[][] { { 4, 3 }, { 2, 1 } }, ArrayUtils.rotate(square, Integer.class, 2));
		assertArrayEquals(square, ArrayUtils.rotate(square, Integer.class, 4));
		// A 2 by 3 matrix becomes 3 by 2, so the row and column sizes swap.
		assertArrayEquals(new Integer[][] { { 4, 1 }, { 5, 2 }, { 6, 3 } }, ArrayUtils.rotate(new Integer[][] { { 1, 2, 3 }, { 4, 5, 6 } }, Integer.class));
	}

	@Test
	void centerPadsWithOddCellOnTheRight() {
		// Width 10 leaves 7 filler cells around the 3 values: 3 go left and 4 go right.
		assertArrayEquals(new Integer[] { 2, 2, 2, 3, 4, 3, 2, 2, 2, 2 }, ArrayUtils.center(new Integer[] { 3, 4, 3 }, 2, 10));
		Integer[] wide = { 1, 2 };
		// When the width already equals the length, the very same array instance is returned.
		assertSame(wide, ArrayUtils.center(wide, 0, 2));
	}

	@Test
	void addRowPadsShorterRows() {
		// Shorter rows are padded with the given 0 up to the new row's length of 3.
		Integer[][] result = ArrayUtils.addRow(new Integer[][] { { 1 }, { 1, 2 } }, new Integer[] { 7, 8, 9 }, 0);
		assertArrayEquals(new Integer[][] { { 1, 0, 0 }, { 1, 2, 0 }, { 7, 8, 9 } }, result);
		assertArrayEquals(new Integer[][] { { 5 } }, ArrayUtils.addRow(null, new Integer[] { 5 }));
	}

	@Test
	void fillEmptyCyclesByPosition() {
		Integer[] slots = new Integer[5];
		slots[0] = 3;
		// Only the null slots change, each taking the pattern value at its index modulo 2: index 1
		// gets 1, index 2 gets 2.
		ArrayUtils.fillEmpty(slots, new Integer[] { 2, 1 });
		assertArrayEquals(new Integer[] { 3, 1, 2, 1, 2 }, slots);
	}

	@Test
	void removeAndFrequency() {
		assertArrayEquals(new String[] { "a", "c" }, ArrayUtils.remove(new String[] { "a", "b", "c" }, "b"));
		assertArrayEquals(new String[] { "a", null }, ArrayUtils.remove(new String[] { "a", null }, "x"));
		// The count runs over every given array and skips the null one: 2 plus 1 gives 3.
		assertEquals(3, ArrayUtils.frequency("a", new String[] { "a", "b", "a" }, null, new String[] { "a" }));
		assertEquals(1, ArrayUtils.frequency(null, new String[] { "a", null }));
	}
}
