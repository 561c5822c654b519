package support;

import Arrays.ArrayUtils;

import java.util.Set;
import java.util.stream.Collectors;

import messagesbase.messagesfromserver.FullMap;
import messagesbase.messagesfromserver.FullMapNode;

public class FullMapUtils {
	/**
	 * Can be used to crop away parts from the game map
	 * 
	 * @return Returns a FullMap without the given nodes.
	 */
	public static FullMap expect(FullMap map, FullMapNode... nodesToIgnore) {
		// Nodes are compared with contains, so only nodes equal to the given ones are removed.
		Set<FullMapNode> appropriateMapNodes = map.stream()
				.filter(eachNode -> !ArrayUtils.contains(nodesToIgnore, eachNode)).collect(Collectors.toSet());
		// The result is a new map; the given one is left unchanged.
		return new FullMap(appropriateMapNodes);
	}
}
