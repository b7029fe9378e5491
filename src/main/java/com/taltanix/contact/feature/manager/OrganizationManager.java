/*
 * Keeps the organization list for the signed-in account, stored in ContactDatabase under a version
 * id that is kept in default SharedPreferences under "ORGANIZATIONS:" plus the contact id.
 * initialize must run first because it sets the preferences and key used by the version methods.
 * It reads the version, passes it to the database and loads the list on a background thread.
 * Lookups by id go through a map filled lazily from the list, with a placeholder for unknown ids.
 * getMyOrganization finds the current user's first organization id among the app contacts.
 */
package com.taltanix.contact.feature.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.utils.GLogger;
import com.taltanix.contact.feature.impl.ContactDatabase;
import com.taltanix.mpublic.bean.OrganizationInfo;
import com.taltanix.mpublic.bean.contact.OrganizationTreeNode;
import com.taltanix.mpublic.router.api.Api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OrganizationManager {

    private static OrganizationManager instance = null;

    /**
     * Set to an empty list at load time and swapped for the database result later by a worker
     * thread, so readers may see it empty until that finishes.
     */
    private List<OrganizationInfo> organizationList;//全部组织


    private List<OrganizationTreeNode> treeNodes = new ArrayList<>();

    public List<OrganizationTreeNode> getTreeNodes() {
        return treeNodes;
    }

    public void setTreeNodes(List<OrganizationTreeNode> treeNodes) {
        this.treeNodes = treeNodes;
    }

    /**
     * Cache from id to organization, filled from organizationList on a miss.
     */
    private Map<String, OrganizationInfo> organizationMap = new ArrayMap<>();

    private SharedPreferences preferences;
    private String preferenceKey;
    private String versionId = "";

    /**
     * Runs the database reads started by loadOrganizations.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static OrganizationManager getInstance() {
        if (instance == null) {
            instance = new OrganizationManager();
        }

        return instance;
    }

    public void initialize(Context context, String contactId) {

        System.out.println("aaaaaaaaaa-----------------组织架构设置账号id："+contactId);

        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.preferenceKey = "ORGANIZATIONS:" + contactId;

        // The in-memory version, or the stored one if that is empty; "" when nothing is stored.
        String versionId = this.getVersionId();
        ContactDatabase.getInstance().setLastOrganizationVersion(versionId);

        loadOrganizations(versionId);

    }

    public void saveVersionId(String versionId) {

        this.versionId = versionId;
        // commit() writes synchronously, so the version is on disk when this returns.
        preferences.edit().putString(preferenceKey, versionId).commit();
    }

    public String getVersionId() {

        // A null or empty in-memory value triggers a re-read, so setVersionId(null) makes the next
        // call fall back to preferences.
        if (TextUtils.isEmpty(this.versionId)) {
            GLogger.debug("重新读取版本号 of：VERSIONID:"+this.preferenceKey);
            this.versionId = this.preferences.getString(this.preferenceKey, "");
        }

        GLogger.debug("版本号 of：VERSIONID:"+this.preferenceKey+" : "+this.versionId);

        return this.versionId;
    }

    /**
     * Changes memory only; the stored value is left as is.
     */
    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public void clearOrganizationMap() {
        organizationMap.clear();
    }



    public List<OrganizationInfo> getOrganizationList() {

        // Loads only when nothing has been loaded yet; the load is asynchronous, so the first call
        // can return an empty list.
        if (this.organizationList == null) {
            loadOrganizations(this.getVersionId());
        }

        return this.organizationList;
    }

    public void saveOrganizationList(String versionId, List<OrganizationInfo> list) {

        // Requires organizationList to be non-null, meaning initialize or getOrganizationList has
        // already run.
        organizationList.clear();
        organizationList.addAll(list);

        ContactDatabase.getInstance().clearOrganizations(versionId);

        // The version is stored only when the database save reports success, so after a failed
        // save the old version stays.
        if (ContactDatabase.getInstance().saveOrganizations(list, versionId)) {
            this.saveVersionId(versionId);
        }
    }

    public OrganizationInfo getOrganizationInfo(String companyId) {

        // A miss copies the whole list into the map; ids that are never found cause a rescan on
        // every call.
        if (organizationMap.get(companyId) == null) {

            for (OrganizationInfo info : organizationList) {
                organizationMap.put(info.id, info);
            }
        }

        // Example: an unknown id "X" returns a new OrganizationInfo whose name is "X" and whose
        // other fields keep their defaults.
        if (organizationMap.get(companyId)==null) {
            OrganizationInfo organizationInfo = new OrganizationInfo();
            organizationInfo.name=companyId;
            return organizationInfo;
        }

        return organizationMap.get(companyId);
    }

    private void loadOrganizations(String versionId) {

        organizationList = new ArrayList<>();

        // With an empty version nothing is read and the list stays empty.
        if (!TextUtils.isEmpty(versionId)) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Replaces the list from the worker thread; on failure the empty list
                        // remains.
                        organizationList = ContactDatabase.getInstance().getOrganizations(versionId);
                    } catch (Exception e) {
                        GLogger.error("getOrganizationInfoList throw out an exception", e);
                    }
                }
            });
        }
    }

    public OrganizationInfo getMyOrganization() {
        List<ContactInfo> contacts = new ArrayList<>();
        contacts.addAll(AppContactManager.getInstance().getAppContact());
        ContactInfo mine = Api.getApiAuth().getMyContactInfo();
        OrganizationInfo organizationInfo = null;

        if (mine != null) {
            String myOrganizationId = null;
            for (ContactInfo contactInfo : contacts) {
                // Takes the first app contact whose id equals the user's and that has at least one
                // organization id.
                if (contactInfo.getId().equals(mine.id)) {
                    if (contactInfo.organizationId != null && contactInfo.organizationId.size() > 0) {
                        myOrganizationId = contactInfo.organizationId.get(0);
                        break;
                    }
                }
            }

            // If no such contact is found, a null id is looked up and the placeholder from
            // getOrganizationInfo is returned with a null name.
            organizationInfo = getOrganizationInfo(myOrganizationId);
        }

        return organizationInfo;
    }



}
