// Stand-in for GraphView 3.x (com.jjoe64.graphview), written from the app's calls.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Draws each series as straight lines between its points, optionally with the area under the
 * line filled.
 */
public class LineGraphView extends GraphView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawBackground;

    public LineGraphView(Context context, String title) {
        super(context, title);
        paintBackground.setColor(Color.rgb(20, 40, 60));
        paintBackground.setStyle(Paint.Style.FILL);
    }

    /**
     * Whether the area between each line and the bottom of the chart is filled.
     */
    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
        invalidate();
    }

    @Override
    protected void drawSeries(Canvas canvas, GraphViewDataInterface[] values, float graphwidth, float graphheight,
            float border, double minX, double minY, double diffX, double diffY, float horstart,
            GraphViewSeries.GraphViewSeriesStyle style) {
        float bottom = border + graphheight;
        float[] xs = new float[values.length];
        float[] ys = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            xs[i] = horstart + 1 + (float) ((values[i].getX() - minX) / diffX * graphwidth);
            ys[i] = bottom - (float) ((values[i].getY() - minY) / diffY * graphheight);
        }

        if (drawBackground && values.length > 1) {
            Path background = new Path();
            background.moveTo(xs[0], bottom);
            for (int i = 0; i < values.length; i++) {
                background.lineTo(xs[i], ys[i]);
            }
            background.lineTo(xs[values.length - 1], bottom);
            background.close();
            canvas.drawPath(background, paintBackground);
        }

        paint.setStrokeWidth(style.thickness);
        paint.setColor(style.color);
        for (int i = 1; i < values.length; i++) {
            canvas.drawLine(xs[i - 1], ys[i - 1], xs[i], ys[i], paint);
        }
    }
}
