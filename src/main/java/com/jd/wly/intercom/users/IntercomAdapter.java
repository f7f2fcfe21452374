/*
 * Turns each IntercomUserBean into one text row built in code, with no layout file:
 * onCreateViewHolder makes a full-width TextView, UserViewHolder keeps it, and onBindViewHolder
 * fills it from the list entry at that position.
 */
package com.jd.wly.intercom.users;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows the call page's users, one text row each: the name, if any, and the address. The list is
 * the caller's own; it changes it and then notifies this adapter.
 */
public class IntercomAdapter extends RecyclerView.Adapter<IntercomAdapter.UserViewHolder> {

    private List<IntercomUserBean> userBeanList;

    public IntercomAdapter(List<IntercomUserBean> userBeanList) {
        this.userBeanList = userBeanList;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // RecyclerView.LayoutParams are used because the TextView becomes a direct child of the
        // list; MATCH_PARENT makes each row span the list's width.
        textView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new UserViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        IntercomUserBean userBean = userBeanList.get(position);
        // A null address shows as empty text rather than the word "null" that string joining would
        // produce.
        String address = userBean.getIpAddress() == null ? "" : userBean.getIpAddress();
        // With no name (null or empty) the row is just the address; otherwise it is the name, two
        // spaces, then the address.
        if (TextUtils.isEmpty(userBean.getAliasName())) {
            holder.userText.setText(address);
        } else {
            holder.userText.setText(userBean.getAliasName() + "  " + address);
        }
    }

    @Override
    public int getItemCount() {
        return userBeanList.size();
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {

        TextView userText;

        UserViewHolder(TextView itemView) {
            super(itemView);
            userText = itemView;
        }
    }
}
