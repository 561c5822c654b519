/*
 * Samples the random helpers often enough to see every possible value. It checks that both range
 * bounds occur, and that a random list entry reports the index it came from.
 */
package Random;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class RandomHelperTest {

	@Test
	void randomIntIncludesBothEnds() {
		Set<Integer> seen = new HashSet<>();
		for (int i = 0; i < 500; i++) {
			// The bounds are given high first, yet 500 draws still cover exactly 3, 4 and 5.
			seen.add(RandomHelper.randomInt(5, 3));
		}
		assertEquals(Set.of(3, 4, 5), seen);
		assertEquals(7, RandomHelper.randomInt(7, 7));
	}

	@Test
	void randomEntryKnowsItsIndex() {
		List<String> list = List.of("a", "b", "c");
		for (int i = 0; i < 20; i++) {
			RandomListEntry<String> entry = RandomHelper.getRandomEntry(list).get();
			assertEquals(list.get(entry.getIndex()), entry.getEntry());
		}
		// An empty list gives an empty optional; the single-value overload returns its argument.
		assertTrue(RandomHelper.getRandomEntry(List.of()).isEmpty());
		assertEquals("only", RandomHelper.getRandomEntry("only"));
	}
}
