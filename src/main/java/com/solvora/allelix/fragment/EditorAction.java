package com.solvora.allelix.fragment;

/**
 * Callback for the editor fragments
 */
public interface EditorAction<T> {

    /**
     * Editable calls this with null after a save.
     */
    void onSaved(T item);
    void onEdit(T item);
    void onDelete(T item);
    void onNew();
    void onSkip();
}
