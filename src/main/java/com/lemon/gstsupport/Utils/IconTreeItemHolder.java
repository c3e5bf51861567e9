/*
 * Builds each tree node's row as one TextView. The text is the string resource named by the item's
 * icon id, then two spaces, then the item's text. The left padding grows with the node's level,
 * while the other sides get a fixed padding.
 */
package com.lemon.gstsupport.Utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;

/**
 * Node view of the knowledge-sharing tree: the icon glyph, then the title, indented by level.
 */
public class IconTreeItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {

    public IconTreeItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItem value) {
        TextView view = new TextView(context);
        // This is 8dp in pixels. At density 2.0 it is 16px, so a level-3 node gets 48px of left
        // padding and a level-0 node gets none.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding * node.getLevel(), padding, padding, padding);
        view.setText(context.getString(value.icon) + "  " + value.text);
        return view;
    }

    public static class IconTreeItem {
        public int icon;
        public String text;
        public String refFile;

        public IconTreeItem(int icon, String text, String refFile) {
            this.icon = icon;
            this.text = text;
            this.refFile = refFile;
        }
    }
}
