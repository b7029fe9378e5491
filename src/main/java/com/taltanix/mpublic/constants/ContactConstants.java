package com.taltanix.mpublic.constants;

/**
 * 联系人模块常量
 */

public class ContactConstants {

    /**
     * 每页联系人数量
     */
    public static int CONTACT_COUNT_PER_PAGE = 15000;

    /**
     * 选择联系人或联系人分组界面的常量
     */
    public static class ChooseContactOrGroupActivityConstants {
        /**
         * 当前是选择联系人还是联系人分组的标识
         */
        public static final String GROUP_OR_CONTACT_ID_KEY = "GROUP_OR_CONTACT_ID_KEY";

        /**
         * 是创建群组还是邀请群成员或选择联系人的标识
         */
        public static final String GROUP_OPERATION_KEY = "GROUP_OPERATION_KEY";

        /**
         * 被选中列表信息标识
         */
        public static final String CHOOSEN_LIST_KEY = "CHOOSEN_LIST";

        /**
         * 已经列表中已经存在的成员数据标识，比如邀请群成员，则已经再群中的成员在邀请列表中不需要
         * 勾选。
         */
        public static final String GROUP_EXIST_KEY = "EXIST_MEMBERS_LIST";

        /**
         * 创建新群组标识
         */
        public static final int CREATE_NEW_GROUP = 0;

        /**
         * 邀请群成员标识
         */
        public static final int INVITE_GROUP_MEMBER = 1;

        /**
         * 选择联系人标识
         */
        public static final int SELECT_CONTACT = 2;

    }

    /**
     * 选择组织联系人的常量
     */
    public static class SelectOrganizationContactActivityConstants {

        /**
         * 最大组名称长度
         */
        public static final int MAX_GROUP_NAME_LENGTH = 20;

        /**
         * 选择联系人时的group id标识
         */
        public static final String GROUP_ID = "GROUP_ID";

        /**
         * 排除的联系人ID标识，在当前页面中复选框不能勾选
         */
        public static final String CONTACT_ID_EXCLUDE = "CONTACT_ID_EXCLUDE";

        /**
         * 选择组织联系人原始模式
         */
        public static final String CHOOSE_CONTACT_MODE_KEY = "CHOOSE_CONTACT_MODE_KEY";

        /**
         * 选择组织联系人的原始模式-选择组织模式
         */
        public static final String CHOOSE_CONTACT_ORGANIZATION_CONTACT_MODE =
                "CHOOSE_CONTACT_ORGANIZATION_CONTACT_MODE";

        /**
         * 选择组织联系人的原始模式-选择联系人模式
         */
        public static final String CHOOSE_CONTACT_CONTACT_MODE =
                "CHOOSE_CONTACT_CONTACT_MODE";

        /**
         * 请求组织联系人时启动当前选择组织联系人Activity的请求码.
         */
        public static final int RQUEST_ORGANIZATION_CONTACT = 22;

        /**
         * 选择联系人时切换模式
         */
        public static final int EXCHANGE_CHOOSE_MODE = 23;
    }
}
