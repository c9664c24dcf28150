// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: splits a name into tokens
// (runs of Latin letters and digits, single Chinese characters with their pinyin, anything else),
// handing the Chinese-to-pinyin part on to Android's ICU transliterator ("Han-Latin").
package com.hyphenate.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.Locale;

public class HanziToPinyin {

    public static class Token {
        static final int LATIN = 1;
        static final int PINYIN = 2;
        static final int UNKNOWN = 3;

        public int type;
        /** The text as it stands in the name. */
        public String source;
        /** The pinyin, upper case and without tone marks, of a PINYIN token; else the source. */
        public String target;

        Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private static final HanziToPinyin INSTANCE = new HanziToPinyin();

    private Transliterator transliterator;

    public static HanziToPinyin getInstance() {
        return INSTANCE;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); ) {
            int c = input.codePointAt(i);
            String ch = new String(Character.toChars(c));
            i += Character.charCount(c);
            if (c < 0x80 && Character.isLetterOrDigit(c)) {
                latin.append(ch);
                continue;
            }
            addLatin(tokens, latin);
            if (Character.isWhitespace(c)) {
                continue;
            }
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                tokens.add(new Token(Token.PINYIN, ch, pinyin(ch)));
            } else {
                tokens.add(new Token(Token.UNKNOWN, ch, ch));
            }
        }
        addLatin(tokens, latin);
        return tokens;
    }

    private static void addLatin(ArrayList<Token> tokens, StringBuilder latin) {
        if (latin.length() > 0) {
            tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
            latin.setLength(0);
        }
    }

    private synchronized String pinyin(String han) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(han).trim().toUpperCase(Locale.ROOT);
    }
}
