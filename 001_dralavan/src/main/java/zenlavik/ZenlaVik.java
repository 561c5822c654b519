/*
 * Renders maps as text for console output and exception messages. The GameState and FullMap
 * variants narrow down to printFullMap(Collection). That method lists nodes with forts or players,
 * then converts every node into a PlayerHalfMapNode so printHalfMap can draw a character grid.
 * printTerrain gives the one-character symbol per node and also serves the template printer. Null
 * or empty inputs return explanatory strings instead of throwing.
 */
package zenlavik;

import Lists.CollectionUtils;

import String.StringUtilsNew;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import messagesbase.messagesfromclient.ETerrain;
import messagesbase.messagesfromclient.PlayerHalfMapNode;
import messagesbase.messagesfromserver.EFortState;
import messagesbase.messagesfromserver.EPlayerPositionState;
import messagesbase.messagesfromserver.FullMap;
import messagesbase.messagesfromserver.FullMapNode;
import messagesbase.messagesfromserver.GameState;

public class ZenlaVik {

    ///////////////////////////////////////////////
    /////////// General Printing Map stuff ////////
    ///////////////////////////////////////////////

    public static void printToConsole(List<PlayerHalfMapNode> map) {
        System.out.println(printHalfMap(map));
    }

    public static String printFullMap(GameState state) {
        if (state == null || state.getMap().isEmpty()) {
            return "Game State to print was null or it did not contain a map";
        }
        return "Generated from " + state + StringUtilsNew.LINE_BREAK + printFullMap(state.getMap());
    }

    public static String printFullMap(FullMap map) {
        if (map == null) {
            return "Map to print was null";
        }
        return printFullMap(map.getMapNodes());
    }

    public static String printFullMap(Collection<FullMapNode> map) {
        if (!CollectionUtils.hasValue(map)) {
            return "Map to print was null or empty.";
        }
        // Any fort state other than NoOrUnknownFortState sets the castle flag, so every node with
        // a reported fort is drawn in upper case.
        List<PlayerHalfMapNode> nodesToPrint = map.stream().map(eachNode -> new PlayerHalfMapNode(eachNode.getX(), eachNode.getY(), eachNode.getFortState() != EFortState.NoOrUnknownFortState, eachNode.getTerrain())).collect(Collectors.toList());

        StringBuilder mapDetailsAsText = new StringBuilder("All reported Nodes with Castles (own and enemy castle, if available):");
        mapDetailsAsText.append(StringUtilsNew.LINE_BREAK);
        map.stream()
                .filter(eachNode -> eachNode.getFortState() != EFortState.NoOrUnknownFortState)
                .forEach(eachNode -> {
                    // Nodes are appended through their own toString, one per line.
                    mapDetailsAsText.append(eachNode);
                    mapDetailsAsText.append(StringUtilsNew.LINE_BREAK);
                });

        mapDetailsAsText.append("All reported nodes with player locations (own and enemy, if available):");
        mapDetailsAsText.append(StringUtilsNew.LINE_BREAK);
        map.stream()
                .filter(eachNode -> eachNode.getPlayerPositionState() != EPlayerPositionState.NoPlayerPresent)
                .forEach(eachNode -> {
                    mapDetailsAsText.append(eachNode);
                    mapDetailsAsText.append(StringUtilsNew.LINE_BREAK);
                });
        mapDetailsAsText.append(StringUtilsNew.LINE_BREAK);

        mapDetailsAsText.append("Overview on the map:");
        mapDetailsAsText.append(StringUtilsNew.LINE_BREAK);
        mapDetailsAsText.append(printHalfMap(nodesToPrint));

        return mapDetailsAsText.toString();
    }

    public static String printHalfMap(List<PlayerHalfMapNode> map) {
        // The legend is built before the null check and is dropped when the map is null.
        StringBuilder builder = new StringBuilder("Legend: Nodes displayed as upper case letters were reported to contain a castle.");
        builder.append(System.lineSeparator());

        if (map == null) {
            return "Map to print was null";
        }

        // The grid spans from 0 to the largest coordinates, so cells with no node print as a blank
        // and nodes with negative coordinates are never drawn.
        int maxY = map.stream().mapToInt(PlayerHalfMapNode::getY).max().orElse(0);
        int maxX = map.stream().mapToInt(PlayerHalfMapNode::getX).max().orElse(0);
        // An empty list (both maxima fall back to 0) and a list whose only node sits at (0,0) both
        // end here.
        if (maxX == 0 && maxY == 0) {
            return "Map seems to be empty (contain no information on map nodes), or all coordiantes contained only zeros";
        }

        for (int y = 0; y <= maxY; y++) {
            for (int x = 0; x <= maxX; x++) {
                // Copies are needed because the filter lambda may only capture effectively final
                // variables.
                int X = x;
                int Y = y;
                // Each cell scans the whole list; if several nodes share a coordinate, findAny may
                // pick any one of them.
                PlayerHalfMapNode node = map.stream()
                        .filter(n -> n.getX() == X && n.getY() == Y)
                        .findAny().orElse(null);

                if (node == null) {
                    builder.append(" ");
                } else {
                    ETerrain terrain = node.getTerrain();
                    boolean isFortPresent = node.isFortPresent();

                    String displayChar = printTerrain(terrain, isFortPresent);

                    builder.append(displayChar);
                }
            }
            builder.append(System.lineSeparator());
        }

        // The count is the list size, so it includes nodes that were not drawn.
        builder.append("Total map node count:" + map.size());

        return builder.toString();
    }

    public static String printTerrain(ETerrain terrain, boolean isFortPresent) {
        String displayChar = "_";    // Nodes without a terrain (null) are shown as an underscore.
        // A null terrain stays "_" even when a fort is present, because the upper-casing only runs
        // inside this branch.
        if (terrain != null) {
            switch (terrain) {
                case Grass -> displayChar = "g";
                case Mountain -> displayChar = "m";
                case Water -> displayChar = "w";
            }

            if (isFortPresent) {
                displayChar = displayChar.toUpperCase();
            }
        }
        return displayChar;
    }
}
