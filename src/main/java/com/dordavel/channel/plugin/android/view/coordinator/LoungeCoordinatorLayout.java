/*
 * Extends the gradient header band by 115 dp and lays a vertical fade over its bottom 100 dp. The
 * overridden getBackgroundHeight is used both by the parent's drawing and by the parent's
 * no-argument applyPaint. Because of that, the base rectangle, its gradient and the overlay all
 * use the taller band.
 */
package com.dordavel.channel.plugin.android.view.coordinator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.util.Utils;

public class LoungeCoordinatorLayout extends GradientHeaderCoordinatorLayout {
    @Nullable
    private Paint overlayPaint;

    public LoungeCoordinatorLayout(@NonNull Context context) {
        super(context);
    }

    public LoungeCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoungeCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The overlay shader is rebuilt on every call, whatever the height, and then the parent builds
     * the base gradient.
     */
    @Override
    public void applyPaint(final int height) {
        // A vertical fade between two color resources over the last 100 dp of the band. With a 240
        // px base band at density 3, the band ends at 585 px and the fade spans 285 to 585.
        final LinearGradient gradient = new LinearGradient(
                0, getBackgroundHeight() - (int)Utils.dpToPx(100),
                0, getBackgroundHeight(),
                ContextCompat.getColor(getContext(), R.color.ch_pale_grey_two_0),
                ContextCompat.getColor(getContext(), R.color.ch_pale_grey_two),
                Shader.TileMode.CLAMP
        );

        if (overlayPaint == null) {
            overlayPaint = new Paint();
        }
        overlayPaint.clearShadowLayer();
        overlayPaint.setShader(gradient);

        super.applyPaint(height);
    }

    @Override
    public void drawBackground(Canvas canvas) {
        // The overlay is drawn after the base, so it sits on top of the diagonal gradient.
        super.drawBackground(canvas);
        if (overlayPaint != null) {
            canvas.drawRect(0, getBackgroundHeight() - (int)Utils.dpToPx(100), getWidth(), getBackgroundHeight(), overlayPaint);
        }
    }

    @Override
    public int getBackgroundHeight() {
        return super.getBackgroundHeight() + (int)Utils.dpToPx(115);
    }
}
