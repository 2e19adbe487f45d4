package unnamed;

/**
 * Factory for creating new instances of Backend objects.<br>
 */
public final class ToolkitFactory {

    /**
     * Default instance.
     */
    private static ToolkitFactory instance =
            new ToolkitFactory();

    /**
     * Create a new instance of <code>ToolkitFactory</code>.
     */
    protected ToolkitFactory() {
    }

    /**
     * Create a new backend object.<br>
     *
     * @return a backend object.
     */
    public static Backend create() {
        // Each call builds a new DefaultBackend; callers that need one shared backend must keep
        // the returned object.
        return new DefaultBackend();
    }

}
