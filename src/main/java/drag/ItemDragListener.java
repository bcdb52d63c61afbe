package drag;

/**
 * A list row that reacts to being dragged: it is told when the drag picks it up and when it is
 * dropped (to highlight itself, or to save the new order).
 */
public interface ItemDragListener {

    void onItemDragStart();

    void onItemDragEnd();
}
