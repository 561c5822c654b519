/*
 * Offers closestNode, which takes a FullMap and returns nothing.
 */
package support;

import messagesbase.messagesfromserver.FullMap;

public class NodeFinder {

	public void closestNode(FullMap map) {
	}
}
