/*
 * Binds one question-and-answer record to each recycler row, using the personal_item_ask_list
 * layout for every item.
 */
package com.dallafen.sprout.ui.personal.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dl.common.manager.GlideManager;
import com.dallafen.sprout.R;
import com.dallafen.sprout.ui.record.bean.RecordListBean;

public class AskListAdapter extends BGARecyclerViewAdapter<RecordListBean> {
    public AskListAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.personal_item_ask_list);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, RecordListBean data) {
        // Each text view gets one record field as it is: only the id gets an "ID " prefix, and no
        // date is reformatted.
        helper.setText(R.id.tv_id, "ID " + data.getMonitorid());
        helper.setText(R.id.tv_ask_date, data.getCreateDate());
        helper.setText(R.id.tv_ask_question, data.getCourse());
        helper.setText(R.id.tv_answer_content, data.getContents());
        helper.setText(R.id.tv_answer_date, data.getBdate());
        helper.setText(R.id.tv_doctor_name, data.getPname());
        // The doctor's picture is handed to GlideManager.loadHead along with the adapter's context
        // and this row's image view.
        GlideManager.loadHead(mContext, data.getDoctorimg(), helper.getImageView(R.id.iv_doctor));
    }
}
