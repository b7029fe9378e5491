/*
 * Describes a work order as a serializable bean and supplies two static helpers that turn a
 * numeric status into display text. Status codes 0 to 5 and type codes 0 to 3 are int constants.
 * The status codes drive the switch in both helpers, so changing a constant changes what both of
 * them show. Besides scalar fields, an instance links to a parent order and to lists of sibling
 * and sub orders, forming a graph of AssignmentInfo objects. The helpers use no instance state,
 * only their arguments and app resources.
 */
package com.taltanix.mpublic.bean;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.taltanix.sdk.R;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every AssignmentInfo reachable through parentOrder, brotherWorkorders
 * and subWorkorders, not just this one. Objects that refer back to each other are written once and
 * linked by reference. No serialVersionUID is declared, so changing the fields breaks reading
 * older serialized data.
 */
public class AssignmentInfo implements Serializable {

    //未开始
    public static final int NOT_START_STATUS = 0;
    //进行中
    public static final int PROCESSING_STATUS = 1;
    //已完成
    public static final int COMPLETED_STATUS = 2;
    //已确认
    public static final int CONFIRMED_STATUS = 3;
    //已撤销
    public static final int REVOKED_STATUS = 4;
    //已暂停
    public static final int PAUSED_STATUS = 5;
    //普通任务类型
    public static final int TYPE_COMMON_TASK = 0;
    //模板任务类型
    public static final int TYPE_TEMPLATE_TASK = 1;
    //子任务类型
    public static final int TYPE_SUB_TASK = 2;
    //步骤任务类型
    public static final int TYPE_STEP_TASK = 3;
    /**
     * The fields use boxed types so that a missing value stays null instead of becoming 0.
     * Unboxing a null one, for example passing getState() straight to an int parameter, throws
     * NullPointerException.
     */
    private Long id;                  //任务id
    /**
     * The four time fields are stored exactly as given; this class does not convert or compare
     * them.
     */
    private Long createTime;              //任务下发时间.timestamp
    private Long expectFinishedTime;             //任务要求完成时间.timestamp
    private Long expectStartTime;        //任务要求开始时间.timestamp
    private Long actualFinishedTime;         //任务实际完成时间.timestamp
    private Long actualStartTime;    //任务实际开始时间.timestamp
    /**
     * Coordinates are kept as strings and are not parsed here.
     */
    private String longitude;           //经度
    private String latitude;             //纬度
    private String destination;                //目的地
    private String title;         //任务摘要
    private String detail;          //任务描述
    private Integer priority;     //优先级
    private String associateEventID;  //关联突发事件ID
    /**
     * Expected to hold one of the status constants above, which are the same codes the two static
     * helpers switch on.
     */
    private Integer state;              //任务状态
    private String taskTypeID;              //任务类型ID
    private String dispatcherRelationId;
    private String parentId;              //父任务ID
    private String erdsTaskId;              //子任务id
    private Integer hasAttach;              //该任务是否有附件
    private String executeContactId;              //执行者联系人ID
    private String executeContact;                //执行者名字
    private String  createContactId;          //派单人联系人ID
    private String createContact;          //派单人姓名
    private Integer dealType;          //任务类型
    private String attachmentStr;          //附件详情数组
    private Integer areaId;//所在区域
    private Integer actionIndex;//动作编号
    /**
     * Sibling and sub orders are held as full AssignmentInfo objects, so one instance can carry a
     * whole tree. The lists are stored and returned by reference, without copying.
     */
    private List<AssignmentInfo> brotherWorkorders;
    private List<AssignmentInfo> subWorkorders;
    /**
     * parentOrder is the linked object, while parentId holds the parent's id as text; the setters
     * do not keep the two consistent.
     */
    private AssignmentInfo parentOrder;
    /**
     * userId and userName are separate lists, and nothing in this class ties their sizes or orders
     * together.
     */
    private List<String> userId;
    private List<String> userName;
    private String taskTypeName;
    private boolean isOpenProcessTask;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getExpectFinishedTime() {
        return expectFinishedTime;
    }

