/*
 * Turns flat lists of organizations and contacts into a tree of OrganizationTreeNode objects, then
 * flattens that tree into a display list. Organizations are indexed by id in a LinkedHashMap.
 * Contacts are hung under each organization they name, organizations are linked to their parents,
 * and icons are set. collectNodesByLevel then walks each root depth-first to build the list and to
 * mark nodes expanded down to a given depth. For empty text, searchOrganizationTree does the same
 * on the calling thread; otherwise it searches pages of contacts on a thread pool, keeps only
 * matched contacts and the organizations above them, and reports through the callback once the
 * last page finishes.
 */
package com.taltanix.contact.ui.organizationsearch;

import android.text.TextUtils;
import android.util.Log;

import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.utils.CommonUtils;
import com.taltanix.base.utils.GLogger;
import com.taltanix.mpublic.bean.OrganizationInfo;
import com.taltanix.mpublic.bean.contact.InitSearchTreeCallback;
import com.taltanix.mpublic.bean.contact.OnOrganizationPageSearchListener;
import com.taltanix.mpublic.bean.contact.OrganizationTreeNode;
import com.taltanix.sdk.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class OrganizationTreeBuilder {

    /**
     * Keeps input order and returns a new list. A node is kept only if it is a root or its parent
     * is expanded, so collapsing a parent hides its direct children. Icons are refreshed on every
     * kept node, which also covers contact nodes that the builders never pass to updateNodeIcon.
     */
    public static List<OrganizationTreeNode> getVisibleNodes(List<OrganizationTreeNode> nodeList) {
        List<OrganizationTreeNode> visibleNodes = new ArrayList<>();

        for (OrganizationTreeNode node : nodeList) {
            // 如果节点是根节点或者其父节点是展开的，则该节点应该显示
            if (node.isRoot() || node.isParentExpand()) {
                updateNodeIcon(node);
                visibleNodes.add(node);
            }

        }
        return visibleNodes;
    }

    /**
     * Builds the full tree with no filtering. Roots, and so the returned list, follow
     * organizationInfoList order because the map is a LinkedHashMap. An organization whose
     * parentId is set but not found is neither a root nor attached, so it and its subtree are left
     * out of the result. A later organization with a duplicate id replaces the earlier one in the
     * map.
     */
    public static List<OrganizationTreeNode> buildOrganizationTree(List<ContactInfo> contactInfoList, List<OrganizationInfo> organizationInfoList, int level) {
        Map<String, OrganizationTreeNode> organizationTreeNodeLinkedHashMap = new LinkedHashMap<>();
        List<OrganizationTreeNode> organizationTreeNodeList = new ArrayList<>();
        List<OrganizationTreeNode> rootNodeList = new ArrayList<>();

        Log.d("RetryCallbackEncrypt", " start to init group");

        for (OrganizationInfo organizationInfo : organizationInfoList) {
            OrganizationTreeNode node = new OrganizationTreeNode();
            node.setOrganizationInfo(organizationInfo);
            organizationTreeNodeLinkedHashMap.put(organizationInfo.getId(),  node);
        }

        Log.d("RetryCallbackEncrypt", " start to set group and camera relationship");

        for (ContactInfo cameraInfo : contactInfoList) {

            // A contact listed under several organizations gets a separate node for each, so it
            // shows up once under each of them. An id missing from the map is only logged, and the
            // node created for it is discarded.
            for (String organizationID : cameraInfo.getOrganizationId()) {
                OrganizationTreeNode organizationTreeNode = organizationTreeNodeLinkedHashMap.get(organizationID);
                OrganizationTreeNode cameraNode = new OrganizationTreeNode();
                cameraNode.setContactInfo(cameraInfo);
                if (organizationTreeNode != null) {
                    organizationTreeNode.addChild(cameraNode);
                    cameraNode.setParent(organizationTreeNode);
                } else {
                    GLogger.info(" organizationId " + organizationID + "of " + cameraInfo.getName() + "can not find!");
                }
            }
        }
        Log.d("RetryCallbackEncrypt", " start to set group relationship");
        // Linking runs only after every organization is in the map, so a child that comes before
        // its parent in the input still finds it.
        for (OrganizationTreeNode node: organizationTreeNodeLinkedHashMap.values()) {
            String parentId = node.getOrganizationInfo().getParentId();
            if (TextUtils.isEmpty(parentId)) {
                rootNodeList.add(node);
            } else {
                OrganizationTreeNode parentNode = organizationTreeNodeLinkedHashMap.get(parentId);
                if (parentNode != null) {
                    parentNode.addChild(node);
                    node.setParent(parentNode);
                } else {
                    GLogger.debug(" parentId: " + parentId + "of "+ node.getOrganizationInfo().getName() + " can not find");
                }

            }
        }

        Log.d("RetryCallbackEncrypt", " start to set group icon");
        // Organization nodes with children get the arrow icon and childless ones get -1, whatever
        // their expanded state.
        for (OrganizationTreeNode node: organizationTreeNodeLinkedHashMap.values()) {
            updateNodeIcon(node);
        }

        Log.d("RetryCallbackEncrypt", " start to set group level");
        // Each root's subtree is appended depth-first in turn, and roots count as level 1.
        for (OrganizationTreeNode node : rootNodeList) {
            collectNodesByLevel(organizationTreeNodeList, node, level, 1);
        }

        // 清除
        organizationTreeNodeLinkedHashMap.clear();
        rootNodeList.clear();

        return organizationTreeNodeList;
    }

    /**
     * On the empty-text path it returns null, and the callback has already run on the calling
     * thread. Otherwise it returns the futures of the page tasks, and the callback runs later on
     * the pool thread whose finish leaves no pages outstanding. An interrupt of the calling thread
     * during setup throws InterruptedException.
     */
    public static List<Future<?>> searchOrganizationTree(String text, List<ContactInfo> contactInfoList, List<OrganizationInfo> organizationInfoList, int level, InitSearchTreeCallback callback) throws InterruptedException {
        Map<String, OrganizationTreeNode> organizationTreeNodeLinkedHashMap = new LinkedHashMap<>();
        List<OrganizationTreeNode> organizationTreeNodeList = new ArrayList<>();
        List<OrganizationTreeNode> rootNodeList = new ArrayList<>();

        // 初始化导航树节点, 及联系人与导航树的父子关系
        Log.d("RetryCallbackEncrypt", " start to init organizationInfoList");

        // The loops check the interrupt flag item by item so that a cancelled search stops early,
        // emptying the organization map before throwing.
        for (OrganizationInfo organizationInfo : organizationInfoList) {
            if (Thread.currentThread().isInterrupted()) {
                organizationTreeNodeLinkedHashMap.clear();
                Log.d("initSearchTree", "interrupt thread while init organizationInfoList");
                throw new InterruptedException();
            }

            OrganizationTreeNode node = new OrganizationTreeNode();
            node.setOrganizationInfo(organizationInfo);
            organizationTreeNodeLinkedHashMap.put(organizationInfo.getId(),  node);
        }

        // 设置联系人与导航树的父子关系
        Log.d("RetryCallbackEncrypt", " start to set group and camera relationship");
        // With no search text, the whole tree is built just as in buildOrganizationTree, with
        // interrupt checks added.
        if (TextUtils.isEmpty(text)) {
            for (ContactInfo cameraInfo : contactInfoList) {

                for (String organizationID : cameraInfo.getOrganizationId()) {
                    if (Thread.currentThread().isInterrupted()) {
                        organizationTreeNodeLinkedHashMap.clear();
                        Log.d("initSearchTree", "interrupt thread while init group and camera relationship");
                        throw new InterruptedException();
                    }

                    OrganizationTreeNode organizationTreeNode = organizationTreeNodeLinkedHashMap.get(organizationID);
                    OrganizationTreeNode cameraNode = new OrganizationTreeNode();
                    cameraNode.setContactInfo(cameraInfo);
                    if (organizationTreeNode != null) {
                        organizationTreeNode.addChild(cameraNode);
                        cameraNode.setParent(organizationTreeNode);
                    } else {
                        GLogger.info(" organizationId " + organizationID + "of " + cameraInfo.getName() + "can not find!");
                    }
                }
            }
            // 按树的顺序重组
            for (OrganizationTreeNode node: organizationTreeNodeLinkedHashMap.values()) {
                if (Thread.currentThread().isInterrupted()) {
                    organizationTreeNodeLinkedHashMap.clear();
                    Log.d("initSearchTree", "interrupt thread while init group and camera relationship organizationTreeNodeLinkedHashMap");
                    throw new InterruptedException();
                }

                String parentId = node.getOrganizationInfo().getParentId();
                if (TextUtils.isEmpty(parentId)) {
                    rootNodeList.add(node);
                } else {
                    OrganizationTreeNode parentNode = organizationTreeNodeLinkedHashMap.get(parentId);
                    if (parentNode != null) {
                        parentNode.addChild(node);
                        node.setParent(parentNode);
                    } else {
                        GLogger.debug(" parentId: " + parentId + "of "+ node.getOrganizationInfo().getName() + " can not find");
                    }

                }
            }
            Log.d("RetryCallbackEncrypt", " start to set group icon");
            for (OrganizationTreeNode node: organizationTreeNodeLinkedHashMap.values()) {
                updateNodeIcon(node);
            }
            Log.d("RetryCallbackEncrypt", " start to set group level");
            for (OrganizationTreeNode node : rootNodeList) {
                collectNodesByLevel(organizationTreeNodeList, node, level, 1);
            }
            // 清除
            organizationTreeNodeLinkedHashMap.clear();
            rootNodeList.clear();
            callback.onFinishSearch(organizationTreeNodeList);
            return null;
        } else {
            // Holds only organizations that contain a matched contact, plus all of their
            // ancestors. The final tree is built from these alone, while parent lookups still use
            // the full map.
            Map<String, OrganizationTreeNode> organizationTreeNodeHashMap = new LinkedHashMap<>();
            ExecutorService executor = Executors.newCachedThreadPool();
            // Text that parses as an integer is matched against phone numbers only; any other text
            // is matched against names and pinyin.
            boolean isNumeric = CommonUtils.isInteger(text);


            OnOrganizationPageSearchListener listener = new OnOrganizationPageSearchListener() {


                @Override
                public void onFinishSearch() {
                    // Each finishing page counts down, and only the call that then sees zero pages
                    // left assembles the tree and invokes the callback. A page that was
                    // interrupted never gets here, so the count stays above zero and the callback
                    // does not fire.
                    pageCountDown();

                    if (getTotalPage() == 0) {
                        // 按树的顺序重组
                        Log.d("RetryCallbackEncrypt", " start to set group relationship");

                        Collection<OrganizationTreeNode> values = organizationTreeNodeHashMap.values();
                        // expandParentNodes put every ancestor of a match into the matched map, so
                        // each parent found here is also part of the result. Organizations without
                        // matches are never linked in, so they do not appear.
                        for (OrganizationTreeNode node: values) {
                            String parentId = node.getOrganizationInfo().getParentId();
                            if (TextUtils.isEmpty(parentId)) {
                                rootNodeList.add(node);
                            } else {
                                OrganizationTreeNode parentNode = organizationTreeNodeLinkedHashMap.get(parentId);
                                if (parentNode != null) {
                                    parentNode.addChild(node);
                                    node.setParent(parentNode);
                                } else {
                                    GLogger.debug(" parentId: " + parentId + "of "+ node.getOrganizationInfo().getName() + " can not find");
                                }

                            }
                        }

                        Log.d("RetryCallbackEncrypt", " start to set group icon");
                        for (OrganizationTreeNode node: values) {
                            updateNodeIcon(node);
                        }

                        Log.d("RetryCallbackEncrypt", " start to set group level");
                        // Roots are matched entries with an empty parentId. Matched organizations
                        // and their ancestors were already set expanded, so they appear opened
                        // whatever the level.
                        for (OrganizationTreeNode node : rootNodeList) {
                            collectNodesByLevel(organizationTreeNodeList, node, level, 1);
                        }

                        // 清除
                        organizationTreeNodeLinkedHashMap.clear();
                        organizationTreeNodeHashMap.clear();
                        rootNodeList.clear();
                        callback.onFinishSearch(organizationTreeNodeList);
                    }

                }
            };

            List<Future<?>> futureList = new CopyOnWriteArrayList<>();

            // 每页搜索 50000 个联系人
            int totalPage = contactInfoList.size() / 50000;
            int reminder = contactInfoList.size() % 50000;
            if (totalPage != 0 && reminder > 0 ) {
                totalPage++;
            } else if (totalPage == 0) {
                totalPage = 1;
            }
            listener.setTotalPage(totalPage);

            Log.i("initSearchTree", "start to search contact by page, totalPage = " + totalPage);

            int page = 0;
            // page is a start index stepping by 50000. An empty contact list therefore submits no
            // task: the listener never finishes, the callback is not called, and an empty list is
            // returned.
            while (page < contactInfoList.size()) {
                // An interrupt here throws without clearing the maps, and tasks already submitted
                // keep running.
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException();
                }

                int start = page;
                int end = start + 50000;
                // subList gives a view over contactInfoList rather than a copy. The last page is
                // clamped to the list size; for example, 120000 contacts give a final page from
                // 100000 to 120000.
                List<ContactInfo> pageContactList = contactInfoList.subList(start, end > contactInfoList.size() ? contactInfoList.size() : end);
                page += 50000;

                // Page tasks run in parallel; their writes into the two shared maps and into shared
                // tree nodes are serialised by matchContactOrganizations.
                Runnable searchTask = new Runnable() {

                    @Override
                    public void run() {
                        try {
                            for (ContactInfo cameraInfo : pageContactList) {
                                if (Thread.currentThread().isInterrupted()) {
                                    Log.i("initSearchTree", "page search throw out an exception while match " + cameraInfo.getDisplayName());
                                    throw new InterruptedException();
                                }

                                // 号码匹配
                                if (isNumeric) {
                                    // The break stops at the first matching number, so a contact
                                    // is added once per organization rather than once per matching
                                    // number.
                                    for (ContactInfo.PhoneNumberInfo numberInfo : cameraInfo.getPhoneNumbers()) {
                                        if (numberInfo.number != null && numberInfo.number.contains(text)) {
                                            matchContactOrganizations(cameraInfo, organizationTreeNodeLinkedHashMap, organizationTreeNodeHashMap);
                                            break;
                                        }
                                    }
                                } else {
                                    // The display name is compared case-sensitively, while the
                                    // name and both pinyin forms are uppercased on both sides to
                                    // ignore case. Only the display name is checked for null.
                                    if (cameraInfo.getDisplayName() != null) {
                                        if (cameraInfo.getDisplayName().contains(text)
                                                || cameraInfo.getName().toUpperCase().contains(text.toUpperCase())
                                                || cameraInfo.getShortPinyin().toUpperCase().contains(text.toUpperCase())
                                                || cameraInfo.getAllPinyin().toUpperCase().contains(text.toUpperCase())) {
                                            matchContactOrganizations(cameraInfo, organizationTreeNodeLinkedHashMap, organizationTreeNodeHashMap);
                                        }
                                    }
                                }
                            }
                            // Reached only when the whole page has been scanned; an interrupt
                            // skips it through the catch.
                            listener.onFinishSearch();
                        } catch (InterruptedException e) {
                            Log.e("initSearchTree", "page search throw out an exception", e);
                        }
                    }
                };
                // The returned futures let the caller cancel the page tasks; cancelling with
                // interruption sets the flag that the tasks check.
                futureList.add(executor.submit(searchTask));
            }

            return futureList;
        }
    }

    /**
     * Being static synchronized, all calls from every search share one lock on the class. For each
     * organization of a matched contact, it adds a fresh contact node, marks the organization
     * expanded and records it as matched, then walks up to mark the ancestors. On interrupt, it
     * empties both maps before throwing.
     */
    private static synchronized void matchContactOrganizations(ContactInfo cameraInfo, Map<String, OrganizationTreeNode> organizationTreeNodeLinkedHashMap, Map<String, OrganizationTreeNode> organizationTreeNodeHashMap) throws InterruptedException {
        for (String organizationID : cameraInfo.getOrganizationId()) {
            if (Thread.currentThread().isInterrupted()) {
                Log.i("initSearchTree", "matchOrganization throw out an InterruptedException");
                organizationTreeNodeLinkedHashMap.clear();
                organizationTreeNodeHashMap.clear();
                throw new InterruptedException();
            }
            OrganizationTreeNode organizationTreeNode = organizationTreeNodeLinkedHashMap.get(organizationID);
            OrganizationTreeNode cameraNode = new OrganizationTreeNode();
            cameraNode.setContactInfo(cameraInfo);
            if (organizationTreeNode != null) {
                organizationTreeNode.setExpand(true);
                organizationTreeNode.addChild(cameraNode);
                cameraNode.setParent(organizationTreeNode);
                organizationTreeNodeHashMap.put(organizationID, organizationTreeNode);
                expandParentNodes(organizationTreeNode, organizationTreeNodeLinkedHashMap, organizationTreeNodeHashMap);

            } else {
                GLogger.info(" organizationId " + organizationID + "of " + cameraInfo.getName() + "can not find!");
            }
        }
    }

    /**
     * Recurses up the parent chain, expanding each ancestor and adding it to the matched map. It
     * stops at a node with an empty parentId or one whose parent id is not in the full map. For a
     * chain where C is under B and B is under A, calling it on C expands and records B, then A.
     */
    private static void expandParentNodes(OrganizationTreeNode node, Map<String, OrganizationTreeNode> organizationTreeNodeLinkedHashMap, Map<String, OrganizationTreeNode> organizationTreeNodeHashMap) {
        String parentId = node.getOrganizationInfo().getParentId();
        if (TextUtils.isEmpty(parentId)) return;
        OrganizationTreeNode parentNode = organizationTreeNodeLinkedHashMap.get(parentId);

        if (parentNode != null) {
            parentNode.setExpand(true);
            organizationTreeNodeHashMap.put(parentId, parentNode);
            expandParentNodes(parentNode, organizationTreeNodeLinkedHashMap, organizationTreeNodeHashMap);
        }
    }

    /**
     * Both branches for nodes with children set the same arrow drawable, so the only difference is
     * that childless nodes get -1.
     */
    private static void updateNodeIcon(OrganizationTreeNode node) {
        if (node.getChildren().size() > 0 && node.isExpand()) {
            node.setIcon(R.drawable.ic_right_arrow_gray);
        } else if (node.getChildren().size() > 0 && !node.isExpand()) {
            node.setIcon(R.drawable.ic_right_arrow_gray);
        } else {
            node.setIcon(-1);
        }
    }

    /**
     * Adds every node in pre-order regardless of level; level only decides which nodes are set
     * expanded. With level 2, roots (currentLevel 1) and their children (2) are expanded but
     * grandchildren (3) are not, and level 0 expands none. It never collapses a node, so nodes
     * already expanded by the search stay expanded.
     */
    private static void collectNodesByLevel(List<OrganizationTreeNode> resultList, OrganizationTreeNode node, int level, int currentLevel) {
        resultList.add(node);
        if (level >= currentLevel) {
            node.setExpand(true);
        }
        if (node.isLeaf()) return;

        for (OrganizationTreeNode childNode : node.getChildren().values()) {
            collectNodesByLevel(resultList, childNode, level, currentLevel + 1);
        }
    }



}
