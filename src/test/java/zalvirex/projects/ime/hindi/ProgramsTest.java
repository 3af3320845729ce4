/*
 * Launches helper main classes in child JVMs and compares what they print with strings computed in
 * this JVM. run builds a java command from this JVM's java.home and class path, passes on its
 * java.util.prefs.userRoot property, waits up to a minute, requires exit code 0 and decodes
 * standard output as UTF-8. TypeAndClose drives TestIME through TypingWindow and reports the
 * dialog shown on closing, while Titles prints the titles resolved for the child's language.
 */
package zalvirex.projects.ime.hindi;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * Jobs 7 and 9, each run in a new JVM: the TestIME program, which exits, and the titles for the
 * JVM's default language.
 */
public class ProgramsTest {

    /** Runs a main class of this class path in a new JVM and returns what it printed. */
    private static String run(String... args) throws Exception {
        // The child gets the same class path and java.util.prefs.userRoot property value as this
        // JVM, so it loads these classes.
        List<String> command = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Djava.util.prefs.userRoot=" + System.getProperty("java.util.prefs.userRoot"),
                "-cp", System.getProperty("java.class.path")));
        command.addAll(Arrays.asList(args));
        // Standard error goes straight to this JVM's error stream, so only standard output is
        // returned for comparison.
        Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            fail("the program did not end");
        }
        assertEquals(0, p.exitValue());
        // Decoded as UTF-8 to match the PrintStream that both child main classes print through.
        return new String(p.getInputStream().readAllBytes(), UTF_8);
    }

    @Test
    public void testImeShowsWhatWasTypedThenExits() throws Exception {
        assertEquals("नमस्ते काम ", run(TypeAndClose.class.getName()));
    }

    @Test
    public void titlesFollowTheDefaultLanguage() throws Exception {
        // The language is set on the child's command line, so its default locale is fixed before
        // any bundle lookup; fr is expected to give the base HimResources texts.
        assertEquals(titles(new HimResources_hi()), run("-Duser.language=hi", Titles.class.getName()));
        assertEquals(titles(new HimResources_sa()), run("-Duser.language=sa", Titles.class.getName()));
        assertEquals(titles(new HimResources()), run("-Duser.language=fr", Titles.class.getName()));
    }

    private static String titles(java.util.ResourceBundle bundle) {
        return bundle.getString("imhelper.title") + "|" + bundle.getString("ime.title");
    }

    /** Prints the helper window's title and the name the framework shows. */
    public static class Titles {
        public static void main(String[] args) {
            // print, not println, so the output matches titles() exactly; the display name is
            // asked for with null locales.
            new PrintStream(System.out, true, UTF_8).print(Resources.getString("imhelper.title") + "|"
                    + new HindiInputMethodDescriptor().getInputMethodDisplayName(null, null));
        }
    }

    /** Types into TestIME, closes its window, prints what the dialog shows and presses its OK. */
    public static class TypeAndClose {
        public static void main(String[] args) throws Exception {
            TypingWindow w = TypingWindow.open();
            w.type("namaste kaam ");
            // Sending WINDOW_CLOSING through the event queue acts like the close button, and the
            // test expects the dialog to show the typed text नमस्ते काम.
            EventQueue.invokeLater(() -> w.frame.dispatchEvent(
                    new WindowEvent(w.frame, WindowEvent.WINDOW_CLOSING)));
            // A one-element array lets the polling lambda hand back the pane it found.
            JOptionPane[] pane = new JOptionPane[1];
            TypingWindow.until(() -> {
                for (Window win : Window.getWindows()) {
                    if (win instanceof JDialog && win.isShowing()) {
                        pane[0] = TypingWindow.find((JDialog) win, JOptionPane.class);
                    }
                }
                return pane[0] != null;
            });
            // until returns quietly on timeout, so a dialog that never appears is reported through
            // a nonzero exit that run asserts against.
            if (pane[0] == null) {
                System.exit(1);
            }
            new PrintStream(System.out, true, UTF_8).print(pane[0].getMessage());
            JButton ok = TypingWindow.find(pane[0], JButton.class);
            // main returns without calling exit, and pressing OK is expected to let TestIME end
            // this JVM with code 0.
            EventQueue.invokeLater(ok::doClick);
        }
    }
}
