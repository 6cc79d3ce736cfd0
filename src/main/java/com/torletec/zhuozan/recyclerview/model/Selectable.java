/*
 * Contract for items whose selected flag can be read and changed.
 */
package com.torletec.zhuozan.recyclerview.model;

public interface Selectable {
    boolean isSelected();

    void setSelected(boolean selected);
}
