/*
 * Draws a two-colour ring showing how much of the span between a start and an end date is left:
 * the blue arc is the remaining share and the orange arc the elapsed share. The date constructor
 * picks a stroke width, builds the paints and computes the angles once, so the ring shows the time
 * at construction and does not move on by itself. onSizeChanged fits square arc bounds inside the
 * padding, and onDraw paints orange first and then blue within those bounds.
 */
package za.co.garrovik.android.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.joda.time.DateTime;

import za.co.garrovik.android.phone.R;

public class DashboardProgressView extends View {

    private Paint mOrangeArcPaint;
    private Paint mBlueArcPaint;
    private float mBlueArcSweepAngle;
    private float mBlueArcStartAngle;
    private float mOrangeArcSweepAngle;
    private float mOrangeArcStartAngle;
    private RectF mArcBounds;
    private int mScale;
    private DateTime mStartDate;
    private DateTime mEndDate;
    private float mAngle;
    private float STROKE_WIDTH;


    public DashboardProgressView(Context context) {
        super(context);
    }


    public DashboardProgressView(Context context, DateTime startDate, DateTime endDate) {
        super(context);
        this.mStartDate = startDate;
        this.mEndDate = endDate;

        //exclusively here just for xlarge devices (Tablets)
        if (getResources().getBoolean(R.bool.SCREEN_X_LARGE)) {
            STROKE_WIDTH = 25.0f;
        } else {
            STROKE_WIDTH = 15.0f;
        }
        // STROKE_WIDTH has to be set before this call because the paints copy it when they are
        // built.
        initialise();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawArc(mArcBounds, mOrangeArcStartAngle, mOrangeArcSweepAngle, false, mOrangeArcPaint);
        canvas.drawArc(mArcBounds, mBlueArcStartAngle, mBlueArcSweepAngle, false, mBlueArcPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // mScale is the smaller of the padded width and padded height, so the ring stays a circle
        // that fits both; with w=300, h=200 and no padding it is 200.
        mScale = (w - (this.getPaddingLeft() + this.getPaddingRight())) > (h - (
                this.getPaddingTop() + this.getPaddingBottom())) ? (h - (this.getPaddingTop() + this
                .getPaddingBottom())) : (w - (this.getPaddingLeft() + this.getPaddingRight()));
        // Centres the square horizontally: with w=300 and mScale=200, pxX = 150 - 100 = 50, and
        // the top edge sits at the top padding.
        int pxX = (w / 2) - (mScale / 2);
        int pxY = getPaddingTop();
        // Insetting by the stroke width keeps the thick stroke from being clipped at the view's
        // edges.
        mArcBounds = new RectF(pxX + (int) STROKE_WIDTH, pxY + (int) STROKE_WIDTH, pxX + mScale - (int) STROKE_WIDTH, pxY + mScale - (
                int) STROKE_WIDTH);
    }

    private void initialise() {
        mBlueArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBlueArcPaint.setColor(getResources().getColor(R.color.blue_500));
        mBlueArcPaint.setStyle(Paint.Style.STROKE);
        mBlueArcPaint.setStrokeWidth(STROKE_WIDTH);

        mOrangeArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOrangeArcPaint.setColor(getResources().getColor(R.color.orange));
        mOrangeArcPaint.setStyle(Paint.Style.STROKE);
        mOrangeArcPaint.setStrokeWidth(STROKE_WIDTH);
        calculateAngles();

    }

    private void calculateAngles() {

        DateTime currenDate = DateTime.now();

        mAngle = 0.0f;
        float ratio = 0.0f;

        // Only compute the remaining fraction when both dates are known
        if (mEndDate != null && mStartDate != null) {
            long total = mEndDate.getMillis() - mStartDate.getMillis();
            // total is the whole span and current the time still left before the end date.
            long current = mEndDate.getMillis() - currenDate.getMillis();

            // Once the end date has passed, current is held at 0, so the ratio is 0 and the blue
            // arc disappears.
            if (current < 0) {
                current = 0;
            }
            // Before the start date, clamping to the total keeps the whole ring blue, all time left.
            if (current > total) {
                current = total;
            }
            // For example start=0, end=100 and now=25 give current=75 and a ratio of 0.75, so
            // mAngle becomes 270.
            ratio = (float) current / (float) total;
        }

        mAngle = 360f * ratio;

        // With no time left, the orange arc covers the full ring, so it is greyed out.
        if (mAngle == 0.0) {
            mOrangeArcPaint.setColor(getResources().getColor(R.color.grey));

        }
        // Canvas angles run clockwise from three o'clock, so 270 is the top. Orange sweeps the
        // elapsed part from the top and blue starts where orange ends and sweeps the rest back to
        // the top; with mAngle=270, orange spans 270 to 360 and blue starts at 360 and sweeps 270.
        mOrangeArcStartAngle = 270.0f;
        mOrangeArcSweepAngle = 360 - mAngle;
        mBlueArcStartAngle = mOrangeArcStartAngle + (360 - mAngle);
        mBlueArcSweepAngle = mAngle;


    }
}
