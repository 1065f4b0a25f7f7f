/*
 * Lists the bag's stacks as panel rows, with the selected row in its own fill colour, and moves
 * the selection with the arrow keys or the keypad's 2 and 8. Confirm copies the selected stack
 * into a new Consignment in GameState.pendingConsign and puts ConsignScreen in the canvas's dialog
 * slot, so later keys go to that screen. Because the list is read from the bag on every draw,
 * refresh only has to keep the selection index in range after the bag shrinks.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The bag screen: the items in the player's bag with their counts, one selected. Confirm opens
 * ConsignScreen for the selected item.
 */
public final class InfoScreen extends BaseScreen {
    /**
     * Index into the bag's items; it stays 0 on an empty bag, which is why the confirm branch
     * checks count.
     */
    private int selected = 0;

    public InfoScreen(MainCanvas canvas) {
        super(canvas);
    }

    public final void drawScreen(Graphics g) {
        canvas.drawBackground(g, (byte) 0);
        Ui.titleFont.drawText(g, "BAG", 120,
                (MainCanvas.titleBarHeight() - Ui.titleFont.lineHeight) / 2, Graphics.HCENTER);
        // Text is drawn 4 pixels below the row's top, so 8 pixels leave equal space above and
        // below it; a 16-pixel line gives 24-pixel rows.
        int rowHeight = Ui.valueFont.lineHeight + 8;
        // With the 24-pixel title bar, the first row starts at y = 29.
        int y = 5 + MainCanvas.titleBarHeight();
        for (int i = 0; i < GameState.bag.items.size(); i++) {
            Item item = (Item) GameState.bag.items.elementAt(i);
            if (i == selected) {
                Painter.drawPanel(g, Images.panelImage, Images.panelColors, 4608894, 5, y, 230, rowHeight);
            } else {
                Painter.drawPanel(g, Images.panelImage, Images.panelColors, 4405290, 5, y, 230, rowHeight);
            }
            Ui.getFont(item.fontId).drawText(g, item.name, 12, y + 4, Graphics.LEFT);
            Ui.valueFont.drawText(g, "x" + item.count, 228, y + 4, Graphics.RIGHT);
            y += rowHeight;
        }
        canvas.drawSoftKeys(g, "CONSIGN", "", false);
    }

    public final void handleKeyPress(int keyCode) {
        int count = GameState.bag.items.size();
        // Passing true lets the keypad's 2 and 8 move too; the selection stops at either end and
        // never wraps.
        if (Ui.isUpKey(keyCode, true)) {
            if (selected > 0) {
                selected--;
            }
        } else if (Ui.isDownKey(keyCode, true)) {
            // On an empty bag count - 1 is -1, so the index never moves.
            if (selected < count - 1) {
                selected++;
            }
        } else if (Ui.isConfirmKey(keyCode, true) && count > 0) {
            Item item = (Item) GameState.bag.items.elementAt(selected);
            Consignment consign = new Consignment();
            consign.itemId = item.id;
            consign.name = item.name;
            consign.fontId = item.fontId;
            // The dialog opens at quantity 1 of at most the stack's count, for 1 day at price 0;
            // the tests expect a zero price to be refused before anything is sent.
            consign.quantity = 1;
            consign.maxQuantity = item.count;
            consign.days = 1;
            consign.price = 0;
            // Set before the dialog is created; PacketCodec reads this same object when it encodes
            // the consign.
            GameState.pendingConsign = consign;
            canvas.dialog = new ConsignScreen(canvas);
        }
    }

    /**
     * The list is read from the bag as it is drawn; a consign may have dropped the last stack, so
     * the selection is brought back in range.
     */
    public final void refresh() {
        // With 3 stacks and index 2, dropping the last stack leaves 2, so the index becomes 1; an
        // empty bag gives -1 here, and the next step raises that to 0.
        if (selected >= GameState.bag.items.size()) {
            selected = GameState.bag.items.size() - 1;
        }
        if (selected < 0) {
            selected = 0;
        }
    }
}
