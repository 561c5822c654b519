/*
 * Checks that a terrain template written into a half map can be found again in the full map.
 * fromTemplate turns the letter grid into nodes, where e leaves a cell open. The half map is then
 * filled randomly, placed into a full map at an x offset, and searched. When no match exists, or
 * there is no map, the search throws with a readable message.
 */
package mapgenerator;

import static mapgenerator.TemplateMapGenerator.T.G;
import static mapgenerator.TemplateMapGenerator.T.e;
import static mapgenerator.TemplateMapGenerator.T.g;
import static mapgenerator.TemplateMapGenerator.T.m;
import static mapgenerator.TemplateMapGenerator.T.w;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;

import mapgenerator.TemplateMapGenerator.T;
import messagesbase.messagesfromclient.PlayerHalfMapNode;
import messagesbase.messagesfromserver.EFortState;
import messagesbase.messagesfromserver.FullMapNode;
import messagesbase.messagesfromserver.GameState;
import testmaps.TextMaps;

class TemplateMapGeneratorTest {

	@Test
	void templateSentInHalfMapIsFoundInFullMap() throws Exception {
		// Two rows of three cells; the two e cells produce no node, so only 4 nodes are placed.
		T[][] template = { { G, g, e }, { w, e, m } };
		List<PlayerHalfMapNode> half = TemplateMapGenerator.fromTemplate(template);
		assertEquals(4, half.size());
		SimpleMapGenerator.fillMissingMapNodesRandomly(half);
		assertEquals(50, half.size());

		Collection<FullMapNode> found = TemplateMapGenerator.findTemplateOrFail(TextMaps.full(half, 10), template);
		// The match covers all 6 template cells, including the open ones, and lies entirely in the
		// half placed at x offset 10.
		assertEquals(6, found.size());
		assertTrue(found.stream().allMatch(each -> each.getX() >= 10));
		// Only the G cell carries a fort.
		assertEquals(1, found.stream().filter(each -> each.getFortState() != EFortState.NoOrUnknownFortState).count());
	}

	@Test
	void absentTemplateFailsWithPrintout() {
		T[][] template = { { w, w, w, w, w, w, w, w } };
		List<PlayerHalfMapNode> half = TemplateMapGenerator.fromTemplate(new T[][] { { G } });
		SimpleMapGenerator.fillMissingMapNodesRandomly(half);
		Exception thrown = assertThrows(Exception.class, () -> TemplateMapGenerator.findTemplateOrFail(TextMaps.full(half, 0), template));
		// The failure message shows the template row and an overview of the map.
		assertTrue(thrown.getMessage().contains("Template: wwwwwwww"));
		assertTrue(thrown.getMessage().contains("Overview on the map:"));

		// A game state without a map fails with its own message instead of searching.
		Exception noMap = assertThrows(Exception.class, () -> TemplateMapGenerator.findTemplateOrFail(new GameState(), template));
		assertTrue(noMap.getMessage().contains("null or empty"));
	}
}
