package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * The player's bag: the items that can be consigned.
 */
public final class Bag {
    public Vector items = new Vector();

    /**
     * Reads one item a line, "id,count,fontId,name", as /bag.txt holds them.
     */
    public final void load(InputStream in) throws IOException {
        StringBuffer line = new StringBuffer();
        int c;
        do {
            c = in.read();
            if (c == '\n' || c == -1) {
                String text = line.toString().trim();
                if (text.length() > 0) {
                    add(text);
                }
                line.setLength(0);
            } else {
                line.append((char) c);
            }
        } while (c != -1);
        in.close();
    }

    private void add(String line) {
        int first = line.indexOf(',');
        int second = line.indexOf(',', first + 1);
        int third = line.indexOf(',', second + 1);
        Item item = new Item();
        item.id = Integer.parseInt(line.substring(0, first));
        item.count = Integer.parseInt(line.substring(first + 1, second));
        item.fontId = Byte.parseByte(line.substring(second + 1, third));
        item.name = line.substring(third + 1);
        items.addElement(item);
    }

    /**
     * Takes quantity off the item's stack and drops the stack at 0, or at once when all is set.
     */
    public final void removeItem(int itemId, int quantity, boolean all) {
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.elementAt(i);
            if (item.id == itemId) {
                item.count -= quantity;
                if (all || item.count <= 0) {
                    items.removeElementAt(i);
                }
                return;
            }
        }
    }
}
