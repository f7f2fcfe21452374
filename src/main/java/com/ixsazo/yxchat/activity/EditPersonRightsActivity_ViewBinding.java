/*
 * Wires an activity's permission-editing screen to its views: each required view is looked up by
 * id, cast to the type its field declares, and stored on the activity. Seven of these views also
 * get a debouncing click listener that sends the clicked view to the activity's single
 * onViewClicked handler. The views with listeners are kept in this object so that unbind can later
 * detach them. The constructor must run once the activity's layout exists, and unbind clears
 * everything and may be called only once.
 */
package com.ixsazo.yxchat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.ixsazo.yxchat.R;

public class EditPersonRightsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; a null value marks the binding as already released.
     */
    private EditPersonRightsActivity target;

    /**
     * These seven fields each hold one view that received a click listener, so unbind can reach it
     * again and detach that listener.
     */
    private View view7f0c0034;
    private View view7f0c00a3;
    private View view7f0c016d;
    private View view7f0c0390;
    private View view7f0c0395;
    private View view7f0c0393;
    private View view7f0c0392;

    /**
     * Binds against the window's decor view, so the activity's content view must already be set or
     * the required lookups below fail.
     */
    public EditPersonRightsActivity_ViewBinding(EditPersonRightsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The source can be any view tree that contains every id used below; the target is final
     * because each anonymous listener captures it.
     */
    public EditPersonRightsActivity_ViewBinding(final EditPersonRightsActivity target, View source) {
        this.target = target;

        View view;
        // Butterknife's findRequiredView throws if the id is absent from the source, and the
        // quoted description names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'ivBack' and method 'onViewClicked'");
        // castView throws with the field name if the found view is not an ImageView.
        target.ivBack = Utils.castView(view, R.id.img_back, "field 'ivBack'", ImageView.class);
        view7f0c0034 = view;
        // The debouncing listener forwards only clicks that are not rapid repeats, passing the
        // clicked view so one handler can serve every row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Lookup and cast happen in one step here; views bound this way get no listener.
        target.ivLeftBg = Utils.findRequiredViewAsType(source, R.id.iv_left_bg, "field 'ivLeftBg'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.txt_right, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view, R.id.txt_right, "field 'tvRight'", TextView.class);
        view7f0c016d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tvName'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        // Each row below follows the same pattern: the row layout gets the click listener while
        // its switch button is only bound as a field.
        view = Utils.findRequiredView(source, R.id.rl_send_message, "field 'rlSendMessage' and method 'onViewClicked'");
        target.rlSendMessage = Utils.castView(view, R.id.rl_send_message, "field 'rlSendMessage'", RelativeLayout.class);
        view7f0c0390 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.sbSendMessage = Utils.findRequiredViewAsType(source, R.id.sb_send_message, "field 'sbSendMessage'", SwitchButton.class);
        view = Utils.findRequiredView(source, R.id.rl_send_media, "field 'rlSendMedia' and method 'onViewClicked'");
        target.rlSendMedia = Utils.castView(view, R.id.rl_send_media, "field 'rlSendMedia'", RelativeLayout.class);
        view7f0c0395 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.sbSendMedia = Utils.findRequiredViewAsType(source, R.id.sb_send_media, "field 'sbSendMedia'", SwitchButton.class);
        view = Utils.findRequiredView(source, R.id.rl_show_link, "field 'rlShowLink' and method 'onViewClicked'");
        target.rlShowLink = Utils.castView(view, R.id.rl_show_link, "field 'rlShowLink'", RelativeLayout.class);
        view7f0c0393 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.sbShowLink = Utils.findRequiredViewAsType(source, R.id.sb_show_link, "field 'sbShowLink'", SwitchButton.class);
        view = Utils.findRequiredView(source, R.id.rl_invate, "field 'rlInvate' and method 'onViewClicked'");
        target.rlInvate = Utils.castView(view, R.id.rl_invate, "field 'rlInvate'", RelativeLayout.class);
        view7f0c0392 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.sbInvate = Utils.findRequiredViewAsType(source, R.id.sb_invate, "field 'sbInvate'", SwitchButton.class);
        // This last row has no matching switch button bound beside it.
        view = Utils.findRequiredView(source, R.id.rl_remove, "field 'rlRemove' and method 'onViewClicked'");
        target.rlRemove = Utils.castView(view, R.id.rl_remove, "field 'rlRemove'", RelativeLayout.class);
        view7f0c00a3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy keeps the activity reachable for the clearing below after the field
        // itself is set to null.
        EditPersonRightsActivity target = this.target;
        // A second unbind call ends here with an exception rather than silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping every view reference lets the activity outlive its layout without holding the
        // old views.
        target.ivBack = null;
        target.ivLeftBg = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.ivHeader = null;
        target.tvName = null;
        target.tvStatus = null;
        target.rlSendMessage = null;
        target.sbSendMessage = null;
        target.rlSendMedia = null;
        target.sbSendMedia = null;
        target.rlShowLink = null;
        target.sbShowLink = null;
        target.rlInvate = null;
        target.sbInvate = null;
        target.rlRemove = null;

        // Each anonymous listener holds the captured activity, so clearing the field alone would
        // not release it; detaching the listener from every stored view does.
        view7f0c0034.setOnClickListener(null);
        view7f0c0034 = null;
        view7f0c016d.setOnClickListener(null);
        view7f0c016d = null;
        view7f0c0390.setOnClickListener(null);
        view7f0c0390 = null;
        view7f0c0395.setOnClickListener(null);
        view7f0c0395 = null;
        view7f0c0393.setOnClickListener(null);
        view7f0c0393 = null;
        view7f0c0392.setOnClickListener(null);
        view7f0c0392 = null;
        view7f0c00a3.setOnClickListener(null);
        view7f0c00a3 = null;
    }
}
