/*
 * Lists group members with restricted rights, showing avatar, display name and a status line built
 * from their rights value. The rights string is parsed to an integer and tested by GMSettingUtil;
 * each denied right adds one fixed Chinese sentence to the status. The options icon reports taps
 * through BaseQuickAdapter's child-click mechanism unless setAdminView(true) hides it.
 */
package com.ixsazo.yxchat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.model.RightsModel;
import com.ixsazo.yxchat.utils.GMSettingUtil;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;

import java.util.List;

public class ExceptionalUsersAdapter extends BaseQuickAdapter<RightsModel, BaseViewHolder> {

    /**
     * When true, every row hides its options icon; the change shows on the next bind.
     */
    private boolean isAdminView;

    public ExceptionalUsersAdapter(int layoutResId, List<RightsModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RightsModel item) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_header);
        MyGlideUtil.setHeaderByContact(mContext,imageView,item);

        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(ShowNameUtils.showName(item));

        TextView tvStatus = helper.getView(R.id.tv_status);
        // Starts empty, so a member who keeps all four checked rights shows a blank status.
        String showStr = "";
        // getRights() is parsed again for each check; text that is not numeric throws
        // NumberFormatException.
        boolean sendMsgRight = GMSettingUtil.getSendMsgRights(Integer.valueOf(item.getRights()));
        if (!sendMsgRight){
            showStr = showStr + "无法发送消息.";
        }
        boolean sendMediaRight = GMSettingUtil.getBoolByRight(62,Integer.valueOf(item.getRights()));
        if (!sendMediaRight){
            showStr = showStr + "无法发送媒体.";
        }
        boolean showUrlRight = GMSettingUtil.getBoolByRight(256,Integer.valueOf(item.getRights()));
        if (!showUrlRight){
            showStr = showStr + "无法显示链接预览.";
        }
        boolean inviteRight = GMSettingUtil.getBoolByRight(128,Integer.valueOf(item.getRights()));
        if (!inviteRight){
            showStr = showStr + "无法邀请群成员.";
        }
        tvStatus.setText(showStr);

        ImageView ivOptions = helper.getView(R.id.iv_options);
        ivOptions.setVisibility(View.VISIBLE);
        // Taps arrive at the adapter's item-child-click listener with the id iv_options.
        helper.addOnClickListener(R.id.iv_options);

        // Checked last, so it overrides the visibility set above.
        if (this.isAdminView){
            ivOptions.setVisibility(View.GONE);
        }
    }

    public void setAdminView(boolean adminView) {
        this.isAdminView = adminView;
    }
}
