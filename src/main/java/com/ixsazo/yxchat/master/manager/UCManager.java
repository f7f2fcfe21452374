/*
 * Keeps the logged-in user's session in the LitePal database and answers questions about it.
 * saveLoginInfo deletes the stored login, user and link rows before saving new ones, and readers
 * such as getUserInfo take the first row found. Getters fall back to null, 0 or an empty string
 * when nothing is stored. The update methods change only rows that already exist.
 */
package com.ixsazo.yxchat.master.manager;

import com.ixsazo.yxchat.App;
import com.ixsazo.yxchat.master.model.LinkInfoModel;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.master.model.UserInfoModel;
import com.ixsazo.yxchat.utils.PathUtil;
import com.network.link.LinkClient;

import java.util.List;

import org.litepal.LitePal;

public class UCManager {

    private static UCManager ucManager;

    private UCManager(){

    }

    /**
     * Created on the first call; the object holds no data of its own, and every method reads the
     * database.
     */
    public static UCManager getInstance(){
        if (ucManager==null){
            ucManager = new UCManager();
        }
        return ucManager;
    }

    public void saveLoginInfo(LoginInfoModel loginInfoModel){
        // Clearing first also logs the link client out if it is connected. The user and link
        // models are then saved as rows of their own next to the login row, and directories are
        // set up for this user's uid.
        clearLoginInfo();
        loginInfoModel.save();
        loginInfoModel.getUserInfo().save();
        loginInfoModel.getLinkInfo().save();
        PathUtil.getInstance().initDirs("user", String.valueOf(loginInfoModel.getUserInfo().getUid()), App.getInstance());
    }

    public void clearLoginInfo(){
        LitePal.deleteAll(LoginInfoModel.class);
        LitePal.deleteAll(UserInfoModel.class);
        LitePal.deleteAll(LinkInfoModel.class);
        // A failure while checking the connection or logging out is printed and not rethrown; the
        // rows are already deleted by then.
        try {
            if (LinkClient.getInstance().getConnectStatus()){
                LinkClient.getInstance().logout();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public UserInfoModel getUserInfo(){
        List<UserInfoModel> all = LitePal.findAll(UserInfoModel.class);
        // Returns the first stored row, or null when there is none.
        if (all!=null&&all.size()>0){
            return all.get(0);
        }
        return null;
    }

    public long getUserId(){
        UserInfoModel userInfo = getUserInfo();
        if(userInfo != null){
            return userInfo.getUid();
        }else{
            // 0 stands for no stored user.
            return 0;
        }
    }

    public String getTokenId(){
        LoginInfoModel loginInfo = DataBaseManager.getInstance().getLoginInfo();
        if (loginInfo!=null){
            return loginInfo.getTokenId();
        }
        // Returns an empty string when no login is stored; getFileAuthId below does the same.
        return "";
    }

    public LinkInfoModel getLinkServerInfo(){
        return LitePal.findFirst(LinkInfoModel.class);
    }


    public void updateLinkInfo(LinkInfoModel linkServerInfo){

        // Nothing is written unless a link row already exists. In that case the auth id and both
        // address and port pairs from the argument are written to every stored link row through an
        // unconditioned updateAll.
        LinkInfoModel linkServerInfo1 = getLinkServerInfo();
        if (linkServerInfo1 !=null){
            LinkInfoModel model = new LinkInfoModel();
            model.setAuthId(linkServerInfo.getAuthId());
            model.setMajorLinkIp(linkServerInfo.getMajorLinkIp());
            model.setMajorLinkPort(linkServerInfo.getMajorLinkPort());
            model.setSecondaryLinkIp(linkServerInfo.getSecondaryLinkIp());
            model.setSecondaryLinkPort(linkServerInfo.getSecondaryLinkPort());
            model.updateAll();
        }

    }


    public String getFileAuthId(){
        LoginInfoModel loginInfo = DataBaseManager.getInstance().getLoginInfo();

        if (loginInfo!=null){
            return loginInfo.getFileAuthId();
        }

        return "";
    }


    public void updateUserInfo(UserInfoModel mUserInfo){
        // Looks up the row by uid, and does nothing if none matches. Only profile fields are
        // copied, so uid and wallet id keep their stored values.
        UserInfoModel userInfo = LitePal.where("uid = ?", String.valueOf(mUserInfo.getUid())).findFirst(UserInfoModel.class);
        if (userInfo!=null){
            userInfo.setAvatar(mUserInfo.getAvatar());
            userInfo.setSex(mUserInfo.getSex());
            userInfo.setRemarks(mUserInfo.getRemarks());
            userInfo.setUsername(mUserInfo.getUsername());
            userInfo.setMobile(mUserInfo.getMobile());
            userInfo.setSignature(mUserInfo.getSignature());
            userInfo.setAccountName(mUserInfo.getAccountName());
            userInfo.setFirstName(mUserInfo.getFirstName());
            userInfo.setLastName(mUserInfo.getLastName());
            userInfo.setBirthDay(mUserInfo.getBirthDay());
            userInfo.setArea(mUserInfo.getArea());
            userInfo.updateAll("uid = ?", String.valueOf(mUserInfo.getUid()));
        }
    }

    public void updateUserInfoWallet(String walletId){
        // Sets the wallet id on the current user's row; with no stored user nothing changes.
        UserInfoModel userInfo = getUserInfo();
        if (userInfo!=null){
            userInfo.setWalletId(walletId);
            userInfo.updateAll("uid = ?",String.valueOf(userInfo.getUid()));
        }
    }


}
