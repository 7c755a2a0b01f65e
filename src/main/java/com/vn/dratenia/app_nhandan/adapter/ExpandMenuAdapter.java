/*
 * Feeds an ExpandableListView from a list of groups and from a map of each group's title to its
 * children, so the title is what links a group to its rows. Group and child ids are simply their
 * positions, and they are declared not stable. A view the list passes back is reused, and its
 * image and text are filled in again on each call. The adapter keeps the list and map it is given
 * and reads them on each call, so changes to them show after the list refreshes.
 */
package com.vn.dratenia.app_nhandan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vn.dratenia.app_nhandan.R;
import com.vn.dratenia.app_nhandan.model.Child;
import com.vn.dratenia.app_nhandan.model.Group;

import java.util.HashMap;
import java.util.List;

/**
 * The drawer menu: groups with their icon and title, and under each the children stored for its
 * title. A group with no stored list has no children.
 */
public class ExpandMenuAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<Group> groups;
    /**
     * Keyed by group title, so two groups with the same title would share one child list.
     */
    private HashMap<String, List<Child>> listHashMap;

    public ExpandMenuAdapter(Context context, List<Group> groups, HashMap<String, List<Child>> listHashMap) {
        this.context = context;
        this.groups = groups;
        this.listHashMap = listHashMap;
    }

    /**
     * Gives null when the map has no entry for the group's title.
     */
    private List<Child> children(int groupPosition) {
        return listHashMap.get(groups.get(groupPosition).getTitle());
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Child> children = children(groupPosition);
        // A missing entry counts as zero children, so that group has no rows to expand.
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Callers pass positions below getChildrenCount, and for a group with no entry that count
        // is zero.
        return children(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions; since hasStableIds is false, the list does not keep them across data
        // changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // Only inflated when no view comes back for reuse; otherwise the old view keeps its layout
        // and just gets new content.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_menu_group, parent, false);
        }
        Group group = groups.get(groupPosition);
        ((ImageView) view.findViewById(R.id.imgGroup)).setImageResource(group.getImage());
        ((TextView) view.findViewById(R.id.txtGroup)).setText(group.getTitle());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_menu_child, parent, false);
        }
        ((TextView) view.findViewById(R.id.txtChild)).setText(((Child) getChild(groupPosition, childPosition)).getTitle());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child answers true, so child taps reach the list's OnChildClickListener.
        return true;
    }
}
