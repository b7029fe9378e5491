/*
 * Loads and clears the signed-in user's contact data by driving several singleton managers.
 * loadContactData takes the user's contact id from the auth API and passes it, with the
 * application context, to the contact, group and organization managers. It then refreshes the
 * address book and starts the head picture download. clearContactData resets their version ids and
 * caches.
 */
package com.taltanix.contact.feature.manager;

import com.blankj.utilcode.util.Utils;
import com.taltanix.mpublic.router.api.Api;

import org.slf4j.LoggerFactory;

public class ContactDataManager {

    private static final org.slf4j.Logger logger = LoggerFactory.getLogger(ContactDataManager.class.getName());

    private static ContactDataManager instance = null;

    private String currentContactId = "";
    private String currentOrganizationId = "";

    private ContactDataManager() {
        super();
    }

    public static ContactDataManager getInstance() {

        if (instance == null) {
            instance = new ContactDataManager();
        }

        return instance;
    }

    public void loadContactData() {

        // Requires a signed-in user: the result of getMyContactInfo() is dereferenced without a
        // null check.
        String contactId = Api.getApiAuth().getMyContactInfo().id;

        AppContactManager.getInstance().setContext(Utils.getApp(), contactId);
        GroupStore.getInstance().init(Utils.getApp(), contactId);
        OrganizationManager.getInstance().initialize(Utils.getApp(), contactId);
        AddressBookUpdater.getInstance().refreshAddressBook();
        logger.info("Start getHeadPictureDataList ----1");
        // Runs last; its final page sets AppContactManager.isFinishLoad and sends the
        // address-book-finished broadcast.
        HeadPictureManager.getInstance().loadHeadPictures();
    }

    /**
     * clean data
     */
    public void clearContactData() {

        GroupStore.getInstance().setVersionId(null);
        AppContactManager.getInstance().setVersionId(null);
        // For OrganizationManager a null version makes the next getVersionId re-read the stored
        // value from preferences.
        OrganizationManager.getInstance().setVersionId(null);
        // Cleared so the next getOrganizationInfo call refills the map from the current
        // organization list.
        OrganizationManager.getInstance().clearOrganizationMap();
        AddressBookUpdater.getInstance().clearCache();

    }

    /**
     * 获取头像
     */
    public String getHeadPictureUrl(String contactId){
        // Returns "" for an empty id or for a contact with no known picture.
        return HeadPictureManager.getInstance().getHeadPictureUrl(contactId);
    }

}
