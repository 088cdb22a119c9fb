package listener;

/**
 * Callbacks from an editor or list fragment to its host activity. What each step means is up to
 * the host: a screen may pop back to its list where a setup assistant moves on to its next step.
 */
public interface EditorListener {

    /** The item is done with (saved and closed, or deleted). */
    void onSelected(Object item);

    /** The item is to be opened in the editor. */
    void onEdited(Object item);

    /** An empty editor is wanted. */
    void onAdd();

    /** The step is skipped (setup assistant). */
    void onSkip();

    void onSaved(Object item);
}
