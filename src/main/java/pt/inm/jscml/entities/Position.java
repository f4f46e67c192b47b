package pt.inm.jscml.entities;

/**
 * A point on screen, in pixels. The results screens keep one per number slot so a number view can
 * be moved to the slot its value belongs to.
 */
public class Position {
    public float x;
    public float y;

    public Position (float x, float y) {
        this.x = x;
        this.y = y;
    }
}
