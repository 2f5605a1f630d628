/*
 * Gives a Button a tinted state-dependent background, but only on API levels below Lollipop.
 * Construction reads colorControlHighlight and colorButtonNormal from the theme, or from a theme
 * named by the view's android:theme attribute, falling back to app colours. It then installs a
 * StateListDrawable that recolours one shape drawable whenever the pressed or focused state
 * changes. On Lollipop and later the default background is left as it is.
 */
package za.co.garrovik.android.phone.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.Button;

import za.co.garrovik.android.phone.R;

public class MaterialButtonCompat extends Button {

    private int mColorControlHighlight;
    private int mColorButtonNormal;

    public MaterialButtonCompat(Context context) {
        // Both shorter constructors chain down to the three-argument one, so every pre-Lollipop
        // button gets the custom background.
        this(context, null);
    }

    public MaterialButtonCompat(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public MaterialButtonCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setupBackground(context, attrs, defStyle);
    }

    /**
     * This constructor exists only from Lollipop, where setupBackground would do nothing anyway,
     * so it skips that call.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MaterialButtonCompat(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    private void setupBackground(Context context, AttributeSet attrs, int defStyle) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Retrieve colors
            Resources.Theme theme = context.getTheme();
            int[] colors = new int[]{
                    R.attr.colorControlHighlight,
                    R.attr.colorButtonNormal
            };
            int[] attrsStyle = new int[]{android.R.attr.theme};
            TypedArray ta;
            // getResourceId yields 0 when the view sets no android:theme, and the colours are then
            // read from the context's own theme.
            TypedArray appearance = theme.obtainStyledAttributes(attrs, attrsStyle, defStyle, 0);
            int appearanceId = appearance.getResourceId(0, 0);
            if (appearanceId != 0) {
                ta = theme.obtainStyledAttributes(appearanceId, colors);
            } else {
                ta = theme.obtainStyledAttributes(colors);
            }
            // When the theme does not define an attribute, the fallback colours blue_900 for
            // highlight and blue_500 for normal apply.
            mColorControlHighlight = ta.getColor(0, getResources().getColor(R.color.blue_900));
            mColorButtonNormal = ta.getColor(1, getResources().getColor(R.color.blue_500));
            // Both TypedArrays are recycled only after the colours have been copied into fields,
            // since the array must not be read once recycled.
            appearance.recycle();
            ta.recycle();

            // Background
            StateListDrawable drawable = new StateListDrawable() {
                @Override
                protected boolean onStateChange(int[] states) {
                    // SRC_IN keeps the shape's outline and alpha but replaces its colour, so only
                    // the filter colour tells the normal state apart from pressed or focused.
                    if (!containsState(states, android.R.attr.state_pressed) && !containsState(states, android.R.attr.state_focused)) {
                        // Is normal
                        setColorFilter(mColorButtonNormal, PorterDuff.Mode.SRC_IN);
                    } else {
                        // Is pressed/focused
                        setColorFilter(mColorControlHighlight, PorterDuff.Mode.SRC_IN);
                    }
                    return super.onStateChange(states);
                }
            };

            // All three entries share the same shape; the WILD_CARD entry is added last because
            // the drawable picks the first entry that matches and the wildcard matches any state.
            drawable.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.btn_default_shape));
            drawable.addState(new int[]{android.R.attr.state_focused}, context.getResources().getDrawable(R.drawable.btn_default_shape));
            drawable.addState(StateSet.WILD_CARD, context.getResources().getDrawable(R.drawable.btn_default_shape));

            // setBackground exists from Jelly Bean; older levels use setBackgroundDrawable, and
            // mutate keeps the colour filter from being shared with other users of the same
            // drawable state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(drawable.mutate());
            } else {
                setBackgroundDrawable(drawable.mutate());
            }
        }
    }

    private boolean containsState(int[] states, int state) {
        for (int s : states) {
            if (s == state) {
                return true;
            }
        }
        return false;
    }
}
