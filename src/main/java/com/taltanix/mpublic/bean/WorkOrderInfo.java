/*
 * Serializable work-order record: ids, names, a status code, type constants, planned and actual
 * times, and links to a parent order, sibling orders and child orders, so one order can carry a
 * whole tree. Two static helpers turn a status code into display text: one returns the localized
 * string from the application context, the other writes both text and a colored background into a
 * TextView. Both helpers use the same five status values, 0 to 4.
 */
package com.taltanix.mpublic.bean;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.taltanix.sdk.R;

import java.io.Serializable;
import java.util.List;

public class WorkOrderInfo implements Serializable {
    /**
     * Status codes 0 to 4 are the only values the two static helpers recognise; anything else
     * shows as empty text.
     */
    public static final int NOT_START_STATUS  = 0;
    public static final int PROCESSING_STATUS = 1;
    public static final int COMPLETED_STATUS  = 2;
    public static final int CONFIRMED_STATUS  = 3;
    public static final int REVOKED_STATUS    = 4;

    /**
     * Type codes are stored here only as constants; no shown method reads them.
     */
    public static final int TYPE_COMMON_TASK        = 0;//普通任务
    public static final int TYPE_TEMPLATE_TASK      = 1;//模板任务
    public static final int TYPE_SUB_TASK           = 2;//子任务
    public static final int TYPE_STEP_TASK          = 3;//任务阶段

    //任务id
    private long id;

    //任务类型名称
    private String typeName;

    //任务名称
    private String orderName;

    //任务详情
    private String orderDetail;

    //父任务id
    private long parentId;

    //任务状态
    private int orderStatus;

    //工单操作确认类型：1：非拍照确认，2：拍照确认
    private int dealType;

    //工单操作索引：1、测试完结任务弹窗的按钮序数，1为第一个按钮。如“确认现场任务”为1，“返回现场任务”为第二个，所以这个索引为2.  2、用于显示未完成子工单提醒弹窗的按钮序数 一般为第一个按钮，此时为1
    private int actionIndex;

    //创建人
    private String createContactId;

    //创建时间
    private long orderCreateTime;

    //执行人ID
    private String executeContactId;

    //预期开始时间
    private long expectStartTime;

    //预期结束时间
    private long expectEndTime;

    /**
     * Held apart from expectEndTime and not derived from it here, so callers setting one must keep
     * the other in step themselves.
     */
    private String expectEndTimeStr;

    //实际开始时间
    private long actualStartTime;

    //实际结束时间
    private long actualEndTime;

    //父工单
    private WorkOrderInfo parentOrder;

    //该工单同级的工单列表
    private List<WorkOrderInfo> brotherWorkorders;

    //该工单所有子工单列表
    private List<WorkOrderInfo> subWorkorders;

    //工单类型Id
    private String typeId;

    //标记是否已经开启了工单流程
    private boolean isOpenProcessTask;

    /**
     * A boolean field named isOpenProcessTask gives the bean pair isOpenProcessTask and
     * setOpenProcessTask, so accessor-based tools see a property called openProcessTask.
     */
    public boolean isOpenProcessTask() {
        return isOpenProcessTask;
    }

    public void setOpenProcessTask(boolean openProcessTask) {
        isOpenProcessTask = openProcessTask;
    }

    /**
     * Parent, sibling and child links can point back at each other; Java serialization writes a
     * shared object once and restores the same references, so cycles do not loop.
     */
    public WorkOrderInfo getParentOrder() {
        return parentOrder;
    }

