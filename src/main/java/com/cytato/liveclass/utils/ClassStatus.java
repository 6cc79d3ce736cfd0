/*
 * Three class states. ClassInfo starts at CLASS_PREPARE when no other state is given.
 */
package com.cytato.liveclass.utils;

/**
 * 课程状态: 未开始, 上课中, 已下课
 */
public enum ClassStatus {
    CLASS_PREPARE, CLASS_ONGOING, CLASS_OVER
}
