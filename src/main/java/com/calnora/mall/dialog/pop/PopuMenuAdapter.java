/*
 * Binds MenuItem entries to rows of the popup list. Each row shows an optional icon and the item's
 * text, colored by its selection flag, over a pressed-state background chosen by the row's place
 * in the list. PopuMenu supplies the list, the icon flag and the select color just before
 * attaching the adapter, and row taps go to the listener it registers.
 */
package com.calnora.mall.dialog.pop;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.utlis.ValuesUtil;

import java.util.List;

public class PopuMenuAdapter extends RecyclerView.Adapter<PopuMenuAdapter.TRMViewHolder> {

    private Context mContext;

    private List<MenuItem> menuItemList;

    private PopuMenu.OnMenuItemClickListener onMenuItemClickListener;

    private PopuMenu mPopuMenu;

    private boolean showIcon;

    private int selectColor;

    public PopuMenuAdapter(Context context, PopuMenu popuMenu, List<MenuItem> menuItemList, boolean showIcon){
        this.mContext = context;
        this.mPopuMenu = popuMenu;
        this.menuItemList = menuItemList;
        this.showIcon = showIcon;
    }

    public void setSelectColor(int color){
        this.selectColor = color;
    }

    /**
     * Replaces the list reference and redraws all rows. A null list shows no rows, because
     * getItemCount then returns 0.
     */
    public void setData(List<MenuItem> list){
        this.menuItemList = list;
        notifyDataSetChanged();
    }

    public void setShowIcon(boolean show){
        this.showIcon = show;
        notifyDataSetChanged();
    }

    @Override
    public TRMViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.trm_item_popup_menu_list, parent, false);
        return new TRMViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TRMViewHolder holder, int position) {
        MenuItem menuItem = menuItemList.get(position);
        if(showIcon){
            holder.icon.setVisibility(View.VISIBLE);
            int resId = menuItem.getIcon();
            resId = resId < 0 ? 0 : resId;
            holder.icon.setImageResource(resId);
        }else {
            holder.icon.setVisibility(View.GONE);
        }
        holder.text.setText(menuItem.getText());
        if (menuItem.isSelect()){
            holder.text.setTextColor(selectColor);
        }else {
            holder.text.setTextColor(ValuesUtil.getColorResources(mContext,R.color.color_616161));
        }

        // The first row gets the top drawable, the last row the bottom one and the rest the middle
        // one. With three items, rows 0, 1 and 2 get top, middle and bottom. A single item gets
        // only the top drawable, because the first test wins.
        if(position == 0){
            holder.container.setBackgroundDrawable(addStateDrawable(mContext, -1, R.drawable.trm_popup_top_pressed));
        }else if(position == menuItemList.size() - 1){
            holder.container.setBackgroundDrawable(addStateDrawable(mContext, -1, R.drawable.trm_popup_bottom_pressed));
        }else {
            holder.container.setBackgroundDrawable(addStateDrawable(mContext, -1, R.drawable.trm_popup_middle_pressed));
        }
        // The position is read once at bind time and captured by the click handler, which reports
        // it only if a listener is set.
        int adapterPosition = holder.getAdapterPosition();
        holder.container.setOnClickListener(view -> {
            if(onMenuItemClickListener != null) {
                onMenuItemClickListener.onMenuItemClick(adapterPosition);
            }
        });
    }

    /**
     * Shows idPressed while pressed and idNormal otherwise, and an id of -1 gives no drawable for
     * that state. The pressed entry is added first because the empty state set matches every state
     * and the first match wins.
     */
    private StateListDrawable addStateDrawable(Context context, int idNormal, int idPressed) {
        StateListDrawable sd = new StateListDrawable();
        Drawable normal = idNormal == -1 ? null : context.getResources().getDrawable(idNormal);
        Drawable pressed = idPressed == -1 ? null : context.getResources().getDrawable(idPressed);
        sd.addState(new int[]{android.R.attr.state_pressed}, pressed);
        sd.addState(new int[]{}, normal);
        return sd;
    }

    @Override
    public int getItemCount() {
        return menuItemList == null ? 0 : menuItemList.size();
    }

    /**
     * The item layout's root must be a ViewGroup, since it is cast and used as the row container
     * for the background and clicks.
     */
    class TRMViewHolder extends RecyclerView.ViewHolder
    {
        ViewGroup container;
        ImageView icon;
        TextView text;

        TRMViewHolder(View itemView) {
            super(itemView);
            container = (ViewGroup) itemView;
            icon = (ImageView) itemView.findViewById(R.id.trm_menu_item_icon);
            text = (TextView) itemView.findViewById(R.id.trm_menu_item_text);
        }
    }

    public void setOnMenuItemClickListener(PopuMenu.OnMenuItemClickListener listener){
        this.onMenuItemClickListener = listener;
    }

}
