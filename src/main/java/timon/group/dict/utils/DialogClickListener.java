/*
 * Dialog button callback: handling cancel is optional, handling the other button is required.
 */
package timon.group.dict.utils;

public abstract class DialogClickListener {

    public void onClickCancel() {
    }

    public abstract void onClickOther();

}
