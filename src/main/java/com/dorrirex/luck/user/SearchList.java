/*
 * Serializable holder of a list of search strings. getList never returns null, giving an empty
 * list when none is set; add skips a key already present, and clear empties the list.
 */
package com.dorrirex.luck.user;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchList implements Serializable {

    private ArrayList<String> list;

    public SearchList(ArrayList<String> list) {
        this.list = list;
    }

    public ArrayList<String> getList() {
        return list != null ? list : new ArrayList<>();
    }

    public SearchList setList(ArrayList<String> list) {
        this.list = list;
        return this;
    }

    public void add(String key) {
        if (getList() != null && !getList().contains(key)) {
            getList().add(key);
        }
    }

    public void clear() {
        if (getList() != null) {
            getList().clear();
        }
    }
}
