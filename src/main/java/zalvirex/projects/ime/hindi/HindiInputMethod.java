package zalvirex.projects.ime.hindi;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.awt.font.TextHitInfo;
import java.awt.im.InputMethodHighlight;
import java.awt.im.spi.InputMethod;
import java.awt.im.spi.InputMethodContext;
import java.text.AttributedString;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Properties;

/**
 * Hindi Phonemic InputMethod.
 */
public class HindiInputMethod implements InputMethod {

    /**
     * Locale.
     */
    static final Locale HINDI = new Locale("hi", "IN");
    /**
     * Locale Sanskrit.
     */
    static final Locale SANSKRIT = new Locale("sa", "IN");

    // Constants
    static final char DIGIT_BASE = '0';
    /**
     * Appended after every consonant so that a following consonant forms a conjunct. convert
     * removes it when a vowel sign follows.
     */
    static final char DN_HALANT = '\u094d'; //devanagari halant symbol
    // Default Character Codesets
    static final Properties hashSwara = new Properties();
    /**
     * Keys are at most three characters because convert only tries windows of 3, 2 and 1
     * characters. hashSwara holds the independent vowels used when no consonant precedes, and
     * hashMatra the vowel signs used right after a consonant.
     */
    static final Properties hashVyanj;
    static final Properties hashMatra;
    static final Properties hashPuncs;

