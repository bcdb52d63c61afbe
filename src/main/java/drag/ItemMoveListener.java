package drag;

/**
 * Decides drag-to-reorder in a list: which rows may be picked up, and whether a dragged row may
 * move from one adapter position to another (the listener reorders its data when it allows it).
 */
public interface ItemMoveListener {
    boolean onItemMove(int from, int to);

    boolean canDrag(int position);
}
