/*
 * Splits a list written as one string into its items on the ASCII comma, the fullwidth comma and
 * the ideographic comma. Separators nested in ASCII or fullwidth parentheses are ignored, and
 * spaces around each item can be trimmed.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListTextSplitter {

    public static boolean isOpenParen(char ch) {
        return ch == '(' || ch == '\uFF08';
    }

    public static boolean isCloseParen(char ch) {
        return ch == ')' || ch == '\uFF09';
    }

    static List<String> splitList(String text, boolean trimBeginSpaces, boolean trimEndSpaces) {
        // An empty input yields one empty item. Input made only of separators is stripped to
        // nothing by the filter below and yields an empty list.
        if (text.isEmpty())
            return Collections.singletonList("");
        final List<String> parts = new ArrayList<>();
        int rParenCount = 0;
        int partStart = 0;
        int partLen = 0;

        String filteredText = text.replaceAll("^(\\s*[,\uFF0C\u3001]\\s*)+|(\\s*[,\uFF0C\u3001]\\s*)+$", "");
        int filteredLen = filteredText.length();

        for (int i = 0; i < filteredLen; i++) {
            final char ch = filteredText.charAt(i);

            if (isOpenParen(ch))
                rParenCount++;
            else if (isCloseParen(ch))
                rParenCount--;

            final boolean tokenEnd = ch == ',' || ch == '\uFF0C' || ch == '\u3001';

            // Separators inside parentheses do not split the text
            if ((tokenEnd && rParenCount <= 0) || i == filteredLen - 1) {
                // At a separator the part stops before it. On the last character, which after
                // filtering is never a separator, the part takes that character too. Example: "a,
                // b(c, d)" splits into "a" and " b(c, d)".
                String part = filteredText.substring(partStart, partLen + partStart + (tokenEnd ? 0 : 1));
                if (trimBeginSpaces)
                    part = part.replaceAll("^\\s+", "");
                if (trimEndSpaces)
                    part = part.replaceAll("\\s+$", "");

                parts.add(part);
                rParenCount = partLen = 0;
                partStart = i + 1;
            } else {
                partLen++;
            }
        }
        return parts;
    }

}