    static {
        // SWARA's
        hashSwara.setProperty("a", "\u0905"); //Devanagari Swara a
        hashSwara.setProperty("A", "\u090d"); //Devanagari Swara a + matra
        hashSwara.setProperty("aa", "\u0906"); //Devanagari Swara aa (deerghA)
        hashSwara.setProperty("i", "\u0907"); //Devanagari Swara i (HraswA)
        hashSwara.setProperty("ee", "\u0908"); //Devanagari Swara ee (Deerghi)
        hashSwara.setProperty("u", "\u0909"); //Devanagari Swara u (HraswA)
        hashSwara.setProperty("oo", "\u090a"); //Devanagari Swara oo(Deerghi)
        hashSwara.setProperty("R", "\u0930\u094d\u200d"); //Devanagari Vyanjan r + halant + 0x200d
        hashSwara.setProperty("Ra", "\u090b"); //Devanagari Swara Ri
        hashSwara.setProperty("Re", "\u090b"); //Devanagari Swara Ri
        hashSwara.setProperty("Ri", "\u090b"); //Devanagari Swara Ri
        hashSwara.setProperty("Ro", "\u090b"); //Devanagari Swara Ri
        hashSwara.setProperty("Ru", "\u090b"); //Devanagari Swara Ri
        hashSwara.setProperty("e", "\u090f"); //Devanagari Swara e (Deerghi)
        hashSwara.setProperty("ai", "\u0910"); //Devnagari Swara ai
        hashSwara.setProperty("o", "\u0913"); //Devanagari Swara o (Deerghi)
        hashSwara.setProperty("O", "\u0911"); // Devanagari Swara O
        hashSwara.setProperty("aU", "\u0911"); // Devanagari Swara O
        hashSwara.setProperty("au", "\u0914"); // Devanagari Swara AU
        hashSwara.setProperty("M", "\u0901"); // anuswaar = CandraBindu
        hashSwara.setProperty("^", "\u0902"); // anususwaar = Bindu
        hashSwara.setProperty("H", "\u0903"); //visarg
        hashSwara.setProperty("om", "\u0950"); // Symbol OM

        // VYANJANA's
        hashVyanj = new Properties();
        hashVyanj.setProperty("c", "\u0915"); // Devanagari Vyanjana k
        hashVyanj.setProperty("k", "\u0915"); // Devanagari Vyanjana k
        hashVyanj.setProperty("k.", "\u0958"); //Devanagari Vyanjana qa
        hashVyanj.setProperty("q", "\u0958");
        hashVyanj.setProperty("kh", "\u0916");
        hashVyanj.setProperty("kh.", "\u0959");
        hashVyanj.setProperty("g", "\u0917");
        hashVyanj.setProperty("g.", "\u095a");
        hashVyanj.setProperty("gh", "\u0918");
        hashVyanj.setProperty("ch", "\u091a");
        hashVyanj.setProperty("chh", "\u091b");
        hashVyanj.setProperty("j", "\u091c");
        hashVyanj.setProperty("j.", "\u095b");
        hashVyanj.setProperty("jh", "\u091d");
        hashVyanj.setProperty("T", "\u091f");
        hashVyanj.setProperty("Th", "\u0920");
        hashVyanj.setProperty("D", "\u0921");
        hashVyanj.setProperty("D.", "\u095c");
        hashVyanj.setProperty("Dh", "\u0922");
        hashVyanj.setProperty("Dh.", "\u095d");
        hashVyanj.setProperty("N", "\u0923");
        hashVyanj.setProperty("t", "\u0924");
        hashVyanj.setProperty("th", "\u0925");
        hashVyanj.setProperty("d", "\u0926");
        hashVyanj.setProperty("dh", "\u0927");
        hashVyanj.setProperty("n", "\u0928");
        hashVyanj.setProperty("n.", "\u0929");
        hashVyanj.setProperty("p", "\u092a");
        hashVyanj.setProperty("ph", "\u092b");
        hashVyanj.setProperty("ph.", "\u095e");
        hashVyanj.setProperty("f", "\u092b");
        hashVyanj.setProperty("f.", "\u095e");
        hashVyanj.setProperty("b", "\u092c");
        hashVyanj.setProperty("bh", "\u092d");
        hashVyanj.setProperty("m", "\u092e");
        hashVyanj.setProperty("y", "\u092f");
        hashVyanj.setProperty("y.", "\u095f");
        hashVyanj.setProperty("r", "\u0930");
        hashVyanj.setProperty("r.", "\u0931");
        hashVyanj.setProperty("l", "\u0932");
        hashVyanj.setProperty("v", "\u0935");
        hashVyanj.setProperty("w", "\u0935");
        hashVyanj.setProperty("sh", "\u0936");
        hashVyanj.setProperty("Sh", "\u0937");
        hashVyanj.setProperty("S", "\u0938");
        hashVyanj.setProperty("s", "\u0938");
        hashVyanj.setProperty("h", "\u0939");
        hashVyanj.setProperty("z", "\u095b"); //ZA
        hashVyanj.setProperty("x", "\u0915\u094d\u0937"); //KsA
        hashVyanj.setProperty("gy", "\u091c\u094d\u091e"); //GYA

        // MATRAS
        hashMatra = new Properties();
        // Empty sign: "ka" becomes the bare consonant, because matching 'a' removes the halant
        // left after 'k'.
        hashMatra.setProperty("a", "");
        hashMatra.setProperty("A", "\u0945");
        hashMatra.setProperty("aa", "\u093e");
        hashMatra.setProperty("i", "\u093f");
        hashMatra.setProperty("ee", "\u0940");
        hashMatra.setProperty("u", "\u0941");
        hashMatra.setProperty("oo", "\u0942");

        hashMatra.setProperty("R", "\u0943");
        hashMatra.setProperty("Ri", "\u0943"); 
        hashMatra.setProperty("e", "\u0947");
        hashMatra.setProperty("ai", "\u0948");
        hashMatra.setProperty("o", "\u094b");
        hashMatra.setProperty("aU", "\u0949");
        hashMatra.setProperty("O", "\u0949"); 
        hashMatra.setProperty("au", "\u094c");
        
        hashMatra.setProperty("H", "\u0903"); //visarg
        hashMatra.setProperty("M", "\u0901"); // anuswaar = CandraBindu
        hashMatra.setProperty("^", "\u0902"); // anususwaar = Bindu

        // PUNCTUATIONS
        hashPuncs = new Properties();
        hashPuncs.setProperty("|", "\u0964");
        hashPuncs.setProperty("||", "\u0965");
    }
    // Member data
    //============
    private boolean activated = false;
    private boolean composing = false;
    private InputMethodContext ctx = null;
    private StringBuilder lastWord = null;
    private StringBuilder convertedText = null;
    private int insertionPoint = 0;
    private Locale activeLocale = null;

