/*
 * Shared constants for the chat module, added to those inherited from EaseConstant. They cover
 * default numeric IDs, message routing codes, item and action identifiers, intent extra keys, and
 * integer codes for modify-screen fields and image-selection slots.
 */
package com.lin.chat;

import com.hyphenate.easeui.EaseConstant;

public class Constant extends EaseConstant{

    public static final long DEFAULT_PROJECT_ID     = 184562;
    public static final long DEFAULT_TENANT_ID     = 25115;

    public static final int MESSAGE_TO_DEFAULT = 0;
    public static final int MESSAGE_TO_PRE_SALES = 1;       //售前
    public static final int MESSAGE_TO_AFTER_SALES = 2;     //售后

    //跳转intent的extra key名称
    public static final String MESSAGE_TO_INTENT_EXTRA = "message_to";

    /**
     * Each identifier string here is distinct, so equality checks against them cannot match the
     * wrong entry.
     */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROBOT = "item_robots";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
    public static final String DEFAULT_ACCOUNT_PWD = "YOUR_ACCOUNT_PASSWORD";
    public static final String DEFAULT_CUSTOMER_ACCOUNT = "10000000000";
    public static final String DEFAULT_CUSTOMER_APPKEY = "YOUR_ORG#YOUR_APP";
    public static final String WEICHAT_MSG = "weichat";
    public static final String MODIFY_ACTIVITY_INTENT_INDEX = "index";
    public static final String MODIFY_ACTIVITY_INTENT_CONTENT = "content";
    /**
     * Modify-screen indexes run from 1 to 9, with 0 as the default, so each value names exactly
     * one field.
     */
    public static final int MODIFY_INDEX_APPKEY = 1;
    public static final int MODIFY_INDEX_ACCOUNT = 2;
    public static final int MODIFY_INDEX_NICK = 3;
    public static final int MODIFY_INDEX_TENANT_ID = 4;
    public static final int MODIFY_INDEX_PROJECT_ID = 5;
    public static final int MODIFY_INDEX_LEAVE_NAME = 6;
    public static final int MODIFY_INDEX_LEAVE_PHONE = 7;
    public static final int MODIFY_INDEX_LEAVE_EMAIL = 8;
    public static final int MODIFY_INDEX_LEAVE_CONTENT = 9;
    public static final int MODIFY_INDEX_DEFAULT = 0;

    /**
     * 0 is the default, and 1 to 4 are four distinct slot codes.
     */
    public static final int INTENT_CODE_IMG_SELECTED_DEFAULT  = 0;
    public static final int INTENT_CODE_IMG_SELECTED_1  = 1;
    public static final int INTENT_CODE_IMG_SELECTED_2  = 2;
    public static final int INTENT_CODE_IMG_SELECTED_3  = 3;
    public static final int INTENT_CODE_IMG_SELECTED_4  = 4;
    public static final String INTENT_CODE_IMG_SELECTED_KEY = "img_selected";

    public static final String MESSAGE_ATTR_MSGTYPE = "msgtype"; //消息类型

    /**
     * Holds the same string as MESSAGE_ATTR_MSGTYPE, so both names refer to one message attribute
     * key.
     */
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype"; //机器人属性

}
