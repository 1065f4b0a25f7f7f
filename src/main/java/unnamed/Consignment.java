package unnamed;

import javax.microedition.lcdui.Image;

/**
 * An item offered for sale: what ConsignScreen edits and PacketCodec sends.
 */
public final class Consignment {
    public int itemId;
    public String name;
    public Image icon = null;
    public byte fontId;
    public int quantity;
    public int maxQuantity;
    public byte days;
    public int price;
}