    // imhelper framework vars
    private boolean sanskritMode = true;
    private boolean imLocaleDigits = false; // vs standard european character
    /**
     * Indexed by digit value 0 to 9 and filled by initDigits.
     */
    private char localizedDigits[];

    /**
     * A typed character with any of these modifiers is left to the component, so shortcuts are
     * never composed.
     */
    private static final int HOTKEY_MASK = // CTRL ALT ALTGRAPH
            InputEvent.CTRL_DOWN_MASK
            | InputEvent.ALT_DOWN_MASK
            | InputEvent.ALT_GRAPH_DOWN_MASK;
    
    // GUI Components
    private InputMethodHelperWindow window = null;
    private ImController ctl = null;

    /**
     * Public Constructor.
     */
    public HindiInputMethod() {
        this.activated = false;
        this.composing = false;
        this.lastWord = new StringBuilder();
        this.convertedText = new StringBuilder();
        this.insertionPoint = 0;
        // il8n digits
        this.ctl = new ImController(this);
        // Digits follow the JVM default locale until localized digits are switched on.
        localizedDigits = new char[10];
        initDigits(Locale.getDefault());
    }

    /**
     * Initialize localized digits depending on the locale.
     *
     * @param locale the locale for default localized digits.
     */
    private void initDigits(Locale locale) {
        // Formats each value 0 to 9 on its own and keeps its first character. This gives the
        // locale's own digit shapes where its NumberFormat uses them, otherwise '0' to '9'.
        NumberFormat nfmt = NumberFormat.getIntegerInstance(locale);

        for (int i = 0; i < localizedDigits.length; i++) {
            localizedDigits[i] = nfmt.format(i).charAt(0);
        }
    }


    @Override
    public void activate() {
        this.activated = true;

        // Lazy Instantiation
        if (this.window == null) {
            // Needs the context from setInputMethodContext, because the window is created through
            // it.
            initImHelperWindow();
        }
        window.setVisible(true);
    }

    @Override
    public void deactivate(boolean disposeWindow) {

        this.activated = false;

        // Sends an empty committed text to clear the shown composition. The uncommitted word in
        // lastWord is discarded below, not committed.
        if (this.convertedText != null) {
            this.convertedText.setLength(0);
            this.insertionPoint = 0;
            sendText(true);
        }

        // OutsideHelp window
        if (this.window != null) {
            window.setVisible(false);
        }
        // Dropping the reference makes the next activate build a new window.
        if (disposeWindow) {
            if (this.window != null) {
                window.dispose();
            }
            window = null;
        }
        this.lastWord.setLength(0);
        this.insertionPoint = 0;
        this.composing = false;
    }

