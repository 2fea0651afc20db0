/*
 * Drives the reply sheet of PhotoViewAct through its reply-template popup, checking each change
 * against the templates stored in the local database. openSheet builds the activity for
 * consultation 12, waits for the loaded title, taps reply and returns the sheet's dialog. hints
 * opens the popup from that sheet and waits for its rows, editTo fills and confirms the most
 * recently shown dialog, and saved reads the stored template texts back. The single test uses them
 * in this order: seeding on the first open, then edit, delete, add and pick, then a second open
 * that must seed nothing.
 */
package com.i12320.doctor.view;

import static com.i12320.doctor.view.PhotoViewActTest.open;
import static com.i12320.doctor.view.PhotoViewActTest.replyDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.i12320.doctor.R;
import com.i12320.doctor.ServerTest;
import com.i12320.doctor.db.ReplyHintsBean;
import com.i12320.doctor.db.dao.ReplyHintsBeanDaoUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class ShowReplyFMDialogTest extends ServerTest {

    /**
     * Keeps only the hint texts, in the DAO's query order, so assertions can index templates by
     * position and compare them with the popup's rows.
     */
    private List<String> saved() {
        List<String> texts = new ArrayList<>();
        for (ReplyHintsBean b : new ReplyHintsBeanDaoUtil(app).queryAllReplyHintsBean()) texts.add(b.getHintText());
        return texts;
    }

    private Dialog openSheet() throws InterruptedException {
        PhotoViewAct act = Robolectric.buildActivity(PhotoViewAct.class, open(PhotoViewAct.class, PhotoViewAct.FHR_DATA,
                "{\"CONSULT_ID\":12}")).setup().get();
        waitFor(() -> String.valueOf(act.getSupportActionBar().getTitle()).startsWith("胎心图")); // the record is loaded
        act.findViewById(R.id.btn_consult_reply).performClick();
        Dialog sheet = replyDialog(act).getDialog();
        waitFor(sheet::isShowing);
        return sheet;
    }

    /** Opens the templates popup and returns its rows once laid out. */
    private RecyclerView hints(Dialog sheet, int rows) throws InterruptedException {
        sheet.findViewById(R.id.iv_replyHints).performClick();
        // The popup is not reachable through the sheet's views, so it is taken as the latest popup
        // window the shadow application recorded.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        RecyclerView list = pop.getContentView().findViewById(R.id.rv_replyHintsList);
        // Waits for exactly rows children, so passing the expected count also checks how many
        // templates the list shows.
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    private void editTo(String text) throws InterruptedException {
        // Takes the newest dialog as the editor, so it must be called right after the tap that
        // opened the editor, whether from edit or add.
        Dialog editor = ShadowDialog.getLatestDialog();
        waitFor(editor::isShowing);
        ((EditText) editor.findViewById(R.id.et_dialog_replyHints)).setText(text);
        editor.findViewById(R.id.btn_dialog_confirm).performClick();
        waitFor(() -> !editor.isShowing());
    }

    @Test
    public void templatesAreSeededOnceAddedEditedDeletedAndPicked() throws Exception {
        signIn("13800000001");
        Dialog sheet = openSheet();
        List<String> defaults = saved();
        // The first sheet seeds three default templates under the signed-in user's name, which the
        // next two lines check through the third text and the first row's user.
        assertEquals(3, defaults.size());
        assertEquals("诊断建议：异常NST，建议立即到医院就诊", defaults.get(2));
        assertEquals("13800000001", new ReplyHintsBeanDaoUtil(app).queryAllReplyHintsBean().get(0).getUserName());

        RecyclerView list = hints(sheet, 3);
        list.getChildAt(0).findViewById(R.id.btnEdit).performClick();
        // Edit on row 0 must open the editor prefilled with that template's stored text.
        assertEquals(defaults.get(0), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_replyHints)).getText().toString());
        editTo("诊断建议：正常NST，继续监护");
        // The stored list is polled rather than read once, because the write can land after the
        // editor closes.
        waitFor(() -> saved().get(0).equals("诊断建议：正常NST，继续监护"));

        list.getChildAt(1).findViewById(R.id.btnDelete).performClick();
        waitFor(() -> saved().size() == 2);
        // The check goes by text, not by position, because the rows after the deleted one move up.
        assertFalse(saved().contains(defaults.get(1)));

        // The add button sits in the same popup, which is still showing, so it is reached again
        // through the latest popup window.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.iv_addHints).performClick();
        editTo("请两小时后复测");
        waitFor(() -> saved().size() == 3);
        // The new template is appended after the two that are left, at index 2.
        assertEquals("请两小时后复测", saved().get(2));

        // Reopening the popup rebuilds its rows from storage, so row 2 must hold the added text.
        RecyclerView again = hints(sheet, 3);
        View picked = again.getChildAt(2).findViewById(R.id.tv_hints);
        assertEquals("请两小时后复测", ((TextView) picked).getText().toString());
        // Picking a template copies its text into the sheet's message field and dismisses the
        // popup.
        picked.performClick();
        assertEquals("请两小时后复测", ((EditText) sheet.findViewById(R.id.et_replyMsg)).getText().toString());
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());

        openSheet(); // a later sheet seeds nothing again
        // The second open is for the same user, so the count must stay at three.
        assertEquals(3, saved().size());
    }
}
