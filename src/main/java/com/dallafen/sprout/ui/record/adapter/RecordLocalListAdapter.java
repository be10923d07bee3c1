/*
 * Shows locally saved heart records with the same row layout as RecordListAdapter, taking average,
 * duration and date from HeartSaveBean; the action label's text and style are not set here.
 */
package com.dallafen.sprout.ui.record.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallafen.sprout.R;
import com.dallafen.sprout.ui.record.bean.HeartSaveBean;

public class RecordLocalListAdapter extends BGARecyclerViewAdapter<HeartSaveBean> {

    public RecordLocalListAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.record_item_record_list);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, HeartSaveBean model) {

        helper.setItemChildClickListener(R.id.tv_action);

        helper.setText(R.id.tv_average_rate, model.getAverage());
        // getTime is shown with colons turned into apostrophes, so 05:30 becomes 05'30''.
        helper.setText(R.id.tv_record_time, "监护时长 " + model.getTime().replace(":", "'") + "''");
        helper.setText(R.id.tv_record_date, model.getDate());
    }
}
