/*
 * Shows a message with a login button, both set in the app's font. Tapping the button opens the
 * login screen with request code 41. When any result comes back, the host activity is closed and
 * FriendActivity is started again with the "tab" extra set to "4".
 */
package allelin.kmall.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import allelin.kmall.FriendActivity;
import allelin.kmall.R;
import allelin.kmall.user.LoginActivity;
import allelin.kmall.util.ResourceUtil;

public class FriendMsgFragment extends Fragment {

    Activity activity;
    TextView tvLoginBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_friend_msg,container,false);
        activity = getActivity();
        tvLoginBtn = (TextView) view.findViewById(R.id.tvLoginBtn);


        TextView tvMsg = view.findViewById(R.id.tvMsg);
        tvMsg.setTypeface(ResourceUtil.getMyFont(getContext()));
        tvLoginBtn.setTypeface(ResourceUtil.getMyFont(getContext()));
        tvLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, 41);
            }
        });

        ResourceUtil.setGlobalFont(getContext(),(ViewGroup) view);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The request and result codes are not checked, so a cancelled login also restarts the
        // screen. The Activity saved in onCreateView supplies the context for the new intent.
        getActivity().finish();
        Intent newIntent = new Intent(activity, FriendActivity.class);
        newIntent.putExtra("tab","4");
        startActivity(newIntent);
    }
}
