/*
 * Home screen of the job section: three views open the job search list, the info write form or the
 * seek write form, each passing a "flag" extra. onCreate must create vh before lh, because the
 * ListenerHolder constructor reads vh's views to attach its listeners.
 */
package allelin.kmall.fromabc.job;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import allelin.kmall.BaseNaviMenuActivity;
import allelin.kmall.R;
import allelin.kmall.fromabc.job.info.JobInfoWriteActivity;
import allelin.kmall.fromabc.job.seek.JobSeekWriteActivity;

public class JobMainActivity extends BaseNaviMenuActivity {

    private ViewHolder vh;
    private ListenerHolder lh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_main);

        // The lookups in ViewHolder run only after setContentView, which supplies the views they
        // find.
        vh = new ViewHolder();
        lh = new ListenerHolder();

    }

    /**
     * Holds the three clickable views from activity_job_main.
     */
    private class ViewHolder {
        public TextView llMain;
        public TextView tvInsertInfo;
        public TextView tvInsertSeek;

        public ViewHolder() {
            this.llMain = findViewById(R.id.llMain);
            this.tvInsertInfo = findViewById(R.id.tvInsertInfo);
            this.tvInsertSeek = findViewById(R.id.tvInsertSeek);

        }
    }

    /**
     * Each listener starts a different activity and passes the flag "normal", "info" or "seek".
     */
    private class ListenerHolder {
        public View.OnClickListener llMainClickListener = view -> {
            Intent intent = new Intent(JobMainActivity.this, JobSearchActivity.class);
            intent.putExtra("flag", "normal");
            startActivity(intent);
        };

        public View.OnClickListener tvInsertInfoClickListener = view -> {
            Intent intent = new Intent(JobMainActivity.this, JobInfoWriteActivity.class);
            intent.putExtra("flag", "info");
            startActivity(intent);
        };

        public View.OnClickListener tvInsertSeekClickListener = view -> {
            Intent intent = new Intent(JobMainActivity.this, JobSeekWriteActivity.class);
            intent.putExtra("flag", "seek");
            startActivity(intent);

        };

        public ListenerHolder() {
            vh.llMain.setOnClickListener(llMainClickListener);
            vh.tvInsertInfo.setOnClickListener(tvInsertInfoClickListener);
            vh.tvInsertSeek.setOnClickListener(tvInsertSeekClickListener);

        }
    }

}
