/*
 * Node condition holding one expected terrain; it matches a node whose own terrain equals it and
 * ignores the map argument. New conditions are made by calling neighbour() on an existing
 * instance.
 */
package support;

import messagesbase.messagesfromclient.ETerrain;
import messagesbase.messagesfromserver.FullMap;
import messagesbase.messagesfromserver.FullMapNode;

public class NFCNodeNeighbourTerrain implements INodeFinderCondition {

	private ETerrain expectedTerrain;
	
	private NFCNodeNeighbourTerrain(ETerrain terrain) {
		this.expectedTerrain = terrain;
	}
	
	public NFCNodeNeighbourTerrain neighbour(ETerrain terrain) {
		return new NFCNodeNeighbourTerrain(terrain);
	}
	
	@Override
	public boolean nodeMatchesCondition(FullMap map, FullMapNode nodeToMatch) {
		return nodeToMatch.getTerrain() == expectedTerrain;
	}

}
