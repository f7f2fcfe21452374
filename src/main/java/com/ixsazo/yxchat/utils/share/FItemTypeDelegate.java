/*
 * Declares what each item type supplies: a view resource, a match test per item and position,
 * binding into an FViewHolder, a type id and a span size.
 */
package com.ixsazo.yxchat.utils.share;

public interface FItemTypeDelegate<T> {

    int getViewResouce();

    boolean isForViewType(T t, int position);

    void convert(FViewHolder holder, T t, int position);

    int getViewType();

    int getSpanSize();
}
