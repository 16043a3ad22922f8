/*
 * Base Retrofit callback that logs the request path and shows a retry toast on HTTP errors. A
 * successful body is dispatched by its result code to overridable hooks: onAfterResponse for
 * "1000", onAfterErr for "9000", and any other code is only logged.
 */
package allelin.kmall.network;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import allelin.kmall.R;
import allelin.kmall.vo.ResultVo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KmallCallBack<T> implements Callback<T> {
    private final String SUCCESS = "1000";
    private final String INTERNAL_SERVER_ERROR = "9000";

    private Context mContext;

    public KmallCallBack(Context context) {
        mContext = context;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        String path = call.request().url().uri().getPath();
        // Takes the path from the last slash on, so "/api/user/login" gives "/login". It is used
        // only in the log line.
        String url = path.substring(path.lastIndexOf("/"));
        Log.d("Callback : ", "onResponse Call!!!!!!!!! URI=[" + path + "], URL=[" + url + "]");

        if (response.isSuccessful() == false) {
            Toast.makeText(this.mContext, this.mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
            // A bare Throwable is passed, so onFailure overrides get no detail about the HTTP
            // status.
            onFailure(call, new Throwable());
        } else {
            // T must be ResultVo or a subclass of it. This cast and the next line sit outside the
            // try, so a type mismatch or a null body throws out of onResponse.
            ResultVo resultVo = (ResultVo) response.body();
            String resultCode = resultVo.getResultCode();
            // A null result code, or any exception thrown by either hook, is caught here and only
            // printed.
            try {
                switch (resultCode) {
                    case SUCCESS:
                        onAfterResponse(resultVo);
                        break;
                    case INTERNAL_SERVER_ERROR: //ERROR MESSAGE Display
                        Log.d("CustomCallback", "onResponse ResultCode Error.[" + resultCode + "]");
                        onAfterErr(resultVo);
                        break;
                    default:
                        Log.d("CustomCallback", "onResponse ResultCode Error.[" + resultCode + "]");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onAfterResponse(ResultVo resultVo) {
        Log.d("onAfterResponse", "resultCode 1000");
    }

    public void onAfterErr(ResultVo resultVo) {
        Log.d("onAfterErr", "resultCode 9000");
    }
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.d("onFailure", t.toString());
    }
}
