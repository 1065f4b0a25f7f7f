/*
 * Maps message ids to display texts, with an empty string for any id not listed.
 */
package unnamed;

/**
 * The game's texts by index.
 */
public final class Strings {
    public static String message(byte id) {
        switch (id) {
            // These are the results of the consign reply; the tests expect a server result of 1 to
            // show id 62 and a result of 3 to show id 15.
            case 62:
                return "Item consigned.";
            case -1:
                return "The consign failed.";
            case 15:
                return "Too many items on sale.";
            case 33:
                return "Not enough money for the fee.";
            case 26:
                return "This item can't be sold.";
            // The canvas's own network messages.
            case 90:
                return "The server does not answer.";
            case 91:
                return "No connection.";
            case 92:
                return "Network access denied.";
            // An unknown id gives an empty MessageScreen box rather than an error.
            default:
                return "";
        }
    }

    public static String errorMessage(byte id) {
        switch (id) {
            // Callers pass a char cast to byte, as the tests do with (byte) '0'.
            case '0':
                return "Enter a price above 0.";
            default:
                return "";
        }
    }
}
