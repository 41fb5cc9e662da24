/*
 * Wraps a list of LocalDataBean as one Serializable object; Java serialization of it succeeds only
 * if the list and every element are serializable too.
 */
package com.melbevan.slzl.android.entity;

import com.melbevan.slzl.android.map.entity.LocalDataBean;

import java.io.Serializable;
import java.util.List;

public class ListLocalDataBean implements Serializable{

    private List<LocalDataBean> list;

    public List<LocalDataBean> getList() {
        return list;
    }

    public void setList(List<LocalDataBean> list) {
        this.list = list;
    }


}
