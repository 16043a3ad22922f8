/*
 * Shows agent-code warnings in a CustomAlertDialog, either with text supplied by the caller or
 * with a message chosen from a numeric error code.
 */
package allelin.kmall.agent;

import android.content.Context;

import allelin.kmall.R;
import allelin.kmall.dialog.CustomAlertDialog;

public class AgentUtil {

    public static void openWarningPopUp(Context context,String desc){
        CustomAlertDialog cd = new CustomAlertDialog(context, desc, 200);
        cd.show();
    }
    public static void openWarningPopUp(Context context, int errMsg) {
        String msg = "";
        // -2010303 and -2010302 both map to agent_code_desc1; -2010301 and any other code fall
        // through to agent_alert2.
        switch (errMsg) {
            case -2010303:
                msg = context.getString(R.string.agent_code_desc1);
                break;
            case -2010302:
                msg = context.getString(R.string.agent_code_desc1);
                break;
            case -2010301:
                msg = context.getString(R.string.agent_alert2);
                break;
            default:
                msg = context.getString(R.string.agent_alert2);
                break;
        }
        CustomAlertDialog cd = new CustomAlertDialog(context, msg, 200);
        cd.show();

    }
}
