/*
 * Lists collected persons with portrait, nickname and username in item_collect_person rows,
 * replacing empty values with an empty string.
 */
package com.calnora.mall.ui.adapter;

import android.content.Context;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.utlis.TextUtil;
import com.calnora.mall.entity.CollectPerson;
import com.calnora.mall.ui.adapter.holder.BaseViewHolder;

public class CollectPersonAdapter extends RecyclerBaseAdapter<CollectPerson> {

    public CollectPersonAdapter(Context context){
        super(context);
    }

    @Override
    protected int createContentView(int ViewType) {
        return R.layout.item_collect_person;
    }

    @Override
    protected void bindItemViewHolder(BaseViewHolder baseViewHolder, int position) {
        // Returns early for a missing list or a null entry, so such a row keeps what the recycled
        // holder last showed.
        if(mDatas==null)return;
        CollectPerson data = mDatas.get(position);
        if(data==null) return;
        // setImageUrl receives "" rather than null when there is no portrait.
        baseViewHolder.setImageUrl(R.id.person_simple, TextUtil.isEmpty(data.portrait) ? "" : data.portrait);
        baseViewHolder.setText(R.id.person_name, TextUtil.isEmpty(data.nickname) ? "" : data.nickname);
        baseViewHolder.setText(R.id.person_tel, TextUtil.isEmpty(data.username) ? "" : data.username);
    }
}
