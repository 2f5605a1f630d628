package za.co.garrovik.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical container for a form field and its label, inflated from XML. Hiding it hides the
 * field with its label.
 */
public class FloatLabelLayout extends LinearLayout {

    public FloatLabelLayout(Context context) {
        this(context, null);
    }

    public FloatLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
