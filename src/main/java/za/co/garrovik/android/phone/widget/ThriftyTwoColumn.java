/*
 * Row inflated from two_column_layout that exposes its two text views, filled one at a time
 * through setText1 and setText2.
 */
package za.co.garrovik.android.phone.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import za.co.garrovik.android.phone.R;

public class ThriftyTwoColumn extends LinearLayout {
    TextView mText1, mText2;

    public ThriftyTwoColumn(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true adds the layout's views to this row, so both text views
        // are found before any setter runs.
        inflater.inflate(R.layout.two_column_layout, this, true);
        mText1 = (TextView) findViewById(R.id.two_column_text_one);
        mText2 = (TextView) findViewById(R.id.two_column_text_two);
    }

    public void setText1(String text) {
        mText1.setText(text);
    }

    public void setText2(String text) {
        mText2.setText(text);
    }

}
