package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Screen with a title on top, components in the middle and its commands on
 * a soft-key bar at the bottom: the first command added on the left soft
 * key, the second on the right, and the focused component's action label in
 * the middle, on FIRE.
 */
public class Form extends Container {

    private static final int BAR_COLOR = 0x224488;

    private static final int BAR_TEXT_COLOR = 0xFFFFFF;

    private String title;

    private final Vector commands = new Vector();

    private Component focused;

    public Form() {
        super(null);
    }

    public void setTitle(String title) {
        this.title = title;
        repaint();
    }

    public void addCommand(Command command) {
        commands.addElement(command);
        repaint();
    }

    /**
     * Make this form current, tell its components and give the focus to the
     * first focusable one when none has it.
     */
    public void show() {
        Toolkit.getInstance().setCurrent(this);
        activate();
        // A form shown again keeps its earlier focus.
        if (focused == null) {
            moveFocus(1);
        }
    }

    /**
     * Run a picked command.
     */
    void commandAction(Command command) {
        command.perform(new ActionEvent(command));
    }

    /**
     * Handle a key while this form is current: soft keys pick commands, FIRE
     * acts on the focused component, and arrow keys it doesn't use move the
     * focus.
     */
    final void handleKey(int key) {
        if (key == Backend.SOFT_LEFT || key == Backend.SOFT_RIGHT) {
            // Commands are picked by position, and those after the second are never reachable by
            // key.
            int index = key == Backend.SOFT_LEFT ? 0 : 1;
            if (index < commands.size()) {
                commandAction((Command) commands.elementAt(index));
            }
        } else if (key == Backend.FIRE) {
            // Disabled or non-selectable components ignore FIRE.
            if (focused != null && focused.isEnabled() && focused.isSelectable()) {
                focused.fire();
            }
        } else if (focused == null || !focused.isEnabled() || !focused.keyPressed(key)) {
            if (key == Backend.UP || key == Backend.LEFT) {
                moveFocus(-1);
            } else if (key == Backend.DOWN || key == Backend.RIGHT) {
                moveFocus(1);
            }
        }
    }

    void paintScreen(Widget widget) {
        paintBox(widget, 0, 0, widget.getWidth(), widget.getHeight(), true);
    }

    /**
     * Draw this form in the given box of the screen.
     */
    final void paintBox(Widget widget, int x, int y, int width, int height, boolean withTitle) {
        widget.setStyle(getStyle());
        Font font = getStyle().getFont();
        // The bar is the font height plus 2 pixels above and below, matching y + 2 in paintText.
        int bar = font.getHeight() + 4;
        int body = y;
        if (withTitle) {
            paintBar(widget, x, y, width, bar);
            paintText(widget, title, x + width / 2, y, 4);
            body += bar;
        }
        setWidth(width);
        // Leaves room for both bars: on a 320 high screen with bars of 20, the body is 280.
        setHeight(y + height - bar - body);
        widget.setColor(0xFFFFFF);
        widget.fillRect(x, body, width, getHeight());
        // Layout runs on every paint, after the size above is set.
        doLayout();
        // Components paint relative to the body's top left.
        widget.translate(x, body);
        paint(widget);
        widget.translate(-x, -body);
        // Set again because components leave their own style on the widget.
        widget.setStyle(getStyle());
        int softKeys = y + height - bar;
        paintBar(widget, x, softKeys, width, bar);
        for (int i = 0; i < commands.size() && i < 2; i++) {
            String name = ((Command) commands.elementAt(i)).getName();
            paintText(widget, name, i == 0 ? x + 2 : x + width - 2, softKeys, i == 0 ? 1 : 3);
        }
        if (focused != null && focused.getActionLabel() != null) {
            paintText(widget, focused.getActionLabel(), x + width / 2, softKeys, 4);
        }
    }

    private void moveFocus(int step) {
        Vector targets = new Vector();
        collectFocusable(targets);
        // If the focused component is no longer collected, DOWN goes to the first target and UP
        // does nothing.
        int index = focused == null ? 0 : targets.indexOf(focused) + step;
        // At either end the focus stays put; it doesn't wrap.
        if (index >= 0 && index < targets.size()) {
            if (focused != null) {
                focused.setFocused(false);
            }
            focused = (Component) targets.elementAt(index);
            focused.setFocused(true);
        }
    }

    private static void paintBar(Widget widget, int x, int y, int width, int height) {
        widget.setColor(BAR_COLOR);
        widget.fillRect(x, y, width, height);
    }

    /**
     * Draw translated text in a bar, its left edge, centre or right edge at x
     * for alignment 1, 4 or 3.
     */
    private void paintText(Widget widget, String text, int x, int y, int alignment) {
        if (text != null) {
            String shown = Localizer.getInstance().translate(text, text);
            int textWidth = getStyle().getFont().stringWidth(shown);
            widget.setColor(BAR_TEXT_COLOR);
            // Right-aligned text 40 wide at x 238 starts at 198, and centred at 120 it starts at
            // 100.
            widget.drawString(shown, alignment == 1 ? x : alignment == 3 ? x - textWidth : x - textWidth / 2, y + 2);
        }
    }
}
