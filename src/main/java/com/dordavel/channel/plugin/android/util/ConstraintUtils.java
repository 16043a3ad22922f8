/*
 * Adds a single constraint to a ConstraintLayout. It copies the layout's current constraints into
 * a fresh ConstraintSet, connects the two given sides and applies the set back; an overload also
 * sets a margin.
 */
package com.dordavel.channel.plugin.android.util;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

public class ConstraintUtils {
    public static void connect(@NonNull ConstraintLayout constraintLayout, int startID, int startSide, int endID, int endSide) {
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning first keeps the layout's existing constraints in the set that applyTo writes
        // back, so only the new connection changes.
        constraintSet.clone(constraintLayout);
        constraintSet.connect(startID, startSide, endID, endSide);
        constraintSet.applyTo(constraintLayout);
    }

    public static void connect(@NonNull ConstraintLayout constraintLayout, int startID, int startSide, int endID, int endSide, int margin) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        constraintSet.connect(startID, startSide, endID, endSide, margin);
        constraintSet.applyTo(constraintLayout);
    }
}
