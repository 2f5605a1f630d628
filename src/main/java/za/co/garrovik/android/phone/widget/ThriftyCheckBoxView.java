/*
 * Row inflated from checkboxlayout that holds a checkbox, a description and an amount, plus a
 * reference string that callers attach to identify the row. Callers fill the texts through setters
 * and read or toggle the checkbox through this view rather than through the inner CheckBox.
 */
package za.co.garrovik.android.phone.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import za.co.garrovik.android.phone.R;

public class ThriftyCheckBoxView extends LinearLayout {
    private CheckBox mCheckBox;
    private TextView mDescription, mAmount;
    private String mRef;


    public ThriftyCheckBoxView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the inflated widgets its children, which is what lets the
        // findViewById calls below find them.
        inflater.inflate(R.layout.checkboxlayout, this, true);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox_box);
        mDescription = (TextView) findViewById(R.id.checkbox_description);
        mAmount = (TextView) findViewById(R.id.checkbox_amount);
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    /**
     * Each call flips the state, so two calls in a row bring back the original value.
     */
    public void checkCheckBox() {

        if (mCheckBox.isChecked()) {
            mCheckBox.setChecked(false);
        } else {
            mCheckBox.setChecked(true);
        }
    }

    public String getRef() {
        return mRef;
    }

    /**
     * The reference is only stored for callers to read back and is never shown in the row.
     */
    public void setRef(String mRef) {
        this.mRef = mRef;
    }

    public void setDescription(String text) {
        mDescription.setText(text);
    }

    public void setAmount(String text) {
        mAmount.setText(text);
    }
}
