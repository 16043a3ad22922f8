/*
 * Shows the user's saved easy-pay cards in a RecyclerView, one "name , number" row per card, each
 * with a delete icon. Tapping the icon reads that card's log number and sends an asynchronous
 * delete request through KmallConnection. A result code of "1000" is reported to the dialog result
 * listener as {"result":"1000"}. The connection field is created in each holder's constructor, so
 * delEasyPay relies on at least one holder having been built. The constructor keeps the caller's
 * list reference, and every lookup reads that list.
 */
package allelin.kmall.adapter;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import allelin.kmall.R;
import allelin.kmall.databinding.LayoutManageEasyPayBinding;
import allelin.kmall.listener.OnDialogResultListener;
import allelin.kmall.network.KmallConnection;
import allelin.kmall.util.AppUtil;
import allelin.kmall.vo.CardInfoVo;
import allelin.kmall.vo.ResponseVo;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EasyPayListAdapter extends RecyclerView.Adapter<EasyPayListAdapter.EasyPayHolder> {

    private Context mContext;
    private ArrayList<CardInfoVo> easyPayInfoList;
    private KmallConnection connection;
    /**
     * Stays null until setDialogResultListener is called, and it is read only when a delete
     * returns code "1000", so it must be set before then.
     */
    private OnDialogResultListener dialogResultListener;

    private String TAG = "EasyPayListAdapter";

    public EasyPayListAdapter(Context context, ArrayList<CardInfoVo> easyPayInfoList) {
        this.mContext = context;
        this.easyPayInfoList = easyPayInfoList;
    }

    @NonNull
    @Override
    public EasyPayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutManageEasyPayBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_manage_easy_pay, parent, false);

        return new EasyPayHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull EasyPayHolder holder, int position) {
        holder.easyPayItemBinding.tvEasyPayInfo.setText(easyPayInfoList.get(position).getCardName() + " , " + easyPayInfoList.get(position).getCardNum());

        // Hides the divider on the last row only: with 3 cards, position 2 gives 2 + 1 == 3, so it
        // is hidden. The explicit VISIBLE branch matters because a recycled holder that was once
        // last can be rebound to a middle row.
        if((position + 1) == easyPayInfoList.size()) {
            holder.easyPayItemBinding.ryLine.setVisibility(View.GONE);
        }else{
            holder.easyPayItemBinding.ryLine.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return easyPayInfoList.size();
    }

    public class EasyPayHolder extends RecyclerView.ViewHolder {

        public LayoutManageEasyPayBinding easyPayItemBinding;

        public EasyPayHolder(LayoutManageEasyPayBinding binding) {
            super(binding.getRoot());

            easyPayItemBinding = binding;

            // Every new holder overwrites the adapter-wide connection, so delEasyPay uses
            // whichever instance was created last.
            connection = new KmallConnection(Build.VERSION.SDK_INT, AppUtil.getVersionName(mContext), Build.MODEL);

            binding.ivDeleteEasyPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at click time, so the current row is used even if rows have shifted
                    // since binding.
                    int position = getAdapterPosition();

                    Log.d(TAG, "간편결제 삭제할 카드 로그 번호 : " + easyPayInfoList.get(position).getEasyPayLogNo());

                    delEasyPay(easyPayInfoList.get(position).getEasyPayLogNo());
                }
            });
        }
    }

    public void setDialogResultListener(OnDialogResultListener listener) {
        this.dialogResultListener = listener;
    }

    /**
     * Returns at once; the outcome arrives later through the callback below.
     */
    public void delEasyPay(String easyPayLongNo) {
        Call<ResponseVo> call = connection.kmallInterface.delEasyPay(easyPayLongNo);

        call.enqueue(new Callback<ResponseVo>() {
            @Override
            public void onResponse(Call<ResponseVo> call, Response<ResponseVo> response) {
                // A non-2xx response or an empty body ends here with no toast and no listener
                // call.
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                String resultCode = response.body().getResult();
                String msg = response.body().getMessage();

                // The server's message is shown whatever the result code is.
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

                if("1000".equalsIgnoreCase(resultCode)) {
                    HashMap<String,String> hashMap = new HashMap<>();
                    hashMap.put("result", "1000");

                    dialogResultListener.finish(hashMap);
                }
            }

            @Override
            public void onFailure(Call<ResponseVo> call, Throwable t) {

            }
        });
    }
}
