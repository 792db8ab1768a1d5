/*
 * Draws a filled, shadowed bubble behind a FrameLayout's child. Each setter stores one shape value
 * and calls updateShape. updateShape pads the child by the shadow radius on every side, plus the
 * arrow's length on the arrow's side, and asks for a redraw. onDraw then builds one path from that
 * padding, a rectangle joined by a triangle, and fills it in the bubble colour.
 */
package com.brineria.gwaddiction.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.FrameLayout;

/** A bubble with an arrow ("look") on one side; its child is padded off the arrow and the shadow. */
public class BubbleLayout extends FrameLayout {

    /** The side that the arrow stands on. */
    public enum Look {
        LEFT,
        TOP
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused and reset on every draw, so onDraw allocates no new path.
     */
    private final Path path = new Path();
    private Look look = Look.LEFT;
    /** Where the arrow's tip stands along its side, in px. */
    private int lookPosition;
    /**
     * Width of the arrow's base along the bubble's edge.
     */
    private int lookWidth;
    /**
     * How far the arrow's tip reaches out from the rectangle.
     */
    private int lookLength;
    private int shadowRadius;
    private int bubbleColor = Color.WHITE;

    public BubbleLayout(Context context) {
        super(context);
        setWillNotDraw(false);
        // Shadow layers are drawn in software only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setLook(Look look) {
        this.look = look;
        updateShape();
    }

    public void setLookPosition(int lookPosition) {
        this.lookPosition = lookPosition;
        updateShape();
    }

    public void setLookWidth(int lookWidth) {
        this.lookWidth = lookWidth;
        updateShape();
    }

    public void setLookLength(int lookLength) {
        this.lookLength = lookLength;
        updateShape();
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        updateShape();
    }

    public void setBubbleColor(int bubbleColor) {
        this.bubbleColor = bubbleColor;
        updateShape();
    }

    private void updateShape() {
        // With shadowRadius 4 and lookLength 10 on LEFT, padding is 14 on the left and 4 on the
        // other three sides.
        int left = shadowRadius + (look == Look.LEFT ? lookLength : 0);
        int top = shadowRadius + (look == Look.TOP ? lookLength : 0);
        setPadding(left, top, shadowRadius, shadowRadius);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float edge = shadowRadius;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float halfWidth = lookWidth / 2f;
        path.reset();
        // The rectangle starts at the padded corner and stops shadowRadius short of the right and
        // bottom edges, which leaves room for the shadow's blur.
        path.addRect(left, top, getWidth() - edge, getHeight() - edge, Path.Direction.CW);
        if (look == Look.LEFT) {
            // lookPosition is in the view's own coordinates. With the padding above, lookPosition
            // 30 and lookWidth 12, the base runs from y 24 to 36 at x 14 and the tip sits at (4,
            // 30).
            path.moveTo(left, lookPosition - halfWidth);
            path.lineTo(edge, lookPosition);
            path.lineTo(left, lookPosition + halfWidth);
        } else {
            path.moveTo(lookPosition - halfWidth, top);
            path.lineTo(lookPosition, edge);
            path.lineTo(lookPosition + halfWidth, top);
        }
        path.close();
        paint.setColor(bubbleColor);
        // A zero radius clears the shadow, so the reused paint keeps none from an earlier draw.
        if (shadowRadius > 0) {
            paint.setShadowLayer(shadowRadius, 0, 0, Color.GRAY);
        } else {
            paint.clearShadowLayer();
        }
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
