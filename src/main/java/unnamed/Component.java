package unnamed;

import java.util.Hashtable;

/**
 * Base class of everything placed on a form.
 */
public class Component implements PropertyListener {

    /**
     * Background of a focused component when its look sets none.
     */
    private static final int FOCUS_COLOR = 0xCCE0FF;

    /**
     * Container holding this component, set when it is added.
     */
    Container parent;

    private int x;

    private int y;

    private int width;

    private int height;

    /**
     * Null means the size is computed from the content on each request.
     */
    private Size preferredSize;

    private Style style;

    private Style selectedStyle;

    private final Hashtable clientProperties = new Hashtable();

    private final Dispatcher selectionListeners = new Dispatcher();

    private String actionLabel;

    /**
     * Alignment of the content: 1 left, 3 right, 4 centre.
     */
    private int alignment = 1;

    private boolean focusable;

    private boolean focused;

    private boolean enabled = true;

    public Component() {
        setStyles(new Style(Style.getDefault()));
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(Size size) {
        width = size.getWidth();
        height = size.getHeight();
    }

    public Size getPreferredSize() {
        return new Size(getPreferredWidth(), getPreferredHeight());
    }

    public int getPreferredWidth() {
        // Without a set size calcPreferredSize runs on every call, and getPreferredSize runs it
        // twice.
        return preferredSize != null ? preferredSize.getWidth() : calcPreferredSize().getWidth();
    }

    public int getPreferredHeight() {
        return preferredSize != null ? preferredSize.getHeight() : calcPreferredSize().getHeight();
    }

    public void setPreferredSize(Size size) {
        preferredSize = size;
    }

    public Style getStyle() {
        return style;
    }

    /**
     * @return the style used while this component has the focus.
     */
    public Style getSelectedStyle() {
        return selectedStyle;
    }

    /**
     * Take the look the toolkit keeps under the given name; a name without a
     * look changes nothing.
     */
    public void setStyleName(String name) {
        Style look = Style.getLook(name);
        if (look != null) {
            setStyles(look);
        }
    }

    /**
     * @param alignment 1 left, 3 right, 4 centre.
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
        repaint();
    }

    public void putClientProperty(String key, Object value) {
        clientProperties.put(key, value);
    }

    public Object getClientProperty(String key) {
        return clientProperties.get(key);
    }

    /**
     * @param text label shown in the middle of the soft-key bar while this
     *             component has the focus.
     */
    public void setActionLabel(String text) {
        actionLabel = text;
        repaint();
    }

    /**
     * @param enabled <code>false</code> makes the component ignore keys and
     *                actions and draws it dimmed, <code>true</code> undoes that.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        repaint();
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public void setFocused(boolean focused) {
        // Only a real change notifies listeners, so setting the same value twice fires nothing.
        if (this.focused != focused) {
            this.focused = focused;
            // The field is set before firing because listeners read hasFocus; from another thread
            // they read it later, at delivery.
            selectionListeners.fireAll(new SelectionListener[selectionListeners.size()], this);
            repaint();
        }
    }

    public boolean hasFocus() {
        return focused;
    }

    public void addSelectionListener(SelectionListener listener) {
        selectionListeners.addElement(listener);
    }

    /**
     * @return <code>false</code>: no right-to-left text here.
     */
    public boolean isRTL() {
        return false;
    }

    /**
     * @return whether FIRE acts on this component.
     */
    protected boolean isSelectable() {
        return false;
    }

    /**
     * Called when the form holding this component is shown.
     */
    protected void onActivate() {
    }

    public void propertyChanged(String propertyName, Style style) {
        repaint();
    }

    final boolean isFocusable() {
        return focusable;
    }

    final boolean isEnabled() {
        return enabled;
    }

    final String getActionLabel() {
        return actionLabel;
    }

    /**
     * Size of the content, paddings and border; overridden by components with content.
     */
    Size calcPreferredSize() {
        return padded(0, 0);
    }

    /**
     * Handle a key sent to the focused component.
     *
     * @return whether the key was used.
     */
    boolean keyPressed(int key) {
        return false;
    }

    /**
     * Act on FIRE.
     */
    void fire() {
    }

    /**
     * Draw the content inside the paddings, with the widget's color and style set.
     */
    void paintContent(Widget widget, Style current) {
    }

    final void paint(Widget widget) {
        // The focused look is selectedStyle, which setStyles gives FOCUS_COLOR when the look has
        // no background.
        Style current = focused ? selectedStyle : style;
        // A negative background means none, and whatever was painted beneath shows through.
        if (current.getBgColor() >= 0) {
            widget.setColor(current.getBgColor());
            widget.fillRect(0, 0, width, height);
        }
        if (current.getBorder() != null) {
            current.getBorder().paint(widget, width, height);
        }
        // Style and text color are set after background and border, so paintContent starts with
        // the foreground color.
        widget.setStyle(current);
        widget.setColor(current.getFgColor());
        paintContent(widget, current);
        // Dimming is drawn last, so it covers content and border alike.
        if (!enabled) {
            widget.setColor(0xFFFFFF);
            widget.drawShadow(0, 0, width, height, (byte) 0x80);
        }
    }

    /**
     * Request a new paint of the screen; components outside any container
     * (list rows made while painting) don't.
     */
    final void repaint() {
        if (parent != null || this instanceof Form) {
            Toolkit.getInstance().repaint();
        }
    }

    final Size padded(int contentWidth, int contentHeight) {
        // Paddings of 2 on all sides and a 1 pixel border give 50x10 content a size of 56x16.
        return new Size(contentWidth + left() + style.getPadding(false, 3) + style.getBorderWidth(3),
                contentHeight + top() + style.getPadding(false, 2) + style.getBorderWidth(2));
    }

    final int left() {
        return style.getPadding(false, 1) + style.getBorderWidth(1);
    }

    final int top() {
        return style.getPadding(false, 0) + style.getBorderWidth(0);
    }

    /**
     * @return the width inside the paddings and border.
     */
    final int innerWidth() {
        return width - padded(0, 0).getWidth();
    }

    final int innerHeight() {
        return height - padded(0, 0).getHeight();
    }

    /**
     * @return x of content that wide, placed by the alignment.
     */
    final int alignX(int contentWidth) {
        // free is negative when the content is wider, so right or centre alignment starts left of
        // the padding.
        int free = innerWidth() - contentWidth;
        // With inner width 100, content 40 and left 3, right alignment gives 63, centre gives 33
        // and anything else gives 3.
        return left() + (alignment == 3 ? free : alignment == 4 ? free / 2 : 0);
    }

    private void setStyles(Style look) {
        style = look;
        // The focused style is a separate object, so it can differ from the look.
        selectedStyle = new Style(look);
        // With no background of its own, the focused style gets FOCUS_COLOR so the focus is
        // visible.
        if (selectedStyle.getBgColor() < 0) {
            selectedStyle.setBgColor(FOCUS_COLOR);
        }
        // Both styles report changes here, and propertyChanged repaints.
        style.addListener(this);
        selectedStyle.addListener(this);
    }
}
