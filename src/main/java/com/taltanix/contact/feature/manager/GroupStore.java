/*
 * Keeps the current user's chat groups in memory and in SharedPreferences, and sends requests to
 * create groups, add members and leave groups through the contact service. init points the store
 * at the user's preference key and loads the saved list. AddressBookUpdater passes downloaded
 * groups to refreshGroups, which filters, reorders, indexes and saves them. The list is stored as
 * a Base64 Java-serialized object under GROUP:<userId>, with the version id saved beside it, and
 * groupMap is an id index over that list.
 */
package com.taltanix.contact.feature.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.utils.LogUtil;
import com.taltanix.mpublic.bean.GroupInfo;
import com.taltanix.mpublic.bean.GroupInfoIfShow;
import com.taltanix.mpublic.bean.xmpp.event.JoinChatRoomEvent;
import com.taltanix.mpublic.net.ContactNetwork;
import com.taltanix.mpublic.router.api.Api;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

  /**
   * 维护群组内容
   *
   */
public class GroupStore {
    /**
     * Created lazily on the first getInstance call, without synchronization.
     */
    private static GroupStore instance;
    private static final Logger LOG = LoggerFactory.getLogger( GroupStore.class);
    /**
     * preferences is the default store and the one loadGroups reads; addressPreferences (the
     * addressData file) only receives copies in saveGroups.
     */
    private SharedPreferences preferences;
    private SharedPreferences addressPreferences;
    private String groupKey;
    /**
     * Id index over groups. It can go stale until getGroup or refreshGroups rebuilds it.
     */
    private HashMap<String, GroupInfoIfShow> groupMap = new HashMap<>();
    /**
     * Null until init or getGroups loads it; refreshGroups needs it to be non-null.
     */
    private List<GroupInfoIfShow> groups;
    /**
     * Set by setVersionId and written out under VERSIONID:<groupKey> on each save.
     */
    private String versionId = "";
    private boolean loaded = false;


    public static GroupStore getInstance() {
        if(instance == null) {
            instance = new GroupStore();
        }
        return instance;
    }

