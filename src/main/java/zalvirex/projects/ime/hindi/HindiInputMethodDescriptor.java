/*
 * Registers the input method with the AWT input method framework, which calls createInputMethod to
 * get a new HindiInputMethod. The display name comes from the ime.title resource, read in the
 * default locale whatever locales are passed, and one shared icon serves every locale.
 */
package zalvirex.projects.ime.hindi;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.im.spi.InputMethod;
import java.awt.im.spi.InputMethodDescriptor;
import java.util.Locale;

/**
 * InputMethodDescriptor.
 */
public class HindiInputMethodDescriptor implements InputMethodDescriptor {

    /**
     * Icon.
     */
    private static final Image ICON =
            Toolkit.getDefaultToolkit().getImage(HindiInputMethod.class.getResource("icons/ka16x16.gif"));


    @Override
    public InputMethod createInputMethod() throws Exception {
        return new HindiInputMethod();
    }

    @Override
    public Locale[] getAvailableLocales() throws AWTException {
        // These are the two locales that HindiInputMethod.setLocale accepts, and the list is
        // fixed.
        return new Locale[]{HindiInputMethod.HINDI, HindiInputMethod.SANSKRIT};
    }

    @Override
    public String getInputMethodDisplayName(Locale inputLocale, Locale displayLocale) {
        return Resources.getString("ime.title");
    }

    @Override
    public Image getInputMethodIcon(Locale locale) {
        return ICON;
    }

    // We do not want to change the locale list. independent of system changes
    @Override
    public boolean hasDynamicLocaleList() {
        return false;
    }
}
