/*
 * Shows the gender choice inside the tab-1 area through setContentOfTab1. Tapping the male or
 * female row stores "m" or "f" in DataHolder.gender and swaps the check icons. Next refuses to go
 * on until one row has been tapped, then saves the gender through SignUpPrefUtil and opens the id
 * step. The construction order in onCreate matters. ListenerHolder's constructor reads
 * viewHolder's views, and its lambdas read dataHolder, so both must exist before it.
 */
package allelin.kmall.user.signup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import allelin.kmall.R;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.util.SignUpPrefUtil;

public class SignUpGenderActivity extends SignUpBaseActivity {
    private ViewHolder viewHolder;
    private ListenerHolder listenerHolder;
    private DataHolder dataHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentOfTab1(R.layout.layout_signup_gender);
        dataHolder = new DataHolder();
        viewHolder = new ViewHolder();
        listenerHolder = new ListenerHolder();
        init();
    }

    private void init() {

    }

    //region Custom classes
    private class ViewHolder {
        public ViewHolder() {
            rlMale = SignUpGenderActivity.this.findViewById(R.id.rlMale);
            rlFemale = SignUpGenderActivity.this.findViewById(R.id.rlFemale);

            ivMaleCheck = SignUpGenderActivity.this.findViewById(R.id.ivMaleCheck);
            ivFemaleCheck = SignUpGenderActivity.this.findViewById(R.id.ivFemaleCheck);

            btnNext = SignUpGenderActivity.this.findViewById(R.id.btnNext);
        }

        public RelativeLayout rlMale;
        public RelativeLayout rlFemale;

        public ImageView ivMaleCheck;
        public ImageView ivFemaleCheck;

        public Button btnNext;
    }

    private class ListenerHolder {
        public ListenerHolder() {
            viewHolder.rlMale.setOnClickListener(rlMaleClickListener);
            viewHolder.rlFemale.setOnClickListener(rlFemaleClickListener);
            viewHolder.btnNext.setOnClickListener(btnNextClickListener);
        }

        /**
         * The male and female listeners always set one icon on and the other off, so only one row
         * ever looks selected.
         */
        public View.OnClickListener rlMaleClickListener = view-> {
            dataHolder.gender = "m";
            viewHolder.ivFemaleCheck.setImageDrawable(getResources().getDrawable(R.drawable.btn_check_circle_off));
            viewHolder.ivMaleCheck.setImageDrawable(getResources().getDrawable(R.drawable.btn_check_circle_on));
        };

        public View.OnClickListener rlFemaleClickListener = view-> {
            dataHolder.gender = "f";
            viewHolder.ivMaleCheck.setImageDrawable(getResources().getDrawable(R.drawable.btn_check_circle_off));
            viewHolder.ivFemaleCheck.setImageDrawable(getResources().getDrawable(R.drawable.btn_check_circle_on));
        };

        public View.OnClickListener btnNextClickListener = view-> {
            // Gender starts as the empty string from DataHolder, so an empty value means neither
            // row has been tapped yet.
            if(dataHolder.gender.isEmpty()) {
                String alertText = getString(R.string.general_input_gender);
                new CustomAlertDialog(SignUpGenderActivity.this, alertText).show();
                return;
            } else {
                // The saved gender persists even if the user later goes back and changes it;
                // tapping Next again overwrites it.
                new SignUpPrefUtil(SignUpGenderActivity.this).saveGender(dataHolder.gender);
                startActivity(new Intent(SignUpGenderActivity.this, SignUpIdActivity.class));
            }
        };
    }

    private class DataHolder {
        public DataHolder() {
            // The empty string is the "nothing chosen" marker that btnNextClickListener tests for.
            gender = "";
        }
        public String gender;
    }
    //endregion
}
