/*
 * Holds only an int viewType, fixed at construction and read back through getViewType.
 */
package com.melbevan.slzl.android.entity.a;

public class OrderEntity {

    private int viewType;

    public OrderEntity(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }
}
