/*
 * Three-state checkbox. Each check change advances an internal state from unchecked to checked to
 * indeterminate and back to unchecked, and updateBtn swaps the button drawable to match. The state
 * starts unchecked and can be read or forced through getState and setState.
 */
package com.norlezo.reportes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.norlezo.reportes.R;

public class MatiBox extends AppCompatCheckBox {

    public final static int UNKNOW = 0;

    public final static int CHECKED = 1;
    public final static int UNCHECKED = -1;

    /**
     * Holds CHECKED, UNCHECKED or UNKNOW, tracked separately from the checkbox's own checked flag.
     */
    private int state ;

    public MatiBox(Context context) {
        super(context);
        init();
    }

    public MatiBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MatiBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        state = UNCHECKED;

        updateBtn();

        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The cycle ignores isChecked and advances only from the stored state; any value
                // outside the three constants restarts at UNCHECKED.
                switch (state) {
                    case UNCHECKED:
                        state = CHECKED;
                        break;
                    case CHECKED:
                        state = UNKNOW;
                        break;
                    case UNKNOW:
                    default:
                        state = UNCHECKED;
                        break;
                }
                updateBtn();
            }
        });
    }

    private void updateBtn() {
        int btnDrawable;
        switch (state) {
            case UNCHECKED:
                btnDrawable = R.drawable.ic_checkbox_uncheck;
                break;
            case CHECKED:
                btnDrawable = R.drawable.ic_checkbox_checked;
                break;
            case UNKNOW:
            default:
                btnDrawable = R.drawable.ic_checkbox_indeterminate;
                break;
        }

        setButtonDrawable(btnDrawable);
    }

    public int getState() {
        return state;
    }

    /**
     * Changes only the stored state and drawable, not the checked flag, so no change listener
     * fires. Values other than 1 and -1 show the indeterminate drawable.
     */
    public void setState(int state) {
        this.state = state;
        updateBtn();
    }
}
