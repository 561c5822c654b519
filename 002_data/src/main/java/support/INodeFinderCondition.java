/*
 * Predicate over one node of a full map, with the whole map passed as context.
 */
package support;

import messagesbase.messagesfromserver.FullMap;
import messagesbase.messagesfromserver.FullMapNode;

public interface INodeFinderCondition {
	public boolean nodeMatchesCondition(FullMap map, FullMapNode nodeToMatch);
}