    public void setParentOrder(WorkOrderInfo parentOrder) {
        this.parentOrder = parentOrder;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this order's siblings.
     */
    public List<WorkOrderInfo> getBrotherWorkorders() {
        return brotherWorkorders;
    }

    public void setBrotherWorkorders(List<WorkOrderInfo> brotherWorkorders) {
        this.brotherWorkorders = brotherWorkorders;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this order's children.
     */
    public List<WorkOrderInfo> getSubWorkorders() {
        return subWorkorders;
    }

    public void setSubWorkorders(List<WorkOrderInfo> subWorkorders) {
        this.subWorkorders = subWorkorders;
    }

    public String getExpectEndTimeStr() {
        return expectEndTimeStr;
    }

    public void setExpectEndTimeStr(String expectEndTimeStr) {
        this.expectEndTimeStr = expectEndTimeStr;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(String orderDetail) {
        this.orderDetail = orderDetail;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getDealType() {
        return dealType;
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

    public int getActionIndex() {
        return actionIndex;
    }

    public void setActionIndex(int actionIndex) {
        this.actionIndex = actionIndex;
    }

    public String getCreateContactId() {
        return createContactId;
    }

    public void setCreateContactId(String createContactId) {
        this.createContactId = createContactId;
    }

    public long getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(long orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public String getExecuteContactId() {
        return executeContactId;
    }

    public void setExecuteContactId(String executeContactId) {
        this.executeContactId = executeContactId;
    }

    public long getExpectStartTime() {
        return expectStartTime;
    }

    public void setExpectStartTime(long expectStartTime) {
        this.expectStartTime = expectStartTime;
    }

    public long getExpectEndTime() {
        return expectEndTime;
    }

    public void setExpectEndTime(long expectEndTime) {
        this.expectEndTime = expectEndTime;
    }

    public long getActualStartTime() {
        return actualStartTime;
    }

    public void setActualStartTime(long actualStartTime) {
        this.actualStartTime = actualStartTime;
    }

    public long getActualEndTime() {
        return actualEndTime;
    }

    public void setActualEndTime(long actualEndTime) {
        this.actualEndTime = actualEndTime;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * Resolves the label through Utils.getApp(), so it needs no Context argument but only works
     * after that utility has been given the application.
     */
    public static String getWorkOrderStatusDes(int preStatus) {
        String ret = "";
        // Literal cases 0 to 4 match NOT_START_STATUS through REVOKED_STATUS in order.
        switch (preStatus) {
            case 0:
                ret = Utils.getApp().getString(R.string.work_order_not_start);
                break;
            case 1:
                ret = Utils.getApp().getString(R.string.work_order_processing);
                break;
            case 2:
                ret = Utils.getApp().getString(R.string.work_order_completed);
                break;
            case 3:
                ret = Utils.getApp().getString(R.string.work_order_confirmed);
                break;
            case 4:
                ret = Utils.getApp().getString(R.string.work_order_revoked);
                break;
            // Unknown codes keep ret as the initial empty string rather than null.
            default:
                break;
        }
        return ret;
    }

    /**
     * Sets text and fill color together, so a status change updates both in one call.
     */
    public static void setWorkOrderStatusTextViewValue(Context context,TextView textView, int status) {
        // The TextView's background must be a GradientDrawable; any other drawable type makes this
        // cast throw ClassCastException, and a missing background makes the first setColor throw.
        GradientDrawable myGrad = (GradientDrawable)textView.getBackground();
        switch (status) {
            case NOT_START_STATUS:
                textView.setText(R.string.work_order_not_start);
                // Colors are resolved from resources through the passed Context on each call.
                myGrad.setColor(context.getResources().getColor(R.color.md_red_300));
                break;
            case PROCESSING_STATUS:
                textView.setText(R.string.work_order_processing);
                myGrad.setColor(context.getResources().getColor(R.color.md_orange_300));
                break;
            case COMPLETED_STATUS:
                textView.setText(R.string.work_order_completed);
                myGrad.setColor(context.getResources().getColor(R.color.md_green_A400));
                break;
            case CONFIRMED_STATUS:
                textView.setText(R.string.work_order_confirmed);
                myGrad.setColor(context.getResources().getColor(R.color.md_blue_300));
                break;
            case REVOKED_STATUS:
                textView.setText(R.string.work_order_revoked);
                myGrad.setColor(context.getResources().getColor(R.color.md_grey_500));
                break;
            // An unknown status clears the text and passes a null ColorStateList, removing the
            // fill color rather than keeping the previous one.
            default :
                textView.setText("");
                myGrad.setColor(null);
                break;
        }
    }
}
