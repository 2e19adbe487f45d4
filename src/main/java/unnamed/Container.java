package unnamed;

import java.util.Vector;

/**
 * Component holding other components, placed by its layout.
 */
public class Container extends Component {

    private Layout layout;

    private final Vector components = new Vector();

    /**
     * @param layout layout placing the children; <code>null</code> uses an
     *               <code>AlignmentLayout</code>.
     */
    public Container(Layout layout) {
        setLayout(layout);
    }

    public void setLayout(Layout layout) {
        this.layout = layout != null ? layout : new AlignmentLayout();
    }

    public void add(Component c) {
        addComponent(null, c);
    }

    /**
     * Add a child, handing the constraint to the layout.
     */
    public void addComponent(Object constraint, Component c) {
        // The layout sees the child before it joins the list and before its parent is set.
        layout.addChild(constraint, c, this);
        components.addElement(c);
        // Setting parent lets the child's repaint reach the toolkit.
        c.parent = this;
        repaint();
    }

    public int getComponentCount() {
        return components.size();
    }

    public Component getComponentAt(int index) {
        return (Component) components.elementAt(index);
    }

    /**
     * @return the width children are laid out in: nothing scrolls sideways.
     */
    public int getLayoutWidth() {
        return getWidth();
    }

    /**
     * @return 0: containers here don't scroll.
     */
    public int getScrollbarWidth() {
        return 0;
    }

    /**
     * @return 0: containers here don't scroll.
     */
    public int getVerticalPadding() {
        return 0;
    }

    /**
     * Take the parent's width, or the screen's without a parent.
     */
    public void updateSize() {
        // A null target asks the screen width without a graphics context.
        setWidth(parent != null ? parent.getWidth()
                : Toolkit.getInstance().getBackend().getWidth(null));
    }

    Size calcPreferredSize() {
        return layout.measure(this);
    }

    /**
     * Lay out the children, then their own children.
     */
    final void doLayout() {
        // This container's children are placed first, so nested containers lay out within sizes
        // already set.
        layout.layoutChildren(this);
        for (int i = 0; i < getComponentCount(); i++) {
            if (getComponentAt(i) instanceof Container) {
                ((Container) getComponentAt(i)).doLayout();
            }
        }
    }

    void paintContent(Widget widget, Style current) {
        for (int i = 0; i < getComponentCount(); i++) {
            Component c = getComponentAt(i);
            // Children paint in their own coordinates; translating back keeps the next child's
            // offset right.
            widget.translate(c.getX(), c.getY());
            c.paint(widget);
            widget.translate(-c.getX(), -c.getY());
        }
    }

    /**
     * Tell every component inside that its form is shown.
     */
    final void activate() {
        for (int i = 0; i < getComponentCount(); i++) {
            // A container hears onActivate before the children inside it.
            getComponentAt(i).onActivate();
            if (getComponentAt(i) instanceof Container) {
                ((Container) getComponentAt(i)).activate();
            }
        }
    }

    /**
     * Collect the focusable components inside, in order.
     */
    final void collectFocusable(Vector into) {
        // Depth first in add order: a focusable container comes before the children inside it.
        for (int i = 0; i < getComponentCount(); i++) {
            Component c = getComponentAt(i);
            if (c.isFocusable()) {
                into.addElement(c);
            }
            if (c instanceof Container) {
                ((Container) c).collectFocusable(into);
            }
        }
    }
}
