/*
 * Callback interface receiving the list of organization tree nodes a search produced.
 */
package com.taltanix.mpublic.bean.contact;

import java.util.List;

public interface InitSearchTreeCallback {
    public void onFinishSearch(List<OrganizationTreeNode> result);
}