    public void setExpectFinishedTime(Long expectFinishedTime) {
        this.expectFinishedTime = expectFinishedTime;
    }

    public Long getExpectStartTime() {
        return expectStartTime;
    }

    public void setExpectStartTime(Long expectStartTime) {
        this.expectStartTime = expectStartTime;
    }

    public Long getActualFinishedTime() {
        return actualFinishedTime;
    }

    public void setActualFinishedTime(Long actualFinishedTime) {
        this.actualFinishedTime = actualFinishedTime;
    }

    public Long getActualStartTime() {
        return actualStartTime;
    }

    public void setActualStartTime(Long actualStartTime) {
        this.actualStartTime = actualStartTime;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getAssociateEventID() {
        return associateEventID;
    }

    public void setAssociateEventID(String associateEventID) {
        this.associateEventID = associateEventID;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getTaskTypeID() {
        return taskTypeID;
    }

    public void setTaskTypeID(String taskTypeID) {
        this.taskTypeID = taskTypeID;
    }

    public String getDispatcherRelationId() {
        return dispatcherRelationId;
    }

    public void setDispatcherRelationId(String dispatcherRelationId) {
        this.dispatcherRelationId = dispatcherRelationId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getErdsTaskId() {
        return erdsTaskId;
    }

    public void setErdsTaskId(String erdsTaskId) {
        this.erdsTaskId = erdsTaskId;
    }

    public Integer getHasAttach() {
        return hasAttach;
    }

    public void setHasAttach(Integer hasAttach) {
        this.hasAttach = hasAttach;
    }

    public String getExecuteContactId() {
        return executeContactId;
    }

    public void setExecuteContactId(String executeContactId) {
        this.executeContactId = executeContactId;
    }

    public String getExecuteContact() {
        return executeContact;
    }

    public void setExecuteContact(String executeContact) {
        this.executeContact = executeContact;
    }

    public String getCreateContactId() {
        return createContactId;
    }

    public void setCreateContactId(String createContactId) {
        this.createContactId = createContactId;
    }

    public String getCreateContact() {
        return createContact;
    }

    public void setCreateContact(String createContact) {
        this.createContact = createContact;
    }

    public Integer getDealType() {
        return dealType;
    }

    public void setDealType(Integer dealType) {
        this.dealType = dealType;
    }

    public String getAttachmentStr() {
        return attachmentStr;
    }

    public void setAttachmentStr(String attachmentStr) {
        this.attachmentStr = attachmentStr;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public Integer getActionIndex() {
        return actionIndex;
    }

    public void setActionIndex(Integer actionIndex) {
        this.actionIndex = actionIndex;
    }

    /**
     * Returns List<?> even though the field is List<String>, so callers get elements typed as
     * Object and must cast them.
     */
    public List<?> getUserId() {
        return userId;
    }

    public void setUserId(List<String> userId) {
        this.userId = userId;
    }

    public List<String> getUserName() {
        return userName;
    }

    public void setUserName(List<String> userName) {
        this.userName = userName;
    }

    public String getTaskTypeName() {
        return taskTypeName;
    }

    public void setTaskTypeName(String taskTypeName) {
        this.taskTypeName = taskTypeName;
    }

    public boolean isOpenProcessTask() {
        return isOpenProcessTask;
    }

    /**
     * The boolean field isOpenProcessTask is exposed as the property openProcessTask, with getter
     * isOpenProcessTask and setter setOpenProcessTask.
     */
    public void setOpenProcessTask(boolean openProcessTask) {
        isOpenProcessTask = openProcessTask;
    }

    public AssignmentInfo getParentOrder() {
        return parentOrder;
    }

    public void setParentOrder(AssignmentInfo parentOrder) {
        this.parentOrder = parentOrder;
    }

    public List<AssignmentInfo> getBrotherWorkorders() {
        return brotherWorkorders;
    }

    public void setBrotherWorkorders(List<AssignmentInfo> brotherWorkorders) {
        this.brotherWorkorders = brotherWorkorders;
    }

    public List<AssignmentInfo> getSubWorkorders() {
        return subWorkorders;
    }

    public void setSubWorkorders(List<AssignmentInfo> subWorkorders) {
        this.subWorkorders = subWorkorders;
    }

    /**
     * 根据任务状态展示对应的值和已完成的情况,已确认的情况
     *
     * @param context 上下文
     * @param tv      显示任务状态的view
     * @param state   状态
     */
    public static void setWorkOrderStatusTextViewValue(Context context, TextView tv, int state) {
        // Requires the background of tv to be a GradientDrawable, such as a shape drawable. Any
        // other background throws ClassCastException, and a null background makes setColor throw
        // NullPointerException. The fill color is changed directly on that drawable object.
        GradientDrawable myGrad = (GradientDrawable) tv.getBackground();
        // Each known status sets a label and a fill color. For example, state 2 shows the
        // completed label on an md_green_A400 fill, while revoked (4) and paused (5) both use
        // md_grey_500 and differ only in text.
        switch (state) {
            case NOT_START_STATUS:
                tv.setText(R.string.work_order_not_start);
                // Colors are resolved through the given context's resources on every call rather
                // than being cached.
                myGrad.setColor(context.getResources().getColor(R.color.md_red_300));
                break;
            case PROCESSING_STATUS:
                tv.setText(R.string.work_order_processing);
                myGrad.setColor(context.getResources().getColor(R.color.md_orange_300));
                break;
            case COMPLETED_STATUS:
                tv.setText(R.string.work_order_completed);
                myGrad.setColor(context.getResources().getColor(R.color.md_green_A400));
                break;
            case CONFIRMED_STATUS:
                tv.setText(R.string.work_order_confirmed);
                myGrad.setColor(context.getResources().getColor(R.color.md_blue_300));
                break;
            case REVOKED_STATUS:
                tv.setText(R.string.work_order_revoked);
                myGrad.setColor(context.getResources().getColor(R.color.md_grey_500));
                break;
            case PAUSED_STATUS:
                // Paused uses the suspension string rather than one of the work_order_ labels.
                tv.setText(R.string.suspension);
                myGrad.setColor(context.getResources().getColor(R.color.md_grey_500));
                break;
            // Codes outside 0 to 5 fall into the default, which clears the text and
            // removes the fill color, unlike getWorkOrderStatusDes.
            default:
                tv.setText("");
                myGrad.setColor(null);
                break;
        }
    }


    /**
     * 获取工单状态信息
     *
     * @param state 状态
     * @return 状态描述信息
     */
    public static String getWorkOrderStatusDes(int state) {
        // Unlike the TextView helper, this one takes no context and resolves strings through the
        // application returned by Utils.getApp(). The result follows that application's resources
        // at the time of the call.
        String value;
        switch (state) {
            case NOT_START_STATUS:
                value = Utils.getApp().getString(R.string.work_order_not_start);
                break;
            case PROCESSING_STATUS:
                value = Utils.getApp().getString(R.string.work_order_processing);
                break;
            case COMPLETED_STATUS:
                value = Utils.getApp().getString(R.string.work_order_completed);
                break;
            case CONFIRMED_STATUS:
                value = Utils.getApp().getString(R.string.work_order_confirmed);
                break;
            case REVOKED_STATUS:
                value = Utils.getApp().getString(R.string.work_order_revoked);
                break;
            case PAUSED_STATUS:
                value = Utils.getApp().getString(R.string.suspension);
                break;
            // Any code outside 0 to 5, for example 9, returns the unknown_state string.
            default:
                value = Utils.getApp().getString(R.string.unknown_state);
                break;
        }
        return value;
    }

}
