package com.mivoria.z1.fragment.scene.treerecyclerview.adpater;

/**
 * 树形列表的展示方式
 */
public enum TreeRecyclerType {
    /** 只展示第一层, 点击展开 */
    SHOW_DEFAULT,
    /** 全部展开显示, 点击可折叠 */
    SHOW_ALL
}
