/*
 * Checks three widget helpers on their own: CheckNode check propagation through a hand-built tree,
 * LassoPolygon point containment, and MsgHelper badge text and size. The Node subclass exists only
 * to link children and parents, since the test builds the tree without any loader.
 */
package com.taltanix.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.widget.RelativeLayout;

import com.flyco.tablayout.helper.MsgHelper;
import com.flyco.tablayout.widget.MsgView;
import com.taltanix.base.lasso.LassoPolygon;
import com.taltanix.base.widget.checktree.CheckNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseWidgetLogicTest {

    static class Node extends CheckNode<Node> {
        /**
         * Appends the child, points its parent back here, and returns the child, so one line can
         * both build and name a node.
         */
        Node add(Node child) {
            children.add(child);
            child.parent = this;
            return child;
        }
    }

    @Test
    public void checkTreeChecksChildrenAndParentFollows() {
        // The tree is root with children org and other, and org with children a and b.
        Node root = new Node();
        Node org = root.add(new Node());
        Node other = root.add(new Node());
        Node a = org.add(new Node());
        Node b = org.add(new Node());

        // After checking org and reporting up, both children must be checked, but root must stay
        // unchecked while other is not.
        org.setChecked(true);
        org.setCheckedAndNotify(true);
        org.reportToParent();
        assertTrue(a.isChecked() && b.isChecked());
        assertFalse(root.isChecked());

        // With other also checked and reported, every child of root is checked, so root becomes
        // checked.
        other.setChecked(true);
        other.reportToParent();
        assertTrue(root.isChecked());

        // Unchecking a unchecks org and then root, while the sibling b keeps its check.
        a.setChecked(false);
        a.reportToParent();
        assertFalse(org.isChecked());
        assertFalse(root.isChecked());
        assertTrue(b.isChecked());
    }

    @Test
    public void lassoTellsInsideFromOutside() {
        // The triangle's legs lie on the axes with the slanted edge on x + y = 10. (2, 2) sums to
        // 4 and is inside. (8, 8) sums to 16 and is outside, and (-1, 2) lies left of x = 0.
        LassoPolygon triangle = new LassoPolygon(Arrays.asList(new PointF(0, 0), new PointF(10, 0), new PointF(0, 10)));
        assertTrue(triangle.contains(2, 2));
        assertFalse(triangle.contains(8, 8));
        assertFalse(triangle.contains(-1, 2));
    }

    @Test
    public void msgHelperShowsUnreadCount() {
        RelativeLayout layout = new RelativeLayout(RuntimeEnvironment.getApplication());
        MsgView badge = new MsgView(RuntimeEnvironment.getApplication());
        // A RelativeLayout parent gives the badge RelativeLayout.LayoutParams for showMsg to
        // resize.
        layout.addView(badge, new RelativeLayout.LayoutParams(0, 0));
        // Expected sizes are dp times density cast to int; for example, 18 dp at density 2.0 is 36
        // px.
        float density = badge.getResources().getDisplayMetrics().density;

        MsgHelper.showMsg(badge, 7);
        assertEquals("7", badge.getText().toString());
        assertEquals((int) (18 * density), badge.getLayoutParams().width);
        MsgHelper.showMsg(badge, 120);
        // Counts above 99 show as 99+, so 120 does not widen the badge to three digits.
        assertEquals("99+", badge.getText().toString());
        MsgHelper.showMsg(badge, 0);
        assertEquals("", badge.getText().toString());
        // A zero count clears the text and leaves a dot 5 dp high.
        assertEquals((int) (5 * density), badge.getLayoutParams().height);
    }
}
