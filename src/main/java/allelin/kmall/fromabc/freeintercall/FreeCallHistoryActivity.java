/*
 * Reuses CallHistoryActivity as is; onCreate only delegates, so the parent supplies all behaviour.
 */
package allelin.kmall.fromabc.freeintercall;

import android.os.Bundle;

import allelin.kmall.call.CallHistoryActivity;

public class FreeCallHistoryActivity extends CallHistoryActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

}
