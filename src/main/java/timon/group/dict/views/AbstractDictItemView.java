package timon.group.dict.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import timon.group.dict.model.ItemDict;
import timon.group.dict.model.OnDataChangeListener;
import timon.group.dict.model.OnEditTextFocusListener;

/**
 * Basic view for showing dict item content.
 *
 */
public abstract class AbstractDictItemView extends FrameLayout {
    
    /**
     * Both listeners stay null until their setters are called, so subclasses must check for null
     * before invoking them.
     */
    OnEditTextFocusListener editTextFocusListener;
    OnDataChangeListener dataChangeListener;

    /**
     * These constructors match FrameLayout's, so subclasses can be created in code or inflated
     * from XML layouts.
     */
    public AbstractDictItemView(Context context) {
        super(context);
    }

    public AbstractDictItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractDictItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * set listener for edit text focus change.
     * 
     * @param editTextFocusListener
     *            the callback listener
     */
    public void setOnEditTextFocusListener(OnEditTextFocusListener editTextFocusListener) {
        this.editTextFocusListener = editTextFocusListener;
    }

    /**
     * set listener for view data change.
     * 
     * @param dataChangeListener
     *            the callback listener
     */
    public void setOnDataChangeListener(OnDataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;

    }

    /**
     * bind the word data to this view.
     * 
     * @param data the data.
     */
    public void bind(ItemDict data) {

    }

}
