/*
 * Supplies the English texts for the input helper window's title and the input method's name as a
 * table of keys and texts, which ListResourceBundle reads through getContents.
 */
package zalvirex.projects.ime.hindi;

import java.util.ListResourceBundle;

/**
 * Default (English) resources for the input method.
 */
public class HimResources extends ListResourceBundle {

    @Override
    public Object[][] getContents() {
        // Keys must match those passed to Resources.getString. ResourceBundle falls back to this
        // bundle for languages other than hi and sa.
        return contents;
    }
    /**
     * Each inner array pairs one key with its text, and getContents hands out this same array each
     * time it is called.
     */
    static final Object[][] contents =
            {
                {
                    "imhelper.title", "Input Helper"
                },
                {
                    "ime.title", "Hindi Phonemic Input Method"
                }
            };
}
