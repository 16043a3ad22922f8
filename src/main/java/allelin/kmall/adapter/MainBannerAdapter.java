/*
 * Runs an endlessly scrolling banner carousel. getItemCount reports Integer.MAX_VALUE, and every
 * adapter position is reduced modulo the banner count, so scrolling wraps around. Each row loads
 * its image with Glide and shows an "n/total" counter. A tap goes to touchMenu, which acts on the
 * banner's link type: ALLIANCE opens a URL in a browser, APP starts an activity by class name
 * (some get extra data), and SHOPPING passes stored login preferences and the shopping link to
 * RestApiUtil. Exceptions in binding and tapping are caught and printed.
 */
package allelin.kmall.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import allelin.kmall.R;
import allelin.kmall.databinding.MainBannerBinding;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.RestApiUtil;
import allelin.kmall.vo.KmallMainBannerVo;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;

public class MainBannerAdapter extends RecyclerView.Adapter<MainBannerAdapter.MainBindingHolder> {

    private static String TAG = "MainBannerAdapter";

    private Context mContext;
    private SharedPreferences pref;

    private ArrayList<KmallMainBannerVo> bannerList;

    public MainBannerAdapter(Context context, SharedPreferences pref, ArrayList<KmallMainBannerVo> data) {
        this.mContext = context;
        this.pref = pref;

        bannerList = data;
    }

    @NonNull
    @Override
    public MainBindingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MainBannerBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.main_banner, parent, false);

        return new MainBindingHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MainBindingHolder holder, int position) {
        try {
            // Example: with 5 banners, position 12 maps to 2 and the counter shows "3/5". An empty
            // list throws ArithmeticException here, which the catch absorbs, so the row stays
            // unbound.
            int realPosition = position % bannerList.size();
            KmallMainBannerVo vo = bannerList.get(realPosition);

            // The image address is a fixed base path with the banner's image value appended.
            Glide.with(mContext)
                    .load("https://kmall.example:8444/pdsapp/km/img/notice/" + vo.getImageUrl())
                    .centerCrop()
                    .into(holder.binding.ivImg);

            // The locale is fixed, so the counter digits do not depend on the device language.
            holder.binding.tvCnt.setText(String.format(Locale.KOREA, "%d/%d", (realPosition + 1),bannerList.size()));
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void touchMenu(int position) {
        try {
            // adapter positions repeat endlessly, so map them onto the banner list
            int realPosition = position % bannerList.size();
            String linkType = bannerList.get(realPosition).getLinkType();

            // A null link type throws NullPointerException in the string switch, which the catch
            // below handles; any type not listed does nothing.
            switch (linkType) {
                case "ALLIANCE":
                    openBrowser(bannerList.get(realPosition).getAllianceLink());
                    break;

                case "APP":
                    startActivity(bannerList.get(realPosition).getLink());
                    break;

                case "SHOPPING":
                    // Stored values fall back to defaults when missing: nation and language become
                    // "kr", sms becomes "y", and the ID, password and token become empty strings.
                    RestApiUtil.startBannerToShoppingActivity(mContext,
                            pref.getString("user_id",""),
                            pref.getString("user_pw",""),
                            pref.getString("nation", "kr"),
                            pref.getString("language", "kr"),
                            pref.getString("token", ""),
                            pref.getString("sms","y"),
                            bannerList.get(realPosition).getShoppingLink()
                    );
                    break;

            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Looks up the activity class by its fully qualified name. An unknown name raises
     * ClassNotFoundException, which is printed, and nothing is started.
     */
    private void startActivity(String classStr) {
        Log.d(TAG, "App Link:" + classStr);

        try{
            Class className = Class.forName(classStr);
            Intent intent = new Intent(mContext, className);

            switch (classStr) {
                case "allelin.kmall.PpsActivity":
                    // PpsActivity and InterCallChargeActivity both receive the phone number
                    // formatted by AllelinUtil.
                    intent.putExtra("phone_no", AllelinUtil.getPhoneNumberWithBar(mContext));
                    mContext.startActivity(intent);
                    break;

                case "allelin.kmall.InterCallChargeActivity":
                    intent.putExtra("phone_no", AllelinUtil.getPhoneNumberWithBar(mContext));
                    mContext.startActivity(intent);
                    break;

                case "allelin.kmall.gme.GmeActivity":
                    // This case ignores the intent built above and leaves the launch to AppUtil.
                    AppUtil.openGmeActivity(mContext);
                    break;

                case "allelin.kmall.GiftActivity2":
                    // Opens GiftActivity2 with is_gift set to false and the top-up nation taken
                    // from preferences, defaulting to "kr".
                    intent.putExtra("is_gift", false);
                    intent.putExtra("topup_nation", pref.getString("nation", "kr"));

                    mContext.startActivity(intent);
                    break;

                default: mContext.startActivity(intent);
                    break;
            }
        }catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called only from touchMenu's try block, so a URL that no app can open is caught there.
     */
    private void openBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // The huge count lets the carousel scroll without reaching an end; the real banner comes
        // from the modulo mapping.
        return Integer.MAX_VALUE;
    }

    public class MainBindingHolder extends RecyclerView.ViewHolder {

        public MainBannerBinding binding;

        public MainBindingHolder(MainBannerBinding binding) {
            super(binding.getRoot());

            this.binding = binding;

            binding.layoutBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { // 배너 이미지 클릭시
                    // This may be far larger than the banner count; touchMenu wraps it onto the
                    // list.
                    int position = getAdapterPosition();

                    touchMenu(position);
                }
            });
        }
    }
}
