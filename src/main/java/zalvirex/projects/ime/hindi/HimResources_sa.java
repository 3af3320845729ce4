/*
 * Sanskrit texts for the same two title keys, which ResourceBundle picks when the locale's
 * language is Sanskrit.
 */
package zalvirex.projects.ime.hindi;

import java.util.ListResourceBundle;

/**
 * Sanskrit resources for the input method.
 */
public class HimResources_sa extends ListResourceBundle {

    @Override
    public Object[][] getContents() {
        return contents;
    }
    /**
     * The helper window title is the same as the Hindi one; only ime.title differs.
     */
    static final Object[][] contents =
            {
                {
                    "imhelper.title", "इनपुट सहायक"
                },
                {
                    "ime.title", "अमरस्य आईमम्"
                }
            };
}
