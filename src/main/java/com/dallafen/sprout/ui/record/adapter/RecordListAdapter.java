/*
 * Fills each row of a record list from a RecordListBean: average rate, monitored duration and
 * upload date, plus an action label whose look depends on the list type given at construction.
 * Every row uses the same type, so one adapter shows a single category.
 */
package com.dallafen.sprout.ui.record.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dl.common.utils.TimeUtil;
import com.dallafen.sprout.R;
import com.dallafen.sprout.ui.record.bean.RecordListBean;

public class RecordListAdapter extends BGARecyclerViewAdapter<RecordListBean> {

    /**
     * Must be non-null, since switching on a null String throws NullPointerException.
     */
    private String type;

    public RecordListAdapter(RecyclerView recyclerView, String type) {
        super(recyclerView, R.layout.record_item_record_list);
        this.type = type;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, RecordListBean model) {
        helper.setText(R.id.tv_average_rate, model.getHeartRate());
        // The duration goes through timeToS then sToTime, and colons become apostrophes, so a
        // result such as 05:30 reads 05'30'' after the label.
        helper.setText(R.id.tv_record_time, "监护时长 " + TimeUtil.sToTime(TimeUtil.timeToS(model.getAudiolong())).replace(":", "'") + "''");
        helper.setText(R.id.tv_record_date, model.getUploadtime());

        TextView tv_action = helper.getTextView(R.id.tv_action);
        ImageView iv_temp = helper.getImageView(R.id.iv_temp);
        // Clicks on the action label go to the adapter's item-child click listener.
        helper.setItemChildClickListener(R.id.tv_action);

        switch (type) {
            case "0"://查看回复
                iv_temp.setVisibility(View.GONE);
                tv_action.setBackgroundResource(R.drawable.shape_button_main_color);
                tv_action.setText("查看回复");
                tv_action.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                break;
            case "1"://待回复
                iv_temp.setVisibility(View.VISIBLE);
                tv_action.setBackground(null);
                tv_action.setText("待回复");
                tv_action.setTextColor(ContextCompat.getColor(mContext, R.color.text_gray_color));
                break;
            case "2"://无需回复
                iv_temp.setVisibility(View.GONE);
                tv_action.setBackground(null);
                tv_action.setText("无需回复");
                tv_action.setTextColor(ContextCompat.getColor(mContext, R.color.text_main_color));
                break;
            // Any other type leaves both views as they are.
            default:
                break;
        }
    }
}
