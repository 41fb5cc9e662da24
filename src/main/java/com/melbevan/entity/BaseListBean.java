package com.melbevan.entity;

import java.util.List;

/**
 * Envelope of a list answer: {"return_code","return_info","return_data":[...]}.
 */
public class BaseListBean<T> {

    private List<T> return_data;

    public List<T> getReturn_data() {
        return return_data;
    }
}
