package zalvirex.projects.ime.hindi;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * InputMethodHelperWindow. Lives separate from the Input Method composition window. It holds a toggle
 * button for localized digits.
 */
public class InputMethodHelperWindow implements ActionListener, PropertyChangeListener {

    private static final ImageIcon IMAGE_123 =
            new ImageIcon(InputMethodHelperWindow.class.getResource("icons/123.gif"));
    /**
     * Input Method Helper window object.
     */
    private Window win = null;
    // fix up inconsistency in state of the objects
    private boolean changingFlag = false;
    /**
     * Input Method Controller.
     */
    private ImController ctl = null;
    /**
     * Button.
     */
    private JToggleButton btn = null;

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        // A click on the button sets changingFlag, so the event that click causes leaves the
        // button alone. The next event of any name clears the flag.
        if (!changingFlag && evt.getPropertyName().equals("imLocaleDigitsSupport")) {
            // The new value must be a Boolean; it is unboxed to select the button.
            btn.setSelected((Boolean) evt.getNewValue());
        }
        changingFlag = false;
    }

    /**
     * Constructor that takes the window to fill and the controller to talk to.
     * 
     * @param win
     * @param ctl
     */
    public InputMethodHelperWindow(Window win, ImController ctl) {
        this.win = win;
        this.ctl = ctl;
        initComponents();
        this.ctl.addPropertyChangeListener(this);
    }

    /**
     * Initializes components.
     */
    private void initComponents() {
        JPanel panel = new JPanel();

        // Button
        btn = new JToggleButton(IMAGE_123, ctl.isImLocaleDigitsSupport());
        // The initial state comes from the controller.
        btn.addActionListener(this);
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel.add(btn);
        win.setLayout(new BorderLayout());

        // Input Method Helper
        win.add(panel, BorderLayout.CENTER);

        win.pack();
    }

    /**
     * Shows or hides this window.
     * 
     * @param visible
     */
    void setVisible(boolean visible) {
        win.setVisible(visible);
    }

    boolean isVisible() {
        return win.isVisible();
    }

    void dispose() {
        // The listener is removed first so no event reaches the disposed window. The object cannot
        // be shown again, since win becomes null.
        ctl.removePropertyChangeListener(this);
        win.dispose();
        win = null;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Set before the call because the controller notifies this listener synchronously inside
        // it.
        changingFlag = true;
        ctl.setImLocaleDigitsSupport(btn.isSelected());
    }
}
