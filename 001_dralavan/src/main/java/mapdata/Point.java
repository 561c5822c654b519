package mapdata;

import java.util.Objects;

import messagesbase.messagesfromclient.PlayerHalfMapNode;
import messagesbase.messagesfromserver.FullMapNode;

/**
 * Immutable grid position; equality and hashing use only x and y, so points serve as map keys and
 * in sets.
 */
public class Point {

    private final int x;
    private final int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Only the coordinates are taken; the node's other data is not kept.
     */
    public Point(PlayerHalfMapNode node) {
        this(node.getX(), node.getY());
    }

    public Point(FullMapNode node) {
        this(node.getX(), node.getY());
    }

    public static Point of(PlayerHalfMapNode node) {
        return new Point(node);
    }

    public static Point of(FullMapNode node) {
        return new Point(node);
    }

    /**
     * The point one step to the right, x + 1.
     */
    public Point right() {
        // x + 1 is not bounded here, so the result may lie outside any map.
        return new Point(x + 1, y);
    }

    /**
     * The point one step down, y + 1.
     */
    public Point down() {
        return new Point(x, y + 1);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Must stay consistent with equals: both use only x and y, so equal points hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(x, y);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class comparison, so an instance of a subclass never equals a Point.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Point other = (Point) obj;
        return x == other.x && y == other.y;
    }

    @Override
    public String toString() {
        return "[X=" + x + ", Y=" + y + "]";
    }
}
