/*
 * Types into one TestIME window shared by the whole class and checks the text area's contents and
 * committed length, along with the input method's registration, locales, helper window and control
 * object. Before each test the Hindi locale is selected, a space commits any word a previous test
 * left composed, and the area is cleared, so every test starts empty and in Hindi whatever order
 * JUnit runs them in. Swing reads and locale changes go through onEdt.
 */
package zalvirex.projects.ime.hindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static zalvirex.projects.ime.hindi.TypingWindow.onEdt;
import static zalvirex.projects.ime.hindi.TypingWindow.until;

import java.awt.Frame;
import java.awt.im.InputContext;
import java.awt.im.spi.InputMethodDescriptor;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ServiceLoader;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 1, 2, 3, 5 and 6, typed into the TestIME window through the JDK's input method framework.
 */
public class TypingTest {

    private static TypingWindow w;

    @BeforeClass
    public static void openWindow() throws Exception {
        w = TypingWindow.open();
    }

    @Before
    public void hindiAndEmpty() throws Exception {
        select(HindiInputMethod.HINDI);
        // Without this space, a leftover composed word could be committed into the freshly cleared
        // area by the next keystroke.
        w.type(" ");
        w.clear();
    }

    private static InputContext context() {
        return w.area.getInputContext();
    }

    private static void select(Locale locale) throws Exception {
        // The boolean that selectInputMethod returns is ignored here; tests check the locale
        // through their typed results.
        onEdt(() -> context().selectInputMethod(locale));
    }

    @Test
    public void foundAndSelected() throws Exception {
        InputMethodDescriptor found = null;
        // The descriptor is looked up through ServiceLoader, and the last matching descriptor is
        // kept.
        for (InputMethodDescriptor d : ServiceLoader.load(InputMethodDescriptor.class)) {
            if (d instanceof HindiInputMethodDescriptor) {
                found = d;
            }
        }
        assertNotNull("registered with the framework", found);
        assertEquals(Arrays.asList(HindiInputMethod.HINDI, HindiInputMethod.SANSKRIT),
                Arrays.asList(found.getAvailableLocales()));
        assertEquals(Resources.getString("ime.title"), found.getInputMethodDisplayName(null, null));
        // The icon for the Hindi locale must load as an image 16 pixels wide.
        assertEquals(16, new ImageIcon(found.getInputMethodIcon(HindiInputMethod.HINDI)).getIconWidth());

        assertEquals(HindiInputMethod.HINDI, onEdt(() -> context().getLocale()));
        assertTrue(onEdt(() -> context().getInputMethodControlObject()) instanceof ImController);
    }

    @Test
    public void hindiTyping() throws Exception {
        w.type("namaste kaa");
        assertEquals("नमस्ते का", w.text());
        // 7 is the length of नमस्ते plus its space; का is still composing, so getText includes it
        // but the committed length does not.
        assertEquals("the word being typed is a preview", "नमस्ते ".length(), w.committed());
        w.type("m ");
        assertEquals("नमस्ते काम ", w.text());
        assertEquals(w.text().length(), w.committed());
    }

    @Test
    public void sanskritTyping() throws Exception {
        select(HindiInputMethod.SANSKRIT);
        // In Sanskrit a final consonant keeps its halant, so kam gives कम् where Hindi drops it
        // and gives कम.
        w.type("kam ");
        assertEquals("कम् ", w.text());
    }

    @Test
    public void lettersVowelsAndCase() throws Exception {
        // Three, two and one letter keys; a vowel sign after a consonant, an independent vowel
        // elsewhere; letters whose case carries no meaning are read in lower case.
        w.type("chhaa chaa caa kh.t xamaa gyaan aaee kee Kamal Tik ");
        // Also x gives क्ष and gy gives ज्ञ, while aa and ee give the signs ा and ी after a
        // consonant and the letters आ and ई elsewhere.
        assertEquals("छा चा का \u0959्त क्षमा ज्ञान आई की कमल टिक ", w.text());
    }

    @Test
    public void marksAndDandas() throws Exception {
        w.type("haM ka^ kaH muniH om raam| raamaa|| ");
        // M gives the candrabindu ँ, ^ the anusvara ं, H the visarga ः, om ॐ, | a danda and || a
        // double danda.
        assertEquals("हँ कं कः मुनिः ॐ राम। रामा॥ ", w.text());
        select(HindiInputMethod.SANSKRIT);
        w.type("raam| ");
        assertEquals("a danda drops the halant in Sanskrit too", "हँ कं कः मुनिः ॐ राम। रामा॥ राम। ",
                w.text());
    }

    /** The digits button of the helper window, which is found by its title from the bundle. */
    private static JToggleButton digitsButton() throws Exception {
        // Searches every frame by title, so the test fails here if the helper window's title does
        // not come from the bundle.
        Frame helper = onEdt(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f.isShowing() && Resources.getString("imhelper.title").equals(f.getTitle())) {
                    return f;
                }
            }
            return null;
        });
        assertNotNull("the helper window is shown with the bundle's title", helper);
        // The first toggle button found depth first in the helper window is taken as the digits
        // button.
        return TypingWindow.find(helper, JToggleButton.class);
    }

    @Test
    public void localizedDigits() throws Exception {
        JToggleButton digits = digitsButton();
        select(HindiInputMethod.SANSKRIT);

        // A real mouse click on the helper's button; the wait lets its selection take effect
        // before typing.
        w.click(digits);
        until(digits::isSelected);
        // With digits on, the ASCII 2026 becomes २०२६, while the escaped digit that is not ASCII
        // passes through unchanged.
        w.type("2026 \u0663 ");
        w.click(digits);
        until(() -> !digits.isSelected());
        w.type("42 ");
        assertEquals("other digits stay as typed", "२०२६ \u0663 42 ", w.text());
    }

    @Test
    public void controlObject() throws Exception {
        ImController ctl = (ImController) onEdt(() -> context().getInputMethodControlObject());
        JToggleButton digits = digitsButton();
        List<PropertyChangeEvent> events = new ArrayList<>();
        // The events are collected to check that the setter fires exactly one property change.
        ctl.addPropertyChangeListener(events::add);

        onEdt(() -> {
            // The setter runs on the event thread, and setting it also selects the helper window's
            // toggle button.
            ctl.setImLocaleDigitsSupport(true);
            return null;
        });
        assertTrue(ctl.isImLocaleDigitsSupport());
        assertTrue("the helper window's button follows", digits.isSelected());
        assertEquals(1, events.size());
        assertEquals("imLocaleDigitsSupport", events.get(0).getPropertyName());
        // assertSame requires the shared Boolean.FALSE and Boolean.TRUE constants, not other
        // Boolean objects.
        assertSame(Boolean.FALSE, events.get(0).getOldValue());
        assertSame(Boolean.TRUE, events.get(0).getNewValue());

        select(HindiInputMethod.SANSKRIT);
        // 7 is typed while digits are on, so the space commits ७; turning digits off afterwards
        // leaves committed text unchanged.
        w.type("7 ");
        onEdt(() -> {
            ctl.setImLocaleDigitsSupport(false);
            return null;
        });
        assertFalse(digits.isSelected());
        assertEquals("७ ", w.text());
    }
}
