/*
 * Returns an optional step count for a given coordinate.
 */
package data;

import java.util.Optional;

@FunctionalInterface
public interface ICustomStepCount 
{
	Optional<Integer> useCustomStepCount(Coordinate cord);
}
