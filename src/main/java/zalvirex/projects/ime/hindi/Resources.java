/*
 * Loads the HimResources bundle once, for the default locale, and returns its strings by key.
 */
package zalvirex.projects.ime.hindi;

import java.util.ResourceBundle;

// just a helper class
final class Resources {

    private static final ResourceBundle resources;

    static {
        resources = ResourceBundle.getBundle("zalvirex.projects.ime.hindi.HimResources");
    }

    private Resources() {
    }

    static String getString(String key) {
        return resources.getString(key);
    }
}
