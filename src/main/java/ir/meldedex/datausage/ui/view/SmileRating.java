/*
 * Draws five faces in equal cells across the view and lets a tap choose one. selectedSmile is the
 * only state: setSelectedSmile clamps it and calls invalidate, onDraw paints every face from it,
 * and onTouchEvent maps the release position to a cell and goes through setSelectedSmile. The
 * paints and the mouth rectangle are reused on every draw.
 */
package ir.meldedex.datausage.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five faces, from sad (left) to happy (right), to pick a rating. A tap selects the face
 * under the finger. Faces are numbered 0 to 4 (setSelectedSmile); the rating is that number plus
 * one, 1 to 5 (getRating), and 0 while no face is selected.
 */
public class SmileRating extends View {
    private static final int COUNT = 5;

    /**
     * Fill of each face while selected, from sad to happy.
     */
    private static final int[] COLORS = {
            Color.parseColor("#e53935"), Color.parseColor("#fb8c00"), Color.parseColor("#fdd835"),
            Color.parseColor("#7cb342"), Color.parseColor("#43a047")
    };
    private static final int UNSELECTED_COLOR = Color.parseColor("#bdbdbd");

    private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint featurePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mouth = new RectF();

    /**
     * -1 while no face is selected.
     */
    private int selectedSmile = -1;

    public SmileRating(Context context) {
        this(context, null);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmileRating(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        facePaint.setStyle(Paint.Style.FILL);
        featurePaint.setColor(Color.parseColor("#424242"));
        featurePaint.setStrokeCap(Paint.Cap.ROUND);
        setClickable(true);
    }

    /**
     * Selects face 0 (saddest) to 4 (happiest); any other value clears the selection.
     */
    public void setSelectedSmile(int smile) {
        // For example, 7 and -3 both become -1, so getRating then returns 0.
        selectedSmile = smile >= 0 && smile < COUNT ? smile : -1;
        invalidate();
    }

    /**
     * 1 to 5 for the selected face, 0 when none is selected.
     */
    public int getRating() {
        return selectedSmile + 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The preferred width is 56 dp per face: at density 2 that is 5 * 56 * 2 = 560 px, which
        // resolveSize keeps unless the parent's spec is smaller or exact.
        int width = resolveSize((int) (COUNT * 56 * density), widthMeasureSpec);
        int cell = width / COUNT;
        // The height follows one cell but is never below 40 dp; with a 560 px width the cell is
        // 112 px, above the 80 px floor, so 112 is requested.
        int height = resolveSize(Math.max(cell, (int) (40 * density)), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (float) getWidth() / COUNT;
        // The radius is 40% of the smaller of the cell width and the height, so a face fits its
        // cell either way; a 112 px cell gives 44.8 px.
        float radius = Math.min(cell, getHeight()) * 0.4f;
        float cy = getHeight() / 2f;
        featurePaint.setStrokeWidth(Math.max(2f, radius * 0.1f));
        for (int i = 0; i < COUNT; i++) {
            float cx = cell * i + cell / 2f;
            facePaint.setColor(i == selectedSmile ? COLORS[i] : UNSELECTED_COLOR);
            // Unselected faces are drawn at 85% of the radius, so the chosen face also stands out
            // by size.
            canvas.drawCircle(cx, cy, i == selectedSmile ? radius : radius * 0.85f, facePaint);

            // Eyes
            featurePaint.setStyle(Paint.Style.FILL);
            float eyeRadius = radius * 0.1f;
            canvas.drawCircle(cx - radius * 0.35f, cy - radius * 0.25f, eyeRadius, featurePaint);
            canvas.drawCircle(cx + radius * 0.35f, cy - radius * 0.25f, eyeRadius, featurePaint);

            // Mouth: a frown for 0 and 1, a straight line for 2, a smile for 3 and 4.
            featurePaint.setStyle(Paint.Style.STROKE);
            float halfWidth = radius * 0.45f;
            if (i == 2) {
                canvas.drawLine(cx - halfWidth, cy + radius * 0.35f, cx + halfWidth, cy + radius * 0.35f,
                        featurePaint);
            } else {
                // The outer faces get a deeper curve (35% of the radius) than faces 1 and 3 (20%).
                float depth = radius * (i == 0 || i == 4 ? 0.35f : 0.2f);
                if (i > 2) {
                    mouth.set(cx - halfWidth, cy + radius * 0.2f - depth, cx + halfWidth, cy + radius * 0.2f + depth);
                    // Angles run clockwise from three o'clock with y pointing down, so 0 to 180
                    // degrees is the lower half of the oval, a smile; 180 to 360 in the other
                    // branch is the upper half, a frown.
                    canvas.drawArc(mouth, 0f, 180f, false, featurePaint);
                } else {
                    mouth.set(cx - halfWidth, cy + radius * 0.5f - depth, cx + halfWidth, cy + radius * 0.5f + depth);
                    canvas.drawArc(mouth, 180f, 180f, false, featurePaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Consuming ACTION_DOWN is what makes the view receive the matching ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                if (getWidth() > 0) {
                    // For example, x = 300 on a 560 px view gives 300 * 5 / 560 = 2.68, truncated
                    // to face 2; a release outside the view is clamped to 0 or 4.
                    int smile = (int) (event.getX() * COUNT / getWidth());
                    setSelectedSmile(Math.max(0, Math.min(COUNT - 1, smile)));
                }
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
