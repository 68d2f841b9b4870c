// Stand-in for StickyDecoration (com.gavin.com.library): a tap on a group header (position, id of the clicked view).
package com.gavin.com.library.listener;

public interface OnGroupClickListener {
    void onClick(int position, int id);
}
