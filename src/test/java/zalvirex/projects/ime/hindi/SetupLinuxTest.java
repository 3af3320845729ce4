/*
 * Runs SetupLinux, then checks the selection key it stored in user preferences and that pressing
 * that key in the TestIME window opens a popup listing this input method with its Hindi and
 * Sanskrit entries in that order. The preference node is removed first, so the values read back
 * can only come from this run. Keys go through the Robot, so they travel through the platform like
 * real keystrokes.
 */
package zalvirex.projects.ime.hindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.Test;

import zalvirex.projects.ime.hindi.test.SetupLinux;

/**
 * Job 8, in a JVM of its own since the framework reads the selection key once: SetupLinux stores
 * Ctrl+Alt+Z, which then opens the framework's menu with this input method and its locales.
 */
public class SetupLinuxTest {

    private static final String NODE = "/java/awt/im/selectionKey";

    @Test
    public void selectionKeyOpensTheMenu() throws Exception {
        Preferences.userRoot().node(NODE).removeNode();
        SetupLinux.main(new String[0]);
        Preferences node = Preferences.userRoot().node(NODE);
        assertEquals(KeyEvent.VK_Z, node.getInt("keyCode", 0));
        // The modifiers are compared against the CTRL_MASK and ALT_MASK bits, not the DOWN_MASK
        // forms.
        assertEquals(InputEvent.CTRL_MASK | InputEvent.ALT_MASK, node.getInt("modifiers", 0));

        // The window, and with it the framework, starts only after the key is stored, so the
        // framework's single read sees Ctrl+Alt+Z.
        TypingWindow w = TypingWindow.open();
        // Modifiers are pressed first and released last, as when the chord is held on a keyboard.
        w.robot.keyPress(KeyEvent.VK_CONTROL);
        w.robot.keyPress(KeyEvent.VK_ALT);
        w.robot.keyPress(KeyEvent.VK_Z);
        w.robot.keyRelease(KeyEvent.VK_Z);
        w.robot.keyRelease(KeyEvent.VK_ALT);
        w.robot.keyRelease(KeyEvent.VK_CONTROL);

        JMenu[] menu = new JMenu[1];
        TypingWindow.until(() -> {
            for (Window win : Window.getWindows()) {
                JPopupMenu popup = TypingWindow.find(win, JPopupMenu.class);
                // find yields only the first popup in each window; a missing or hidden popup adds
                // no components.
                for (Component c : popup != null && popup.isShowing() ? popup.getComponents() : new Component[0]) {
                    // The submenu is recognised by the input method's display name from the bundle
                    // in this JVM's language.
                    if (c instanceof JMenu && ((JMenu) c).getText().equals(Resources.getString("ime.title"))) {
                        menu[0] = (JMenu) c;
                    }
                }
            }
            return menu[0] != null;
        });
        assertNotNull("the menu lists the input method", menu[0]);
        List<String> locales = new ArrayList<>();
        for (Component item : menu[0].getMenuComponents()) {
            locales.add(((JMenuItem) item).getText());
        }
        // The item texts must equal the two locales' display names in this order.
        assertEquals(Arrays.asList(HindiInputMethod.HINDI.getDisplayName(),
                HindiInputMethod.SANSKRIT.getDisplayName()), locales);
    }
}