    @Override
    public void dispatchEvent(AWTEvent evt) {

        // Cannot process more events if input is deactivated.
        if (!this.activated) {
            return;
        }

        // FOR KEY EVENTS ----------
        if (evt instanceof KeyEvent) {

            KeyEvent kevt = (KeyEvent) evt;

            if (kevt.getID() == KeyEvent.KEY_TYPED) {
                char ch = kevt.getKeyChar();

                // Consumed only when handleCharacter used it. Characters typed with a hotkey
                // modifier always pass through.
                if (((kevt.getModifiersEx() & HOTKEY_MASK) == 0) && handleCharacter(ch)) {
                    kevt.consume();
                }
                
            } else if ((kevt.getID() == KeyEvent.KEY_PRESSED) && (handleKeyPress(kevt.getKeyCode()))) {
                kevt.consume();
            }

            // FOR MOUSE EVENTS ---------
        } else if (evt instanceof MouseEvent) {
            MouseEvent mevt = (MouseEvent) evt;

            if (!this.composing) {
                // Mouse events are only processed when in composition mode
                return;
            }

            if (mevt.getID() == MouseEvent.MOUSE_CLICKED) {
                // position relative to component
                Component comp = mevt.getComponent();
                // getLocationOffset takes screen coordinates, so the component-relative click is
                // shifted by the component's screen position.
                Point pt = comp.getLocationOnScreen();
                int x = (int) pt.getX() + mevt.getX();
                int y = (int) pt.getY() + mevt.getY();

                // position in text
                TextHitInfo newPos = ctx.getLocationOffset(x, y);
                // null means the click fell outside the composed text. The word is then converted
                // and committed, the same as on whitespace.
                if (newPos == null) {
                    // mouse outside text -> commit
                    this.convertedText = convert(this.lastWord, true);
                    this.composing = false;
                    this.lastWord.setLength(0);
                    this.insertionPoint = 0;

                    // notify input method
                    sendText(true);
                }

            } else if (mevt.getID() == MouseEvent.MOUSE_PRESSED) {
                // Presses are kept from the component while composing.
                mevt.consume();
            }
        }

    }

    @Override
    public void dispose() {
        if (window != null) {
            window.dispose();
            window = null;
        }
    }

    @Override
    public void endComposition() {
        this.composing = false;
    }

    @Override
    public Object getControlObject() {
        return ctl;
    }

    @Override
    public Locale getLocale() {
        // null until setLocale accepts a locale.
        return this.activeLocale;
    }

    @Override
    public void hideWindows() {
        if (window != null) {
            window.setVisible(false);
        }
    }

    @Override
    public boolean isCompositionEnabled() {
        return composing;
    }

    @Override
    public void notifyClientWindowChange(Rectangle rectangle) {
    }

    @Override
    public void reconvert() {
    }

    @Override
    public void removeNotify() {
    }

    @Override
    public void setCharacterSubsets(Character.Subset[] subset) {
    }

    @Override
    public void setCompositionEnabled(boolean enabled) {
        this.composing = enabled;
    }

    @Override
    public void setInputMethodContext(InputMethodContext imCtx) {
        this.ctx = imCtx;
        // The helper window is created as soon as a context is available.
        if ((ctx != null) && (window == null)) {
            initImHelperWindow();
        }
    }

    @Override
    public boolean setLocale(Locale locale) {

        boolean flag = false;

        // Exact match, so only hi_IN and sa_IN are accepted. "hi" without a country returns false
        // and leaves the state unchanged.
        if (HINDI.equals(locale) || SANSKRIT.equals(locale)) {
            activeLocale = locale;
            // Overrides anything set through setSanskritMode. Before the first accepted locale,
            // sanskritMode stays true.
            sanskritMode = SANSKRIT.equals(activeLocale);
            // With localized digits off, the table keeps the default locale's digits.
            if (imLocaleDigits) {
                initDigits(activeLocale);
            }
            flag = true;
        }

        return flag;
    }

    // -- imhelper framework --
    /**
     * Enables or disables use of localized digits for current locale.
     *
     * @param enable a boolean, whether or not to enable support for localized
     * digits.
     */
    void setImLocaleDigitsSupport(boolean enable) {
        synchronized (this) {
            // Digits are rebuilt only on a real change. Enabling uses activeLocale, which
            // setLocale sets; disabling returns to the default locale.
            if (imLocaleDigits != enable) {
                initDigits(enable ? activeLocale : Locale.getDefault());
            }
            imLocaleDigits = enable;
        }
    }

    /**
     * Checks whether support for locale digits is enabled.
     *
     * @return a boolean, whether or not to support locale digits.
     */
    boolean isImLocaleDigitsSupport() {
        return imLocaleDigits;
    }

    /**
     * Enables or disables use of sanskrit mode.
     *
     * @param enable a boolean, whether or not to enable sanskrit mode.
     */
    void setSanskritMode(boolean enable) {
        synchronized (this) {
            sanskritMode = enable;
        }
    }

