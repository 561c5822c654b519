/*
 * Node condition that matches when the node's terrain equals the stored terrain; the map argument
 * is unused, and expected() returns a new condition.
 */
package support;

import messagesbase.messagesfromclient.ETerrain;
import messagesbase.messagesfromserver.FullMap;
import messagesbase.messagesfromserver.FullMapNode;

public class NFCNodeTerrain implements INodeFinderCondition {

	private ETerrain expectedTerrain;
	
	private NFCNodeTerrain(ETerrain terrain) {
		this.expectedTerrain = terrain;
	}
	
	public NFCNodeTerrain expected(ETerrain terrain) {
		return new NFCNodeTerrain(terrain);
	}
	
	@Override
	public boolean nodeMatchesCondition(FullMap map, FullMapNode nodeToMatch) {
		return nodeToMatch.getTerrain() == expectedTerrain;
	}

}
