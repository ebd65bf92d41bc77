/*
 * Callbacks for a text field gaining or losing focus; the loss callback also carries a silent
 * flag.
 */
package timon.group.dict.model;

public interface OnEditTextFocusListener {
    void onEditTextReceiveFocus();
    void onEditTextDontReceiveFocus(boolean silent);
}
