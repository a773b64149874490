package app.ui;

/**
 * Where an item sits in a rounded box of list items: the first, a middle or the last item of the
 * box, the only item of it, or outside any box. Adapters set it as the item_box_position tag;
 * ItemBoxDecoration and LineDividerDecoration read it.
 */
public enum ItemBoxPosition {
    TOP,
    INSIDE,
    BOTTOM,
    SINGLE,
    OUT_OF_BOX
}
