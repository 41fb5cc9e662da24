package com.melbevan.entity;

/**
 * Envelope of an object answer: {"return_code","return_info","return_data":{...}}.
 */
public class BaseBean<T> {

    private T return_data;

    public T getReturn_data() {
        return return_data;
    }
}
