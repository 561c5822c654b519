/*
 * Entry point that generates a half map with SimpleMapGenerator and builds a GameMap from its
 * nodes, then discards the map.
 */
package main;

import data.GameMap;

import java.util.List;

import mapgenerator.SimpleMapGenerator;

import messagesbase.messagesfromclient.PlayerHalfMapNode;

public class mainAI {
	public static void main(String[] args) throws Exception {
		List<PlayerHalfMapNode> mapNodes = SimpleMapGenerator.generateValidMap();
		@SuppressWarnings("unused")
		GameMap map = GameMap.ofHalf(mapNodes);
	}
}
