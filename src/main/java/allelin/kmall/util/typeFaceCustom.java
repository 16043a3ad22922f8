/*
 * A text span that swaps in its typeface both when the span's text is measured and when it is
 * drawn.
 */
package allelin.kmall.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/** A span that draws its text in the given typeface. */
public class typeFaceCustom extends MetricAffectingSpan {

    private final Typeface typeface;

    public typeFaceCustom(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    /**
     * Setting the typeface for measuring too keeps widths and line breaks matched to the glyphs
     * actually drawn.
     */
    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        paint.setTypeface(typeface);
    }
}
