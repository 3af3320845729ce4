package zalvirex.projects.ime.hindi;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 * This is the controller object.
 * All objects in the model are allowed to access methods in this object.
 * This serves as the primary interaction point for the toggling model variables.
 *
 * Just let your model be controllable via this interface.
 * We can then talk to the model using this controller.
 */
public class ImController {

    /**
     * Input Method itself.
     */
    private HindiInputMethod im = null;
    // -- imhelper framework --

    /**
     * Listeners.
     */
    private Vector<PropertyChangeListener> listeners = null;

    /**
     * Constructor.
     *
     * @param method The Devanagari Inputmethod for which the controller is to constructed.
     */
    public ImController(HindiInputMethod method) {
        this.im = method;
        this.listeners = new Vector<PropertyChangeListener>();
    }

    /**
     * Enables or disables use of localized digits for current locale.
     *
     * @param enable a boolean, whether or not to enable support for localized digits.
     */
    public void setImLocaleDigitsSupport(boolean enable) {
        // The old value is read first so the event carries both. Listeners are notified even when
        // enable equals the old value, and InputMethodHelperWindow relies on that event to clear
        // its changingFlag.
        boolean old = im.isImLocaleDigitsSupport();
        im.setImLocaleDigitsSupport(enable);
        notifyImLocaleDigitsSupportChanged(old, enable);
    }

    /**
     * Checks whether support for locale digits is enabled.
     * @return a boolean, whether or not locale digits are enabled.
     */
    public boolean isImLocaleDigitsSupport() {
        return im.isImLocaleDigitsSupport();
    }

    /**
     * Adds a PropertyChangeListener to the listener list.
     *
     * @param listener the PropertyChangeListener to be added
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        // Vector keeps duplicates, so a listener added twice is called twice. removeElement drops
        // one occurrence.
        listeners.addElement(listener);
    }

    /**
     * Removes a PropertyChangeListener from the listener list.
     *
     * @param listener the PropertyChangeListener to be removed
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * Notify all listeners that a property has changed.
     * @param oldValue
     * @param newValue
     */
    protected void notifyImLocaleDigitsSupportChanged(boolean oldValue, boolean newValue) {
        // This name must match the one InputMethodHelperWindow.propertyChange checks.
        firePropertyChange(new PropertyChangeEvent(this,
                "imLocaleDigitsSupport",
                oldValue, newValue));
    }

    /**
     * Send PropertyChangeEvent to all registered listeners.
     *
     * @param evt the PropertyChangeEvent to be delivered
     */
    protected void firePropertyChange(PropertyChangeEvent evt) {

        Vector<PropertyChangeListener> l = null;

        synchronized (this) {
            // Listeners are called on a snapshot, outside the lock, so they may add or remove
            // listeners during delivery.
            l = (Vector<PropertyChangeListener>) listeners.clone();
        }

        for (PropertyChangeListener pcl : l) {
            // Delivery is synchronous on the caller's thread.
            pcl.propertyChange(evt);
        }

    }
}
