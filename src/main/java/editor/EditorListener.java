package editor;

/**
 * The callbacks of the inhabitant, invertebrate and plant screens. They host the same editors as
 * the setup assistant, so each step of {@link listener.EditorListener} leads to its counterpart
 * here.
 */
public interface EditorListener extends listener.EditorListener {

    void onItemSaved(Object item);

    void onItemSelected(Object item);

    void onCancel();

    void onItemDismissed(Object item);

    void showNewItem();

    @Override
    default void onSelected(Object item) {
        onItemSaved(item);
    }

    @Override
    default void onEdited(Object item) {
        onItemSelected(item);
    }

    @Override
    default void onAdd() {
        showNewItem();
    }

    @Override
    default void onSkip() {
        onCancel();
    }

    @Override
    default void onSaved(Object item) {
        onItemSaved(item);
    }
}
