/*
 * Holds two parsed category lists, plant_list and animal_list, built from CategoryBean entries;
 * each entry's sub list holds SubBean code and name pairs, and every getter returns its stored
 * value or null.
 */
package com.melbevan.slzl.android.entity;

import java.util.List;

public class KnowCategoryBean {

    private List<CategoryBean> plant_list;
    private List<CategoryBean> animal_list;

    public List<CategoryBean> getPlant_list() {
        return plant_list;
    }

    public List<CategoryBean> getAnimal_list() {
        return animal_list;
    }

    public static class CategoryBean {

        private List<SubBean> sub;

        public List<SubBean> getSub() {
            return sub;
        }
    }

    public static class SubBean {

        private String category_code;
        private String category_name;

        public SubBean() {
        }

        /**
         * Sets only the name, so category_code stays null and getCategory_code returns null for an
         * entry built this way.
         */
        public SubBean(String category_name) {
            this.category_name = category_name;
        }

        public String getCategory_code() {
            return category_code;
        }

        public String getCategory_name() {
            return category_name;
        }
    }
}