    /**
     * Checks whether sanskrit mode is enabled.
     *
     * @return a boolean.
     */
    boolean isSanskritMode() {
        return sanskritMode;
    }

    // MAIN FUNCTIONS
    // ==============
    /**
     * Creates the input method helper window.
     */
    private void initImHelperWindow() {
        // The second argument, true, attaches the window to the input context. The title comes
        // from the bundle for the JVM default locale.
        window = new InputMethodHelperWindow(
                ctx.createInputMethodWindow(Resources.getString("imhelper.title"), true), ctl);
    }

    /**
     * Handle a key press event. This is used in tandem with handleCharacter(),
     * which handles keytyped events (which are affected by keymaps, but do
     * not contain any modifiers or "action" keys). Handling of other
     * conversion keys, like Tab or Escape should be implemented in this
     * function.
     *
     * @param keyCode Java keycode, as defined in KeyEvent, of the key that
     * was pressed
     *
     * @return true  Boolean flag indicating the key press event was processed
     * by the input method, and should be discarded
     * false Boolean flag indicating the key press event was not acted on
     * by the InputMethod, and may be passed on to other objects
     */
    private boolean handleKeyPress(int keyCode) {
        boolean flag;

        flag = false;

        // Other keys are never consumed here.
        switch (keyCode) {
            case KeyEvent.VK_BACK_SPACE:
            case KeyEvent.VK_ENTER:
            case KeyEvent.VK_DELETE:
                flag = composing;
                break;
            default:
            // nothing
        }
        return flag;
    }

    /**
     * Process a character. This method inserts the given character into the
     * word being composed, handles backspace, and commits the converted word
     * when a whitespace character is typed.
     *
     * @param c Unicode character typed. This parameter is usually the same as
     * KeyEvent.getKeyChar.
     *
     * @return true if the key event was consumed by the input method,
     * false otherwise.
     */
    private boolean handleCharacter(char c) {

        boolean commit, evt_consumed; // Return Values
        commit = evt_consumed = false;

        // Backspace deletes the character before insertionPoint, and composition
        // ends when the word becomes empty. Outside composition it is left to the component.
        if (c == '\b') { // BACKSPACE
            if (!this.composing) {
                // ignore unless we are composing
                evt_consumed = false;
            } else if (this.insertionPoint > 0) {
				this.lastWord.deleteCharAt(this.insertionPoint - 1);
                this.insertionPoint--;

                if (this.insertionPoint == 0) {
                    this.composing = false;
                }
                evt_consumed = true;
            }
        } else if (Character.isWhitespace(c)) {
            // Whitespace commits the word. After a composed word only a space is kept: the Enter
            // press was kept from the component and the Tab press reached it, so neither adds a
            // character. Whitespace typed with nothing composed is committed as typed.
            this.convertedText = convert(this.lastWord, true);
            if (!composing || c == ' ') this.convertedText.append(c);
            this.lastWord.setLength(0);
            this.insertionPoint = 0;
            commit = evt_consumed = true;
            this.composing = false;
        } else if (!Character.isISOControl(c)) {
            // Inserted at the caret, which then advances. Other control characters fall through
            // unconsumed.
            this.lastWord.insert(insertionPoint++, c);
            this.composing = true;
            evt_consumed = true;
        }
        // Called for every character, so the preview is refreshed even when the event is not
        // consumed. Only whitespace passes true.
        sendText(commit);

        return evt_consumed;
    }

