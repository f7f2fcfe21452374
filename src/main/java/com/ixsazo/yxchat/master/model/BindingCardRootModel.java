/*
 * Wraps a list of BindingCardModel entries under the name list, which is null until set.
 */
package com.ixsazo.yxchat.master.model;

import java.util.List;

public class BindingCardRootModel {
    private List<BindingCardModel> list;

    public List<BindingCardModel> getList() {
        return list;
    }

    public void setList(List<BindingCardModel> list) {
        this.list = list;
    }
}
