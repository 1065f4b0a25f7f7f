/*
 * Lets the player set the quantity, listing length and price for GameState.pendingConsign, draws
 * the form, and submits it. Up and down keys move selectedRow between rows 0 to 2. While the price
 * row is active, a NumberInput edits priceDigits[priceColumn], and each commit writes the three
 * parts back into pendingConsign.price. Confirm stores the price and days, then either shows an
 * error overlay for a non-positive price or calls canvas.startRequest. onRequestResult reacts to
 * the server's answer. pendingConsign must be set before construction, and dismiss sets it to
 * null.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class ConsignScreen extends BaseScreen {
    /**
     * Exists only while the price row is being edited: it is created on entering row 2 or on
     * changing column, and set to null when moving up out of the row. While it is non-null it sees
     * every key press and release first.
     */
    private NumberInput inputField = null;
    /**
     * Indexed by dayIndex. The stored day count and the fee multiplier are both dayIndex + 1, so
     * the labels must stay in this order.
     */
    private String[] durationOptions = { "1 DAY", "2 DAYS", "3 DAYS" };

    // Row selection: 0=number, 1=days, 2=price, 3=fee
    private byte selectedRow;
    /**
     * Kept in 0..2 by the left and right wrap-around in handleKeyPress.
     */
    private byte dayIndex;
    private byte priceColumn; // 0-2 for price digits
    /**
     * The price split into three parts: [0] is price / 10000, [1] is the next two digits and [2]
     * the last two. For example, 123456 gives 12, 34 and 56, and 12*10000 + 34*100 + 56 rebuilds
     * it.
     */
    private int[] priceDigits = new int[3];

    /**
     * Splits the current pendingConsign.price into priceDigits, so the form opens with the
     * existing price. For example, 50305 gives 5, 3 and 5.
     */
    public ConsignScreen(MainCanvas canvas) {
        super(canvas);
        priceDigits[0] = GameState.pendingConsign.price / 10000;
        priceDigits[1] = (GameState.pendingConsign.price % 10000) / 100;
        priceDigits[2] = GameState.pendingConsign.price % 100;
    }

    /**
     * Stacks the rows from the top and advances y after each one. The item, number and days rows
     * use the slot image height, while the price and fee rows use actualRowHeight. The selected
     * row is drawn with valueFont and a different panel colour argument, and the other rows with
     * dimValueFont.
     */
    public final void drawScreen(Graphics g) {
        canvas.drawBackground(g, (byte) 0);
        Ui.titleFont.drawText(g, "CONSIGN ITEM", 120,
                (MainCanvas.titleBarHeight() - Ui.titleFont.lineHeight) / 2, Graphics.HCENTER);
        int[] colors = { 3089436, 6181442, 5851704, 3089436, 3813669, 3813669 };
        // labelX is the right edge of every label, measured from "Number:". All labels right-align
        // on it, and each control starts just after it.
        int labelX = 5 + Ui.labelFont.textWidth("Number:".toCharArray());
        int y = 5 + MainCanvas.titleBarHeight();
        int rowHeight = Images.slotImage.getHeight();
        int itemSlotWidth = Images.slotImage.getWidth() / 2;
        int unitHeight = Images.unitImages[0].getHeight();
        int unitWidth = Images.unitImages[0].getWidth();

        // Item row (non-interactive display)
        Ui.labelFont.drawText(g, "Item:", labelX, y + (rowHeight - Ui.labelFont.lineHeight) / 2, Graphics.RIGHT);
        Painter.drawSlot(g, Images.slotImage, labelX, y, 2, itemSlotWidth, rowHeight, 0);
        // The icon is optional. When it is present, it is centred inside the item slot.
        if (GameState.pendingConsign.icon != null) {
            g.drawImage(GameState.pendingConsign.icon,
                    labelX + (itemSlotWidth - GameState.pendingConsign.icon.getWidth()) / 2,
                    y + (rowHeight - GameState.pendingConsign.icon.getHeight()) / 2, 0);
        }
        Ui.getFont(GameState.pendingConsign.fontId).drawText(g, GameState.pendingConsign.name,
                labelX + itemSlotWidth + 2, y + 4, Graphics.LEFT);
        y += rowHeight;

        // Number row
        int secondRowHeight = (320 - y - MainCanvas.bottomBarHeight() - 5) / 4;
        // Price and fee rows take the taller of the unit image and a quarter of the space left
        // above the bottom bar. For example, y 100 with a bar of 20 gives (320-100-20-5)/4 = 48.
        int actualRowHeight = unitHeight < secondRowHeight ? secondRowHeight : unitHeight;
        Ui.labelFont.drawText(g, "Number:", labelX, y + (rowHeight - Ui.labelFont.lineHeight) / 2, Graphics.RIGHT);
        if (selectedRow == 0) {
            Painter.drawPanel(g, Images.panelImage, colors, 4608894, labelX + 2, y, 240 - labelX - 7, rowHeight);
            // The panel runs from labelX + 2 to 235, so labelX / 2 + 118 is its centre. For
            // example, labelX 60 puts the text at x 148.
            Ui.valueFont.drawText(g, String.valueOf(GameState.pendingConsign.quantity),
                    labelX / 2 + 2 + 116, y + (rowHeight - Ui.valueFont.lineHeight) / 2, Graphics.HCENTER);
        } else {
            Painter.drawPanel(g, Images.panelImage, colors, 4405290, labelX + 2, y, 240 - labelX - 7, rowHeight);
            Ui.dimValueFont.drawText(g, String.valueOf(GameState.pendingConsign.quantity),
                    labelX / 2 + 2 + 116, y + (rowHeight - Ui.dimValueFont.lineHeight) / 2, Graphics.HCENTER);
        }
        // A mirrored arrow at the left and a plain arrow at the right mark the row as changed with
        // the left and right keys.
        Painter.drawIcon(g, Images.arrowImage, labelX + 12,
                y + (rowHeight - Images.arrowImage.getHeight()) / 2, Sprite.TRANS_MIRROR);
        g.drawImage(Images.arrowImage, 225 - Images.arrowImage.getWidth(),
                y + (rowHeight - Images.arrowImage.getHeight()) / 2, 0);
        y += rowHeight;

        // Days row
        Ui.labelFont.drawText(g, "Days:", labelX, y + (rowHeight - Ui.labelFont.lineHeight) / 2, Graphics.RIGHT);
        if (selectedRow == 1) {
            Painter.drawPanel(g, Images.panelImage, colors, 4608894, labelX + 2, y, 240 - labelX - 7, rowHeight);
            Ui.valueFont.drawText(g, durationOptions[dayIndex], labelX / 2 + 2 + 116,
                    y + (rowHeight - Ui.valueFont.lineHeight) / 2, Graphics.HCENTER);
        } else {
            Painter.drawPanel(g, Images.panelImage, colors, 4405290, labelX + 2, y, 240 - labelX - 7, rowHeight);
            Ui.dimValueFont.drawText(g, durationOptions[dayIndex], labelX / 2 + 2 + 116,
                    y + (rowHeight - Ui.dimValueFont.lineHeight) / 2, Graphics.HCENTER);
        }
        Painter.drawIcon(g, Images.arrowImage, labelX + 12,
                y + (rowHeight - Images.arrowImage.getHeight()) / 2, Sprite.TRANS_MIRROR);
        g.drawImage(Images.arrowImage, 225 - Images.arrowImage.getWidth(),
                y + (rowHeight - Images.arrowImage.getHeight()) / 2, 0);
        y += rowHeight;

        // Price row
        int priceHeight = Ui.inputFont.lineHeight;
        // Column 0 gets half the width left after three unit images, and the other two get a
        // quarter each. For example, labelX 60 and unit width 10 give 75 and 37.
        int priceSlotWidth = (240 - labelX - 3 * unitWidth) / 2;
        Ui.labelFont.drawText(g, "Price:", labelX, y + (actualRowHeight - priceHeight) / 2, Graphics.RIGHT);

        // Only the column equal to priceColumn is highlighted. That column shows the live
        // inputField text instead of the stored part, so uncommitted typing stays visible. The
        // columns run: wide slot, unit image, half slot, unit image, half slot, unit image.
        if (selectedRow == 2) {
            int priceColumnX = labelX;
            // Highest price unit column
            if (priceColumn == 0) {
                Painter.drawPanel(g, Images.panelImage, Images.panelColors, 4608894, priceColumnX, y, priceSlotWidth, actualRowHeight);
                g.drawImage(Images.unitImages[0], priceColumnX + priceSlotWidth, y + (actualRowHeight - unitHeight) / 2, 0);
                if (inputField != null) {
                    inputField.drawField(g, priceColumnX + priceSlotWidth - 4,
                            y + (actualRowHeight - priceHeight) / 2, priceSlotWidth - 4, Graphics.RIGHT);
                } else {
                    Ui.valueFont.drawText(g, String.valueOf(priceDigits[0]),
                            priceColumnX + priceSlotWidth - 2, y + (actualRowHeight - priceHeight) / 2, Graphics.RIGHT);
                }
            } else {
                Painter.drawPanel(g, Images.panelImage, Images.panelColors, 4405290, priceColumnX, y, priceSlotWidth, actualRowHeight);
                g.drawImage(Images.unitImages[0], priceColumnX + priceSlotWidth, y + (actualRowHeight - unitHeight) / 2, 0);
                Ui.valueFont.drawText(g, String.valueOf(priceDigits[0]),
                        priceColumnX + priceSlotWidth - 2, y + (actualRowHeight - priceHeight) / 2, Graphics.RIGHT);
            }
            // Moves past the slot just drawn and its unit image to the start of the next column.
            priceColumnX += priceSlotWidth + unitWidth;
            int smallSlotWidth = priceSlotWidth / 2;
            // Middle price unit column
            if (priceColumn == 1) {
                Painter.drawPanel(g, Images.panelImage, Images.panelColors, 4608894, priceColumnX, y, smallSlotWidth, actualRowHeight);
                g.drawImage(Images.unitImages[1], priceColumnX + smallSlotWidth, y + (actualRowHeight - unitHeight) / 2, 0);
                if (inputField != null) {
                    inputField.drawField(g, priceColumnX + smallSlotWidth - 4,
                            y + (actualRowHeight - priceHeight) / 2, smallSlotWidth - 4, Graphics.RIGHT);
                } else {
                    Ui.valueFont.drawText(g, String.valueOf(priceDigits[1]),
                            priceColumnX + smallSlotWidth - 2, y + (actualRowHeight - priceHeight) / 2, Graphics.RIGHT);
                }
            } else {
                Painter.drawPanel(g, Images.panelImage, Images.panelColors, 4405290, priceColumnX, y, smallSlotWidth, actualRowHeight);
                g.drawImage(Images.unitImages[1], priceColumnX + smallSlotWidth, y + (actualRowHeight - unitHeight) / 2, 0);
                Ui.valueFont.drawText(g, String.valueOf(priceDigits[1]),
                        priceColumnX + smallSlotWidth - 2, y + (actualRowHeight - priceHeight) / 2, Graphics.RIGHT);
            }
            priceColumnX += smallSlotWidth + unitWidth;
            // Lowest price unit column
            if (priceColumn == 2) {
                Painter.drawPanel(g, Images.panelImage, Images.panelColors, 4608894, priceColumnX, y, smallSlotWidth, actualRowHeight);
                g.drawImage(Images.unitImages[2], priceColumnX + smallSlotWidth, y + (actualRowHeight - unitHeight) / 2, 0);
                if (inputField != null) {
                    inputField.drawField(g, priceColumnX + smallSlotWidth - 4,
                            y + (actualRowHeight - priceHeight) / 2, smallSlotWidth - 4, Graphics.RIGHT);
                } else {
                    Ui.valueFont.drawText(g, String.valueOf(priceDigits[2]),
                            priceColumnX + smallSlotWidth - 2, y + (actualRowHeight - priceHeight) / 2, Graphics.RIGHT);
                }
            } else {
                Painter.drawPanel(g, Images.panelImage, Images.panelColors, 4405290, priceColumnX, y, smallSlotWidth, actualRowHeight);
                g.drawImage(Images.unitImages[2], priceColumnX + smallSlotWidth, y + (actualRowHeight - unitHeight) / 2, 0);
                Ui.valueFont.drawText(g, String.valueOf(priceDigits[2]),
                        priceColumnX + smallSlotWidth - 2, y + (actualRowHeight - priceHeight) / 2, Graphics.RIGHT);
            }
        } else {
            // When the price row is not selected, all three columns are drawn dim with their
            // stored parts and no input field.
            int priceColumnX = labelX;
            Painter.drawPanel(g, Images.panelImage, Images.panelColors, 4405290, priceColumnX, y, priceSlotWidth, actualRowHeight);
            g.drawImage(Images.unitImages[0], priceColumnX + priceSlotWidth, y + (actualRowHeight - unitHeight) / 2, 0);
            Ui.valueFont.drawText(g, String.valueOf(priceDigits[0]),
                    priceColumnX + priceSlotWidth - 2, y + (actualRowHeight - priceHeight) / 2, Graphics.RIGHT);
            priceColumnX += priceSlotWidth + unitWidth;
            int smallSlotWidth = priceSlotWidth / 2;
            Painter.drawPanel(g, Images.panelImage, Images.panelColors, 4405290, priceColumnX, y, smallSlotWidth, actualRowHeight);
            g.drawImage(Images.unitImages[1], priceColumnX + smallSlotWidth, y + (actualRowHeight - unitHeight) / 2, 0);
            Ui.valueFont.drawText(g, String.valueOf(priceDigits[1]),
                    priceColumnX + smallSlotWidth - 2, y + (actualRowHeight - priceHeight) / 2, Graphics.RIGHT);
            priceColumnX += smallSlotWidth + unitWidth;
            Painter.drawPanel(g, Images.panelImage, Images.panelColors, 4405290, priceColumnX, y, smallSlotWidth, actualRowHeight);
            g.drawImage(Images.unitImages[2], priceColumnX + smallSlotWidth, y + (actualRowHeight - unitHeight) / 2, 0);
            Ui.valueFont.drawText(g, String.valueOf(priceDigits[2]),
                    priceColumnX + smallSlotWidth - 2, y + (actualRowHeight - priceHeight) / 2, Graphics.RIGHT);
        }
        y += actualRowHeight;

        // Fee row (non-interactive display)
        Ui.labelFont.drawText(g, "Fee:", labelX, y + (actualRowHeight - priceHeight) / 2, Graphics.RIGHT);
        if (selectedRow == 3) {
            Painter.drawPanel(g, Images.panelImage, colors, 4608894, labelX, y, 240 - labelX - 7, actualRowHeight);
        } else {
            Painter.drawPanel(g, Images.panelImage, colors, 4405290, labelX, y, 240 - labelX - 7, actualRowHeight);
        }
        // The fee is recomputed on every draw from the current price and dayIndex, so it follows
        // typing and day changes at once.
        MainCanvas.drawMoney(g, labelX + 12,
                y + (actualRowHeight - unitHeight) / 2, computeFee());

        // Softkey: "CLEAR" while the input field holds text, "BACK" otherwise
        if (inputField != null && inputField.getText().length() > 0) {
            canvas.drawSoftKeys(g, "CONSIGN", "CLEAR", false);
        } else {
            canvas.drawSoftKeys(g, "CONSIGN", "BACK", false);
        }
    }

    /**
     * The input field gets the key first. If it consumes the key, the current column is committed
     * straight away, so pendingConsign.price always follows the typed text. Otherwise the arrow
     * keys navigate, confirm submits and clear dismisses.
     */
    public final void handleKeyPress(int keyCode) {
        if (inputField != null && inputField.handleKeyPress(keyCode)) {
            // Empty or non-numeric text commits 0 for the column.
            if (inputField != null && NumberUtil.isNumeric(inputField.getText())) {
                priceDigits[priceColumn] = Integer.parseInt(inputField.getText().trim());
            } else {
                priceDigits[priceColumn] = 0;
            }
            GameState.pendingConsign.price = priceDigits[0] * 10000 + priceDigits[1] * 100 + priceDigits[2];
            return;
        }
        if (Ui.isUpKey(keyCode, false)) {
            // At row 0 the up key does nothing, and it never reaches the clear-key branch below.
            if (selectedRow > 0) {
                // Stays "" when there is no field, which commits 0. The only case that reads it (2
                // to 1) always follows a field created on entering row 2.
                String inputValue = "";
                if (inputField != null) {
                    inputValue = inputField.getText();
                }
                selectedRow--;
                // Only leaving the price row needs work: the open column is committed, the column
                // resets to 0 and the field is dropped, so drawing shows stored parts again.
                switch (selectedRow) {
                    case 1:
                        if (NumberUtil.isNumeric(inputValue)) {
                            priceDigits[priceColumn] = Integer.parseInt(inputValue.trim());
                        } else {
                            priceDigits[priceColumn] = 0;
                        }
                        GameState.pendingConsign.price = priceDigits[0] * 10000 + priceDigits[1] * 100 + priceDigits[2];
                        priceColumn = 0;
                        inputField = null;
                        break;
                    default:
                        break;
                }
                return;
            }
        } else if (Ui.isDownKey(keyCode, false)) {
            // Down stops at row 2, so row 3 is never reached from here.
            if (selectedRow < 2) {
                selectedRow++;
                switch (selectedRow) {
                    // Entering the price row always starts at column 0. A stored part of 0 gives
                    // an empty field instead of "0", so typing does not have to delete a zero
                    // first. Column 0's field gets 5 as its numeric argument, and the others get
                    // 2.
                    case 2:
                        priceColumn = 0;
                        if (priceDigits[0] > 0) {
                            inputField = new NumberInput(Ui.inputFont,
                                    String.valueOf(priceDigits[0]), 5, (byte) 1);
                        } else {
                            inputField = new NumberInput(Ui.inputFont, "", 5, (byte) 1);
                        }
                        break;
                    default:
                        break;
                }
                return;
            }
        } else if (Ui.isLeftKey(keyCode, false)) {
            switch (selectedRow) {
                case 0:
                    // Quantity stays between 1 and pendingConsign.maxQuantity. At either end the
                    // key does nothing.
                    if (GameState.pendingConsign.quantity > 1) {
                        GameState.pendingConsign.quantity--;
                        return;
                    }
                    break;
                case 1:
                    // Left from the first option wraps to the last (0 to 2).
                    dayIndex--;
                    if (dayIndex < 0) {
                        dayIndex = (byte)(durationOptions.length - 1);
                        return;
                    }
                    break;
                case 2:
                    // The old column must be committed before priceColumn changes, because parsing
                    // writes to priceDigits[priceColumn]. Left at column 0 does nothing.
                    if (priceColumn > 0) {
                        if (inputField != null && NumberUtil.isNumeric(inputField.getText())) {
                            priceDigits[priceColumn] = Integer.parseInt(inputField.getText().trim());
                        } else {
                            priceDigits[priceColumn] = 0;
                        }
                        GameState.pendingConsign.price = priceDigits[0] * 10000 + priceDigits[1] * 100 + priceDigits[2];
                        priceColumn--;
                        // After the decrement, priceColumn is 0 or 1, so only those cases run
                        // here. The new field is prefilled from the target column's stored part,
                        // or left empty when that part is 0.
                        switch (priceColumn) {
                            case 0:
                                if (priceDigits[0] > 0) {
                                    inputField = new NumberInput(Ui.inputFont, String.valueOf(priceDigits[0]), 5, (byte) 1);
                                    return;
                                } else {
                                    inputField = new NumberInput(Ui.inputFont, "", 5, (byte) 1);
                                    return;
                                }
                            case 1:
                                if (priceDigits[1] > 0) {
                                    inputField = new NumberInput(Ui.inputFont, String.valueOf(priceDigits[1]), 2, (byte) 1);
                                    return;
                                } else {
                                    inputField = new NumberInput(Ui.inputFont, "", 2, (byte) 1);
                                    return;
                                }
                            case 2:
                                if (priceDigits[2] > 0) {
                                    inputField = new NumberInput(Ui.inputFont, String.valueOf(priceDigits[2]), 2, (byte) 1);
                                    return;
                                } else {
                                    inputField = new NumberInput(Ui.inputFont, "", 2, (byte) 1);
                                    return;
                                }
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
            // Left always ends key handling here, whether or not a value changed.
            return;
        } else if (Ui.isRightKey(keyCode, false)) {
            switch (selectedRow) {
                case 0:
                    if (GameState.pendingConsign.quantity < GameState.pendingConsign.maxQuantity) {
                        GameState.pendingConsign.quantity++;
                        return;
                    }
                    break;
                case 1:
                    // Right from the last option wraps to the first (2 to 0).
                    dayIndex++;
                    if (dayIndex >= durationOptions.length) {
                        dayIndex = 0;
                        return;
                    }
                    break;
                case 2:
                    // Mirrors the left-key path. The current column is committed before the
                    // increment, and after it priceColumn is 1 or 2.
                    if (priceColumn < 2) {
                        if (inputField != null && NumberUtil.isNumeric(inputField.getText())) {
                            priceDigits[priceColumn] = Integer.parseInt(inputField.getText().trim());
                        } else {
                            priceDigits[priceColumn] = 0;
                        }
                        GameState.pendingConsign.price = priceDigits[0] * 10000 + priceDigits[1] * 100 + priceDigits[2];
                        priceColumn++;
                        switch (priceColumn) {
                            case 0:
                                if (priceDigits[0] > 0) {
                                    inputField = new NumberInput(Ui.inputFont, String.valueOf(priceDigits[0]), 5, (byte) 1);
                                    return;
                                } else {
                                    inputField = new NumberInput(Ui.inputFont, "", 5, (byte) 1);
                                    return;
                                }
                            case 1:
                                if (priceDigits[1] > 0) {
                                    inputField = new NumberInput(Ui.inputFont, String.valueOf(priceDigits[1]), 2, (byte) 1);
                                    return;
                                } else {
                                    inputField = new NumberInput(Ui.inputFont, "", 2, (byte) 1);
                                    return;
                                }
                            case 2:
                                if (priceDigits[2] > 0) {
                                    inputField = new NumberInput(Ui.inputFont, String.valueOf(priceDigits[2]), 2, (byte) 1);
                                    return;
                                } else {
                                    inputField = new NumberInput(Ui.inputFont, "", 2, (byte) 1);
                                    return;
                                }
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
            return;
        } else if (Ui.isConfirmKey(keyCode, false)) {
            // Commits the open column only when a field exists. Outside the price row, the stored
            // parts are used as they are.
            if (inputField != null && NumberUtil.isNumeric(inputField.getText())) {
                priceDigits[priceColumn] = Integer.parseInt(inputField.getText().trim());
            } else if (inputField != null) {
                priceDigits[priceColumn] = 0;
            }
            GameState.pendingConsign.price = priceDigits[0] * 10000 + priceDigits[1] * 100 + priceDigits[2];
            // Days are stored as 1 to 3.
            GameState.pendingConsign.days = (byte)(dayIndex + 1);
            // For example, parts 0, 0 and 0 give price 0, so the error overlay is shown and no
            // request is sent.
            if (GameState.pendingConsign.price <= 0) {
                canvas.overlay = new MessageScreen(canvas,
                        Strings.errorMessage((byte) '0'), (byte) 0);
                return;
            }
            // Sends the listing request. onRequestResult recognises its reply by protocol id 3044.
            canvas.startRequest((byte) 0, true, true, (short) 3044, GameState.serverUrl);
            return;
        } else if (Ui.isClearKey(keyCode)) {
            dismiss();
        }
    }

    /**
     * Key releases also go to the field, and a consumed release commits the column the same way a
     * press does.
     */
    public final void handleKeyRelease(int keyCode) {
        if (inputField != null && inputField.handleKeyRelease(keyCode)) {
            if (inputField != null && NumberUtil.isNumeric(inputField.getText())) {
                priceDigits[priceColumn] = Integer.parseInt(inputField.getText().trim());
            } else {
                priceDigits[priceColumn] = 0;
            }
            GameState.pendingConsign.price = priceDigits[0] * 10000 + priceDigits[1] * 100 + priceDigits[2];
            return;
        }
    }

    public final void onFrame(byte frame) {
    }

    /**
     * Clears only the first non-null of dialog, activeScreen and secondaryScreen, then always sets
     * pendingConsign to null. Drawing and key handling here read pendingConsign, so this screen
     * must not run after dismiss.
     */
    public final void dismiss() {
        if (canvas.dialog != null) {
            canvas.dialog = null;
        } else if (canvas.activeScreen != null) {
            canvas.activeScreen = null;
        } else if (canvas.secondaryScreen != null) {
            canvas.secondaryScreen = null;
        }
        GameState.pendingConsign = null;
    }

    public final void onVisibilityChanged(boolean visible) {
    }

    /**
     * Handles only protocol 3044 and ignores other requests. Result 1 removes the item, closes the
     * form, refreshes whichever InfoScreen is now showing and shows a message. Results 2 to 5 each
     * show a message and leave the form open. Any other result does nothing.
     */
    public final void onRequestResult(ServerRequest request, byte result) {
        if (request == null) {
            return;
        }
        switch (request.protocolId) {
            case 3044:
                switch (result) {
                    case 1:
                        // Must run before dismiss, because dismiss sets pendingConsign to null and
                        // its item id and quantity are read here.
                        GameState.bag.removeItem(GameState.pendingConsign.itemId,
                                GameState.pendingConsign.quantity, false);
                        dismiss();
                        if (canvas.activeScreen != null
                                && canvas.activeScreen instanceof InfoScreen) {
                            canvas.activeScreen.refresh();
                        } else if (canvas.secondaryScreen != null
                                && canvas.secondaryScreen instanceof InfoScreen) {
                            canvas.secondaryScreen.refresh();
                        }
                        canvas.overlay = new MessageScreen(
                                canvas, Strings.message((byte) 62), (byte) 0);
                        return;
                    case 2:
                        canvas.overlay = new MessageScreen(
                                canvas, Strings.message((byte) -1), (byte) 0);
                        return;
                    case 3:
                        canvas.overlay = new MessageScreen(
                                canvas, Strings.message((byte) 15), (byte) 0);
                        return;
                    case 4:
                        canvas.overlay = new MessageScreen(
                                canvas, Strings.message((byte) 33), (byte) 0);
                        return;
                    case 5:
                        canvas.overlay = new MessageScreen(
                                canvas, Strings.message((byte) 26), (byte) 0);
                        return;
                    default:
                        return;
                }
            default:
                break;
        }
    }

    /**
     * The fee is price × days / 100 in integer arithmetic, with a minimum of 1. For example, price
     * 250 for 3 days gives 750 / 100 = 7, and price 30 for 1 day gives 0, which is raised to 1.
     */
    private int computeFee() {
        int totalFee = GameState.pendingConsign.price
                * (dayIndex + 1) / 100;
        if (totalFee < 1) {
            totalFee = 1;
        }
        return totalFee;
    }
}