    /**
     * Conversion function.
     *
     */
    private StringBuilder convert(StringBuilder romanized, boolean commit) { // do conversion

        // Greedy longest-match conversion of romanized text. With commit false the result is a
        // preview; with commit true, Hindi mode also drops a trailing halant.
        int i, k;
        int maxl = 3;
        StringBuilder buffer = new StringBuilder();
        char[] ch = romanized.toString().toCharArray();
        char[] chunk = new char[maxl];
        String mapped = "";
        String key = "";
        boolean last_vyan = false;
        k = i = 0;

        // Convert Latin numerals to current charset
        for (i = 0; i < ch.length; i++) {
            // An ASCII digit is replaced by its localized form, so '7' becomes
            // localizedDigits[7]. Other characters are case-normalized, so "K" matches the key
            // "k".
            if (ch[i] >= DIGIT_BASE && ch[i] <= '9') {
                ch[i] = localizedDigits[ch[i] - DIGIT_BASE];
            } else {
                ch[i] = DevanagariCharset.getGenericChar(ch[i]);
            }
        }

        // Do conversion here
        for (i = 0; i < ch.length; i++) {
            for (k = maxl - 1; k >= 0; k--) {
                // Skips windows that would run past the end. The 1-character window always fits.
                if (i < ch.length - k) {
                    System.arraycopy(ch, i, chunk, 0, k + 1);
                    key = new String(chunk, 0, k + 1);
                    // Right after a consonant, vowels map to dependent signs; otherwise they map
                    // to independent vowels.
                    if (last_vyan) {
                        mapped = hashMatra.getProperty(key);
                    } else {
                        mapped = hashSwara.getProperty(key);
                    }
                    // Consonants are looked up only when no vowel matched. If neither matches,
                    // last_vyan keeps its previous value unless a punctuation mark matches.
                    if (mapped == null) // search vyanjana
                    {
                        mapped = hashVyanj.getProperty(key);
				if(mapped!=null)
					last_vyan=true;
                    } else {
                        last_vyan = false;
                    }

                    if (mapped == null) // search punuation
                    {
                        mapped = hashPuncs.getProperty(key);
                        if (mapped != null)
                            last_vyan = false;
                    }
                    if (mapped != null) {
                        // drop a pending halant before a vowel sign or punctuation
                        if (!last_vyan) {
                            int l1 = buffer.length();
                            if ((l1 > 0) && (buffer.charAt(l1 - 1) == DN_HALANT)) {
                                buffer.deleteCharAt(l1 - 1);
                            }
                        }
                        buffer.append(mapped);
			if (last_vyan) buffer.append(DN_HALANT);
                        // Skips the extra characters used by this match, and break stops the
                        // shorter windows.
                        i += k;
                        break;
                    }
                }
            }
            // k below 0 means no window matched. key then holds the single character ch[i], which
            // is copied as is; this is how localized digits pass through.
            if (k < 0) {
                buffer.append(key);
                last_vyan = false;
            }
        }
        if (!sanskritMode && commit && last_vyan) {
            buffer.deleteCharAt(buffer.length() - 1);
        }

        return buffer;
    }

    /**
     * Send converted text to input method context.
     *
     * @param committed true, if text has been committed by user.
     */
    private void sendText(boolean committed) {
        // compose text
        String b = null;
        AttributedString attrString = null;
        int committedCharacterCount = 0;
        TextHitInfo caret = null;

        // Commits the whole converted buffer and empties it. The caret uses insertionPoint, which
        // every caller resets to 0 first.
        if (committed) {
            committedCharacterCount = this.convertedText.length();
            b = this.convertedText.toString();
            attrString = new AttributedString(b);
            this.convertedText.setLength(0);
            caret = TextHitInfo.leading(this.insertionPoint);
        } else {
            // The preview uses commit false, so a trailing halant stays visible until commit. The
            // caret goes after the converted text, because its length differs from the Latin
            // input.
            b = convert(this.lastWord, false).toString();
            attrString = new AttributedString(b);

            // An empty word gets no highlight.
            if (this.lastWord.length() > 0) {
                attrString.addAttribute(TextAttribute.INPUT_METHOD_HIGHLIGHT,
                        InputMethodHighlight.SELECTED_RAW_TEXT_HIGHLIGHT);
            }
            caret = TextHitInfo.leading(b.length());
        }

        // notify input method
        ctx.dispatchInputMethodEvent(InputMethodEvent.INPUT_METHOD_TEXT_CHANGED,
                attrString.getIterator(), committedCharacterCount, caret, null);
    }
}
