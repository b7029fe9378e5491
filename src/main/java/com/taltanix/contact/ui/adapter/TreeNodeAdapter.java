/*
 * Base for adapters that show a flattened tree of OrganizationTreeNode in a ListView. It keeps
 * every node in allNodes and the rows now shown in visibleNodes. A row click asks an optional
 * OnTreeNodeClickListener whether to go on, flips that node's expand flag and rebuilds
 * visibleNodes from allNodes through OrganizationTreeBuilder. Subclasses only draw rows in
 * bindNodeView, while the selection queries scan allNodes, so nodes inside collapsed branches are
 * included.
 */
package com.taltanix.contact.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.blankj.utilcode.util.CollectionUtils;
import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.contact.ui.organizationsearch.OrganizationTreeBuilder;
import com.taltanix.mpublic.bean.contact.OrganizationTreeNode;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeNodeAdapter extends ArrayAdapter {
    /**
     * allNodes holds the whole tree; visibleNodes is the subset, in display order, that getCount,
     * getItem and getView index into.
     */
    protected List<OrganizationTreeNode> allNodes = new ArrayList<>();
    protected List<OrganizationTreeNode> visibleNodes = new ArrayList<>();
    protected Context context;
    protected LayoutInflater inflater;
    private OnTreeNodeClickListener treeNodeClickListener;

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        this.treeNodeClickListener = listener;
    }

    public TreeNodeAdapter(ListView listView, Context context, List<OrganizationTreeNode> allNodes, List<OrganizationTreeNode> visibleNodes, int defaultExpandLevel, int layoutId) {
        super(context,layoutId);
        this.context = context;
        //关键数据
        this.allNodes.addAll(allNodes);
        this.visibleNodes.addAll(visibleNodes);
        this.inflater = LayoutInflater.from(context);
        // The adapter installs itself as the ListView's item click listener, replacing any
        // listener set there before.
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
    }



    private void onItemClick(AdapterView parent, View view, int position, long id) {
        // The list position is reduced by one before indexing, so list position 1 maps to
        // visibleNodes index 0.
        position = position - 1;
        boolean allowToggle = true;
        if (treeNodeClickListener != null) {
            // The listener's return value decides whether the node is toggled; with no listener
            // every click toggles.
            allowToggle = treeNodeClickListener.onClick(visibleNodes.get(position), position);
        }
        if (allowToggle) {
            toggleExpand(position);
        }
    }

    private void toggleExpand(int position) {
        //更改可见节点的展开状态，再从整个树重新计算可见节点
        OrganizationTreeNode node = visibleNodes.get(position);
        // Null entries and leaf nodes are left alone; only a node with children flips its flag.
        if (node != null && !node.isLeaf()) {
            node.setExpand(!node.isExpand());
            // visibleNodes is replaced by a list rebuilt from allNodes, which now carries the
            // flipped flag, before the ListView is redrawn.
            visibleNodes = OrganizationTreeBuilder.getVisibleNodes(allNodes);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int i) {
        return this.visibleNodes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        OrganizationTreeNode item = visibleNodes.get(i);
        return bindNodeView(item, i, convertView, viewGroup);
    }

    /**
     * 渲染节点
     * @param item
     * @param position
     * @param contentView
     * @return
     */
    public abstract View bindNodeView(OrganizationTreeNode item, int position,View contentView,ViewGroup parent);


    /**
     * Replaces the contents of both lists in place without notifying; call notifyDataSetChanged
     * afterwards to redraw.
     */
    public void setNodes(List<OrganizationTreeNode> newAllNodes, List<OrganizationTreeNode> newVisibleNodes) {
        allNodes.clear();
        allNodes.addAll(newAllNodes);
        visibleNodes.clear();
        visibleNodes.addAll(newVisibleNodes);
    }

    /**
     * Collects the contact info of selected contact nodes in allNodes order, including nodes under
     * collapsed branches; an empty tree gives an empty list.
     */
    public List<ContactInfo> getSelectedContacts() {
        List<ContactInfo> contactList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(allNodes)) {
            for (OrganizationTreeNode onode : allNodes) {
                if (onode.isSelected() && onode.isContact()) {
                    contactList.add(onode.getContactInfo());
                }
            }
        }
        return contactList;
    }

    /**
     * Like getSelectedContacts but returns every selected node, organizations included.
     */
    public List<OrganizationTreeNode> getSelectedNodes() {
        List<OrganizationTreeNode> selectedNodes = new ArrayList<>();
        if (!CollectionUtils.isEmpty(allNodes)) {
            for (OrganizationTreeNode onode : allNodes) {
                if (onode.isSelected()) {
                    selectedNodes.add(onode);
                }
            }
        }
        return selectedNodes;
    }

    public interface OnTreeNodeClickListener {
        /**
         * 点击节点
         * @param node 点击的节点
         * @param position 点击的位置
         * @return true 展开 root false 不展开root
         */
        boolean onClick(OrganizationTreeNode node, int position);
    }
}
