/*
 * Builds a list of chat tool entries, each an icon and a title, and reports a tap on an entry to a
 * ChatToolItemCall as one of the TOOL_ACTION codes. The constructor fills two parallel lists of
 * resource ids once, choosing one of three fixed sets by type. getCount and getView then read
 * those lists by position, and the click handler maps the same position back to an action code
 * with one switch per type. The lists and the switches must keep the same order, or a tap would
 * report another tool's action.
 */
package com.ixsazo.yxchat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsazo.yxchat.R;

import java.util.ArrayList;
import java.util.List;

public class ChatToolAdapter extends BaseAdapter {
    /**
     * Drawable ids, one per tool, in display order; itemTitles holds the matching string ids at
     * the same indexes.
     */
    private List<Integer> drawables = new ArrayList<>();
    private List<Integer> itemTitles = new ArrayList<>();
    private Context context;
    /**
     * Read both when the lists are filled and on every click to pick the position-to-action
     * switch, so the two stay aligned only because the same value drives both.
     */
    private int type;
    private int isPrivate;
    /**
     * May be null; taps are then ignored rather than failing.
     */
    private ChatToolItemCall chatToolItemCall;

    /**
     * Distinct codes 300 to 306 sent to toolItemClick. The code depends on the tool, not on where
     * it sits: FILE is 304 whether it is shown at position 2, 3 or 4.
     */
    public static final int TOOL_ACTION_PHOTO = 300;
    public static final int TOOL_ACTION_PS = 301;
    public static final int TOOL_ACTION_RED = 302;
    public static final int TOOL_ACTION_TRANSFER = 303;
    public static final int TOOL_ACTION_FILE = 304;
    public static final int TOOL_ACTION_AUDIO = 305;
    public static final int TOOL_ACTION_CARD = 306;

    public ChatToolAdapter(Context context, int type, int isPrivate, ChatToolItemCall chatToolItemCall) {
        this.context = context;
        this.type = type;
        this.isPrivate = isPrivate;
        this.chatToolItemCall = chatToolItemCall;
        // Filling the lists here fixes the entry count for the adapter's life: 3 for type 2, 5 for
        // type 1, 7 for any other value.
        initDrawables();
    }

    // The tool set shown depends on the chat type (2, 1 or any other)
    private void initDrawables() {
        // Each branch appends drawables and titles in lockstep, so index i in both lists describes
        // the same tool; the click switches in getView repeat this order.
        if (type == 2) {
            drawables.add(R.drawable.chat_tools_photos);
            drawables.add(R.drawable.chat_tools_ps);
            drawables.add(R.drawable.chat_tools_file);
            itemTitles.add(R.string.chat_tools_photo);
            itemTitles.add(R.string.chat_tools_ps);
            itemTitles.add(R.string.chat_tools_file);
        } else if (type == 1) {
            drawables.add(R.drawable.chat_tools_photos);
            drawables.add(R.drawable.chat_tools_ps);
            drawables.add(R.drawable.chat_tools_red);
            drawables.add(R.drawable.chat_tools_file);
            drawables.add(R.drawable.chat_tools_card);
            itemTitles.add(R.string.chat_tools_photo);
            itemTitles.add(R.string.chat_tools_ps);
            itemTitles.add(R.string.redpack_yx);
            itemTitles.add(R.string.chat_tools_file);
            itemTitles.add(R.string.yx_chat_tool_card);
        } else {
            drawables.add(R.drawable.chat_tools_photos);
            drawables.add(R.drawable.chat_tools_ps);
            drawables.add(R.drawable.chat_tools_red);
            drawables.add(R.drawable.chat_tools_transfer);
            drawables.add(R.drawable.chat_tools_file);
            drawables.add(R.drawable.chat_tools_voice);
            drawables.add(R.drawable.chat_tools_card);
            itemTitles.add(R.string.chat_tools_photo);
            itemTitles.add(R.string.chat_tools_ps);
            itemTitles.add(R.string.redpack_yx);
            itemTitles.add(R.string.transfer_title);
            itemTitles.add(R.string.chat_tools_file);
            itemTitles.add(R.string.chat_tools_audio);
            itemTitles.add(R.string.yx_chat_tool_card);
        }
    }

    @Override
    public int getCount() {
        // Equals the size of the drawables list.
        return drawables == null ? 0 : drawables.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; entries are identified only by position, both here and in the
        // click handler.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated without a parent and tagged with its ViewHolder once; recycled
        // rows take the holder back from the tag and skip the view lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_chat_tool, null);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both lookups use the same index, relying on the two lists having equal length. For type
        // 1 at position 2 this shows chat_tools_red with the redpack_yx title.
        holder.ivIcon.setImageResource(drawables.get(position));
        holder.tvTitle.setText(itemTitles.get(position));

        // A new listener is set on every bind because a recycled row may now show another
        // position; the captured final position is what the switch maps.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatToolItemCall == null) {
                    return;
                }
                // For type 1, position 2 sends TOOL_ACTION_RED (302). In the default set, position
                // 2 is also RED but position 3 is TRANSFER (303). A position with no matching case
                // sends nothing.
                if (type == 2) {
                    switch (position) {
                        case 0:
                            chatToolItemCall.toolItemClick(TOOL_ACTION_PHOTO);
                            break;
                        case 1:
                            chatToolItemCall.toolItemClick(TOOL_ACTION_PS);
                            break;
                        case 2:
                            chatToolItemCall.toolItemClick(TOOL_ACTION_FILE);
                            break;
                    }
                } else if (type == 1) {
                    switch (position) {
                        case 0:
                            chatToolItemCall.toolItemClick(TOOL_ACTION_PHOTO);
                            break;
                        case 1:
                            chatToolItemCall.toolItemClick(TOOL_ACTION_PS);
                            break;
                        case 2:
                            chatToolItemCall.toolItemClick(TOOL_ACTION_RED);
                            break;
                        case 3:
                            chatToolItemCall.toolItemClick(TOOL_ACTION_FILE);
                            break;
                        case 4:
                            chatToolItemCall.toolItemClick(TOOL_ACTION_CARD);
                            break;
                    }
                } else {
                    switch (position) {
                        case 0:
                            chatToolItemCall.toolItemClick(TOOL_ACTION_PHOTO);
                            break;
                        case 1:
                            chatToolItemCall.toolItemClick(TOOL_ACTION_PS);
                            break;
                        case 2:
                            chatToolItemCall.toolItemClick(TOOL_ACTION_RED);
                            break;
                        case 3:
                            chatToolItemCall.toolItemClick(TOOL_ACTION_TRANSFER);
                            break;
                        case 4:
                            chatToolItemCall.toolItemClick(TOOL_ACTION_FILE);
                            break;
                        case 5:
                            chatToolItemCall.toolItemClick(TOOL_ACTION_AUDIO);
                            break;
                        case 6:
                            chatToolItemCall.toolItemClick(TOOL_ACTION_CARD);
                            break;
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the icon and title views of one row; filled once per inflated row and kept in that
     * row's tag.
     */
    class ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;

        void initView(View view) {
            ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Receives the TOOL_ACTION code of the tapped entry.
     */
    public interface ChatToolItemCall {
        void toolItemClick(int action);
    }
}
