/*
 * Mutable holder for two public int values, first and second.
 */
package geom;

public class IntPair {
    public int first, second;

    public IntPair(int x, int y) {
        this.first = x;
        this.second = y;
    }
}
