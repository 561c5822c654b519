/*
 * Predicate telling GameMap's path enumeration when to stop extending.
 */
package data;

@FunctionalInterface
public interface IStopAreExplore 
{
	boolean canStopExpandingThisPath(Path path);
}
