package com.mivoria.z1.new433.curtain;

/**
 * 重新添加窗帘时的学习帮助（CurtainsReAddTwoActivity），与 CurtainFailActivity 相同。
 */
public class CurtainReAddFailActivity extends CurtainFailActivity {
}
