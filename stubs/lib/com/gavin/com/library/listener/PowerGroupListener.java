// Stand-in for StickyDecoration (com.gavin.com.library): names and builds the sticky group header of a list position.
package com.gavin.com.library.listener;

import android.view.View;

public interface PowerGroupListener {
    String getGroupName(int position);

    View getGroupView(int position);
}
