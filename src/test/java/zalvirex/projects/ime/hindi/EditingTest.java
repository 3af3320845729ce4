/*
 * Checks how the input method treats focus changes, Backspace, Delete, Enter and mouse clicks
 * while a word is being composed in the TestIME text area, reading the area's text after each
 * step. The single test is one sequence, and each assertion depends on the text and composition
 * left by the step before, so steps cannot be reordered freely.
 */
package zalvirex.projects.ime.hindi;

import static org.junit.Assert.assertEquals;
import static zalvirex.projects.ime.hindi.TypingWindow.onEdt;
import static zalvirex.projects.ime.hindi.TypingWindow.until;

import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;

import javax.swing.JFrame;

import org.junit.Test;

/**
 * Job 4 in the TestIME window, starting with an input method that has committed nothing yet.
 */
public class EditingTest {

    @Test
    public void editingWhileComposing() throws Exception {
        TypingWindow w = TypingWindow.open();
        onEdt(() -> {
            // Starting with committed text lets the test see whether a later Backspace reaches the
            // area.
            w.area.setText("अब");
            return null;
        });
        w.type("ka");
        // A second visible frame gives the robot's click a place outside the test window, so focus
        // really leaves it.
        JFrame other = onEdt(() -> {
            JFrame f = new JFrame();
            f.setBounds(0, 600, 200, 100);
            f.setVisible(true);
            return f;
        });
        w.click(other);
        until(() -> !w.frame.isActive());
        assertEquals("focus moving away clears the word", "अब", w.text());
        w.click(w.area);
        until(w.area::isFocusOwner);
        // The composed क was dropped with the focus change, so this Backspace deletes the area's
        // last letter and अब becomes अ.
        w.type("\b");
        assertEquals("with nothing composed backspace reaches the area", "अ", w.text());

        w.type("b kamx\b");
        assertEquals("backspace removes the last letter", "अब कम्", w.text());
        // After the previous Backspace, the word कम् is still being composed, so Delete and Enter
        // act on the composition.
        w.type("\u007f");
        assertEquals("delete is kept from the area", "अब कम्", w.text());
        w.type("\n");
        assertEquals("enter commits the word, its press kept from the area", "अब कम", w.text());

        w.type("ra");
        w.click(w.area, 1, 1);
        // 6 is the length of अब कमर, counting अ, ब, the space, क, म and र; the commit follows the
        // click, so the test waits for it.
        until(() -> w.area.getInputMethodRequests().getCommittedTextLength() == 6);
        assertEquals("a click away from the word commits it", "अब कमर", w.text());

        // A client that listens for input method events takes committed text whole, so any stray
        // character after the word would reach its text.
        w.clear();
        onEdt(() -> {
            w.area.addInputMethodListener(new InputMethodListener() {
                public void inputMethodTextChanged(InputMethodEvent e) {
                }

                public void caretPositionChanged(InputMethodEvent e) {
                }
            });
            return null;
        });
        w.type("ka\n");
        assertEquals("enter commits the word alone", "क", w.text());
    }
}
