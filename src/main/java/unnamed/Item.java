package unnamed;

/**
 * One stack of items in the player's bag.
 */
public final class Item {
    public int id;
    public String name;
    public int count;
    public byte fontId;
}
