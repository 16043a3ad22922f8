/*
 * Robolectric tests of the Q&A board and the call center screen, both reached from the main
 * screen's drawer. A question is written on the insert screen that the Q&A list starts. It is then
 * checked in the backend and confirmed through a custom notice dialog. Finally it must appear in
 * the same list screen after that screen is paused and resumed. A question without a title must be
 * refused before anything reaches the backend. The call center screen must show the number stored
 * in the preferences and must start the terms screen.
 */
package allelin.kmall.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import allelin.kmall.KmallMainActivity;
import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.board.CallCenterActivity;
import allelin.kmall.board.QnaActivity;
import allelin.kmall.board.QnaInsertActivity;
import allelin.kmall.board.TermsActivity;
import backend.KmallBackend;

@RunWith(RobolectricTestRunner.class)
public class MainBoardTest {

    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);

    @Before
    public void setUp() {
        KmallBackend.start();
        KmallBackend.reset();
    }

    private QnaInsertActivity openQnaInsert(ActivityController<QnaActivity> qna) {
        // Clicking llQnaBtn must start the insert screen; the class check fails at once if another
        // screen starts. The caller keeps the controller so the list screen can later be paused
        // and resumed.
        qna.get().findViewById(R.id.llQnaBtn).performClick();
        Intent insert = TestUtil.nextStarted(qna.get());
        assertEquals(QnaInsertActivity.class.getName(), insert.getComponent().getClassName());
        return Robolectric.buildActivity(QnaInsertActivity.class, insert).setup().get();
    }

    @Test
    public void questionPostedIsListed() {
        KmallMainActivity main = MainScreenTest.openMain(pref);
        Intent next = MainDrawerTest.drawerItem(main, R.id.nav_qna);
        ActivityController<QnaActivity> qna = Robolectric.buildActivity(QnaActivity.class, next).setup();
        QnaInsertActivity insert = openQnaInsert(qna);
        ((EditText) insert.findViewById(R.id.etTitle)).setText("Cash & points");
        ((EditText) insert.findViewById(R.id.etContent)).setText("Where are my cash & points?");
        insert.findViewById(R.id.tvConfirm).performClick();
        // List.of must equal the titles exactly, so exactly one question may exist.
        TestUtil.waitFor("the question", () -> KmallBackend.qnaTitles().equals(List.of("Cash & points")));
        String success = insert.getString(R.string.qna_alert_success);
        // A one-element array lets the lambda store the dialog it finds, since a local captured by
        // a lambda must be effectively final.
        Dialog[] notice = new Dialog[1];
        // From all the dialogs shown, it takes the first one still showing whose dialogContent
        // text equals the success message. Any dialog without that view or with other text is
        // skipped.
        TestUtil.waitFor("the notice", () -> (notice[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.dialogContent) != null
                        && success.equals(((TextView) d.findViewById(R.id.dialogContent)).getText().toString()))
                .findFirst().orElse(null)) != null);
        // Confirming the notice must finish the insert screen.
        notice[0].findViewById(R.id.dialogConfirm).performClick();
        assertTrue(insert.isFinishing());

        // The list is read after a pause and a resume of the same list screen, and it must then
        // hold the new question.
        qna.pause().resume();
        ListView list = qna.get().findViewById(R.id.lvList);
        TestUtil.waitFor("the list", () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Cash & points", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Where are my cash & points?", ((TextView) row.findViewById(R.id.tvQuestion)).getText().toString());
    }

    @Test
    public void questionWithoutTitleIsRefused() {
        // Only the phone number is stored here, because the list screen is opened directly rather
        // than from the main screen.
        pref.edit().putString("phone_no", "01012345678").commit();
        QnaInsertActivity insert = openQnaInsert(Robolectric.buildActivity(QnaActivity.class).setup());
        ((EditText) insert.findViewById(R.id.etContent)).setText("No title");
        insert.findViewById(R.id.tvConfirm).performClick();
        // The refusal is read from the custom dialog's dialogContent, and the backend must hold no
        // question.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialogContent);
        assertEquals(insert.getString(R.string.qna_alert_title), message.getText().toString());
        assertTrue(KmallBackend.qnaTitles().isEmpty());
    }

    @Test
    public void callCenterShowsNumberAndOpensTerms() {
        KmallMainActivity main = MainScreenTest.openMain(pref);
        Intent next = MainDrawerTest.drawerItem(main, R.id.nav_call_center);
        CallCenterActivity center = Robolectric.buildActivity(CallCenterActivity.class, next).setup().get();
        // The number arrives asynchronously in callcenter_no, and the screen must show exactly
        // that stored value.
        TestUtil.waitFor("the number", () -> !pref.getString("callcenter_no", "").isEmpty());
        assertEquals(pref.getString("callcenter_no", ""), ((TextView) center.findViewById(R.id.tvCallno)).getText().toString());
        // llTerms must start the terms screen; only the class of the started intent is checked,
        // and the screen is not built.
        center.findViewById(R.id.llTerms).performClick();
        assertEquals(TermsActivity.class.getName(), TestUtil.nextStarted(center).getComponent().getClassName());
    }
}
