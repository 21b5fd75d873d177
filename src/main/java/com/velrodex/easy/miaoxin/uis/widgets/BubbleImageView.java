package com.velrodex.easy.miaoxin.uis.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Picture of a chat message, clipped to a speech bubble: a rounded rectangle with a small arrow near
 * its top. The arrow points to the sender's side, that is to the right when the view sits in the
 * right half of its parent (own messages) and to the left otherwise.
 */
public class BubbleImageView extends ImageView {

    private final float radius;
    private final float arrowWidth;
    private final float arrowTop;
    private final float arrowHeight;
    private final Path path = new Path();

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 8 * density;
        arrowWidth = 6 * density;
        arrowTop = 12 * density;
        arrowHeight = 10 * density;
        setScaleType(ScaleType.CENTER_CROP);
    }

    private boolean arrowRight() {
        if (!(getParent() instanceof View)) {
            return false;
        }
        View root = getRootView();
        int[] location = new int[2];
        getLocationInWindow(location);
        return location[0] + getWidth() / 2 > root.getWidth() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        boolean right = arrowRight();
        RectF body = right ? new RectF(0, 0, w - arrowWidth, h) : new RectF(arrowWidth, 0, w, h);
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        if (right) {
            path.moveTo(w - arrowWidth, arrowTop);
            path.lineTo(w, arrowTop + arrowHeight / 2);
            path.lineTo(w - arrowWidth, arrowTop + arrowHeight);
        } else {
            path.moveTo(arrowWidth, arrowTop);
            path.lineTo(0, arrowTop + arrowHeight / 2);
            path.lineTo(arrowWidth, arrowTop + arrowHeight);
        }
        path.close();
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