    /**
     * Must run before saving can work: while preferences is null, saveGroups only logs and
     * loadGroups yields an empty list.
     */
    public void init(Context context, String userId) {
        System.out.println("aaaaaaaaaa-----------------群组设置账号id："+userId);
        addressPreferences = context.getSharedPreferences("addressData", Context.MODE_PRIVATE);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        groupKey = "GROUP:" + userId;
        loadGroups();
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public List<GroupInfoIfShow> getGroups() {
        if(groups == null) {
            loadGroups();
        }
        return groups;
    }

    public void refreshGroups(List<GroupInfoIfShow> _list, boolean _hasComplete) {
        // groups must be non-null here, which init or an earlier getGroups call ensures.
        this.groups.clear();
        //只保留本人所参与的群
        for (GroupInfoIfShow item : _list) {
            // A group is kept only if its member ids include the signed-in user's contact id, and
            // a JoinChatRoomEvent is posted for each group kept.
            if (item.contactIds.contains(Api.getApiAuth().getMyContactInfo().id)) {
                this.groups.add(item);
                EventBus.getDefault().post(new JoinChatRoomEvent(item.id));
            }
        }
        // When _hasComplete is set, the kept order is reversed: groups A, B, C from the server are
        // stored as C, B, A.
        if (groups != null && groups.size() > 0 && _hasComplete) {
            Collections.reverse(groups);
        }
        rebuildGroupMap();
        saveGroups();
    }

    private void rebuildGroupMap() {
        groupMap.clear();
        for (GroupInfoIfShow groupInfo : getGroups()) {
            groupMap.put(groupInfo.getId(), groupInfo);
        }
    }

    /**
     * Never returns null. A missing id first rebuilds the index from the list; if it is still
     * missing, a group download starts and a placeholder is returned whose id and name are both
     * groupId.
     */
    public GroupInfoIfShow getGroup(String groupId) {
        if (groupMap.get(groupId) == null) {
            groupMap.clear();
            for (GroupInfoIfShow groupInfo : getGroups()) {
                groupMap.put(groupInfo.id, groupInfo);
            }
        }
        if (groupMap.get(groupId) == null) {
            LOG.debug("getGroup and can't find group from groupHashMap, start update group");
            AddressBookUpdater.getInstance().updateGroups();
            GroupInfoIfShow groupInfo = new GroupInfoIfShow();
            groupInfo.id = groupId;
            groupInfo.name = groupId;
            return groupInfo;
        } else {
            return groupMap.get(groupId);
        }
    }







    // 初始化加载群组
    private void loadGroups() {
        LogUtil.d("hh","从文件读取群组。。。");
        // An empty stored string, missing preferences, or any read or deserialization failure all
        // leave groups as an empty list rather than null.
        if (preferences != null) {
            String objectStr = preferences.getString(groupKey, "");
            if(objectStr.length() > 0) {
                byte[] bytes = Base64.decode(objectStr, Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                try {
                    ObjectInputStream ois = new ObjectInputStream(bais);
                    // The stored object must deserialize as the list written by saveGroups; the
                    // cast is unchecked.
                    groups = (List<GroupInfoIfShow>)ois.readObject();
                    ois.close();
                    bais.close();
                } catch (StreamCorruptedException ex) {
                    ex.printStackTrace();
                    groups = new ArrayList<>();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    groups = new ArrayList<>();
                } catch (ClassNotFoundException ex) {
                    ex.printStackTrace();
                    groups = new ArrayList<>();
                }
            } else {
                groups = new ArrayList<>();
            }
        } else {
            groups = new ArrayList<>();
        }
    }

    
    // 保存群组至sharedPreference
    private void saveGroups() {
        if(this.preferences != null) {
            //保存群组操作
            LogUtil.d("hh","群组KEY："+groupKey);
            // The version id and the list are each committed to both preference files, and commit
            // writes synchronously.
            this.preferences.edit().putString("VERSIONID:" + groupKey, versionId).commit();
            this.addressPreferences.edit().putString("VERSIONID:" + groupKey, versionId).commit();
            // 保存开始
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(groups);
                String objectStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
                this.preferences.edit().putString(groupKey, objectStr).commit();
                this.addressPreferences.edit().putString(groupKey, objectStr).commit();
                // 保存 END
                oos.close();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            LogUtil.d("hh","preferences尚未初始化");
        }
    }




    /**
     * 创建群组REST
     *
     * @param groupName 群组名称
     * @param selectContactIds 群组成员id
     */
    public static void createGroup(String groupName, List<String> selectContactIds, OnRequestResultListener listener) {
        // Only sends the request, with the group serialized to JSON by Gson; the local list is not
        // changed here.
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setName(groupName);
        groupInfo.setContactIds(selectContactIds);
        String groupInfoStr = new Gson().toJson(groupInfo);
        /*REST提交服务器应调用创建群组接口*/
        ContactNetwork.getInstance().createGroup(groupInfoStr, listener);
    }


    /**
     * 更新群组成员列表
     *
     * @param _groupId 群组id
     * @param _sickIds 成员id
     */
    public void updateGroupMembers(String _groupId, List<String> _sickIds, OnRequestResultListener listener) {
        // The id list is copied into an array of matching size before it is sent.
        String[] sickArray = new String[_sickIds.size()];
        ContactNetwork.getInstance().addGroupMembers(_groupId, _sickIds.toArray(sickArray), listener);
    }

    /**
     *  根据组id，先拿到组成员id list，再逐个查询得到对应的 list集合
     *  */
    public List<String> getGroupContactNames(String groupId){
        List<String> names = new ArrayList<>();

           // getGroup may return a placeholder for an unknown id, and a group without a contact id
           // list gives an empty result. Each entry is what getHeadPictureUrl returns for one
           // member id, in member order.
           GroupInfoIfShow group = GroupStore.getInstance().getGroup(groupId);
            List<String> conatctIds;
            if(group!=null && group.getContactIds()!=null){
                conatctIds= group.getContactIds();
                for (String contId : conatctIds){
                    names.add( ContactDataManager.getInstance().getHeadPictureUrl(contId));
                }
            }
        return names;
    }


    /**
     * 删除某个群聊组
     *
     * @param groupId id
     */
    public void removeGroup(String groupId) {
        // Scans the whole list; if several entries share the id, only the last of them is removed.
        GroupInfoIfShow target = null;
        for (GroupInfoIfShow group : getGroups()) {
            if (group.getId().equals(groupId)) {
                target = group;
            }
        }
        if (null != target) {
            groups.remove(target);
            saveGroups();
        }
        //groupMap中可能还保存着当前组的信息，需一并删除
        if (null != groupMap.get(groupId)) {
            // The index entry is dropped even when the list had no match.
            groupMap.remove(groupId);
        }
    }

    /**
     * 退群操作
     * */
    public void exitGroup(String groupId, OnRequestResultListener listener){
        // Leaves the group on behalf of the signed-in user; the local list is not updated here.
        String sickId = Api.getApiAuth().getMyContactInfo().getId();    // 自身id
        ContactNetwork.getInstance().exitGroup(groupId, sickId, listener);
    }
}
