/*
 * Wraps one TestIME frame, its text area and an AWT Robot for the tests. Mouse clicks go through
 * the Robot to the real screen, while keystrokes are built as KeyEvents and dispatched on the
 * event thread to the frame's focus owner. onEdt runs reads and writes on the event thread and
 * rethrows their exceptions, until polls a condition there, and find walks the component tree
 * depth first.
 */
package zalvirex.projects.ime.hindi;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.JTextArea;

import zalvirex.projects.ime.hindi.test.TestIME;

/**
 * Test helper: starts the TestIME program, whose window selects hi_IN, and types into it through
 * the real input method framework.
 */
final class TypingWindow {

    final Frame frame;
    final JTextArea area;
    final Robot robot;

    private TypingWindow(Frame frame) throws Exception {
        this.frame = frame;
        this.area = find(frame, JTextArea.class);
        this.robot = new Robot();
        // A click before the window is mapped is lost, so it is tried again.
        for (int i = 0; i < 40 && !onEdt(area::isFocusOwner); i++) {
            // At most 40 tries 250 ms apart, about ten seconds; if focus never arrives, the
            // constructor still returns.
            click(area);
            Thread.sleep(250);
        }
    }

    /** Starts TestIME as its main method does and focuses its text area with a mouse click. */
    static TypingWindow open() throws Exception {
        TestIME.main(new String[0]);
        // TestIME.main may return before its frame is showing, so the first frame in
        // Frame.getFrames is awaited and then taken as TestIME's.
        until(() -> Frame.getFrames().length > 0 && Frame.getFrames()[0].isShowing());
        return new TypingWindow(Frame.getFrames()[0]);
    }

    /** Clicks the middle of a component with the mouse. */
    void click(Component c) throws Exception {
        // For example, a component 400 by 300 pixels is clicked at 200, 150 from its top-left
        // corner.
        click(c, c.getWidth() / 2, c.getHeight() / 2);
    }

    /** Clicks a point of a component with the mouse. */
    void click(Component c, int x, int y) throws Exception {
        // x and y are offsets from the component's top-left corner on screen; waitForIdle lets the
        // robot's events be processed before returning.
        Point p = onEdt(c::getLocationOnScreen);
        robot.mouseMove(p.x + x, p.y + y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
    }

    /**
     * Types each character as the pressed, typed and released events a keyboard makes, sent to the
     * focus owner. '\b' is Backspace, '\n' Enter and '\u007f' Delete.
     */
    void type(String s) throws Exception {
        for (char ch : s.toCharArray()) {
            // Any other character uses its extended key code, so 'a' gives VK_A.
            int code = ch == '\b' ? KeyEvent.VK_BACK_SPACE
                    : ch == '\n' ? KeyEvent.VK_ENTER
                    : ch == '\u007f' ? KeyEvent.VK_DELETE
                    : KeyEvent.getExtendedKeyCodeForChar(ch);
            // A character's three events are sent in one event-thread task, so each keystroke is
            // handled completely before the next begins.
            onEdt(() -> {
                Component owner = frame.getFocusOwner();
                long when = System.currentTimeMillis();
                // Modifiers are always 0, so upper-case letters arrive without Shift and only the
                // character carries the case.
                owner.dispatchEvent(new KeyEvent(owner, KeyEvent.KEY_PRESSED, when, 0, code, ch));
                // AWT requires KEY_TYPED events to carry VK_UNDEFINED as their key code.
                owner.dispatchEvent(new KeyEvent(owner, KeyEvent.KEY_TYPED, when, 0,
                        KeyEvent.VK_UNDEFINED, ch));
                owner.dispatchEvent(new KeyEvent(owner, KeyEvent.KEY_RELEASED, when, 0, code, ch));
                return null;
            });
        }
    }

    /** The text area's text, composed text included. */
    String text() throws Exception {
        return onEdt(area::getText);
    }

    /** How much of the text area's text is committed. */
    int committed() throws Exception {
        return onEdt(() -> area.getInputMethodRequests().getCommittedTextLength());
    }

    void clear() throws Exception {
        onEdt(() -> {
            area.setText("");
            return null;
        });
    }

    /**
     * Runs the task on the event thread and waits for it; an Exception from the task is rethrown
     * on the calling thread, while an Error leaves invokeAndWait wrapped in
     * InvocationTargetException.
     */
    static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        EventQueue.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** Waits up to ten seconds for a condition that the event thread makes true. */
    static void until(BooleanSupplier condition) throws Exception {
        // 200 polls 50 ms apart give the ten seconds; on timeout it returns quietly, so callers
        // assert afterwards.
        for (int i = 0; i < 200 && !onEdt(condition::getAsBoolean); i++) {
            Thread.sleep(50);
        }
    }

    /**
     * Searches depth first, children in order, and returns the first match, which can sit inside
     * an earlier sibling's subtree; root itself is never tested, and a type found nowhere gives
     * null.
     */
    static <T extends Component> T find(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
