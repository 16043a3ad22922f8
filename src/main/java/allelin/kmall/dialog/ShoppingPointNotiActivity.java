/*
 * Fills two text lines from the extras in onCreate and closes on either control, returning nothing
 * to the caller. The points line is always filled; the date line appears only when a date string
 * is given.
 */
package allelin.kmall.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.util.AllelinUtil;

/**
 * Notice of the shopping points earned with a charge, opened with "shopping_point" and, when
 * known, "shopping_point_expr_date".
 */
public class ShoppingPointNotiActivity extends BaseActivity {

    ImageView dialogClose;
    TextView dialogConfirm;
    TextView tvShoppingPoint;
    TextView tvExprDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_point_noti);

        dialogClose = findViewById(R.id.dialogClose);
        dialogConfirm = findViewById(R.id.dialogConfirm);
        tvShoppingPoint = findViewById(R.id.tvShoppingPoint);
        tvExprDate = findViewById(R.id.tvExprDate);

        // A missing extra reads as 0, so the points line then shows a zero amount instead of
        // hiding.
        int shopping_point = getIntent().getIntExtra("shopping_point", 0);
        String expr_date = getIntent().getStringExtra("shopping_point_expr_date");

        // The amount goes through AllelinUtil.getCurrencyFormat before it becomes the string
        // resource's format argument.
        tvShoppingPoint.setText(getString(R.string.shopping_point_earned, AllelinUtil.getCurrencyFormat(shopping_point)));
        // Visibility is set in both branches, so the date line does not depend on the layout's
        // default.
        if (expr_date != null && !expr_date.equalsIgnoreCase("")) {
            tvExprDate.setText(getString(R.string.shopping_point_expr_date, expr_date));
            tvExprDate.setVisibility(View.VISIBLE);
        } else {
            tvExprDate.setVisibility(View.GONE);
        }

        dialogClose.setOnClickListener(v -> finish());
        // The close icon and the confirm button both only finish.
        dialogConfirm.setOnClickListener(v -> finish());
    }
}
