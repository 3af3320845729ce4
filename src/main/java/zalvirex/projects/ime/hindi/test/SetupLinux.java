package zalvirex.projects.ime.hindi.test;

import java.awt.event.KeyEvent;

/**
 * Sets the input method selection hotkey to Ctrl+Alt+Z
 * in the user preferences.
 */
public class SetupLinux {
    public static void main(String[] args) {
        java.util.prefs.Preferences p;
        
        // The AWT input method framework reads its selection hotkey from this user preferences
        // node, stored as keyCode and modifiers.
        p = java.util.prefs.Preferences.userRoot().node("/java/awt/im/selectionKey");
        p.putInt("keyCode", KeyEvent.VK_Z);
        p.putInt("modifiers", KeyEvent.CTRL_MASK|KeyEvent.ALT_MASK);
    }
}
