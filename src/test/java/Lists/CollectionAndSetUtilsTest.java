/*
 * Checks how the collection and set helpers treat null arguments. Overlap tests are false when
 * either side is null. Merging skips null sets, and subtraction treats a null set as empty, with
 * one exception when both sides are null.
 */
package Lists;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import Sets.SetUtils;

class CollectionAndSetUtilsTest {

	@Test
	void containsAnyOfIsFalseForANullArgument() {
		assertTrue(CollectionUtils.containsAnyOf(List.of(1, 2), List.of(3, 2)));
		assertFalse(CollectionUtils.containsAnyOf(List.of(1, 2), List.of(3)));
		// A null on either side gives false instead of an exception.
		assertFalse(CollectionUtils.containsAnyOf(null, List.of(1)));
		assertFalse(CollectionUtils.containsAnyOf(List.of(1), null));
	}

	@Test
	@SuppressWarnings("unchecked")
	void setsMergeAndSubtractNullSafe() {
		assertEquals(Set.of(1, 2, 3), SetUtils.mergeSet(Set.of(1), null, Set.of(2, 3)));
		// The cast picks the varargs overload with a single null set; both calls still give an
		// empty set.
		assertEquals(Set.of(), SetUtils.mergeSet(null, (Set<Integer>) null));
		assertEquals(Set.of(), SetUtils.mergeSet(null, null));
		assertEquals(Set.of(1), SetUtils.minus(Set.of(1, 2), Set.of(2, 3)));
		assertEquals(Set.of(1, 2), SetUtils.minus(Set.of(1, 2), null));
		assertEquals(Set.of(), SetUtils.minus(null, Set.of(1)));
		// Unlike the one-null cases, subtracting null from null yields null, not an empty set.
		assertNull(SetUtils.minus(null, null));
	}
}
