/*
 * Opens a frame with a word-wrapping text area and a text field, and selects a Hindi (India) input
 * method on the text area's input context. When the window is closed, it shows the typed text in a
 * dialog and then exits.
 */
package zalvirex.projects.ime.hindi.test;

import java.awt.BorderLayout;
import java.awt.im.InputContext;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class TestIME extends javax.swing.JFrame {

    private JTextArea textBox;
    /** Creates new form TestIME */
    public TestIME() {

        initComponents();
        // textBox is only assigned inside initComponents, so the input context can be fetched only
        // after that call.
        InputContext ic = textBox.getInputContext();
        // The check runs only when assertions are enabled, for example with -ea.
        assert ic!=null;

        // The boolean result tells whether an input method supporting hi_IN was selected.
        ic.selectInputMethod(new java.util.Locale("hi", "IN"));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
       textBox = new JTextArea(); 
       textBox.setLineWrap(true);
       textBox.setWrapStyleWord(true);
        
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        textBox.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 18));
        getContentPane().add(new JScrollPane(textBox), java.awt.BorderLayout.CENTER);
        JTextField tf = new JTextField();
        getContentPane().add(tf, BorderLayout.NORTH);
        
        
        // center the frame
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        int width = 400;
        int height = 300;
        // On a 1920x1080 screen this gives x=(1920-400)/2=760 and y=(1080-300)/2=390.
        setBounds((screenSize.width-width)/2, (screenSize.height-height)/2, width, height);

    }

    /** Exit the Application */
    private void exitForm(java.awt.event.WindowEvent evt) {
    
        String txt = textBox.getText();
        // The dialog is modal, so System.exit runs only after the user dismisses it.
        JOptionPane.showMessageDialog(this, txt, "This is what you typed", JOptionPane.INFORMATION_MESSAGE);
        System.exit (0);
    }

    /**
    * @param args the command line arguments
    */
    public static void main(String[] args) {
        new TestIME().setVisible(true);
    }
}
