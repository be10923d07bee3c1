/*
 * Shows and edits the user's profile ("个人资料", personal info): init asks the presenter for the
 * user, and setUser caches the result and fills the text rows. Each editable row opens a text
 * input dialog, a date picker, a contact dialog or the photo picker. A confirmed value is sent
 * through presenter.updateUser as a map that also carries userId and token. After a successful
 * update, updateSuccess fetches the whole user again, so the rows are redrawn from the server
 * rather than from the edited text. A picked photo is uploaded first, and the returned URL is then
 * saved as headimage by a second update.
 */
package com.dallafen.sprout.ui.personal.info.view;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dl.common.manager.GlideManager;
import com.dl.common.utils.DataUtil;
import com.dl.common.utils.DialogUtil;
import com.dl.common.utils.TimeUtil;
import com.dl.common.utils.ToastUtil;
import com.dl.common.widget.ReboundScrollView;
import com.dl.common.widget.dialog.DialogInput;
import com.jph.takephoto.model.TResult;
import com.dallafen.sprout.R;
import com.dallafen.sprout.base.BaseMvpActivity;
import com.dallafen.sprout.tools.UserInfoUtils;
import com.dallafen.sprout.ui.personal.info.contract.IPersonalInfoContract;
import com.dallafen.sprout.ui.personal.info.presenter.PersonalInfoPresenter;
import com.dallafen.sprout.ui.user.bean.UserBean;
import com.dallafen.sprout.widget.OtherPersonDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PersonalInfoActivity extends BaseMvpActivity<IPersonalInfoContract.View, IPersonalInfoContract.Presenter> implements IPersonalInfoContract.View {
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.iv_user_head)
    RoundedImageView ivUserHead;
    @BindView(R.id.tv_user_nickname)
    TextView tvUserNickname;
    @BindView(R.id.tv_user_mobile)
    TextView tvUserMobile;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_birthday)
    TextView tvUserBirthday;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.tv_doctor)
    TextView tvDoctor;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_other)
    TextView tvOther;
    @BindView(R.id.tv_other_mobile)
    TextView tvOtherMobile;
    @BindView(R.id.scrollView)
    ReboundScrollView scrollView;


    /**
     * The last user the server returned. Only setUser assigns it, and only with a non-null value;
     * setInfo reads it.
     */
    private UserBean mUserBean;

    @Override
    public int getContentViewId() {
        return R.layout.personal_activity_info;
    }

    @Override
    public IPersonalInfoContract.View createView() {
        return this;
    }

    @Override
    public IPersonalInfoContract.Presenter createPresenter() {
        return new PersonalInfoPresenter();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        titleName.setText("个人资料");
        // mUid and mToken are not declared in this class; every request on this screen sends them
        // to name the user.
        loadData();
    }

    private void loadData() {
        mPresenter.getUser(mUid, mToken);
    }

    /**
     * Must run only after mUserBean is set. The birthday arrives as yyyy-MM-dd and the expected
     * childbirth date with a time part. Both are shown as year/month/day text, so 2020-03-05
     * becomes 2020年03月05日. An empty date leaves that row's previous text in place, while the other
     * fields are set directly.
     */
    private void setInfo() {
        GlideManager.loadHead(mActivity, mUserBean.getHeadimage(), ivUserHead);
        tvUserNickname.setText(mUserBean.getNickname());
        // The mobile number is shown in the masked form returned by DataUtil.hideMobilePhone4, not
        // as stored.
        tvUserMobile.setText(DataUtil.hideMobilePhone4(mUserBean.getMobile()));
        tvUserName.setText(mUserBean.getRealName());
        if (!TextUtils.isEmpty(mUserBean.getBirthday())) {
            tvUserBirthday.setText(TimeUtil.timeFormat(mUserBean.getBirthday(), "yyyy-MM-dd", "yyyy年MM月dd日"));
        }
        if (!TextUtils.isEmpty(mUserBean.getExpectedChildbirthDate())) {
            tvDate.setText(TimeUtil.timeFormat(mUserBean.getExpectedChildbirthDate(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日"));
        }
        tvHospital.setText(mUserBean.getBindhospital());
        tvDoctor.setText(mUserBean.getDoctorID());
        tvAddress.setText(mUserBean.getMyAddress());
        tvOther.setText(mUserBean.getRelateName());
        tvOtherMobile.setText(mUserBean.getRelatePhone());
    }

    /**
     * These eleven ids are the rows the ViewBinding wires to this method; the switch tells them
     * apart by view id.
     */
    @OnClick({R.id.layout_address, R.id.title_back, R.id.layout_birthday, R.id.layout_date, R.id.layout_doctor, R.id.layout_head, R.id.layout_hospital, R.id.layout_name, R.id.layout_nickname, R.id.layout_other, R.id.layout_other_mobile})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                mSwipeBackHelper.backward();
                break;
            case R.id.layout_head:
                DialogUtil.uploadPhoto(mActivity, getTakePhoto(), DialogUtil.PHOTO_CAMERA_AND_GALLERY);
                break;
            case R.id.layout_nickname:
                showInputDialog(DialogInput.TYPE_NICKNAME);
                break;
            case R.id.layout_name:
                showInputDialog(DialogInput.TYPE_NAME);
                break;
            case R.id.layout_birthday:
                // Type 0 means the birthday and type 1 the expected childbirth date.
                // showDatePickerDialog uses the type to pick the default date, the allowed range
                // and the field name it sends.
                showDatePickerDialog(0, tvUserBirthday);
                break;
            case R.id.layout_date:
                showDatePickerDialog(1, tvDate);
                break;
            case R.id.layout_hospital:
                showInputDialog(DialogInput.TYPE_HOSPITAL);
                break;
            case R.id.layout_doctor:
                showInputDialog(DialogInput.TYPE_DOCTOR);
                break;
            case R.id.layout_address:
                showInputDialog(DialogInput.TYPE_ADDRESS);
                break;
            case R.id.layout_other:
            // Both contact rows open the same dialog, which edits name and phone together.
            case R.id.layout_other_mobile:
                showOther();
                break;
        }
    }

    /**
     * The dialog is pre-filled from the text on screen. An empty name or phone keeps the dialog
     * open with a warning. Otherwise both values go in one update, and the dialog closes without
     * waiting for the result.
     */
    private void showOther() {
        OtherPersonDialog dialog = new OtherPersonDialog(mActivity);
        dialog.setContent(tvOther.getText().toString(), tvOtherMobile.getText().toString());
        dialog.setSureListener(view -> {
            if (TextUtils.isEmpty(dialog.getName())) {
                ToastUtil.warn("请输入联系人姓名");
                return;
            }
            if (TextUtils.isEmpty(dialog.getMobile())) {
                ToastUtil.warn("请输入联系人电话");
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("userId", mUid);
            map.put("token", mToken);
            map.put("relateName", dialog.getName());
            map.put("relatePhone", dialog.getMobile());
            mPresenter.updateUser(map);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * 展示日历
     *
     * @param type 日历类型
     */
    public void showDatePickerDialog(int type, TextView view) {
        // The row holds the date in year/month/day display form, and it is read back here to seed
        // the picker.
        String content = view.getText().toString();
        // 当前时间
        Calendar nowCal = Calendar.getInstance();
        int year;
        int month;
        int day;
        // With no saved date, a birthday picker opens on 1 January 1900 and a due-date picker
        // opens on today.
        if (type == 0) {
            year = 1900;
            month = 0;
            day = 1;
        } else {
            year = nowCal.get(Calendar.YEAR);
            month = nowCal.get(Calendar.MONTH);
            day = nowCal.get(Calendar.DATE);
        }
        if (!TextUtils.isEmpty(content)) {
            // Converts the shown date back to yyyy-MM-dd and splits it. The month is made
            // zero-based for the picker, so 2020年03月05日 gives year 2020, month 2, day 5.
            String s = TimeUtil.timeFormat(content, "yyyy年MM月dd日", "yyyy-MM-dd");
            String[] split = s.split("-");
            year = Integer.parseInt(split[0]);
            month = Integer.parseInt(split[1]) - 1;
            day = Integer.parseInt(split[2]);
        }
        DatePickerDialog dialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picker's month is zero-based, so it is shifted back and both parts are
                // zero-padded: year 2020, month 2, day 5 is sent as 2020-03-05. The row's text is
                // not set here; it changes when updateSuccess reloads the user.
                String m = String.format("%02d", month + 1);
                String d = String.format("%02d", day);
                Map<String, String> map = new HashMap<>();
                map.put("userId", mUid);
                map.put("token", mToken);
                map.put(type == 0 ? "birthday" : "expectedChildbirthDate", year + "-" + m + "-" + d);
                mPresenter.updateUser(map);
            }
        }, year, month, day);
        // Birthdays are limited to now or earlier, and due dates to now or later.
        if (type == 0) {
            dialog.getDatePicker().setMaxDate(new Date().getTime());
        } else {
            dialog.getDatePicker().setMinDate(new Date().getTime());
        }
        dialog.show();
    }

    /**
     * Picks the dialog title and pre-fills the current text of the matching row; a type not listed
     * leaves both empty.
     */
    private void showInputDialog(int type) {
        String title = "";
        String content = "";
        switch (type) {
            case DialogInput.TYPE_NICKNAME:
                title = "修改昵称";
                content = tvUserNickname.getText().toString();
                break;
            case DialogInput.TYPE_NAME:
                title = "修改姓名";
                content = tvUserName.getText().toString();
                break;
            case DialogInput.TYPE_HOSPITAL:
                title = "设置建档医院";
                content = tvHospital.getText().toString();
                break;
            case DialogInput.TYPE_DOCTOR:
                title = "设置医生编号";
                content = tvDoctor.getText().toString();
                break;
            case DialogInput.TYPE_ADDRESS:
                title = "设置家庭住址";
                content = tvAddress.getText().toString();
                break;
        }
        DialogInput dialogInput = DialogUtil.buildInputDialog(mActivity, title, content, type);
        dialogInput.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String value = dialogInput.getContent();
                // Empty input only warns and keeps the dialog open, so no update is sent.
                if (TextUtils.isEmpty(value)) {
                    ToastUtil.warn("输入不能为空");
                    return;
                }
                // Each type maps to one server field name; the same five types must be handled
                // here and in the title switch above.
                Map<String, String> map = new HashMap<>();
                switch (type) {
                    case DialogInput.TYPE_NICKNAME:
                        map.put("nickname", value);
                        break;
                    case DialogInput.TYPE_NAME:
                        map.put("realName", value);
                        break;
                    case DialogInput.TYPE_HOSPITAL:
                        map.put("bindhospital", value);
                        break;
                    case DialogInput.TYPE_DOCTOR:
                        map.put("doctorID", value);
                        break;
                    case DialogInput.TYPE_ADDRESS:
                        map.put("myAddress", value);
                        break;
                }
                map.put("userId", mUid);
                map.put("token", mToken);
                mPresenter.updateUser(map);
                // The dialog closes right after the request is sent, before its result arrives.
                dialogInput.dismiss();
            }
        });
        dialogInput.show();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The compressed copy from the photo picker is uploaded as a form part named "file" with
        // media type image/jpg.
        String compressPath = result.getImage().getCompressPath();
        File file = new File(compressPath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // Only the upload happens here; the new head image is saved to the profile afterwards in
        // uploadSuccess.
        mPresenter.uploadFile(mUid, mToken, part);
    }

    @Override
    public void setUser(UserBean data) {
        if (data != null) {
            // The fetched user is stored through UserInfoUtils before this screen is filled; a
            // null result changes nothing.
            UserInfoUtils.setUserInfo(this, data);
            mUserBean = data;
            setInfo();
        }
    }

    @Override
    public void updateSuccess() {
        ToastUtil.success(getString(R.string.change_success));
        isRefresh = true;
        // After any successful change the user is fetched again, so the rows show what the server
        // stored.
        loadData();
    }

    @Override
    public void uploadSuccess(String url) {
        // Second step of a head-image change: the uploaded URL is saved as headimage. Its
        // updateSuccess then reloads the user, so the new head is shown.
        Map<String, String> map = new HashMap<>();
        map.put("userId", mUid);
        map.put("token", mToken);
        map.put("headimage", url);
        mPresenter.updateUser(map);
    }
}
