/*
 * Collects finger strokes into one Path and draws it in black. A touch down starts a new subpath,
 * moves and the lift extend it with straight segments, and each handled event repaints the whole
 * path. clearSignature empties the path.
 */
package net.galtarix.negocio.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Panel donde se firma con el dedo: cada trazo se dibuja en negro sobre el fondo de la vista.
 */
public class SignatureView extends View {

    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        // STROKE draws the path as a line; the default fill style would paint the area the strokes
        // enclose.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // moveTo starts a separate subpath, so a new stroke is not joined to the end of
                // the previous one.
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                break;
            default:
                // Returning true, above all on ACTION_DOWN, is what makes the view receive the
                // following MOVE and UP events; any other action is left unconsumed.
                return false;
        }
        invalidate();
        return true;
    }

    public void clearSignature() {
        path.reset();
        invalidate();
    }
}
