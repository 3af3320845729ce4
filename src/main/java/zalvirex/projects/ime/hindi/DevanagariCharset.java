package zalvirex.projects.ime.hindi;

import java.util.ArrayList;
import java.util.List;

/**
 * Devanagari Character Sets.
 */
final class DevanagariCharset {

    /**
     * Latin letters that begin a consonant. The lookup is case-sensitive, so 'D', 'N', 'S' and 'T'
     * count while 'B' or 'K' do not.
     */
    private static List<Character> listVyanjanas;
    /**
     * Letters whose case carries meaning. getGenericChar keeps the typed case for these and
     * lowercases every other letter.
     */
    private static List<Character> listDuals;

    // Initialize Character List
    static {
        listVyanjanas = new ArrayList<Character>();
        listVyanjanas.add('b');
        listVyanjanas.add('c');
        listVyanjanas.add('d');
        listVyanjanas.add('D');
        listVyanjanas.add('f');
        listVyanjanas.add('g');
        listVyanjanas.add('h');
        listVyanjanas.add('j');
        listVyanjanas.add('k');
        listVyanjanas.add('l');
        listVyanjanas.add('m');
        listVyanjanas.add('n');
        listVyanjanas.add('N');
        listVyanjanas.add('p');
        listVyanjanas.add('q');
        listVyanjanas.add('r');
        listVyanjanas.add('s');
        listVyanjanas.add('S');
        listVyanjanas.add('t');
        listVyanjanas.add('T');
        listVyanjanas.add('v');
        listVyanjanas.add('w');
        listVyanjanas.add('x');
        listVyanjanas.add('y');
        listVyanjanas.add('z');
        // char combinations
        listDuals = new ArrayList<Character>();
        listDuals.add('d');
        listDuals.add('a');
        listDuals.add('s');
        listDuals.add('t');
        listDuals.add('h');
        listDuals.add('m');
        listDuals.add('n');
        listDuals.add('r');
        listDuals.add('o');
        listDuals.add('u');
    }

    private DevanagariCharset() {
    }

    /**
     * Gets the generic character back. In Several places, the case of the character it is
     * important for deciding its corresponding Devanagari Character.
     * For e.g. m and M give respective characters, but O and o give AU and O respectively.
     * @param ch character; may be in upper or lower case.
     * @return generic representation of character c
     */
    static char getGenericChar(char ch) {

        // Checked on the lowercase form, so both cases of a listed letter keep their case: 'M'
        // stays 'M', 'O' stays 'O', but 'K' becomes 'k'.
        if (listDuals.contains(Character.toLowerCase(ch))) {
            return ch;
        } else {
            return Character.toLowerCase(ch);
        }

    }

    /**
     * Does romanized version of char ch represents Devanagari Pure Consonant or not?
     * @param ch A character; may be in upper or lower case.
     * @return whether character represents a consonant
     */
    static boolean isRomanVyanjana(char ch) {
        // Case-sensitive: 'd' and 'D' are both consonants, 'K' is not.
        return listVyanjanas.contains(ch);
    }

}
