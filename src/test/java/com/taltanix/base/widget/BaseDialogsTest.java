/*
 * Exercises three dialog fragments inside a Robolectric activity: a menu, a range-checked value
 * editor and a loading dialog that can switch to an error. setUp builds a fresh activity,
 * initialises UiUtils and keeps the activity's FragmentManager. Each test shows its dialog through
 * that manager and calls executePendingTransactions, so the dialog's views exist before
 * findViewById is used. Listener results go into one-element arrays because a lambda can only
 * capture effectively final locals.
 */
package com.taltanix.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltanix.base.setting.MenuDialog;
import com.taltanix.base.utils.UiUtils;
import com.taltanix.sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogsTest {

    /**
     * Kept as a field so a test can recreate the activity and then fetch the new instance.
     */
    private ActivityController<Activity> controller;
    private FragmentManager fm;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // UiUtils is initialised with the application and a Handler on the main looper before any
        // dialog in these tests is shown.
        UiUtils.init(activity.getApplication(), new Handler(Looper.getMainLooper()));
        fm = activity.getFragmentManager();
    }

    @Test
    public void menuDialogReturnsTheChosenItem() {
        MenuDialog dialog = new MenuDialog();
        dialog.addItem("Audio");
        dialog.addItem("Video");
        // Starts at -1 so a listener that never fires cannot be mistaken for a click on item 0.
        int[] chosen = {-1};
        dialog.setOnMenuItemClickListener(index -> chosen[0] = index);
        dialog.show(fm, "menu");
        fm.executePendingTransactions();

        // Items are children of menu_layout in the order addItem was called, so child 1 is the
        // second item, "Video".
        LinearLayout menu = dialog.getDialog().findViewById(R.id.menu_layout);
        assertEquals("Video", ((TextView) menu.getChildAt(1)).getText().toString());
        menu.getChildAt(1).performClick();
        // Runs the dismissal transaction so that the "menu" tag is really gone when it is checked.
        fm.executePendingTransactions();
        assertEquals(1, chosen[0]);
        assertNull(fm.findFragmentByTag("menu"));
    }

    @Test
    public void valueEditDialogReturnsOnlyAValidValue() {
        // The test shows that 10 is accepted, so the upper bound is inclusive.
        ValueEditDialog dialog = new ValueEditDialog("5", 1, 10);
        String[] value = {null};
        dialog.setOnDialogListener(v -> value[0] = v);
        dialog.show(fm, "edit");
        fm.executePendingTransactions();
        EditText input = dialog.getDialog().findViewById(R.id.dialog_clearance);
        View sure = dialog.getDialog().findViewById(R.id.dialog_sure);

        // Each pair is an input and its expected toast: empty, a leading zero, one above 10, and
        // an 11-digit number beyond the int range, which must get the same message as "11".
        String[][] rejected = {{"", "输入不能为空"}, {"05", "输入格式错误"}, {"11", "输入值超出范围"},
                {"99999999999", "输入值超出范围"}};
        for (String[] c : rejected) {
            input.setText(c[0]);
            sure.performClick();
            // Idling the main looper lets the toast be shown before the latest toast is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            // The listener must never fire for a rejected input, so value stays null through every
            // case.
            assertNull(value[0]);
        }
        // the shown dialog comes back with a recreated activity, range and all
        controller.recreate();
        // The old manager belongs to the destroyed activity, so the re-added dialog must be looked
        // up through the new one.
        fm = controller.get().getFragmentManager();
        dialog = (ValueEditDialog) fm.findFragmentByTag("edit");
        // The lambda listener does not survive recreation and has to be set again.
        dialog.setOnDialogListener(v -> value[0] = v);
        // The title is rebuilt from the range, which proves that 1 and 10 were restored with the
        // fragment.
        assertEquals("请输入1~10区间的值",
                ((TextView) dialog.getDialog().findViewById(R.id.dialog_title)).getText().toString());
        input = dialog.getDialog().findViewById(R.id.dialog_clearance);
        sure = dialog.getDialog().findViewById(R.id.dialog_sure);
        input.setText("10");
        sure.performClick();
        // The dismissal is only applied once pending transactions run.
        fm.executePendingTransactions();
        assertEquals("10", value[0]);
        assertNull(fm.findFragmentByTag("edit"));
    }

    @Test
    public void loadingDialogShowsTextThenError() {
        LoadingDialog2 dialog = new LoadingDialog2();
        // Called before show, so the dialog must keep the text and apply it once its view is
        // created.
        dialog.showLoading("Loading contacts");
        dialog.show(fm, "loading");
        fm.executePendingTransactions();
        View content = dialog.getDialog().findViewById(R.id.loaderror_progress);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("Loading contacts",
                ((TextView) dialog.getDialog().findViewById(R.id.loaderror_prompt)).getText().toString());

        boolean[] retried = {false};
        dialog.setOnChoose1Listener(() -> retried[0] = true);
        // Called on an already shown dialog; content is still the same view, and its visibility
        // flips to GONE.
        dialog.showError("Loading failed");
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.loaderror_surelayout).getVisibility());
        assertEquals("Loading failed",
                ((TextView) dialog.getDialog().findViewById(R.id.loaderror_title)).getText().toString());
        // retried is checked with no looper idle, so the click must call the listener
        // synchronously.
        dialog.getDialog().findViewById(R.id.loaderror_sure).performClick();
        assertTrue(retried[0]);
    }
}
