/*
 * Hindi texts for the helper window and input method titles, which ResourceBundle picks for a
 * Hindi locale.
 */
package zalvirex.projects.ime.hindi;

import java.util.ListResourceBundle;

/**
 * Hindi resources for the input method.
 */
public class HimResources_hi extends ListResourceBundle {

    @Override
    public Object[][] getContents() {
        return contents;
    }
    /**
     * The keys match those read through Resources.getString.
     */
    static final Object[][] contents =
            {
                {
                    "imhelper.title", "इनपुट सहायक"
                },
                {
                    "ime.title", "अमर की आईम"
                }
            };
}
