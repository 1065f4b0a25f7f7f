package unnamed;

public final class NumberUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * True for digits only, blanks at either end aside, as Integer.parseInt(text.trim()) takes.
     */
    public static boolean isNumeric(String text) {
        if (text == null || isEmpty(text.trim())) {
            return false;
        }
        String digits = text.trim();
        for (int i = 0; i < digits.length(); i++) {
            if (digits.charAt(i) < '0' || digits.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }
}
